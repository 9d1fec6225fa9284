/*
 * Mutable holder for three thresholds, a reset value and a maximum value, with plain getters and
 * setters. Nothing here orders the thresholds or bounds them by maxValue, and each one stays 0
 * until it is set.
 */
package com.belvovio.signature.internal.codec.jpeg2;

public class Thresholds {
    private int threshold1;
    private int threshold2;
    private int threshold3;
    private int reset;
    private int maxValue;

    public final int getThreshold1()
    {
        return threshold1;
    }
    public final void setThreshold1(int value)
    {
        threshold1 = value;
    }

    public final int getThreshold2()
    {
        return threshold2;
    }
    public final void setThreshold2(int value)
    {
        threshold2 = value;
    }

    public final int getThreshold3()
    {
        return threshold3;
    }
    public final void setThreshold3(int value)
    {
        threshold3 = value;
    }

    public final int getReset()
    {
        return reset;
    }
    public final void setReset(int value)
    {
        reset = value;
    }

    public final int getMaxValue()
    {
        return maxValue;
    }
    public final void setMaxValue(int value)
    {
        maxValue = value;
    }
}
