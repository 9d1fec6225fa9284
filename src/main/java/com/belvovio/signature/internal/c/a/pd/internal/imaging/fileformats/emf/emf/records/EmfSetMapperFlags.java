/*
 * Wraps an existing EmfRecord as a state record holding one int flags value, stored and returned
 * without any masking or check.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetMapperFlags extends EmfStateRecordType {
    private int flags;

    public EmfSetMapperFlags(EmfRecord record) {
        super(record);
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int value) {
        this.flags = value;
    }
}
