/*
 * A state record with one int limit, built either from an existing EmfRecord or bare with a fixed
 * type code; no range check applies.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetMiterLimit extends EmfStateRecordType {
    private int miterLimit;

    public EmfSetMiterLimit(EmfRecord record) {
        super(record);
    }

    public EmfSetMiterLimit() {
        super(58);
    }

    public final int getMiterLimit() {
        return this.miterLimit;
    }

    public final void setMiterLimit(int value) {
        this.miterLimit = value;
    }
}
