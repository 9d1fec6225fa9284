/*
 * A state record with one int color, built from an existing EmfRecord or bare with a fixed type
 * code, and stored without conversion.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetTextColor extends EmfStateRecordType {
    private int argb32Color;

    public EmfSetTextColor(EmfRecord record) {
        super(record);
    }

    public EmfSetTextColor()
    {
        super(24);
    }

    public final int getArgb32Color() {
        return this.argb32Color;
    }

    public final void setArgb32Color(int value) {
        this.argb32Color = value;
    }
}
