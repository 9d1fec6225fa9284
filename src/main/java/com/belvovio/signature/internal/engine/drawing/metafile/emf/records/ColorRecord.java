/*
 * Holds a color index and a palette array set by the caller, plus an enable test on flag bit 14.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class ColorRecord extends BaseRecord {
    /**
     * Stays 0 until setColorIndex is called, and any int is accepted whatever the palette holds.
     */
    private int colorIndex;
    /**
     * Null until setPalette is called.
     */
    private SystemArray palette;

    public ColorRecord(Record source) {
        super(source);
    }


    public final boolean isEnabled() {
        // Bit 14, mask 0x4000.
        return hasFlag(0x0E);
    }


    public final int getColorIndex() {
        return colorIndex;
    }


    public final void setColorIndex(int value) {
        colorIndex = value;
    }

    public final SystemArray getPalette() {
        return palette;
    }


    public final void setPalette(SystemArray value) {
        palette = value;
    }

}
