/*
 * Holds a gradient's stop count, ratio, count and palette as caller-set values, and reads four
 * independent booleans from the flag word.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class GradientRecord extends BaseRecord {
    private int stops;
    /**
     * Any float is stored, including negatives and NaN.
     */
    private float ratio;
    private int count;
    /**
     * Null until setPalette is called; stops and count are not compared with its size.
     */
    private SystemArray palette;

    public GradientRecord(Record source) {
        super(source);
    }

    public final boolean isEnabled() {
        // Bits 15, 14, 13 and 11 back isEnabled, isFilled, isOutlined and isVisible; flags 0xA800
        // set enabled, outlined and visible, but not filled.
        return hasFlag(0x0F);
    }

    public final boolean isFilled() {
        return hasFlag(0x0E);
    }


    public final boolean isOutlined() {
        return hasFlag(0x0D);
    }

    public final boolean isVisible() {
        return hasFlag(0x0B);
    }


    public final int getStops() {
        return stops;
    }


    public final void setStops(int value) {
        stops = value;
    }

    public final float getRatio() {
        return ratio;
    }

    public final void setRatio(float value) {
        ratio = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final SystemArray getPalette() {
        return palette;
    }

    public final void setPalette(SystemArray value) {
        palette = value;
    }

}
