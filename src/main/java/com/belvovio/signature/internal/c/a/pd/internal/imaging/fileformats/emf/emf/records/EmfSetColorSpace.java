/*
 * Wraps an existing EmfRecord as an object-manipulation record with one int, read and written
 * through getIhCS and setIhCS.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetColorSpace extends EmfObjectManipulationRecordType {
    private int colorSpaceIndex;

    public EmfSetColorSpace(EmfRecord record) {
        super(record);
    }

    public final int getIhCS() {
        return this.colorSpaceIndex;
    }

    public final void setIhCS(int value) {
        this.colorSpaceIndex = value;
    }
}
