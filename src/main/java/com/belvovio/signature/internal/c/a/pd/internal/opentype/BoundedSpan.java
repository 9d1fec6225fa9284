/*
 * Keeps a span on one axis as a fixed start and length, plus a mutable current start, current
 * length and offset. contains tests against the fixed span, while adjust clamps against the
 * current one. Both read their tolerances from the RenderSettings singleton on every call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class BoundedSpan implements CoordinateRange {
    private double start;
    private double currentStart;
    private double currentLength;
    private double offset;
    private double length;

    public BoundedSpan(double start, double length) {
        this.start = start;
        this.length = length;
        this.currentStart = start;
        this.currentLength = length;
    }

    public double getStart() {
        return start;
    }

    public double getLength() {
        return length;
    }

    public double getCurrentStart() {
        return currentStart;
    }

    public void setCurrentStart(double val) {
        currentStart = val;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double val) {
        offset = val;
    }

    public double getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(double val) {
        currentLength = val;
    }

    @Override
    public boolean contains(double position) {
        // The second pair of tests covers a negative length, where the span runs from start +
        // length up to start; either way each end is widened by the hit tolerance.
        return position >= start - RenderSettings.getInstance().getHitTolerance() && position <= start + length +
                           RenderSettings.getInstance().getHitTolerance() || position <= start + RenderSettings.getInstance().getHitTolerance() &&
                   position >= start + length - RenderSettings.getInstance().getHitTolerance();
    }

    @Override
    public double adjust(double coordinate) {
        // Example with offset 0, currentStart 10, currentLength 5 and clamp margin 0.5: coordinate
        // 20 becomes 14.5 and coordinate 8 becomes 10.5. With a current length of zero the else
        // branch runs, and any value other than currentStart ends at currentStart minus the
        // margin.
        double c = coordinate + offset;
        if (currentLength > 0) {
            if (c > currentStart + currentLength) {
                c = currentStart + currentLength -
                    RenderSettings.getInstance().getClampMargin();
            } else if (c < currentStart) {
                c = currentStart +
                    RenderSettings.getInstance().getClampMargin();
            }
        } else {
            if (c < currentStart + currentLength) {
                c = currentStart + currentLength +
                    RenderSettings.getInstance().getClampMargin();
            }
            if (c > currentStart) {
                c = currentStart - RenderSettings.getInstance().getClampMargin();
            }
        }
        return c;
    }
}
