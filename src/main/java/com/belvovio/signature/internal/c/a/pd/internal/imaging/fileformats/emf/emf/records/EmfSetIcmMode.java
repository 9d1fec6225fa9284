/*
 * Wraps an existing EmfRecord as a state record holding one int mode, stored and returned as given
 * with no range check.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetIcmMode extends EmfStateRecordType {
    private int icmMode;

    public EmfSetIcmMode(EmfRecord record) {
        super(record);
    }

    public final int getIcmMode() {
        return this.icmMode;
    }

    public final void setIcmMode(int value) {
        this.icmMode = value;
    }
}
