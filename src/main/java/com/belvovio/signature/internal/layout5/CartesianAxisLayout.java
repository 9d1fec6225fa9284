/*
 * Maps pairs of axis values to plot positions on a two-axis plane and builds the axis lines, tick
 * marks, gridlines, labels and title into numbered render cells of the context. Every position is
 * two floats packed in a long: x is read back with Float.intBitsToFloat of the low 32 bits and y
 * with FloatBits.getHighFloat. convertToPixels produces these by scaling with plot size over axis
 * range, flipping or reversing, and adding the left and top offsets. computeLayout fills the four
 * side offsets in a fixed order, and the tickSpacing field plus two lazily filled caches (tick
 * offset, label length) carry sizes between layout and drawing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

/**
 * Layout of a 2D Cartesian plane with a primary and a secondary axis.
 */
class CartesianAxisLayout extends ChartPlane {
    /**
     * Chart elements whose series group supplies the series count, title, auto-layout and compact
     * flags used throughout the layout.
     */
    protected ChartElements chart;
    /**
     * Cast to AxisPair in the constructor, so any other model type fails there; also queried for
     * supportsReversedAxis and isDoughnutType.
     */
    protected ChartBase axisModel;

    /**
     * Packed label fit of the secondary axis; getCachedTickOffset recomputes it while
     * BitConverter2.isUnset reports it unset, and only its low float is read.
     */
    private long cachedTickOffset = 0;
    /**
     * Packed label fit of the primary axis; written by calculateTitleLayout or lazily by
     * getCachedLabelLength, and read as a float by padding, title and tick-step code.
     */
    private long cachedLabelLength = 0;
    /**
     * Stays null unless layoutAxisTitle runs with a series-group title; while null, drawAxisTitle
     * does nothing and buildMajorTicks never takes its early return.
     */
    private ChartAxisLayout axisTitle;
    /**
     * Passed as the right shift for primary labels only; secondary labels always use 22.
     */
    private int labelMargin = 22;
    /**
     * Set by computeLabelSpacing; used as the layout height for primary labels and as the spacing
     * input for label fit, extreme labels and side padding.
     */
    private float tickSpacing;
    /**
     * When true, clearCache leaves the primary text metrics' cached layout in place.
     */
    private boolean useSharedCache;
    private AxisLabelLayout labelLayout;

    /**
     * The primary and secondary axes come from the AxisPair and are set by the superclass, which
     * is why labelLayout can read secondaryAxis minimum only after super returns; the
     * hasFeature(8) result fixes useSharedCache for the object's life.
     */
    CartesianAxisLayout(ChartElements chart, ChartBase axisModel, RenderContext4 context,
                        RectF rect, boolean flipHorizontal) throws Exception {
        super(((AxisPair) axisModel).getPrimaryAxis(),
                ((AxisPair) axisModel).getSecondaryAxis(),
                context, rect, flipHorizontal);

        this.chart = chart;
        this.axisModel = axisModel;
        this.useSharedCache = this.primaryAxis.getTextProperties().getTextMetrics().hasFeature(8);
        this.labelLayout = new AxisLabelLayout(context, flipHorizontal, this.primaryAxis,
                this.secondaryAxis.getAxisSettings().getMinimum(), axisModel, rect);
    }

    @Override
    public void endPath() throws Exception {
        // Delegates path completion to finishPlot.
        finishPlot();
    }

    @Override
    public final long getHandle() throws Exception {
        // Packed plot position of the point where both axis origins meet, computed without
        // category normalization.
        return this.convertToPixels(this.primaryAxis.getAxisSettings().getOrigin(),
                this.secondaryAxis.getAxisSettings().getOrigin(), false);
    }

    @Override
    public final long lookupPointClipped(double arg1, double arg2, boolean arg3) throws Exception {
        // When the plane is not horizontal the arguments swap roles: with arg1 = 5 and arg2 = 2,
        // xval becomes 2 and yval 5.
        double xval = this.horizontal ? arg1 : arg2;
        double yval = this.horizontal ? arg2 : arg1;

        // A NaN coordinate falls back to that axis's origin, so a point missing one value lands on
        // the other axis line.
        if (Double.isNaN(xval)) {
            xval = this.primaryAxis.getAxisSettings().getOrigin();
        }

        if (Double.isNaN(yval)) {
            yval = this.secondaryAxis.getAxisSettings().getOrigin();
        }

        long pos = this.convertToPixels(xval, yval, arg3);
        // Shifts the result by half a category step right and up when the respective axis places
        // values between categories, centring the point in its category.
        return FloatBits.packFloats(Float.intBitsToFloat((int) pos) + this.getCenterOffsetX(), FloatBits.getHighFloat(pos) - this.getCenterOffsetY());
    }

    @Override
    public final void setViewBox(float l, float r, float t, float b) throws Exception {
        super.setViewBox(l, r, t, b);

        // Label spacing is recomputed only for more than one series on a model without
        // reversed-axis support that is neither compact nor auto-laid-out.
        if (!this.axisModel.supportsReversedAxis()
                && !this.isCompactLayout()
                && !this.chart.getSeriesGroup().isAutoLayout()
                && this.chart.getSeriesGroup().getSeries().size() > 1) {
            this.computeLabelSpacing();
        }
    }

    /**
     * Non-normalizing form of convertToPixels used by gridlines, ticks and labels.
     */
    protected final long toAxisCoordinate(double xval, double yval) throws Exception {
        return this.convertToPixels(xval, yval, false);
    }

    /**
     * Converts axis values to a plot position; the x and y coordinates are packed as two floats in a long.
     */
    private long convertToPixels(double xval, double yval, boolean invert) throws Exception {
        // Only category axes normalize the incoming value, and only when the caller asks for it.
        if (invert && this.primaryAxis.isCategoryType()) {
            xval = this.primaryAxis.getAxisSettings().normalizeValue(xval);
        }

        // Axes needing category layout go through date-unit spacing; others use a linear offset
        // measured from the axis minimum.
        float x = this.primaryAxis.isCategoryLayoutNeeded()
                ? this.computeDateOffset(xval)
                : this.computeAxisOffset(xval - this.primaryAxis.getAxisSettings().getMinimum());

        // Swap x Position if Axis is reversed
        if (this.primaryAxis.getReverseOrder()) {
            x = this.getPlotWidth() - x;
        }

        // Applied after the reversal so the mirrored x still lands inside the plot area.
        x += this.leftOffset;

        // Plot y grows downward, so an offset of 30 in a plot 200 high becomes 170 after the flip
        // below, then topOffset is added.
        float y = this.computeSecondaryOffset(yval - (this.secondaryAxis.getAxisSettings().getMinimum()));

        // Flip y unless the axis is reversed
        if (!this.secondaryAxis.getReverseOrder()) {
            y = this.getPlotHeight() - y;
        }

        y += this.topOffset;

        return FloatBits.packFloats(x, y);
    }

    /**
     * Time units 0 and 1 fall back to linear spacing; other units give each major interval equal
     * width and place the value by whole units elapsed plus the fraction into its unit. Example
     * with months, 5 major points and width 400: length is 100; minimum on Jan 1 (fraction 0) and
     * value on Mar 16 give unitCount 2, fraction 15/30 = 0.5, so the offset is (2 + 0.5 - 0) * 100
     * = 250.
     */
    private float computeDateOffset(double val) throws Exception {
        if (this.primaryAxis.getAxisSettings().getBaseTimeUnit() == 1
                || this.primaryAxis.getAxisSettings().getBaseTimeUnit() == 0) {
            return this.computeAxisOffset(val - this.primaryAxis.getAxisSettings().getMinimum());
        } else {
            float length = this.getPlotWidth() / (this.primaryAxis.getAxisSettings().getMajorPoints().length - 1);

            RevisionDate date0 = RevisionDate.fromDouble(this.primaryAxis.getAxisSettings().getMinimum()).toDate();
            RevisionDate dateN = RevisionDate.fromDouble(val).toDate();

            // Unit 3 counts whole years; any other unit counts months as year difference times 12
            // plus month difference.
            float unitCount = this.primaryAxis.getAxisSettings().getBaseTimeUnit() == 3
                    ? (float) (dateN.getYear() - date0.getYear())
                    : ((dateN.getYear() - date0.getYear()) * 12) + (dateN.getMonth() - date0.getMonth());

            float p0 = this.computeDateFraction(this.primaryAxis.getAxisSettings().getMinimum());
            float pN = this.computeDateFraction(val);

            return (unitCount + pN - p0) * length;
        }
    }

    /**
     * Returns how far a value lies through its year (unit 3) or month, from the first day to the
     * last day of that period. For a March value the span is Mar 1 to Mar 31, 30 days, so Mar 16
     * yields 0.5 and the last day yields 1.0.
     */
    private float computeDateFraction(double value) {
        RevisionDate date = RevisionDate.fromDouble(value).toDate();
        RevisionDate dateN, date0;
        if (this.primaryAxis.getAxisSettings().getBaseTimeUnit() == 3) {
            date0 = new RevisionDate(date.getYear(), 1, 1);
            dateN = date0.addYears(1).addDays(-1.0);
        } else {
            date0 = new RevisionDate(date.getYear(), date.getMonth(), 1);
            dateN = date0.addMonths(1).addDays(-1.0);
        }

        float start = date0.toDouble();
        float end = dateN.toDouble();
        // A period of near-zero length yields 0 instead of dividing by almost nothing.
        return (float) (MathUtils.isNearZero(end - start)
                ? 0.0
                : (value - start) / (end - start));
    }

    /**
     * Pairs the value with the primary scale, plot width divided by axis range.
     */
    private float computeAxisOffset(double value) throws Exception {
        return scaleOffset(value, computeScaleX(), this.primaryAxis);
    }

    /**
     * Pairs the value with the secondary scale, plot height divided by axis range.
     */
    private float computeSecondaryOffset(double value) throws Exception {
        return scaleOffset(value, computeScaleY(), this.secondaryAxis);
    }

    @Override
    protected final void drawGridLines() throws Exception {
        // p1 and p2 only supply the vertical extent, secondary minimum to maximum, for primary
        // gridlines; each line's x comes from its own major or minor point.
        long p1 = this.toAxisCoordinate(this.primaryAxis.getAxisSettings().getOrigin(),
                this.secondaryAxis.getAxisSettings().getMinimum());
        long p2 = this.toAxisCoordinate(this.primaryAxis.getAxisSettings().getOrigin(),
                this.secondaryAxis.getAxisSettings().getMaximum());

        // Minor gridlines are added before major ones, and each kind only when its gridline object
        // exists.
        if (this.primaryAxis.getMinorGridlines() != null) {
            this.layoutTicks(p1, p2, false, false);
        }

        if (this.primaryAxis.getMajorGridlines() != null) {
            this.layoutTicks(p1, p2, false, true);
        }
    }

    @Override
    protected final void drawSecondaryGridLines() throws Exception {
        // p1 and p2 supply the horizontal extent, primary minimum to maximum, for secondary
        // gridlines; each line's y comes from its point.
        long p1 = this.toAxisCoordinate(this.primaryAxis.getAxisSettings().getMinimum(),
                this.secondaryAxis.getAxisSettings().getOrigin());

        long p2 = this.toAxisCoordinate(this.primaryAxis.getAxisSettings().getMaximum(),
                this.secondaryAxis.getAxisSettings().getOrigin());

        if (this.secondaryAxis.getMinorGridlines() != null) {
            this.layoutTicks(p1, p2, true, false);
        }

        if (this.secondaryAxis.getMajorGridlines() != null) {
            this.layoutTicks(p1, p2, true, true);
        }
    }

    /**
     * Adds the grid line segments for the major or minor points of an axis.
     *
     * @param isVertical  True for the secondary axis, false for the primary axis
     * @param isTickLabel True for the major gridlines, false for the minor gridlines
     */
    private void layoutTicks(long p1, long p2, boolean isVertical, boolean isTickLabel) throws Exception {
        ChartAxis axis1 = isVertical ? this.secondaryAxis : this.primaryAxis;
        NumericValue3[] segments = isTickLabel
                ? axis1.getAxisSettings().getMajorPoints()
                : axis1.getAxisSettings().getMinorPoints();

        ShapeProperties10 format = isTickLabel
                ? axis1.getMajorGridlines().getShapeProperties()
                : axis1.getMinorGridlines().getShapeProperties();

        // Invisible points are skipped outright; visible ones are thinned by the axis tick-mark
        // spacing using the array index.
        for (int i = 0; i < segments.length; i++) {
            NumericValue3 segment = segments[i];
            if (!segment.isVisible()) {
                continue;
            }

            if (!this.isTickSkipped(i, 0, axis1.getTickMarkSpacing())) {
                // The point lies on this axis where it meets the other axis's origin; only its
                // coordinate along this axis is used.
                double labelPosX = isVertical ? this.primaryAxis.getAxisSettings().getOrigin() : segment.getValue();
                double labelPosY = isVertical ? segment.getValue() : this.secondaryAxis.getAxisSettings().getOrigin();
                long point = this.toAxisCoordinate(labelPosX, labelPosY);

                // Secondary gridlines run horizontally at the point's y between p1's and p2's x;
                // primary gridlines run vertically at the point's x between p1's and p2's y.
                long start = isVertical
                        ? FloatBits.packFloats(Float.intBitsToFloat((int) p1), FloatBits.getHighFloat(point))
                        : FloatBits.packFloats(Float.intBitsToFloat((int) point), FloatBits.getHighFloat(p1));

                long end = isVertical
                        ? FloatBits.packFloats(Float.intBitsToFloat((int) p2), FloatBits.getHighFloat(point))
                        : FloatBits.packFloats(Float.intBitsToFloat((int) point), FloatBits.getHighFloat(p2));

                this.addTickSegment(start, end, format, isTickLabel, axis1.isNumericOrDateAxis());
            }
        }
    }

    /**
     * Hook for subclasses; this version ignores isLabelSeries and forwards the rest to addSegment.
     */
    protected void addTickSegment(long start, long end, ShapeProperties10 format,
                                  boolean tick, boolean isLabelSeries) throws Exception {
        this.addSegment(start, end, format, tick);
    }

    /**
     * Builds the primary axis line, its tick marks and its labels into a new result appended to
     * cell 11, and returns that result.
     */
    @Override
    protected EmptyRenderResult buildMajorTicks() throws Exception {
        long p1 = this.toAxisCoordinate(this.primaryAxis.getAxisSettings().getMinimum(),
                this.secondaryAxis.getAxisSettings().getOrigin());

        long p2 = this.toAxisCoordinate(this.primaryAxis.getAxisSettings().getMaximum(),
                this.secondaryAxis.getAxisSettings().getOrigin());

        EmptyRenderResult cell = new EmptyRenderResult();

        this.context.getOrCreateCell(11).appendResults(cell);
        // Models that support reversed axes draw the line with a fresh ShapeProperties10 instead
        // of the axis's own properties.
        ShapeProperties10 shape = this.axisModel.supportsReversedAxis()
                ? new ShapeProperties10()
                : this.primaryAxis.getShapeProperties();

        this.addSegmentShape(p1, p2, this.primaryAxis.getLineFormat(), cell, shape);

        // With an axis title on a horizontal plane and no category layout, only the axis line is
        // produced: no ticks and no labels.
        if (this.axisTitle != null && this.horizontal && !this.primaryAxis.isCategoryLayoutNeeded()) {
            return cell;
        }

        // Each tick kind is added only when its mark type differs from 3.
        if (this.primaryAxis.getMajorTickMark() != 3) {
            this.addTickMarks(true, cell, false);
        }

        if (this.primaryAxis.getMinorTickMark() != 3) {
            this.addTickMarks(false, cell, false);
        }

        // Low-positioned labels are not laid out here.
        if (this.primaryAxis.isLabelsLow()) {
            return cell;
        }

        this.layoutLabels(false);
        // Runs after the labels so the cached text layout they used is dropped, unless shared
        // caching is on.
        this.clearCache();
        return cell;
    }

    /**
     * Secondary counterpart of buildMajorTicks using cell 9; it has no early return, so secondary
     * labels are laid out every time.
     */
    @Override
    protected EmptyRenderResult buildMinorTicks() throws Exception {
        long p1 = this.toAxisCoordinate(this.primaryAxis.getAxisSettings().getOrigin(),
                this.secondaryAxis.getAxisSettings().getMinimum());
        long p2 = this.toAxisCoordinate(this.primaryAxis.getAxisSettings().getOrigin(),
                this.secondaryAxis.getAxisSettings().getMaximum());
        EmptyRenderResult cell = new EmptyRenderResult();

        this.context.getOrCreateCell(9).appendResults(cell);
        ShapeProperties10 shape = this.axisModel.supportsReversedAxis()
                ? new ShapeProperties10()
                : this.secondaryAxis.getShapeProperties();

        this.addSegmentShape(p1, p2, this.secondaryAxis.getLineFormat(), cell, shape);

        if (this.secondaryAxis.getMajorTickMark() != 3) {
            this.addTickMarks(true, cell, true);
        }

        if (this.secondaryAxis.getMinorTickMark() != 3) {
            this.addTickMarks(false, cell, true);
        }

        this.layoutLabels(true);

        return cell;
    }

    private void layoutLabels(boolean isSecondary) throws Exception {
        ChartAxis axis = this.getAxis(isSecondary);
        // Labels are offset by one in the skip test when the first major point has value type 0.
        int tickOffset = axis.getAxisSettings().getMajorPoints()[0].getValueType() == 0 ? 1 : 0;
        // Secondary labels thin by a count fitted to label height; primary labels thin by the tick
        // label step.
        int stepCount = isSecondary ? this.computeLabelCount() : this.getTickLabelStep();
        int labelIndex = 0;

        for (int i = 0; i < axis.getAxisSettings().getMajorPoints().length; i++) {
            NumericValue3 majorPoint = axis.getAxisSettings().getMajorPoints()[i];
            // For primary category axes the skip index counts only non-blank labels, so labels
            // "A", "", "B" get indices 0 and 1; otherwise the array index is used.
            int index = axis.isCategoryLayoutNeeded() && !isSecondary ? labelIndex : i;

            if (StringUtil2.isNonBlank(majorPoint.getStringValue())) {
                boolean skipped = this.isTickSkipped(index, tickOffset, stepCount);

                // A compact series group shows every secondary label regardless of skipping.
                if (!skipped || (isSecondary && this.chart.getSeriesGroup().isCompact())) {
                    this.renderLabel(majorPoint, isSecondary);
                }

                labelIndex++;
            }
        }
    }

    private void addTickMarks(boolean isHighLevel, EmptyRenderResult cell, boolean isSecondary) throws Exception {
        ChartAxis axis = this.getAxis(isSecondary);

        int type = isHighLevel ? axis.getMajorTickMark() : axis.getMinorTickMark();
        NumericValue3[] majorPoints = isHighLevel ? axis.getAxisSettings().getMajorPoints() : axis.getAxisSettings().getMinorPoints();
        // With exactly two major points even invisible points get tick marks.
        boolean isOrdinalAxis = axis.getAxisSettings().getMajorPoints().length == 2;

        // This local spacing shadows the tickSpacing field: category axes thin ticks by the label
        // step, others by the axis tick-mark spacing.
        int tickSpacing = axis.isCategoryLayoutNeeded() ? this.getTickLabelStep() : axis.getTickMarkSpacing();
        int ticksInUnit = 0;
        for (NumericValue3 majorPoint : majorPoints) {
            // Category axes index ticks by a counter over visible points; other axes use each
            // point's own index.
            int index = axis.isCategoryLayoutNeeded() ? ticksInUnit : majorPoint.getIndex();

            if (majorPoint.isVisible() || isOrdinalAxis) {
                if (!this.isTickSkipped(index, 0, tickSpacing)) {
                    this.addTickMark(majorPoint, type, isSecondary, cell);
                }

                ticksInUnit++;
            }
        }
    }

    /**
     * Draws one tick as a short segment across the axis at the point, its length taken from the
     * axis label height. Cross positions 1 and 2 move the x ends, position 3 and any other move
     * the y ends. Example for the default case with label height 5: type 0 gives ends at y+5 and
     * y-5, crossing the axis; type 1 gives y-5 and y, one side only.
     */
    private void addTickMark(NumericValue3 majorPoint, int type, boolean isSecondary, EmptyRenderResult cell) throws Exception {
        double labelPosX = isSecondary ? this.primaryAxis.getAxisSettings().getOrigin() : majorPoint.getValue();
        double labelPosY = isSecondary ? majorPoint.getValue() : this.secondaryAxis.getAxisSettings().getOrigin();
        ChartAxis axis = this.getAxis(isSecondary);

        long value = this.toAxisCoordinate(labelPosX, labelPosY);
        float p1 = FloatBits.getHighFloat(value);
        float p2 = FloatBits.getHighFloat(value);

        float left = Float.intBitsToFloat((int) value);
        float right = Float.intBitsToFloat((int) value);

        // Type 1 flips the low offset, type 2 flips the high offset, and only type 0 extends the
        // opposite end.
        float offsetLow = type == 1
                ? -axis.getLabelHeight()
                : axis.getLabelHeight();
        float offsetHigh = type == 2
                ? -axis.getLabelHeight()
                : axis.getLabelHeight();
        float offsetOpposite = type == 0
                ? -axis.getLabelHeight()
                : 0;

        // Offset the tick end points according to the cross position of the axis
        switch (axis.getEffectiveCrossPosition()) {
            case 1:
                left += offsetHigh;
                right += offsetOpposite;
                break;
            case 2:
                left += offsetLow;
                right += offsetOpposite;
                break;
            case 3:
                p1 += offsetHigh;
                p2 += offsetOpposite;
                break;
            default:
                p1 += offsetLow;
                p2 += offsetOpposite;
                break;
        }

        this.addSegmentShape(
                FloatBits.packFloats(left, p1),
                FloatBits.packFloats(right, p2),
                axis.getLineFormat(), cell, axis.getShapeProperties());
    }

    /**
     * Minimum padding for the first label: a base of 17145 when the secondary axis is visible,
     * plus the tick offset and label offset when it is a shown numeric or date axis at cross
     * position 1. It is then raised to half the label size, or the full size when the angle is
     * negative. Example with size 100, angle 0 and spacing 40: 50 normally, 50 - 20 = 30 for
     * between-categories axes.
     */
    private float computeMinPaddingFor(float size, double angle) throws Exception {
        boolean minorTick = this.secondaryAxis.isNumericOrDateAxis()
                && this.secondaryAxis.isTickLabelsShown()
                && this.secondaryAxis.getEffectiveCrossPosition() == 1;

        float Pmin = !this.secondaryAxis.getHidden()
                ? 17145.0f
                + (minorTick ? Float.intBitsToFloat((int) this.getCachedTickOffset()) + this.secondaryAxis.getLabelOffsetPoints() : 0)
                : 0;

        Pmin = Math.max(Pmin, (this.primaryAxis.isBetweenCategoriesCategory() ? Math.max(0, size * (angle < 0 ? 1 : 0.5f) - this.computeSpacing() / 2) : size * (angle < 0 ? 1 : 0.5f)));

        return Pmin;
    }

    /**
     * Padding for the last label, raised to the secondary axis's label space when that axis is
     * visible, shows tick labels and sits at cross position 2.
     */
    private float computeTickPadding(float size, float minimum, double angle) throws Exception {
        float padding = this.primaryAxis.isBetweenCategoriesCategory()
                ? this.computeScaledValue(size, minimum, angle)
                : this.estimateScale(size, angle);

        if (!this.secondaryAxis.getHidden()
                && this.secondaryAxis.getEffectiveCrossPosition() == 2
                && this.secondaryAxis.isTickLabelsShown()) {
            padding = Math.max(padding,
                    17145.0f
                            + Float.intBitsToFloat((int) this.getCachedTickOffset())
                            + this.secondaryAxis.getLabelOffsetPoints());
        }

        return padding;
    }

    /**
     * Between-categories padding: 0 for labels near ±90 degrees, an estimate when point count
     * differs from major point count, and otherwise a width-based formula for flat labels with
     * many labels or a cosine-based one for negative angles.
     */
    private float computeScaledValue(float size, float minimum, double labelAngle) throws Exception {
        float padding;
        if (MathUtils.isApproxEqual(Math.abs(labelAngle), 90)) {
            padding = 0;
        } else if (this.primaryAxis.getAxisSettings().getPointCount() == this.primaryAxis.getAxisSettings().getMajorPoints().length) {
            padding = 0;

            if (MathUtils.isZeroAngle(labelAngle) && labelLayout.hasManyLabels()) {
                minimum = Math.max(getLayout().getMinExtent(), minimum);

                // use the remaining rendering width when the layout does not fit
                float width = minimum + getLayout().getWidth() > Float.intBitsToFloat((int) this.context.getEncodedSize())
                        ? Float.intBitsToFloat((int) this.context.getEncodedSize()) - minimum
                        : getLayout().getWidth();

                float avgSpacing = width / primaryAxis.getAxisSettings().getUnitCount();

                // Example: average spacing 30000 and size 80000 give -0.4818 * (-50000) + 54700 =
                // 78790; the result is never below 0.
                padding = Math.max(0, -0.4818f * (avgSpacing - size) + 54700f);
            } else if (labelAngle < 0) {
                // Uses the encoded size spread over all points, and half of that spacing is taken
                // back from 1.5 times the rotated text height plus 50800.
                float avgSpacing = Float.intBitsToFloat((int) this.context.getEncodedSize()) / this.primaryAxis.getAxisSettings().getPointCount();
                float cos = (float) Math.cos(MathUtils.toRadians(MathUtils.normalizeAngle(labelAngle)));
                padding = Math.max(0, 1.5f * (ChartCalculator.measureTextHeight(this.primaryAxis.getTextProperties(), this.context) * cos)
                        - avgSpacing * 0.5f + 50800f);
            }
        } else {
            padding = estimateScale(size, labelAngle);
        }

        return padding;
    }

    /**
     * Scales label size by angle: divided by 1.7 when flat, times 1.4 near ±90, times 1.2 for
     * positive and divided by 1.5 for negative angles. A size of 170 gives 100 flat and 204 at 45
     * degrees.
     */
    private static float estimateScale(float padding, double labelAngle) {
        if (MathUtils.isZeroAngle(labelAngle)) {
            padding = padding / 1.7f;
        } else if (MathUtils.isApproxEqual(Math.abs(labelAngle), 90)) {
            padding = padding * 1.4f;
        } else if (labelAngle > 0) {
            padding = padding * 1.2f;
        } else if (labelAngle < 0) {
            padding = padding / 1.5f;
        } else {
            padding = 0;
        }
        return padding;
    }

    @Override
    protected final void drawLabel(NumericValue3 label, boolean isSecondary) throws Exception {
        // Labels sit where the other axis crosses, using its cross value rather than its origin as
        // gridlines do.
        double labelPosX = isSecondary ? this.primaryAxis.getAxisSettings().getCrossValue() : label.getValue();
        double labelPosY = isSecondary ? label.getValue() : this.secondaryAxis.getAxisSettings().getCrossValue();
        ChartAxis axis = this.getAxis(isSecondary);
        long pos = this.toAxisCoordinate(labelPosX, labelPosY);
        FormattedNumber fn = ObjectUtil.tryCast(label, FormattedNumber.class);

        // reformat scaled numbers of non-numeric axes with the display unit
        if (!axis.isNumericOrDateAxis() && fn != null && axis.getDisplayUnit().isScaled()) {
            label = new OrdinalStringValue(label.getIndex(),
                    FormattedNumber.formatNumber(label.getValue(), axis.getDisplayUnit().getScale(), axis.getFormatCode()));
        }

        AxisLabelLayout labelLayout = this.labelLayout;
        int rightShift = isSecondary ? 22 : labelMargin;
        // Secondary labels get a width of at least one major step or the measured label size;
        // primary labels pass 0.
        float labelFat = isSecondary
                ? Math.max(this.computeStepWidth(), ChartCalculator.measureLabelSize(axis.getTextProperties(), this.context))
                : 0;

        float y1 = isSecondary ? this.computeTitleY() : this.tickSpacing;
        // The alternate layout applies to primary labels only.
        ShapeLayout4 layout = labelLayout.layoutLabel(label, y1,
                labelLayout.isAlternateLayout() && !isSecondary,
                labelFat, this.getPlotWidth(), rightShift, axis);

        long labelOffset = isSecondary
                ? this.computeLabelOffsetX(layout, pos)
                : this.computeLabelOffsetY(layout, pos);

        // Secondary labels go to cell 22 and primary labels to cell 23.
        EmptyRenderResult cell = isSecondary
                ? this.context.getOrCreateCell(22)
                : this.context.getOrCreateCell(23);
        Transform3 transform = layout.getTransform().asTransform();
        // The position is written into the layout's transform before the transform is appended.
        transform.setPosition(Float.intBitsToFloat((int) labelOffset), FloatBits.getHighFloat(labelOffset), 0);
        cell.appendResults(layout.getTransform());
    }

    @Override
    protected void drawAxisTitle() throws Exception {
        if (this.axisTitle == null) {
            return;
        }

        EmptyRenderResult cell = this.context.getOrCreateCell(12);
        // Cleared first so repeated drawing replaces the title instead of stacking copies.
        cell.clear();
        cell.appendResults(this.createTitleShape());
    }

    protected final EmptyRenderResult createTitleShape() throws Exception {
        // Space below the axis for the title: cached label length plus label offset plus label
        // height.
        float size = BitConverter2.toFloat(this.getCachedLabelLength()) + this.primaryAxis.getLabelOffsetPoints() + this.primaryAxis.getLabelHeight();
        return this.axisTitle.createGroup(this.leftOffset, this.rightOffset, this.bottomOffset, this.horizontal, size);
    }

    /**
     * Centres a secondary label vertically on its tick and places it left of the axis when labels
     * are drawn outside, otherwise right of it. Example: tick at (100, 50), label 30 wide and 10
     * high, offset 4, drawn outside, no centring offset gives (66, 45).
     */
    private long computeLabelOffsetX(ShapeLayout4 layout, long labelPos) throws Exception {
        float p1 = Float.intBitsToFloat((int) labelPos);
        float p2 = FloatBits.getHighFloat(labelPos);

        p2 += -this.getCenterOffsetY() - layout.getBounds().getHeight() / 2;
        p1 += this.secondaryAxis.shouldDrawLabelsOutside()
                ? -(layout.getBounds().getWidth() + this.secondaryAxis.getLabelOffsetPoints())
                : this.secondaryAxis.getLabelOffsetPoints();
        return FloatBits.packFloats(p1, p2);
    }

    /**
     * Places a primary label below the axis by padding plus offset when drawn outside, or above it
     * by its height plus offset otherwise, and shifts x by the category centre offset and the
     * layout's label shift.
     */
    private long computeLabelOffsetY(ShapeLayout4 layout, long labelPos) throws Exception {
        float p1 = Float.intBitsToFloat((int) labelPos);
        float p2 = FloatBits.getHighFloat(labelPos) + this.computeLabelPadding(false);

        p2 += this.primaryAxis.shouldDrawLabelsOutside()
                ? this.primaryAxis.getLabelOffsetPoints()
                : -(layout.getBounds().getHeight() + this.primaryAxis.getLabelOffsetPoints());
        p1 += this.getCenterOffsetX() + this.labelLayout.getAxisLabelShift(layout.getBounds().getWidth());
        return FloatBits.packFloats(p1, p2);
    }

    /**
     * Divides the step (primary spacing when horizontal, secondary step otherwise) by arg1 +
     * arg2/100 - (arg3/100)(arg1 - 1); with 3, 50 and 20 the divisor is 3 + 0.5 - 0.4 = 3.1.
     */
    @Override
    public final float measureWidth(int arg1, int arg2, int arg3) throws Exception {
        return (this.horizontal
                ? this.computeSpacing()
                : this.computeStepWidth())
                / (arg1 + (arg2 / 100f) - (arg3 / 100f) * (arg1 - 1));
    }

    @Override
    protected final void computeLayout() throws Exception {
        // Order matters: side offsets first, then label spacing and top/bottom, then interpolation
        // and the title, which overwrites bottomOffset; clampPadding runs last so the minimum
        // offsets hold after every earlier step.
        this.calculateInitialPosition();
        this.calculateTitleLayout();
        this.layoutAxisBounds();
        this.adjustPadding();
        this.layoutAxisTitle();
        this.clampPadding();
    }

    /**
     * For axes whose labels sit high, moves the offset on the side holding the labels by how far
     * the other axis's origin lies along its range.
     */
    private void adjustPadding() throws Exception {
        if (this.primaryAxis.isLabelPositionHigh()) {
            if (this.primaryAxis.shouldDrawLabelsOutside()) {
                this.bottomOffset = interpolateValue(this.bottomOffset,
                        this.plotArea.getHeight(),
                        this.getAxisLength(),
                        this.secondaryAxis.getAxisSettings().getRange(),
                        this.getMinimumBottomOffset());
            } else {
                this.topOffset = interpolateValue(this.topOffset,
                        this.plotArea.getHeight(),
                        this.computeRemainingLength(),
                        this.secondaryAxis.getAxisSettings().getRange(),
                        this.getMinimumBottomOffset());
            }
        }

        if (secondaryAxis.isLabelPositionHigh()) {
            if (secondaryAxis.shouldDrawLabelsOutside()) {
                leftOffset = interpolateValue(leftOffset,
                        plotArea.getWidth(),
                        getLeft(),
                        primaryAxis.getAxisSettings().getRange(),
                        getPaddingForSide(true));
            } else {
                rightOffset = interpolateValue(rightOffset,
                        this.plotArea.getWidth(),
                        this.getRight(),
                        this.primaryAxis.getAxisSettings().getRange(),
                        this.getPaddingForSide(false));
            }
        }
    }

    private void clampPadding() throws Exception {
        this.clampHorizontalPadding();
        this.clampVerticalPadding();
    }

    private void clampHorizontalPadding() {
        this.leftOffset = Math.max(this.leftOffset, this.getMinimumOffset());
        this.rightOffset = Math.max(this.rightOffset, this.getMinimumOffset());
    }

    private void clampVerticalPadding() throws Exception {
        this.topOffset = Math.max(this.topOffset, this.getMinimumBottomOffset());
        this.bottomOffset = Math.max(this.bottomOffset, this.getMinimumBottomOffset());
    }

    /**
     * Keeps result when bounds/size already matches value/range within tolerance; otherwise
     * returns (1 - value/range) * bounds. Example: bounds 20, size 200 (0.1), value 3, range 10
     * (0.3) gives 0.7 * 20 = 14; with value 1 the ratios match and result is returned.
     */
    private static float interpolateValue(float bounds, float size, double value, double range, float result) {
        float ratio = bounds / size;
        double scale = value / range;

        if (MathUtils.isEqualWithin(ratio, scale)) {
            return result;
        }

        return (1 - (float) scale) * bounds;
    }

    protected void calculateInitialPosition() throws Exception {
        // if the axis is visible
        if (!this.secondaryAxis.getHidden() && !this.secondaryAxis.isLabelsLow()) {
            // Room needed by the secondary labels: their fitted size plus the label offset.
            float initialPos = Float.intBitsToFloat((int) this.getCachedTickOffset()) + this.secondaryAxis.getLabelOffsetPoints();

            // In compact layout an offset changes only when the space needed exceeds the inset and
            // the axis group and label side match; otherwise the offsets keep their values.
            if (this.isCompactLayout()) {
                boolean leftRenderArea = this.secondaryAxis.isNumericOrDateAxis() && this.secondaryAxis.getAxisGroup() == 2;
                boolean rightRenderArea = this.secondaryAxis.isNumericOrDateAxis() && this.secondaryAxis.getAxisGroup() == 1;

                float left = initialPos - getLayout().getInsetStart();
                float right = (initialPos - Float.intBitsToFloat((int) this.context.getEncodedSize()) - getLayout().getInsetEnd());

                if (left > 0 && rightRenderArea && this.secondaryAxis.shouldDrawLabelsOutside()) {
                    this.leftOffset = left;
                }
                if (right > 0 && leftRenderArea && !this.secondaryAxis.shouldDrawLabelsOutside()) {
                    this.rightOffset = right;
                }
            } else {
                // Outside labels take the left side and the right gets the minimum; inside labels
                // reverse this.
                this.leftOffset = this.secondaryAxis.shouldDrawLabelsOutside() ? initialPos : getMinimumOffset();
                this.rightOffset = this.secondaryAxis.shouldDrawLabelsOutside() ? getMinimumOffset() : initialPos;
            }
        }

        // Runs even when the secondary axis is hidden, so both side offsets always end at or above
        // the minimum.
        this.clampHorizontalPadding();
    }

    /**
     * Recomputes tickSpacing first so the label fit stored in cachedLabelLength uses current
     * spacing; storing it means later cache reads reuse this value.
     */
    protected void calculateTitleLayout() throws Exception {
        this.computeLabelSpacing();

        if (!this.primaryAxis.getHidden() && !this.primaryAxis.isLabelsLow()) {
            boolean lineSeriesWithOffset = this.labelLayout.isInlineLabelLayout();

            this.cachedLabelLength = this.labelLayout.computeLabelFit(this.tickSpacing, lineSeriesWithOffset, this.primaryAxis, this.getPlotWidth());
            float size = BitConverter2.toFloat(this.cachedLabelLength) + this.primaryAxis.getLabelOffsetPoints();
            // The labelled side gets label size plus offset, plus the title offset when outside;
            // the other side gets the minimum.
            this.topOffset = this.primaryAxis.shouldDrawLabelsOutside() ? this.getMinimumBottomOffset() : size;

            this.bottomOffset = this.primaryAxis.shouldDrawLabelsOutside()
                    ? size + this.computeTitleOffset(BitConverter2.toFloat(this.cachedLabelLength))
                    : this.getMinimumBottomOffset();
        }
    }

    private float computeTitleOffset(float requiredOffset) throws Exception {
        // Reversed-axis models on a horizontal plane and doughnut models get no title offset.
        if ((this.axisModel.supportsReversedAxis() && this.horizontal) || this.axisModel.isDoughnutType()) {
            return 0;
        }

        // The fixed 17145 applies only when some label length is required; the label padding is
        // always added.
        return (MathUtils.isNearZero(requiredOffset) ? 0 : 17145.0f)
                + this.computeLabelPadding(true);
    }

    private float computeLabelPadding(boolean isTop) throws Exception {
        float barPadding = 0;
        // No padding near ±90 on the time-offset value or when the text layout is empty; otherwise
        // padding derives from line spacing minus ascent.
        if (!MathUtils.isApproxEqual(Math.abs(this.primaryAxis.getTimeOffsetMinutes()), 90) && !this.primaryAxis.getTextLayout().isEmptyLayout()) {
            float diff = this.primaryAxis.getTextLayout().getLineSpacingPoints() - this.primaryAxis.getTextLayout().getAscentPoints();

            if (this.labelLayout.hasDescentAdjustment()) {
                // With descent adjustment, bottom padding for outside labels is 0; without it,
                // bottom padding uses the layout's fallback spacing.
                barPadding = !isTop && this.primaryAxis.shouldDrawLabelsOutside() ? 0 : diff;
            } else {
                barPadding = isTop ? diff : this.primaryAxis.getTextLayout().getFallbackSpacing();
            }
        }

        return barPadding;
    }

    private void layoutAxisTitle() throws Exception {

        // Nothing is laid out without a series-group title, leaving axisTitle null.
        if (this.chart.getSeriesGroup().getTitle() == null) {
            return;
        }

        boolean topTitle = !this.primaryAxis.isCategoryLayoutNeeded() && this.horizontal;

        ChartAxis axis = this.horizontal ? this.primaryAxis : this.secondaryAxis;

        this.axisTitle = new ChartAxisLayout(this.chart.getSeriesGroup(), axis, this.context, this.plotArea, this.rotated);

        float offset = this.axisTitle.getAvailableWidth();

        // Left offset grows to hold the title width plus 76200, doubled for a top title.
        this.leftOffset = Math.max(this.leftOffset, offset + 76200.0f * (topTitle ? 2 : 1));

        this.axisTitle.layoutAxis(this.horizontal, this.rightOffset, this.leftOffset);

        // Replaces, not enlarges, the earlier bottom offset with the title height.
        this.bottomOffset = this.axisTitle.getHeight();

        if (!topTitle) {
            // Titles not on top also reserve 152400 plus line spacing and label offset, and an
            // extra scaled amount when the plane is not horizontal.
            this.bottomOffset += 152400.0f + this.primaryAxis.getLineSpacing() + this.primaryAxis.getLabelOffsetPoints();
            this.bottomOffset += this.horizontal ? 0 : ObjectUtil.scaleFactor(2.5);
        }
    }

    private void computeLabelSpacing() throws Exception {
        this.clearCache();

        // The cache is cleared before measuring so the new spacing is not based on a stale text
        // layout.
        float tick = this.computeTickStep();
        this.tickSpacing = this.labelLayout.computeLabelPosition(tick, this.getPlotWidth(), this.getPlotHeight(), this.getTickLabelStep());

        this.stabilizePadding();
    }

    private void clearCache() {
        if (!this.useSharedCache) {
            this.primaryAxis.getTextProperties().getTextMetrics().setCachedLayout(null);
        }
    }

    /**
     * Raises the side offsets to the padding the edge labels need and re-measures, because
     * getPaddingForSide reads plot width and spacing again each pass. Offsets only grow, and the
     * loop ends once both are within limit of the required values. Compact layouts without
     * reversed-axis support and charts with a title skip this.
     */
    private void stabilizePadding() throws Exception {
        if ((this.isCompactLayout() && !this.axisModel.supportsReversedAxis()) || this.chart.getSeriesGroup().getTitle() != null) {
            return;
        }

        // grow the side paddings until they no longer change
        while (true) {
            float l = this.getPaddingForSide(true);
            float r = this.getPaddingForSide(false);

            if (MathUtils.isWithinLimit(this.leftOffset, l) && MathUtils.isWithinLimit(this.rightOffset, r)) {
                return;
            }

            this.leftOffset = Math.max(this.leftOffset, l);
            this.rightOffset = Math.max(this.rightOffset, r);
        }
    }

    /**
     * Edge-label padding for the left or right side at the current tickSpacing, primary spacing
     * and plot width.
     */
    private float getPaddingForSide(boolean isLeft) throws Exception {
        return this.labelLayout.getLabelOffset(isLeft, this.tickSpacing, this.computeSpacing(), this.getPlotWidth());
    }

    /**
     * Width per label slot. Example with 6 points, not inline, width 600: count 5; step 1 gives 6
     * slots and 100 each; step 2 gives ceil(6 / 2) = 3 slots and 200 each; between categories with
     * step 1 gives 5 slots and 120 each.
     */
    private float computeTickStep() throws Exception {
        int count = this.labelLayout.isInlineLabelLayout()
                ? this.primaryAxis.getAxisSettings().getUnitCount()
                : this.primaryAxis.getAxisSettings().getPointCount() - 1;
        int unitCount = this.getTickLabelStep() > 1
                ? (int) MathUtil.ceil((count + 1) / (double) this.getTickLabelStep())
                : (this.primaryAxis.isBetweenCategoriesCategory() ? count : count + 1);
        // Unrotated category axes divide the plot width; others divide the full plot area width.
        float delta = (!this.rotated && this.primaryAxis.isCategoryType() ? this.getPlotWidth() : this.plotArea.getWidth()) / unitCount;
        return delta;
    }

    /**
     * Label fit of the primary axis for a given spacing, without the inline flag.
     */
    private long computeLabelFitPrimary(float tick) throws Exception {
        return this.labelLayout.computeLabelFit(tick, false, this.primaryAxis, this.getPlotWidth());
    }

    /**
     * Same fit routine applied to the secondary axis, still sized against plot width.
     */
    private long computeSecondaryLabelCoordinate(float tick) throws Exception {
        return this.labelLayout.computeLabelFit(tick, false, this.secondaryAxis, this.getPlotWidth());
    }

    private ChartAxis getAxis(boolean isSecondary) {
        return isSecondary ? this.secondaryAxis : this.primaryAxis;
    }

    /**
     * Returns an empty rectangle when the series group has a title or when labels fit without
     * extra room; otherwise a rectangle whose left edge clears the first label and whose width and
     * height are trimmed to the encoded render size.
     */
    final RectF computeBounds() throws Exception {
        if (!this.hasNoChartTitle()) {
            return RectF.EMPTY;
        }

        double factor = this.primaryAxis.getTextProperties().getTextMetrics().getFontMetrics().getSizeFactor();
        long start = this.labelLayout.findExtremeLabel(true, this.tickSpacing);
        long end = this.labelLayout.findExtremeLabel(false, this.tickSpacing);
        float startFat = this.labelLayout.getLabelPadding(Float.intBitsToFloat((int) start));
        // Treated as stacked when there is more than one series and the secondary axis sits at
        // cross position 2; only then is the context's y offset left untouched.
        boolean isStacked = this.chart.getSeriesGroup().getSeries().size() > 1 && this.secondaryAxis.getEffectiveCrossPosition() == 2;
        float start1 = this.computeMinPaddingFor(Float.intBitsToFloat((int) start), factor);

        if (!isStacked) {
            this.context.setOffsetY(start1);
        }

        // End padding is computed when stacked or when primary labels are visible and not low;
        // otherwise it is 0.
        float sx = isStacked || !this.primaryAxis.getHidden() && !this.primaryAxis.isLabelsLow() ? this.computeTickPadding(Float.intBitsToFloat((int) end), start1, factor) : 0;
        float x = getLayout().getInsetEnd() + sx - Float.intBitsToFloat((int) this.context.getEncodedSize());

        if (start1 < getLayout().getMinExtent() && x < 0 && (!this.primaryAxis.getChart().isColumnType() || isStacked)) {
            return RectF.EMPTY;
        }

        float top = isStacked
                ? Math.max(getLayout().getMinExtent() - x, this.context.getOffsetY())
                : Math.min(Float.intBitsToFloat((int) this.context.getEncodedSize()) - sx - getLayout().getWidth(), getLayout().getMinExtent());

        // The left edge never falls below the first label's padding or its minimum padding.
        top = Math.max(top, startFat);
        top = Math.max(top, start1);

        ObjectUtil.scaleFactor(1.75);
        float shiftY = this.primaryAxis.shouldCrossAtMax() && this.primaryAxis.shouldDrawLabelsOutside()
                ? BitConverter2.toFloat(start) + this.primaryAxis.getLabelOffsetPoints()
                : 0;
        // Moves the bottom up by the label height when the primary axis crosses at its maximum and
        // draws labels outside.
        float bottom = BitConverter2.toFloat(this.context.getEncodedSize()) - getLayout().getPaddingTop() - shiftY;
        // A negative bottom shrinks the height by the overflow.
        float height = getLayout().getHeight() + (bottom < 0 ? bottom : 0);

        if (start1 < getLayout().getMinExtent() && x < 0 && bottom > 0) {
            return RectF.EMPTY;
        }

        // Narrows the width so left edge plus width plus end padding stays within the encoded
        // size.
        float width = top + getLayout().getWidth() + sx > Float.intBitsToFloat((int) this.context.getEncodedSize())
                ? Float.intBitsToFloat((int) this.context.getEncodedSize()) - sx - top
                : getLayout().getWidth();
        return new RectF(top, getLayout().getDepth(), width, height);
    }

    private boolean hasNoChartTitle() {

        // True exactly when the series group has no title.
        if (this.chart.getSeriesGroup().getTitle() == null) {
            return true;
        }
        return false;
    }

    @Override
    public final int getColorIndex() {
        return 1;
    }

    @Override
    public final int getStyleIndex() {
        // Style comes from the secondary axis scaling orientation.
        return this.secondaryAxis.getScaling().getOrientation();
    }

    @Override
    public final NumericValue3[] getSegments() throws Exception {
        // Segments are the secondary axis major points.
        return this.secondaryAxis.getAxisSettings().getMajorPoints();
    }

    @Override
    public float getAlpha() {
        // The plane has only two axes, so the depth-related accessors throw.
        throw new UnsupportedOperationException("Z axis is not available for 2D Cartesian plane.");
    }

    @Override
    public float getRotation() {
        throw new UnsupportedOperationException("Z axis is not available for 2D Cartesian plane.");
    }

    /**
     * Layout height for secondary labels: half the size outside compact layout, the full encoded
     * size for inside labels, and an inset-based value when outside labels have steps more than
     * twice the text width.
     */
    private float computeTitleY() throws Exception {
        if (!this.isCompactLayout()) {
            return this.context.getHalfSize();
        }

        if (!this.secondaryAxis.shouldDrawLabelsOutside()) {
            return Float.intBitsToFloat((int) this.context.getEncodedSize());
        }

        float pad1 = this.secondaryAxis.getTextProperties().getTextMetrics().getTopPadding();
        float pad2 = this.secondaryAxis.getTextProperties().getTextMetrics().getBottomPadding();

        if (this.computeStepWidth() > ChartCalculator.measureTextWidth(this.secondaryAxis.getTextProperties(), this.context) * 2) {
            return getLayout().getInsetStart() + ObjectUtil.getPadding(4) + pad1 + pad2;
        }

        return this.context.getHalfSize();
    }

    private double computeScaleY() throws Exception {
        // Pixels per unit; a plot 300 high over a range of 60 gives 5.
        return this.getPlotHeight() / this.secondaryAxis.getAxisSettings().getRange();
    }

    private double computeScaleX() throws Exception {
        return this.getPlotWidth() / this.primaryAxis.getAxisSettings().getRange();
    }

    private double getAxisLength() throws Exception {
        // Distance from the secondary origin to the end drawn at the bottom: with minimum 0,
        // maximum 10 and origin 3 it is 3, or 7 when reversed.
        return Math.abs(
                this.secondaryAxis.getReverseOrder()
                        ? this.secondaryAxis.getAxisSettings().getMaximum() - this.secondaryAxis.getAxisSettings().getOrigin()
                        : this.secondaryAxis.getAxisSettings().getOrigin() - this.secondaryAxis.getAxisSettings().getMinimum());
    }

    private double computeRemainingLength() throws Exception {
        // The rest of the secondary range beyond the origin, 7 in the example above.
        return this.secondaryAxis.getAxisSettings().getRange() - this.getAxisLength();
    }

    private double getLeft() throws Exception {
        // Primary counterpart of getAxisLength measured on the left side.
        return Math.abs(
                this.primaryAxis.getReverseOrder()
                        ? this.primaryAxis.getAxisSettings().getMaximum() - this.primaryAxis.getAxisSettings().getOrigin()
                        : this.primaryAxis.getAxisSettings().getOrigin() - this.primaryAxis.getAxisSettings().getMinimum());
    }

    private double getRight() throws Exception {
        // Primary distance from the origin to the right end, mirrored when the axis is reversed.
        return Math.abs(
                this.primaryAxis.getReverseOrder()
                        ? this.primaryAxis.getAxisSettings().getOrigin() - this.primaryAxis.getAxisSettings().getMinimum()
                        : this.primaryAxis.getAxisSettings().getMaximum() - this.primaryAxis.getAxisSettings().getOrigin());
    }

    private float computeStepWidth() throws Exception {
        // Height per secondary major interval; 5 major points over 400 give 100.
        return this.getPlotHeight() / (this.secondaryAxis.getAxisSettings().getMajorPoints().length - 1);
    }

    private float computeSpacingY() throws Exception {
        // Height per secondary unit, using unit count minus one intervals.
        return this.getPlotHeight() / (this.secondaryAxis.getAxisSettings().getUnitCount() - 1);
    }

    private int computeLabelCount() throws Exception {
        // Uses line spacing as the label size for flat labels at least that long, and the ascent
        // otherwise.
        float size = MathUtils.isZeroAngle(this.primaryAxis.getTimeOffsetMinutes())
                && MathUtils.isAtLeast(BitConverter2.toFloat(this.cachedLabelLength), this.primaryAxis.getTextLayout().getLineSpacingPoints())
                ? this.primaryAxis.getTextLayout().getLineSpacingPoints()
                : this.primaryAxis.getTextLayout().getAscentPoints();

        // With a series-group title the available spacing per label is doubled.
        return ChartCalculator.countTicks(this.chart.getSeriesGroup().getTitle() != null ? this.computeSpacingY() * 2 : this.computeSpacingY(), size);
    }

    private float computeSpacing() throws Exception {
        // Width per primary major interval.
        return this.getPlotWidth() / (this.primaryAxis.getAxisSettings().getMajorPoints().length - 1);
    }

    private float computeSpacingSecondary() throws Exception {
        // Width per primary unit, using unit count minus one intervals.
        return this.getPlotWidth() / (this.primaryAxis.getAxisSettings().getUnitCount() - 1);
    }

    private int getTickLabelStep() throws Exception {
        // An explicit tick label spacing wins, a fixed major unit forces 1, and only a fully
        // automatic axis computes the step.
        if (!this.primaryAxis.getTickLabelSpacingIsAuto()) {
            return this.primaryAxis.getTickLabelSpacing();
        }

        if (!this.primaryAxis.getMajorUnitIsAuto()) {
            return 1;
        }

        return this.computeAutoTickStep();
    }

    private int computeAutoTickStep() throws Exception {
        // Between-categories axes add nothing; others add the cached label length to the width
        // before dividing by the unit count.
        float first = this.primaryAxis.isBetweenCategoriesCategory() ? 0 : Float.intBitsToFloat((int) this.getCachedLabelLength());
        float unitWidth = ((this.isCompactLayout() ? getLayout().getWidth() : this.getPlotWidth()) + first) / this.primaryAxis.getAxisSettings().getUnitCount();
        return this.labelLayout.calcTickSkip(unitWidth, this.computeSpacingSecondary(), this.getCachedLabelLength());
    }

    private float getCenterOffsetX() throws Exception {
        // Half a major step for between-categories axes so points sit mid-category; 0 otherwise.
        return this.primaryAxis.isBetweenCategoriesCategory() ? this.computeSpacing() / 2 : 0;
    }

    /**
     * Secondary counterpart using the major step height.
     */
    private float getCenterOffsetY() throws Exception {
        return this.secondaryAxis.isBetweenCategoriesCategory() ? this.computeStepWidth() / 2 : 0;
    }

    private long getCachedTickOffset() throws Exception {
        // The fit is computed at computeTitleY once and reused until the value reads as unset
        // again.
        if (BitConverter2.isUnset(this.cachedTickOffset)) {
            this.cachedTickOffset = this.computeSecondaryLabelCoordinate(this.computeTitleY());
        }

        return this.cachedTickOffset;
    }

    protected final long getCachedLabelLength() throws Exception {
        // Falls back to fitting against the full plot width when calculateTitleLayout has not
        // filled the cache.
        if (BitConverter2.isUnset(this.cachedLabelLength)) {
            this.cachedLabelLength = this.computeLabelFitPrimary(this.getPlotWidth());
        }

        return this.cachedLabelLength;
    }
}
