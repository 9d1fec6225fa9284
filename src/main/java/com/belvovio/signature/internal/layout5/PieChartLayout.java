/*
 * Lays out and draws the slices of a round chart inside the rendering cell it pushes.
 * renderContent stores the graphics context, which layoutSeries and initLayout then read:
 * initLayout derives the centre, radii and outer and inner bounds. Next, computeSliceAngles turns
 * each series' values into sweep angles, weighting every degree with an area table. For each slice
 * with a value, computeOffsetPoint shifts exploded slices outward, clamped to the chart size, and
 * drawPoint draws the slice. A label element is also added for each such slice, and leader lines
 * are laid out only after all slices have added theirs.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArcSegment;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

class PieChartLayout extends ChartSeriesRenderer2 {
    /**
     * The chart passed to the constructor, cast once so its series list, chart type and angle
     * settings can be read.
     */
    private IndexedElementBase chart4;
    /**
     * Set by renderContent before layoutSeries runs; initLayout and getStartAngle read it, so
     * neither may be called earlier.
     */
    private GraphicsContext layoutContext;
    /**
     * Packed point: the low 32 bits hold the x float bits, and FloatBits.getHighBits gives y.
     */
    private long origin = 0;
    private float radius;
    private float height;
    private float explosionOffset;
    private RectF outerBounds;
    private RectF innerBounds;
    private ChartSeries currentSeries;

    public PieChartLayout(ChartBase chart) {
        super(chart);
        chart4 = (IndexedElementBase) chart;
    }

    @Override
    protected void renderContent(GraphicsContext layoutContext, RenderContext4 renderContext) throws Exception {
        this.layoutContext = layoutContext;
        renderContext.pushCell(renderContext.getOrCreateCell(4));
        layoutSeries(renderContext);
        // Runs after layoutSeries so that it sees every label element that was added.
        LeaderLineLayout.run(this.elements);
        renderContext.popCell();
    }

    @Override
    protected final void renderCategories(LegendLayout legend, RenderContext4 context) throws Exception {
        String[] names = collectNames(getSeries());
        for (int p = 0; p < names.length; p++) {
            renderCategory(legend, context, p, getSeries().getPoint(p), names[p]);
        }
    }

    protected static RectF createBoundsAt(long origin, float radius) {
        // Passes the radius as both half-extents, giving a square box centred on the packed point.
        return computeBounds(origin, radius, radius);
    }

    protected static RectF createBounds(long origin, float height,
                                        float radius) {
        return computeBounds(origin, height, radius);
    }

    private static RectF computeBounds(long origin, float height,
                                       float radius) {
        // the low 32 bits of the packed point hold the x coordinate as float bits
        float x = Float.intBitsToFloat((int) origin) - radius;
        // The box spans x - radius to x + radius and y - height to y + height, so radius and
        // height are half-extents.
        float y = FloatBits.getHighBits(origin) - height;
        return new RectF(x, y, radius * 2, height * 2);
    }

    protected final float applyExplosion(float value) {
        // With an explosion of 25 the factor is 0.25 and the value shrinks to value / 1.25; at 100
        // it halves. A negative explosion leaves the value unchanged.
        float factor = getSeries().getLayoutOptions().getExplosion() / 100f;
        if (getSeries().getLayoutOptions().getExplosion() >= 0) {
            value /= 1f + factor;
        }
        return value;
    }

    protected static Transform3 computePoint(double angle,
                                             double angleSweep,
                                             float radius,
                                             int pointExplosionOffset,
                                             RectF pointBounds,
                                             long chartSize,
                                             RectF chartBounds) {
        return computeOffsetPoint(angle, angleSweep, radius, radius,
            pointExplosionOffset, chartSize, pointBounds, chartBounds);
    }

    private static Transform3 computeOffsetPoint(double angle, double sweep,
                                                 float height, float radius,
                                                 int explosionOffset, long chartSize,
                                                 RectF pointBounds,
                                                 RectF chartBounds) {
        // Zero or negative explosion returns a new Transform3 with no offset set.
        if (explosionOffset <= 0) {
            return new Transform3();
        }

        // Direction of the slice's midpoint. For angle 0 and sweep 0 this is 90 degrees, where sin
        // is 1 and cos is 0, so the shift is purely +x by offsetX.
        double angleRadians = MathUtils.toRadians(angle + 90 + (sweep / 2));
        float offsetX = radius * (explosionOffset / 100f);
        float offsetY = height * (explosionOffset / 100f);
        float pointX = offsetX * (float) Math.sin(angleRadians);
        float pointY = -offsetY * (float) Math.cos(angleRadians);

        // The sector's own box, moved into chart coordinates, is what gets checked against the
        // chart size.
        RectF bounds = computeSectorBounds(pointBounds, angle + 90, sweep);
        bounds = new RectF(
            bounds.getLeft() + chartBounds.getLeft(),
            bounds.getTop() + chartBounds.getTop(),
            bounds.getWidth(),
            bounds.getHeight()
        );

        // When the shifted box would leave the chart vertically, y is clamped to the edge. x is
        // then recomputed from tan so the shift keeps the midpoint direction, since pointX /
        // pointY equals -tan.
        if (bounds.getTop() + pointY < 0 ||
            bounds.getBottom() + pointY > BitConverter2.limitOf(chartSize)) {
            pointY = bounds.getTop() + pointY < 0
                ? -bounds.getTop()
                : BitConverter2.limitOf(chartSize) - bounds.getBottom();
            pointX = -pointY * (float) Math.tan(angleRadians);
        }

        // The same check is applied to the horizontal edges, using the width held in the low bits
        // of chartSize. y is recomputed from x, so this can override the vertical clamp.
        if (bounds.getLeft() + pointX < 0 ||
            bounds.getRight() + pointX > Float.intBitsToFloat((int) chartSize)) {
            pointX = bounds.getLeft() + pointX < 0
                ? -bounds.getLeft()
                : Float.intBitsToFloat((int) chartSize) - bounds.getRight();
            pointY = -pointX / (float) Math.tan(angleRadians);
        }

        Transform3 translation = new Transform3();
        translation.setOffset(pointX, pointY, 0);
        return translation;
    }

    protected static double[] computeSliceAngles(double angle,
                                                 NumericValue3[] values,
                                                 double valueSum,
                                                 RectF bounds) {
        double[] result = new double[values.length];
        if (result.length == 0) {
            return result;
        }

        // compute area table
        double areaSum = 0;
        // One area weight per degree; the loop below sums all 360 entries.
        double[] areas = PieSliceRenderer.computeAreaTable(angle, bounds);
        for (int p = 0; p < 360; p++) {
            areaSum += areas[p];
        }

        // From here angle is reused as the running area total. Its starting value only feeds the
        // area table.
        angle = 0;
        int index = 0;
        double carry = 0;
        float cumulativeSum = 0.0f;
        for (int p = 0; p < result.length; p++) {
            // check missing values
            if (NumericValue3.isNaNValue(values[p])
                || MathUtils.isNaN(values[p].getValue())) {
                // Missing values get a zero sweep and leave carry unchanged, so the next slice
                // takes over any leftover fraction.
                result[p] = 0.0;
                continue;
            }

            // Magnitudes add up, so negative values count as positive, and the target is the
            // cumulative area share, not a per-slice share.
            cumulativeSum += Math.abs((float) values[p].getValue());
            double slice = cumulativeSum / valueSum;
            double angleSum = areaSum * slice;
            int count = 0;
            // Whole degrees are added until the area reached matches the target or all 360 are
            // used.
            while (count + index < 360 && angle < angleSum) {
                angle += areas[count + index];
                count++;
            }
            index += count;

            // Fraction of the last degree that overshot the target. With uniform areas of 1 and
            // values 1 and 6 (sum 7), the first target is 51.43. The loop takes 52 degrees, so
            // ratio is 0.57 and the sweep is 51.43.
            double ratio = index == 0 ? 0.0 : (angle - angleSum) / areas[index - 1];
            double currentAngle = carry + ((double) count - ratio);
            // The last slice adds its overshoot back. In the example the second slice gets 0.57 +
            // 308 = 308.57, so the sweeps total 360.
            result[p] = p == (result.length - 1)
                ? currentAngle + ratio
                : currentAngle;
            carry = ratio;
        }
        return result;
    }

    private static double[] computeSeriesAngles(double startAngle,
                                                ChartSeries series,
                                                RectF bounds) {
        return computeSliceAngles(startAngle, series.getData().getStatistics().getValues(),
            series.getData().getStatistics().getTotal(), bounds);
    }

    private void layoutSeries(RenderContext4 renderContext) throws Exception {
        // With no series there is nothing to lay out, and initLayout is not run.
        if (MathUtils.isZero(getSeriesCount())) {
            return;
        }

        initLayout();

        int rings = 1;
        float increment = 0.0f;
        double startAngle = getStartAngle();

        if (isPieChart()) {
            // For chart type 9, the space between the inner hole and the outer radius is split
            // into one ring per series.
            increment = (radius - innerBounds.getHeight() / 2f) / (float) getSeriesCount();
            rings = getSeriesCount();
        }

        // process all rings
        for (int p = 0; p < rings; p++) {
            ChartSeries series = (ChartSeries) this.chart4.getSeriesList().get(p);
            PieSliceRenderer renderer = new PieSliceRenderer(series, renderContext);
            // Angles are measured against the unshifted outer bounds, so every ring gets the same
            // area weighting.
            double[] angles = computeSeriesAngles(getStartAngle(), series, outerBounds);
            NumericValue3[] values = series.getData().getStatistics().getValues();

            // ring offset
            float increment2 = increment * (p + 1 - getSeriesCount());
            float increment3 = increment * p;

            RectF outerBounds2 = RectF.offset(this.outerBounds, increment2, increment2);
            RectF innerBounds2 = RectF.offset(this.innerBounds, increment3, increment3);
            for (int slice = 0; slice < angles.length; slice++) {
                if (!NumericValue3.isNaNValue(values[slice])) {
                    int pointIndex = values[slice].getIndex();
                    ChartDataPoint dataPoint = series.getPoint(pointIndex);

                    // The slice's own explosion percent sets how far it moves. The encoded size
                    // and context bounds limit that move to the chart area.
                    Transform3 transform = computeOffsetPoint(startAngle, angles[slice],
                        radius, height, dataPoint.getExplosion(), renderContext.getEncodedSize(),
                        outerBounds2, layoutContext.getBounds());

                    RectF outerBounds3d = transform.transform(outerBounds2);
                    RectF innerBounds3d = transform.transform(innerBounds2);
                    drawPoint(renderer, startAngle, angles[slice], outerBounds3d, innerBounds3d, pointIndex);

                    // A label is added for each drawn slice, using the same shifted bounds and
                    // angles as the slice itself.
                    addElement(DataLabelLayout.create(
                        getContext(), pointIndex, series, outerBounds3d, innerBounds3d,
                        explosionOffset, startAngle, angles[slice]
                    ));

                    // Only slices with a value advance the start angle, so each slice begins where
                    // the previous drawn slice ended.
                    startAngle += angles[slice];
                }
            }
        }
    }

    private void drawPoint(PieSliceRenderer renderer, double startAngle,
                           double swingAngle, RectF outerBounds3d,
                           RectF innerBounds3d, int pointIndex) throws Exception {
        // A NaN sweep draws nothing.
        if (MathUtils.isNaN(swingAngle)) {
            return;
        }
        // One branch draws arc segments using the explosion offset. The other draws a sector
        // between the outer and inner bounds.
        if (this.chart4.supportsReversedAxis()) {
            renderer.drawArcSegments(explosionOffset, startAngle, swingAngle, outerBounds3d, pointIndex);
        } else {
            renderer.drawSector(startAngle, swingAngle, outerBounds3d, innerBounds3d, pointIndex);
        }
    }

    private void initLayout() throws Exception {
        origin = layoutContext.getHandle();
        // Each measure is shrunk by the explosion factor so that shifted slices still fit.
        radius = applyExplosion(layoutContext.getScale());
        height = applyExplosion(layoutContext.getOffsetX());
        explosionOffset = applyExplosion(layoutContext.getStrokeWidth());
        outerBounds = computeBounds(origin, radius, height);
        innerBounds = computeExplodedBounds(origin, radius, height);
    }

    private RectF computeExplodedBounds(long offset, float height, float radius) {
        // Outside chart type 9 this default box, built from the packed point and zero, is used.
        RectF bounds = new RectF(offset, (long) 0);
        if (isPieChart()) {
            ShapeProperties6 properties = (ShapeProperties6) this.chart4;
            // The integer property is a percent of the outer size; 50 gives an inner box half as
            // wide and high.
            bounds = computeBounds(offset,
                height * properties.getIntProperty() / 100.0f,
                radius * properties.getIntProperty() / 100.0f);
        }
        return bounds;
    }

    private static RectF computeSectorBounds(RectF bounds,
                                             double startAngle,
                                             double swingAngle) {
        float originX = bounds.getLeft() + bounds.getWidth() / 2f;
        float originY = bounds.getTop() + bounds.getHeight() / 2f;
        double endAngle = startAngle + swingAngle;

        // compute splitting based on the swing angle
        ArcSegment arc = new ArcSegment(bounds, startAngle - 90, swingAngle);
        long startPoint = arc.getStartPoint();
        long endPoint = arc.getEndPoint();

        // The box covers the centre and both arc endpoints, which is enough when the arc crosses
        // no axis.
        float x = MathUtils.min(new float[]{originX,
            Float.intBitsToFloat((int) startPoint),
            Float.intBitsToFloat((int) endPoint)});
        float y = MathUtils.min(new float[]{originY,
            FloatBits.getHighBits(startPoint),
            FloatBits.getHighBits(endPoint)});
        float x2 = MathUtils.max(new float[]{originX,
            Float.intBitsToFloat((int) startPoint),
            Float.intBitsToFloat((int) endPoint)});
        float y2 = MathUtils.max(new float[]{originY,
            FloatBits.getHighBits(startPoint),
            FloatBits.getHighBits(endPoint)});

        // An arc that starts exactly at 0 or 360 and goes past it reaches the top edge, which its
        // endpoints alone would miss. The next three checks do the same for the right (90), bottom
        // (180) and left (270) edges.
        if ((MathUtils.isEqual(startAngle, 0.0) && endAngle > 0.0) ||
            (MathUtils.isEqual(startAngle, 360) && endAngle > 360)) {
            y = bounds.getTop();
        }

        if (MathUtils.isEqual(startAngle, 90) && endAngle > 90) {
            x2 = bounds.getRight();
        }

        if (MathUtils.isEqual(startAngle, 180) && endAngle > 180) {
            y2 = bounds.getBottom();
        }

        if (MathUtils.isEqual(startAngle, 270) && endAngle > 270) {
            x = bounds.getLeft();
        }

        return new RectF(x, y, x2 - x, y2 - y);
    }

    protected final ChartSeries getSeries() {
        // The first series is cached on first use and kept afterwards. The result is null while
        // the chart has no series.
        if (this.currentSeries == null
            && this.chart4.getSeriesList().size() > 0) {
            this.currentSeries = (ChartSeries) this.chart4.getSeriesList().get(0);
        }
        return this.currentSeries;
    }

    private int getSeriesCount() {
        return this.chart4.getSeriesList().size();
    }

    private boolean isPieChart() {
        switch (this.chart4.getChartType()) {
            case 9:
                return true;
            default:
                return false;
        }
    }

    private double getStartAngle() {
        // Uses the fill style's angle only when the reversed-axis flag is set and an angle is
        // present; otherwise the chart level is used. 90 is subtracted from either value.
        return (this.chart4.supportsReversedAxis() && this.layoutContext.getFillStyle().hasAngle()
            ? this.layoutContext.getFillStyle().getAngle()
            : this.chart4.getLevel()) - 90;
    }
}
