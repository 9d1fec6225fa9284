/*
 * A state record with one int alignment mode, built from an existing EmfRecord or bare with a
 * fixed type code; the value is kept as given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetTextAlign extends EmfStateRecordType {
    private int textAlignmentMode;

    public EmfSetTextAlign(EmfRecord record) {
        super(record);
    }

    public EmfSetTextAlign()
    {
        super(22);
    }

    public final int getTextAlignmentMode() {
        return this.textAlignmentMode;
    }

    public final void setTextAlignmentMode(int value) {
        this.textAlignmentMode = value;
    }
}
