/*
 * Wraps an existing EmfRecord as a state record with two ints, exposed as NBreakExtra and
 * NBreakCount; they are set independently, and nothing checks one against the other.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetTextJustification extends EmfStateRecordType {
    private int breakExtra;
    private int breakCount;

    public EmfSetTextJustification(EmfRecord record) {
        super(record);
    }

    public final int getNBreakExtra() {
        return this.breakExtra;
    }

    public final void setNBreakExtra(int value) {
        this.breakExtra = value;
    }

    public final int getNBreakCount() {
        return this.breakCount;
    }

    public final void setNBreakCount(int value) {
        this.breakCount = value;
    }
}
