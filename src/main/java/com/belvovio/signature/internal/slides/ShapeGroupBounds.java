/*
 * Keeps two helper children, a min and a max AdjustmentState, for a series' data points, and has
 * the owning series draw a line between their centers. The children exist only when the point
 * array is non-empty, and layout, position update and draw all check that same condition first. A
 * position update scans the visible points for the shallowest and deepest, compares both with the
 * axis threshold, and then invalidates every child.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

/**
 * Represents a group element to display shortest and longest bounds.
 */
class ShapeGroupBounds extends ChartElement3 {

    private AdjustmentState minBound;
    private AdjustmentState maxBound;
    private float scale;

    /**
     * True only for a non-null array with at least one slot; null entries still count toward the
     * length.
     */
    public final boolean markLayoutValid() {
        return children5 != null && children5.length > 0;
    }

    private DataPoint[] children5;
    private ChartSeriesWrapper owner;
    private AxisBase context;

    /**
     * Initializes a new instance of the ShapeGroupBounds class.
     */
    public ShapeGroupBounds(ChartSeriesWrapper owner, DataPoint[] children, AxisBase context) {
        children5 = children;
        this.owner = owner;
        this.context = context;

        if (markLayoutValid()) {
            // NaN marks a bound as unset, so the first visible point seeds both bounds.
            minBound = new AdjustmentState();
            minBound.setValue(Float.NaN);
            maxBound = new AdjustmentState();
            maxBound.setValue(Float.NaN);

            this.addChild(minBound);
            this.addChild(maxBound);
        }
    }

    /**
     * Uses the shape bounds to determine the shortest and longest shapes for rendering the min and max bounds.
     */
    private void getSortedDescendants() {
        // Only the point that seeds a bound sets its position. Later points with smaller or larger
        // depth replace only the value. The bounds are not reset to NaN between updates, so later
        // scans build on earlier results.
        for (DataPoint element : children5) {
            if (element != null && element.isVisible()) {
                if (SingleUtils.isNaN(minBound.getValue())) {
                    minBound.setPosition(element.getPosition());
                    minBound.setValue(element.getValue());
                }

                if (element.getDepth() < minBound.getDepth()) {
                    minBound.setValue(element.getValue());
                }

                if (SingleUtils.isNaN(maxBound.getValue())) {
                    maxBound.setPosition(element.getPosition());
                    maxBound.setValue(element.getValue());
                }

                if (element.getDepth() > maxBound.getDepth()) {
                    maxBound.setValue(element.getValue());
                }
            }
        }
    }

    @Override
    protected void onLayout(ValueRange cursor) {
        if (markLayoutValid()) {
            minBound.layout(cursor);
            maxBound.layout(cursor);
        }
    }

    @Override
    protected void onPositionUpdate(ValueRange cursor) {
        if (markLayoutValid()) {
            getSortedDescendants();
            float threshold = context.getThreshold();

            // With threshold 5: min depth 7 and max depth 9 are both above, so min takes max's
            // value and scale becomes 5. Depths 2 and 3 are both below, so scale is 5. Depths 3
            // and 8 straddle the threshold, so scale stays 8. The max bound's value is then set to
            // scale.
            scale = maxBound.getDepth();

            if (minBound.getDepth() > threshold && maxBound.getDepth() > threshold) {
                minBound.setValue(maxBound.getValue());
                scale = context.getThreshold();
            }

            if (minBound.getDepth() < threshold && maxBound.getDepth() < threshold) {
                scale = context.getThreshold();
            }

            maxBound.setValue(scale);
        }

        // Children are invalidated on every update, including when there are no points.
        for (ChartElement3 element : this.getChildren()) {
            element.invalidatePosition();
        }
    }

    @Override
    protected void draw() {
        if (markLayoutValid()) {
            owner.renderSeriesGroupLine(minBound.getCenterPoint().getCenter(), maxBound.getCenterPoint().getCenter());
        }
    }
}
