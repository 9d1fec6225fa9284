package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * Metric snapping range class.
 */
class AxisSnapRange implements Contours {
    /**
     * Initial value.
     */
    private double start;

    /**
     * Calculated value.
     */
    private double lowerBound;

    /**
     * Used limit.
     */
    private double span;

    /**
     * Distance of initial and calculated values.
     */
    private double delta;

    /**
     * Original limit.
     */
    private double originalSpan;

    /**
     * Creates instance of the class.
     *
     * @param start Initial value.
     * @param limit Original limit.
     */
    public AxisSnapRange(double start, double limit) {
        // Delta starts at 0, and the lower bound and span start equal to the initial value and
        // limit.
        this.start = start;
        this.originalSpan = limit;
        this.lowerBound = start;
        this.span = limit;
    }

    /**
     * Initial value.
     */
    public double getStart() {
        return this.start;
    }

    /**
     * Original limit.
     */
    public double getOriginalSpan() {
        return this.originalSpan;
    }

    /**
     * Calculated value.
     */
    public double getLowerBound() {
        return lowerBound;
    }

    public void setLowerBound(double value) {
        lowerBound = value;
    }

    /**
     * Distance of initial and calculated values.
     */
    public double getDelta() {
        return delta;
    }

    public void setDelta(double value) {
        delta = value;
    }

    /**
     * Used limit.
     */
    public double getSpan() {
        return span;
    }

    public void setSpan(double value) {
        span = value;
    }

    /**
     * Check if value is in range.
     *
     * @param value Checking value.
     * @return true, if in range, otherwise, false.
     */
    @Override
    public boolean isInRange(double value) {
        // The first test covers a positive span and the second a negative one, each widened by the
        // configured limit. Example: start 100, span 50, limit 5 accepts 95..155. With span -50,
        // it accepts 45..105.
        return value >= this.start - FontMetricsOptions.getInstance().getLimit() &&
                value <= this.start + this.originalSpan +
                        FontMetricsOptions.getInstance().getLimit() || value <= this.start +
                FontMetricsOptions.getInstance().getLimit() && value >= this.start + this.originalSpan -
                FontMetricsOptions.getInstance().getLimit();
    }

    /**
     * Gets point inside the range.
     *
     * @param point Initial point.
     * @return New inside the range of point value.
     */
    @Override
    public double getPointInside(double point) {
        // Shifts the point by delta and then clamps it just inside the range by epsilon. Example:
        // lower bound 10, span 20, epsilon 0.01: a shifted point of 35 becomes 29.99.
        double newPoint = point + this.delta;
        if (this.span > 0) {
            if (newPoint > this.lowerBound + this.span)
                newPoint = this.lowerBound + this.span - FontMetricsOptions.getInstance().getEpsilon();
            else if (newPoint < this.lowerBound)
                newPoint = this.lowerBound + FontMetricsOptions.getInstance().getEpsilon();
        } else {
            // For a span of zero or less, the range runs from lowerBound + span up to lowerBound.
            // The upper check runs last, so it wins when both checks apply.
            if (newPoint < this.lowerBound + this.span)
                newPoint = this.lowerBound + this.span + FontMetricsOptions.getInstance().getEpsilon();

            if (newPoint > this.lowerBound)
                newPoint = this.lowerBound - FontMetricsOptions.getInstance().getEpsilon();
        }

        return newPoint;
    }

}
