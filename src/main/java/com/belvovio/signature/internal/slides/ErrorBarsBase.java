/*
 * Holds the lower and upper bounds of an error bar for one data point. Subclasses supply the
 * format, mean and standard deviation, and call one of the setRangeBy methods to fill the bounds.
 * attach binds the owner and registers three range children. measure updates those children,
 * arrange invalidates every child, and draw clips to the parent's area before calling renderBars.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.lib.core.slides.internal.interop.Operators;
import com.belvovio.signature.internal.lib.core.slides.ms.System.MathUtil;

abstract class ErrorBarsBase extends ChartElement3 {

    private double lower;
    private double upper;
    private DataPoint owner;
    protected AdjustmentState primaryRange = new AdjustmentState();
    protected AdjustmentState secondaryRange = new AdjustmentState();
    protected AdjustmentState tertiaryRange = new AdjustmentState();

    /**
     * Calls markLayoutValid first, then swaps in a new primary range before adding it as a child.
     * The secondary and tertiary children are the instances created with the object.
     */
    protected final void attach(DataPoint binding) {
        owner = binding;

        markLayoutValid();

        primaryRange = new AdjustmentState();
        addChild(primaryRange);
        addChild(secondaryRange);
        addChild(tertiaryRange);

    }

    /**
     * Fixed priority of 3 for every error-bar subclass.
     */
    @Override
    public int getPriority() {
        return 3;
    }

    protected abstract void markLayoutValid();

    protected abstract void bindOwner(DataPoint binding);

    protected final void setRangeByDelta(double delta) {
        // Symmetric fixed offset: a centre of 10 with an error value of 2 gives 8 to 12.
        setLower(delta - isEffectivelyVisible().getErrorValue().getValue());
        setUpper(delta + isEffectivelyVisible().getErrorValue().getValue());
    }

    protected final void setRangeByPercent(double percent) {
        // The argument is both the centre and the base of the percentage: 50 with an error value
        // of 10 gives 50 ± 5, so 45 to 55.
        setLower(percent - isEffectivelyVisible().getErrorValue().getValue() * percent / 100);
        setUpper(percent + isEffectivelyVisible().getErrorValue().getValue() * percent / 100);
    }

    // Range around the mean, scaled by the standard deviation; the argument is not used.
    protected final void setRangeByStandardDeviation(double value) {
        double mean = getMean();
        // For example, mean 5, deviation 2 and an error value of 1.5 give 3, so the bounds are 2
        // to 8.
        double deviation = getStandardDeviation() * isEffectivelyVisible().getErrorValue().getValue();
        setLower(mean - deviation);
        setUpper(mean + deviation);
    }

    // Standard error: deviation divided by the square root of the series point count.
    protected final void setRangeByStandardError(double value) {
        // The owner's parent must be a ChartSeries. For example, deviation 6 over 4 points gives
        // 3, so a value of 10 yields 7 to 13.
        int size = Operators.as(getOwner().getParent(), ChartSeries.class).points.size();
        double deviation = getStandardDeviation();
        setLower(value - deviation / MathUtil.sqrt(size));
        setUpper(value + deviation / MathUtil.sqrt(size));
    }

    protected abstract double getStandardDeviation();

    @Override
    protected void measure(ChartRenderContext context) {
        primaryRange.update(context);
        secondaryRange.update(context);
        tertiaryRange.update(context);
    }

    protected abstract ErrorBarsFormat isEffectivelyVisible();

    @Override
    protected void arrange(ChartRenderContext context) {
        ChartElement3[] children = getChildren();
        // Every child is invalidated on each arrange, so the ranges are re-evaluated on the next
        // pass.
        for (ChartElement3 child : children) {
            child.invalidate();
        }
    }

    final double getLower() {
        return lower;
    }

    final void setLower(double lower) {
        this.lower = lower;
    }

    final double getUpper() {
        return upper;
    }

    final void setUpper(double upper) {
        this.upper = upper;
    }

    final DataPoint getOwner() {
        return owner;
    }

    protected abstract void renderBars();

    @Override
    protected void draw() {
        // Draws only when the owner is visible and its format is not hidden. The parent must be a
        // ChartSeries to reach the graphics.
        if (getOwner().isVisible() && !getOwner().getFormat().isHidden()) {
            ChartGraphics graphics = Operators.as(getParent(), ChartSeries.class).getChart().getGraphics();
            RectangleF2 bounds = new RectangleF2(getParent()
                    .getLeft(), getParent().getTop(), getParent().getWidth(), getParent().getHeight());
            ClipScope clip = new ClipScope(graphics);
            clip.clip(bounds.toRectangle());
            try {
                renderBars();
            } finally {
                // The clip is restored even when renderBars throws, so later drawing is not
                // confined to this series' area.
                clip.restore();
            }
            return;
        }
    }

    protected abstract double getMean();
}
