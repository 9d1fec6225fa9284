/*
 * Tests whether a number falls inside any of a set of closed intervals, each widened on both ends
 * by the shared precision of GlyphSelectionComparer. Both arrays are read as consecutive bound
 * pairs, in either order, and normalize leaves values unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class DoubleRangeFilter implements ValueFilter
{
    private double[] ranges;
    private double[] alternateRanges;
    private double min;
    private double max;

    /**
     * Null arrays stay null and contains skips them; other arrays are cloned, so the caller's
     * later edits don't reach the filter.
     */
    public DoubleRangeFilter(double[] ranges, double[] alternateRanges, double min, double max)
    {
        if (ranges != null)
        {
            this.ranges = ranges.clone();
        }

        if (alternateRanges != null)
        {
            this.alternateRanges = alternateRanges.clone();
        }

        this.min = min;
        this.max = max;
    }

    /**
     * Returns the internal array itself, so writes through it change what contains tests.
     */
    public double[] getRanges()
    {
        return ranges;
    }

    public double[] getAlternateRanges()
    {
        return alternateRanges;
    }

    public double getMin()
    {
        return min;
    }

    public double getMax()
    {
        return max;
    }

    @Override
    public boolean contains(double value)
    {
        for (int i = 0; ranges != null && i < ranges.length; i++)
        {
            // The i++ steps to the pair's second bound, so each pass covers one pair; the second
            // clause handles descending pairs, e.g. (5, 2) with precision 0.01 accepts 3.
            if (value >= ranges[i++] - GlyphSelectionComparer.getInstance().getPrecision() && value <= ranges[i] + GlyphSelectionComparer.getInstance().getPrecision()
                || value <= ranges[i - 1] + GlyphSelectionComparer.getInstance().getPrecision() && value >= ranges[i] - GlyphSelectionComparer.getInstance().getPrecision())
            {
                return true;
            }
        }

        for (int i = 0; alternateRanges != null && i < alternateRanges.length; i++)
        {
            if (value >= alternateRanges[i++] - GlyphSelectionComparer.getInstance().getPrecision() && value <= alternateRanges[i] + GlyphSelectionComparer.getInstance().getPrecision()
                || value <= alternateRanges[i - 1] + GlyphSelectionComparer.getInstance().getPrecision() && value >= alternateRanges[i] - GlyphSelectionComparer.getInstance().getPrecision())
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public double normalize(double value)
    {
        return value;
    }
}
