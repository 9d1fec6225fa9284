/*
 * Wraps an existing EmfRecord as a state record holding one int stretch mode, stored and returned
 * as given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetStrechBltMode extends EmfStateRecordType {
    private int stretchMode;

    public EmfSetStrechBltMode(EmfRecord record) {
        super(record);
    }

    public final int getStretchMode() {
        return this.stretchMode;
    }

    public final void setStretchMode(int value) {
        this.stretchMode = value;
    }
}
