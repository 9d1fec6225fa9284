package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.IndexOutOfRangeException;

public class PageRange {
    private int[] range;

    /**
     * The step defaults to 1, so (3, 4) gives {3, 4, 5, 6}.
     */
    public PageRange(int start, int count) {
        this(start, count, 1);
    }

    public PageRange(int start, int count, int step) {
        range = getRange(start, count, step);
    }

    /**
     * The caller's array is stored as is, so later changes to it show through getRange.
     */
    public PageRange(int[] range) {
        this.range = range;
    }

    public int[] getRange() {
        return range;
    }

    public void setRange(int[] value) {
        range = value;
    }

    /**
     * Only idx >= length raises IndexOutOfRangeException. A negative idx reaches the array access,
     * where Java throws ArrayIndexOutOfBoundsException.
     */
    public int[] getArrayOneItemFromIndex(int idx) {
        //	The index is past the end of the range
        if (idx >= range.length) {
            throw new IndexOutOfRangeException("Index is out of range");
        }

        //	Create a new array with a range containing only the value found at the specified index
        int[] rangeIndex = new int[]{range[idx]};

        return rangeIndex;
    }

    /**
     * Requires count >= 1 and start >= 0. step is not checked: (10, 3, -2) gives {10, 8, 6}, and a
     * step of 0 repeats start.
     */
    public static int[] getRange(int start, int count, int step) {
        if (count < 1) {
            throw new ArgumentException("Count can not be lover than 1");
        }
        if (start < 0) {
            throw new ArgumentException("Start page can not be lover than 0");
        }
        int[] range = new int[count];
        //	Generate a range of int
        for (int i = 0; i < range.length; i++) {
            range[i] = start + (i * step);
        }

        return range;
    }
}
