/*
 * Lays out a polar plane in which the category axis sets the angle and the value axis sets the
 * distance from the centre. computeAnchor turns a category/value pair into a packed point on a
 * circle around getHandle(), using an angle step of 360 divided by the category count and starting
 * from -90 degrees. Spokes, value ticks, gridline rings and category labels are all built from
 * those points. layoutAxes must run first to fix the left, right, top and bottom margins; they
 * bound the radius, which is half the smaller of getLeft4() and getTop(). Bar width and Z-axis
 * queries are not supported and throw.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArcSegment;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;

final class PolarPlane extends ChartPlane {
    PolarPlane(final AxisPair axisPair, final RenderContext4 context, final RectF rect, final boolean clipped) {
        super(axisPair.getPrimaryAxis(), axisPair.getSecondaryAxis(), context, rect, clipped);
    }

    @Override
    public final void endPath() throws Exception {
        this.finishPath();
    }

    @Override
    public final long lookupPointClipped(final double x, final double y, final boolean isSeries) throws Exception {
        // swapAxes decides which argument is the category value; a NaN in either one becomes 0 so
        // a point is still produced.
        double xx = this.swapAxes ? x : y;
        double yy = this.swapAxes ? y : x;
        if (Double.isNaN(xx)) {
            xx = 0.0;
        }
        if (Double.isNaN(yy)) {
            yy = 0.0;
        }
        return this.computeAnchor(xx, yy);
    }

    // Maps a category/value pair onto the circle; points are packed as two floats in a long.
    private long computeAnchor(final double x, final double y) throws Exception {
        // Both values are taken as offsets from their axis minimum, so the first category sits at
        // angle 0 and the value minimum at the centre.
        final double xx = x - this.categoryAxis.getAxisSettings().getMinimum();
        final double yy = y - this.valueAxis.getAxisSettings().getMinimum();
        // A degenerate value offset, or one past the value axis limit, collapses the point to the
        // centre.
        if (MathUtils.isDegenerate(yy)) {
            return this.getHandle();
        }
        if (ChartCalculator.exceedsLimit(this.valueAxis, yy)) {
            return this.getHandle();
        }
        // Example: with 5 categories the step is 72 degrees, so category offset 2 gives an angle
        // of 144.
        final float angle = (float) xx * this.getAngleStep();
        final float radius = this.scaleValue(yy, this.getInnerRadius(), this.valueAxis);
        final long center = this.getHandle();
        // Square of side 2·radius centred on the plane centre; the x coordinate is the low 32 bits
        // of the packed long and the y coordinate comes from FloatBits.extractY.
        final RectF rect = new RectF(Float.intBitsToFloat((int) center) - radius, FloatBits.extractY(center) - radius, 2.0f * radius, 2.0f * radius);
        return new ArcSegment(rect, -90.0, angle).getHandle();
    }

    @Override
    public final long getHandle() {
        // Centre of the circle: left plus half of getLeft4(), top plus half of getTop().
        return FloatBits.packCoords(this.left + this.getLeft4() / 2.0f, this.top + this.getTop() / 2.0f);
    }

    @Override
    public final float measureWidth(final int pointIndex, final int categoryIndex, final int valueIndex) {
        throw new UnsupportedOperationException("Getting bar width is not supported for this type of plane.");
    }

    @Override
    protected final EmptyRenderResult getSeriesAreas() throws Exception {
        final NumericValue3[] points;
        // One tick per category point, laid out as category labels (isValueAxis false).
        for (int length = (points = this.categoryAxis.getAxisSettings().getPoints()).length, i = 0; i < length; ++i) {
            this.layoutTick(points[i], false);
        }
        return this.context.getOrCreateCell(3);
    }

    @Override
    protected final EmptyRenderResult getFillAreas() throws Exception {
        final EmptyRenderResult cell = this.context.getOrCreateCell(3);
        final long handle = this.getHandle();
        final double origin = this.valueAxis.getAxisSettings().getOrigin();
        final NumericValue3[] points;
        for (int length = (points = this.categoryAxis.getAxisSettings().getPoints()).length, i = 0; i < length; ++i) {
            // One spoke per category, from the centre to that category's point at the value-axis
            // origin.
            this.addFillArea(handle, this.computeAnchor(points[i].getValue(), origin), this.valueAxis.getFormatter(), cell, this.valueAxis.getShapeProperties());
        }
        for (int i = 0; i < this.valueAxis.getAxisSettings().getPoints().length; ++i) {
            // Value-axis ticks are thinned to every getLabelInterval()-th point; for example, an
            // interval of 2 keeps indices 0, 2, 4 and so on.
            if (i % this.getLabelInterval() == 0) {
                this.layoutTick(this.valueAxis.getAxisSettings().getPoints()[i], true);
            }
        }
        return cell;
    }

    @Override
    protected final void layoutPoint(final NumericValue3 point, final boolean isValueAxis) throws Exception {
        // Points whose text is "#N/A" get no label.
        if ("#N/A".equals(point.getStringValue())) {
            return;
        }
        final ShapeLayout4 layout = this.createLabelLayout(isValueAxis ? this.valueAxis : this.categoryAxis, point);
        final long position = this.computePointPosition(point, isValueAxis, layout);
        layout.getTransform().getMatrix().setPosition(Float.intBitsToFloat((int) position), FloatBits.extractY(position), 0);
        // The label's transform is placed in cell 21 only after its position has been set.
        this.context.getOrCreateCell(21).setTransform(layout.getTransform());
    }

    private long computePointPosition(final NumericValue3 point, final boolean isValueAxis, final ShapeLayout4 layout) throws Exception {
        // Value-axis labels sit along the category origin's spoke, while category labels sit at
        // their angle at the value origin.
        final long anchor = this.computeAnchor(isValueAxis ? this.categoryAxis.getAxisSettings().getOrigin() : point.getValue(), isValueAxis ? point.getValue() : this.valueAxis.getAxisSettings().getOrigin());
        long position = anchor;
        if (isValueAxis) {
            // Value labels go to the left of their point, offset by label width plus offset, and
            // are centred vertically on it.
            position = FloatBits.packCoords(Float.intBitsToFloat((int) anchor) - (layout.getBounds().getWidth() + this.valueAxis.getLabelOffsetPoints()), FloatBits.extractY(anchor) - layout.getBounds().getHeight() / 2.0f);
        } else {
            final float angle = (float) (point.getValue() - this.categoryAxis.getAxisSettings().getMinimum()) * this.getAngleStep();
            // Category labels are placed by angle: at 0 centred above, between 0 and 180 to the
            // right, at 180 centred below, and between 180 and 360 to the left; any other angle
            // leaves the label at the anchor.
            if (MathUtils.isZeroAngle(angle)) {
                position = FloatBits.packCoords(Float.intBitsToFloat((int) anchor) - layout.getBounds().getWidth() / 2.0f, FloatBits.extractY(anchor) - (layout.getBounds().getHeight() + this.categoryAxis.getLabelOffsetPoints()));
            } else if (angle > 0.0f && angle < 180.0f) {
                position = FloatBits.packCoords(Float.intBitsToFloat((int) anchor) + this.categoryAxis.getLabelOffsetPoints(), FloatBits.extractY(anchor) - layout.getBounds().getHeight() / 2.0f);
            } else if (MathUtils.isNearlyEqual(angle, 180.0f)) {
                position = FloatBits.packCoords(Float.intBitsToFloat((int) anchor) - layout.getBounds().getWidth() / 2.0f, FloatBits.extractY(anchor) + this.categoryAxis.getLabelOffsetPoints());
            } else if (angle > 180.0f && angle < 360.0f) {
                position = FloatBits.packCoords(Float.intBitsToFloat((int) anchor) - layout.getBounds().getWidth() - this.categoryAxis.getLabelOffsetPoints(), FloatBits.extractY(anchor) - layout.getBounds().getHeight() / 2.0f);
            }
        }
        return position;
    }

    private ShapeLayout4 createLabelLayout(final ChartAxis axis, final NumericValue3 point) throws Exception {
        // For bar charts the width limit is the layout's horizontal centre minus the radius plus
        // the font ascent; otherwise it is the context's line height.
        final float maxWidth = this.isBarChart() ? (this.getLayout().getX() + this.getLayout().getWidth() / 2.0f - this.getRadius() + this.context.getMetrics().ascent) : this.context.getLineHeight();
        if (!this.isBarChart()) {
            return MergeUtil.buildLayout(point, maxWidth, axis.getTextProperties(), axis.getShapeProperties(), this.context);
        }
        return MergeUtil.buildLayoutWithSpacing(point, maxWidth, 0.0f, 22, axis.getTextProperties(), axis.getShapeProperties(), this.context, true);
    }

    @Override
    protected final void clearGridLines() {
    }

    @Override
    protected final void layoutLabels() throws Exception {
        // Minor gridline rings are laid out before major ones, and each set only when its
        // gridlines object exists.
        if (this.valueAxis.getMinorGridlines() != null) {
            this.layoutSeriesLabels(false);
        }
        if (this.valueAxis.getMajorGridlines() != null) {
            this.layoutSeriesLabels(true);
        }
    }

    private void layoutSeriesLabels(final boolean isMajor) throws Exception {
        final NumericValue3[] ticks = isMajor ? this.valueAxis.getAxisSettings().getPoints() : this.valueAxis.getAxisSettings().getMinorPoints();
        final ShapeProperties10 properties = isMajor ? this.valueAxis.getMajorGridlines().getShapeProperties() : this.valueAxis.getMinorGridlines().getShapeProperties();
        final NumericValue3[] array;
        final int length = (array = ticks).length;
        for (int n = 0; n < length; ++n) {
            final NumericValue3 tick = array[n];
            // Each ring holds one point per category, all at the same tick value, so a ring has as
            // many corners as there are categories.
            final long[] handles = new long[this.categoryAxis.getAxisSettings().getPoints().length];
            for (int j = 0; j < this.categoryAxis.getAxisSettings().getPoints().length; ++j) {
                handles[j] = this.lookupPointClipped(this.categoryAxis.getAxisSettings().getPoints()[j].getValue(), tick.getValue(), true);
            }
            this.placeSeriesLabels(handles, properties, isMajor);
        }
    }

    @Override
    protected final void layoutAxes() throws Exception {
        if (this.isBarChart()) {
            // For bar charts the right margin is reset only when the decoded size is below the
            // layout threshold; the other margins are left unchanged.
            if (Float.intBitsToFloat((int) this.context.getEncodedSize()) < this.getLayout().getThreshold()) {
                this.right = Float.intBitsToFloat((int) this.context.getEncodedSize()) / 2.0f - this.getRadius();
            }
        } else {
            if (this.categoryAxis.getHidden()) {
                // With a hidden category axis there are no labels to make room for, so all four
                // margins take a fixed 6.5-point value.
                this.setDefaultLayout();
            } else {
                this.computeRadialMargins();
            }
            this.clampMargins();
        }
    }

    private void setDefaultLayout() {
        this.left = (this.right = (this.top = (this.bottom = ObjectUtil.pointsToPixels(6.5))));
    }

    private void computeRadialMargins() throws Exception {
        // The top margin starts at the height of one label line plus its offset; the loop below
        // only ever increases the other margins.
        this.top = this.categoryAxis.getLineSpacing() + this.categoryAxis.getLabelOffsetPoints();
        final NumericValue3[] points;
        for (int length = (points = this.categoryAxis.getAxisSettings().getPoints()).length, i = 0; i < length; ++i) {
            final NumericValue3 tick = points[i];
            final float angle = (float) (tick.getValue() - this.categoryAxis.getAxisSettings().getMinimum()) * this.getAngleStep();
            final double rad = MathUtils.toRadians(angle);
            final ShapeLayout4 layout = MergeUtil.buildLayout(tick, this.context.getLineHeight(), this.categoryAxis.getTextProperties(), this.categoryAxis.getShapeProperties(), this.context);
            final float length2 = layout.getBounds().getWidth() + this.categoryAxis.getLabelOffsetPoints();
            if (MathUtils.isZeroAngle(angle) || MathUtils.isNearlyEqual(angle, 180.0f)) {
                // Labels at 0 or 180 degrees are centred on the spoke, so only half of the label
                // length can stick out on each side.
                this.left = Math.max(this.left, length2 / 2.0f - this.getRadius());
                this.right = Math.max(this.right, length2 / 2.0f - this.getRadius());
            }
            // Horizontal room a side label needs beyond the circle; for example, with radius 100
            // at 90 degrees (sin 1) it is the full label length, and at 30 degrees (sin 0.5) it is
            // the length minus 50.
            final float leftOffset = length2 - (this.getRadius() - Math.abs((float) Math.sin(rad)) * this.getRadius());
            if (angle > 0.0f && angle < 180.0f) {
                this.right = Math.max(this.right, leftOffset);
            } else if (angle > 180.0f && angle < 360.0f) {
                this.left = Math.max(this.left, leftOffset);
            }
            // At 180 degrees (cos -1) this equals top, so the bottom margin is at least as large
            // as the top; at 0 degrees it is top minus twice the radius.
            final float topOffset = this.top - (this.getRadius() + (float) Math.cos(rad) * this.getRadius());
            this.bottom = Math.max(this.bottom, topOffset);
        }
    }

    private void clampMargins() {
        // A zero radius resets all margins before the spare space is shared out.
        if (MathUtils.isZero(this.getRadius(), 0.0f)) {
            this.bottom = (this.top = (this.right = (this.left = 0.0f)));
        }
        // Spare space on each side when the circle fills its diameter; for example, width 400 and
        // radius 100 gives 100.
        final float vSpacing = (this.plotArea.getWidth() - this.getRadius() * 2.0f) / 2.0f;
        final float hSpacing = (this.plotArea.getHeight() - this.getRadius() * 2.0f) / 2.0f;
        // Both sides are raised to the spare space only when both are below it, which centres the
        // circle; if either side is already larger, both stay as they are.
        if (this.left < vSpacing && this.right < vSpacing) {
            this.right = vSpacing;
            this.left = vSpacing;
        }
        if (this.top < hSpacing && this.bottom < hSpacing) {
            this.bottom = hSpacing;
            this.top = hSpacing;
        }
    }

    @Override
    public final int getColorIndex() {
        return 2;
    }

    @Override
    public final int getStyleIndex() {
        return this.valueAxis.getScaling().getOrientation();
    }

    @Override
    public final NumericValue3[] getSegments() throws Exception {
        return this.valueAxis.getAxisSettings().getPoints();
    }

    @Override
    public final float getAlpha() {
        throw new UnsupportedOperationException("Z axis is not available for polar plane.");
    }

    @Override
    public final float getRotation() {
        throw new UnsupportedOperationException("Z axis is not available for polar plane.");
    }

    private float getRadius() {
        // The smaller half-dimension wins; for example, getLeft4() 300 and getTop() 200 give a
        // radius of 100.
        if (this.getLeft4() > this.getTop()) {
            return this.getTop() / 2.0f;
        }
        return this.getLeft4() / 2.0f;
    }

    private float getStep() throws Exception {
        // Distance between value ticks along a spoke; for example, radius 100 with 5 points gives
        // 25.
        return this.getRadius() / (this.valueAxis.getAxisSettings().getPoints().length - 1);
    }

    private int getLabelInterval() throws Exception {
        return ChartCalculator.computeLabelInterval(this.getStep(), this.valueAxis.getTextProperties(), this.context);
    }

    private float getInnerRadius() throws Exception {
        return this.getRadius() / (float) this.valueAxis.getAxisSettings().getCount();
    }

    private float getAngleStep() throws Exception {
        // Example: 4 categories give 90 degrees per category, so the labels fall at 0, 90, 180 and
        // 270.
        return 360.0f / (float) this.categoryAxis.getAxisSettings().getCount();
    }
}
