/*
 * Small int helpers: step an index down with a floor of zero, step it up to a ceiling, and total
 * an int array.
 */
package com.belvovio.signature.internal.c.a.s.internal.math;

public class IndexMath
{
    /**
     * Previous
     */
    public static int prev(int current)
    {
        return current > 1 ? current - 1 : 0;
    }

    /**
     * Next clamped
     */
    public static int nextClamped(int current, int length)
    {
        // With length 5, current 4 gives 5 and current 9 also gives 5.
        return current < length ? current + 1 : length;
    }

    /**
     * Sum of integers
     */
    public static double sum(int[] args)
    {
        int length = 0;
        for (int val: args)
            length += val;

        return length;
    }
}
