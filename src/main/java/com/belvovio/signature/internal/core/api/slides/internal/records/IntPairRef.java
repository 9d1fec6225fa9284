/*
 * Record holding two ints and a CopyableRecord target, along with the base fields copied from a
 * source record.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;

public class IntPairRef extends RecordBase {
    private int first;
    private int second;
    /**
     * Any CopyableRecord, RecordBase subclasses included, can be stored; it stays null until
     * setTarget.
     */
    private CopyableRecord target;

    public IntPairRef(RecordBase source) {
        super(source);
    }

    public final int getFirst() {
        return first;
    }

    public final void setFirst(int value) {
        first = value;
    }

    public final int getSecond() {
        return second;
    }

    public final void setSecond(int value) {
        second = value;
    }

    public final CopyableRecord getTarget() {
        return target;
    }

    public final void setTarget(CopyableRecord value) {
        target = value;
    }
}
