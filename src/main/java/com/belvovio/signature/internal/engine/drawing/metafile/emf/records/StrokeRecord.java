/*
 * Holds a stroke width, a dash count and a brush array set by the caller, with two flag tests on
 * the high bits.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class StrokeRecord extends BaseRecord {
    private int width;
    private int dashes;
    /**
     * Null until setBrush is called; width and dashes start at 0 and take any int.
     */
    private SystemArray brush;

    public StrokeRecord(Record source) {
        super(source);
    }


    public final boolean isEnabled() {
        // Bit 15 (0x8000) is enabled and bit 14 (0x4000) is filled; flags 0xC000 set both, while
        // 0x8000 sets only enabled.
        return hasFlag(0x0F);
    }

    public final boolean isFilled() {
        return hasFlag(0x0E);
    }


    public final int getWidth() {
        return width;
    }


    public final void setWidth(int value) {
        width = value;
    }

    public final int getDashes() {
        return dashes;
    }


    public final void setDashes(int value) {
        dashes = value;
    }

    public final SystemArray getBrush() {
        return brush;
    }


    public final void setBrush(SystemArray value) {
        brush = value;
    }

}
