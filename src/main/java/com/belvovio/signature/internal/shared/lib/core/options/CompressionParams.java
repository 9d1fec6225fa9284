/*
 * Holds compression settings: a count, upper and lower quality bounds, a bits-per-pixel scale and
 * factor, and a level, which is the only value with a setter.
 */
package com.belvovio.signature.internal.shared.lib.core.options;

public class CompressionParams
{
    private int count;

    public int getCount()
    {
        return count;
    }

    public int getBppScale()
    {
        return bppScale;
    }

    private int bppScale;

    public int getMaxQ()
    {
        return maxQ;
    }

    public int getMinQ()
    {
        return minQ;
    }

    public int getDiscretizedBppMax()
    {
        // Multiplies the integer scale by the fractional factor and truncates toward zero; for
        // example, scale 8 with factor 0.75 gives 6, and scale 3 with factor 0.8 gives 2 (2.4 cut
        // down).
        return (int) (bppScale * bppFactor);
    }

    private double bppFactor;
    private int level;

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int value)
    {
        level = value;
    }

    private int maxQ;
    private int minQ;
}
