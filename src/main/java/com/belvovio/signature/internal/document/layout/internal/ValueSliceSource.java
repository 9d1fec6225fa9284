package com.belvovio.signature.internal.document.layout.internal;

/**
 * Implementation of {@link PathSource} that builds graphics paths from a
 * content segment's value or derivative point arrays.
 *
 * <p>Loads the point array of the segment, converts it when range mode is
 * on, and constructs a graphics path via {@link #buildPath(long)}.</p>
 */
final class ValueSliceSource extends PathSource
{
    /** Whether this source reads the value points (true) or the derivative points (false). */
    private boolean primary;

    /**
     * Whether range-mode building is active, which converts the
     * points before the path is built.
     */
    private boolean rangeMode;

    /** The current array of points loaded from the source segment. */
    private long[] values;

    /**
     * Creates a new value/derivative-based path source.
     *
     * @param primary   {@code true} to read the value points; {@code false} for derivative
     * @param rangeMode {@code true} to build range-mode paths
     */
    public ValueSliceSource(boolean primary, boolean rangeMode)
    {
        this.primary = primary;
        this.rangeMode = rangeMode;
    }

    @Override
    protected final void loadValues() throws Exception
    {
        // The segment is loaded before its point arrays are read.
        this.getSegment().ensureLoaded();
        long[] vals = this.primary ? this.getSegment().getValuePoints() : this.getSegment().getDerivativePoints();
        this.values = vals;
    }

    @Override
    protected final GraphicsPath2 buildPath(long scale)
    {
        GraphicsPath2 path = new GraphicsPath2(this.values.length / 3);
        // Points are converted only in range mode, and scale is ignored otherwise. The initial
        // size above uses the unconverted length.
        long[] vals = this.rangeMode ? toRangePoints(this.values, scale) : this.values;
        path.appendPoints(vals);
        return path;
    }

    @Override
    public final boolean isRangeMode()
    {
        return this.rangeMode;
    }

    @Override
    public final boolean isEmpty()
    {
        // Call this only after loadValues(). Before that, values is null and this throws
        // NullPointerException.
        if (this.values.length == 0)
        {
            return true;
        }
        return false;
    }
}
