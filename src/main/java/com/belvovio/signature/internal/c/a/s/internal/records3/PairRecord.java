/*
 * Pairs a RefRecord with an ObjectRef, both of which can point at ComponentRecord instances;
 * neither field is checked for null.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class PairRecord extends RecordBase {
    private RefRecord first;
    private ObjectRef second;

    public final RefRecord getFirst() {
        return first;
    }

    public final void setFirst(RefRecord value) {
        first = value;
    }

    public final ObjectRef getSecond() {
        return second;
    }

    public final void setSecond(ObjectRef value) {
        second = value;
    }
}
