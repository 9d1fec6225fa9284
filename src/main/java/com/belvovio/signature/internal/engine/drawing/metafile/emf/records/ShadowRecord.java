/*
 * Holds a blur amount and a color ByteSink, made fresh in the constructor so getColor is never
 * null, plus two flag tests.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.imaging.ByteSink;

public class ShadowRecord extends BaseRecord {
    private int blur;
    private ByteSink color;


    public ShadowRecord(Record source) {
        super(source);
        color = new ByteSink();
    }

    public final boolean isEnabled() {
        // Bit 15 (0x8000) is enabled and bit 14 (0x4000) is visible; flags 0x4000 read visible but
        // not enabled.
        return hasFlag(0x0F);
    }

    public final boolean isVisible() {
        return hasFlag(0x0E);
    }


    public final int getBlur() {
        return blur;
    }


    public final void setBlur(int value) {
        blur = value;
    }

    public final ByteSink getColor() {
        return color;
    }

    public final void copyColorTo(ByteSink dest) {
        // Passes this record's color sink to dest.copyTo, so the direction depends on that method.
        dest.copyTo(color);
    }

}
