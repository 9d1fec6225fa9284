/*
 * Holds two integer settings with defaults, a baseline and a maximum limit, that callers can
 * replace; only the maximum limit can be read back.
 */
package com.belvovio.signature.internal.layout2;

public class Metrics extends Element2
{
    private int baseline = 133;
    private int maxLimit = 1000;

    public final void setBaseline(int value)
    {
        baseline = value;
    }

    public final void setMaxLimit(int value)
    {
        maxLimit = value;
    }

    public final int getMaxLimit()
    {
        return maxLimit;
    }
}
