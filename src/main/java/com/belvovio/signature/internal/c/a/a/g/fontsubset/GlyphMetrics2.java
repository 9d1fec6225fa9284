package com.belvovio.signature.internal.c.a.a.g.fontsubset;

/**
 * <p> Holds a glyph count and a widths ratio.</p>
 */
public class GlyphMetrics2 {

    /**
     * <p> The count of metrics</p>
     */
    private int count;

    /**
     * <p> The widths ratio.</p>
     */
    private double ratio;

    /**
     * <p> Constructor</p>
     */
    public GlyphMetrics2() {
    }

    /**
     * <p> Constructor</p>
     *
     * @param source The glyph metrics.
     */
    public GlyphMetrics2(GlyphMetrics2 source) {
        // Copies both values. A null source throws NullPointerException.
        this.setCount(source.getCount());
        this.setRatio(source.getRatio());
    }

    /**
     * <p> Returns the count of metrics</p>
     */
    public final int getCount() {
        return this.count;
    }

    /**
     * <p> Sets the count of metrics</p>
     *
     * @param value the count value
     */
    public final void setCount(int value) {
        // There is no range check, so any int is stored.
        this.count = value;
    }

    /**
     * <p> Returns the widths ratio.</p>
     */
    public final double getRatio() {
        return this.ratio;
    }

    /**
     * <p> Sets the widths ratio.</p>
     *
     * @param value the ratio value
     */
    public final void setRatio(double value) {
        this.ratio = value;
    }
}
