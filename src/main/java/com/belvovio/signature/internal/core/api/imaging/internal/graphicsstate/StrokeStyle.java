/*
 * Holds the stroke settings (dash pattern, cap, join, width, miter limit and flatness) and
 * produces independent copies of them.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.graphicsstate;

/**
 * Stroke style.
 */
public class StrokeStyle {
    private DashPattern dashPattern;
    private int lineCap;
    private int lineJoin;
    private float lineWidth;
    private double miterLimit;
    private float flatness;

    /**
     * The defaults of 0 for cap and join equal LineCap.BUTT and LineJoin.MITER. lineWidth is left
     * at the Java default of 0.
     */
    public StrokeStyle() {
        dashPattern = new DashPattern();
        lineCap = 0;
        lineJoin = 0;
        miterLimit = 1.0;
        flatness = 10;
    }

    /**
     * Dash pattern for strokes.
     */
    public final DashPattern getDashPattern() {
        return dashPattern;
    }

    /**
     * Stores the reference as given, so a pattern changed later by the caller also changes this
     * style.
     */
    public final void setDashPattern(DashPattern value) {
        dashPattern = value;
    }

    /**
     * Cap style.
     */
    public final int getLineCap() {
        return lineCap;
    }

    public final void setLineCap(int value) {
        lineCap = value;
    }

    /**
     * Join style.
     */
    public final int getLineJoin() {
        return lineJoin;
    }

    public final void setLineJoin(int value) {
        lineJoin = value;
    }

    /**
     * Line width.
     */
    public final float getLineWidth() {
        return lineWidth;
    }

    public final void setLineWidth(float value) {
        lineWidth = value;
    }

    /**
     * Miter limit.
     */
    public final double getMiterLimit() {
        return miterLimit;
    }

    public final void setMiterLimit(double value) {
        miterLimit = value;
    }

    public final float getFlatness() {
        return flatness;
    }

    public final void setFlatness(float value) {
        flatness = value;
    }

    /**
     * The dash pattern is copied through DashPattern.copy, which clones its array, so editing the
     * copy's dashes leaves this style unchanged. A null pattern stays null.
     */
    public final StrokeStyle copy() {
        final StrokeStyle ss = new StrokeStyle();

        ss.dashPattern = dashPattern == null ? null : dashPattern.copy();
        ss.lineCap = lineCap;
        ss.lineJoin = lineJoin;
        ss.lineWidth = lineWidth;
        ss.miterLimit = miterLimit;
        ss.flatness = flatness;
        return ss;
    }
}
