/*
 * Mutable start and end pair. Nothing checks that start is at most end, and the static helpers
 * compare both ends exactly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render4;

/**
 * The range object.
 */
public  class IntRange implements ValueObject, Cloneable {
    private int start;
    private int end;

    /**
     * The values are stored as given, so a reversed range such as (5, 2) is kept as is.
     */
    public IntRange(int start, int end)
    {
        setStart(start);
        setEnd(end);
    }

    /**
     * Equal only when both start and end match; both arguments must be non-null.
     */
    public static boolean isEqual(IntRange range, IntRange range2)
    {
        return range.getStart() == range2.getStart() && range.getEnd() == range2.getEnd();
    }

    public static boolean isNotEqual(IntRange range, IntRange range2)
    {
        return !isEqual(range, range2);
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
