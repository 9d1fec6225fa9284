/*
 * Holds two BevelShape references that are set once at construction; the private setters keep them
 * fixed afterwards.
 */
package com.belvovio.signature.internal.geometry4;

public class SegmentPair
{
    private BevelShape first;
    public final BevelShape getFirst() {
        return first;
    }
    private void setFirst(BevelShape value) {
        first = value;
    }
    private BevelShape second;
    public final BevelShape getSecond() {
        return second;
    }
    private void setSecond(BevelShape value) {
        second = value;
    }

    public SegmentPair(BevelShape first, BevelShape second)
    {
        setFirst(first);
        setSecond(second);
    }

    public final boolean isEmpty()
    {
        // True only when both are null; a pair with one null side is not empty.
        return getFirst() == null && getSecond() == null;
    }
}
