/*
 * Holds two ValueRecordTable references that are fixed at construction and exposed through
 * getters, with no setters.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class TablePair {
    /**
     * The constructor does not check its arguments, so either reference may be null.
     */
    private ValueRecordTable first;
    private ValueRecordTable second;

    public TablePair(ValueRecordTable first, ValueRecordTable second) {
        this.first = first;
        this.second = second;
    }

    public final ValueRecordTable getFirst() {
        return first;
    }

    public final ValueRecordTable getSecond() {
        return second;
    }
}
