/*
 * Paints the filled areas of a chart's series into cell 5 of the render context, then adds labels,
 * helper series and trendlines once that cell is popped. Chart types 1 and 2 go through
 * renderBars, which stacks each series on the previous one's values; other types draw each series
 * against the base line. Both paths build either flat polygons via buildAreaShape or, when the
 * chart supports a reversed axis, per-segment polygons via TextWarp in buildSegmentPolygons.
 * Points are longs packing two floats from FloatBits.encode: the first is read back by an int
 * cast, the second by FloatBits.toFloat.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DoubleList;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import java.util.ArrayList;

final class ChartSeriesPainter extends ChartSeriesRenderer2
{
    /**
     * The same chart the superclass receives, held under its RtfChartAxisReader type; the cast
     * throws ClassCastException for any other chart.
     */
    private RtfChartAxisReader chart7;
    
    public ChartSeriesPainter(final ChartBase chart) {
        super(chart);
        this.chart7 = (RtfChartAxisReader)chart;
    }
    
    @Override
    protected final void renderContent(final GraphicsContext graphics, final RenderContext4 ctx) throws Exception {
        // Area shapes are collected in cell 5, and the popCell below must follow so that labels,
        // helper series and trendlines land in the cell that was current before.
        ctx.pushCell(ctx.getOrCreateCell(5));
        switch (this.chart7.getChartProperties().getChartType()) {
            case 1:
            case 2: {
                this.renderBars(graphics, ctx);
                break;
            }
            default: {
                this.renderSeries2(graphics, ctx);
                break;
            }
        }
        ctx.popCell();
        if (this.chart7.isReversed()) {
            this.renderDataLabels(graphics, ctx);
        }
        this.getHelper().renderSeries(graphics, ctx);
        TrendlineWriter.writeTrendlines(this.chart7, graphics, ctx);
    }
    
    private void renderSeries2(final GraphicsContext graphics, final RenderContext4 ctx) throws Exception {
        // Series are visited through reverseIndex, but the smoothed path receives the loop
        // position i, not the reversed list index, as its idx.
        for (int i = 0; i < this.chart7.getSeriesList().size(); ++i) {
            final int reversed = this.chart7.reverseIndex(i);
            final ChartSeries series = (ChartSeries)this.chart7.getSeriesList().get(reversed);
            final long[] indices = graphics.getSeriesIndices(series);
            if (this.chart7.supportsReversedAxis()) {
                this.renderSmoothedSeries(graphics, series, indices, ctx, i);
            }
            else {
                this.renderSeriesWithIndices(graphics, series, indices, graphics.getSeriesOrder(series), ctx);
            }
        }
    }
    
    private void renderSeriesWithIndices(final GraphicsContext graphics, final ChartSeries series, final long[] indices, final int[] dataIndices, final RenderContext4 ctx) throws Exception {
        // Each segment from splitSegments becomes its own area closed down to the base line (null
        // baseline), while labels are placed over the full, unsplit index array.
        final ArrayList<long[]> list = ChartCalculator.splitSegments(indices, dataIndices);
        for (final long[] segment : list) {
            final long[] yvalues = segment;
            final RenderResult buildAreaShape = buildAreaShape(yvalues, null, graphics, ctx, series);
            ctx.getCurrentCell().add(buildAreaShape);
        }
        final long[] midpoints = computeMidpoints(graphics, indices);
        this.addElement(DataLabelLayout.createAll(this.getContext(), series, midpoints, indices));
    }
    
    private void renderSmoothedSeries(final GraphicsContext graphics, final ChartSeries series, final long[] indices, final RenderContext4 ctx, final int idx) throws Exception {
        // The handle's second float is the base line. upperPoints keeps a value whose second float
        // is not above the base line and clamps it to the line otherwise; lowerPoints does the
        // reverse, so the two arrays trace the parts on either side of the line.
        final long handle = graphics.getHandle();
        // Room for n values plus at most one crossing between each neighbouring pair: 3 values
        // give 5. Zero values give 0 rather than -1.
        final int capacity = (indices.length == 0) ? 0 : (indices.length * 2 - 1);
        final DoubleList upperPoints = new DoubleList(capacity);
        final DoubleList lowerPoints = new DoubleList(capacity);
        for (int i = 0; i < indices.length; ++i) {
            final long point = indices[i];
            long upper = point;
            if (FloatBits.toFloat(point) > FloatBits.toFloat(handle)) {
                upper = FloatBits.encode(Float.intBitsToFloat((int)point), FloatBits.toFloat(handle));
            }
            long lower = point;
            if (FloatBits.toFloat(point) < FloatBits.toFloat(handle)) {
                lower = FloatBits.encode(Float.intBitsToFloat((int)point), FloatBits.toFloat(handle));
            }
            upperPoints.add(upper);
            lowerPoints.add(lower);
            if (i < indices.length - 1) {
                final long next = indices[i + 1];
                // A crossing is added only on a strict change of side around the base line, and
                // always to both arrays at once, so they stay the same length.
                if ((FloatBits.toFloat(point) > FloatBits.toFloat(handle) && FloatBits.toFloat(next) < FloatBits.toFloat(handle)) || (FloatBits.toFloat(point) < FloatBits.toFloat(handle) && FloatBits.toFloat(next) > FloatBits.toFloat(handle))) {
                    // point where the segment to the next value crosses the base line
                    final float cross = Float.intBitsToFloat((int)point) * FloatBits.toFloat(next) - FloatBits.toFloat(point) * Float.intBitsToFloat((int)next);
                    // Linear interpolation for the first float where the segment meets the base
                    // line: from (0, 2) to (4, -2) with base 0, cross is 0*-2 - 2*4 = -8 and
                    // crossX is -8 / -(2 - -2) = 2.
                    final float crossX = (cross - FloatBits.toFloat(handle) * (Float.intBitsToFloat((int)point) - Float.intBitsToFloat((int)next))) / -(FloatBits.toFloat(point) - FloatBits.toFloat(next));
                    final long crossing = FloatBits.encode(crossX, FloatBits.toFloat(handle));
                    upperPoints.add(crossing);
                    lowerPoints.add(crossing);
                }
            }
        }
        final EmptyRenderResult buildSegmentPolygons = this.buildSegmentPolygons(graphics, upperPoints.toArray(), lowerPoints.toArray(), idx, ctx, series);
        // Inserted at position 0 so these polygons come before anything already in the current
        // cell.
        ctx.getCurrentCell().insertAt(0, buildSegmentPolygons);
    }
    
    /**
     * Expects lowerPoints to be at least as long as indices; each neighbouring pair of points
     * yields four paths (lower edge, upper edge and two connecting faces), so fewer than two
     * points produce no polygons but labels are still created.
     */
    private EmptyRenderResult buildSegmentPolygons(final GraphicsContext graphics, final long[] indices, final long[] lowerPoints, final int idx, final RenderContext4 ctx, final ChartSeries series) throws Exception {
        final TextWarp warp = new TextWarp(graphics, series, ctx, idx, this.getPrecision());
        final long[] mapXs = warp.mapXs(indices);
        final long[] mapYs = warp.mapYs(mapXs);
        final long[] lowerXs = warp.mapXs(lowerPoints);
        final long[] lowerYs = warp.mapYs(lowerXs);
        final float[] angles = TextWarp.computeAngles(indices);
        final float[] lowerAngles = TextWarp.computeAngles(lowerXs);
        final EmptyRenderResult result = new EmptyRenderResult();
        for (int i = 0; i < indices.length - 1; ++i) {
            final ShapeBounds upperBounds = new ShapeBounds(mapYs[i], mapXs[i], mapXs[i + 1], mapYs[i + 1]);
            final ShapeBounds lowerBounds = new ShapeBounds(lowerYs[i], lowerXs[i], lowerXs[i + 1], lowerYs[i + 1]);
            final long[] topLeft = { upperBounds.getTop(), upperBounds.getLeft(), lowerBounds.getLeft(), lowerBounds.getTop() };
            final long[] rightBottom = { upperBounds.getRight(), upperBounds.getBottom(), lowerBounds.getBottom(), lowerBounds.getRight() };
            final long[] rightTop = { upperBounds.getRight(), upperBounds.getTop(), lowerBounds.getTop(), lowerBounds.getRight() };
            result.add(warp.buildPath(lowerBounds.toArray(), true, series.getIndex(), lowerAngles[i]));
            result.add(warp.buildPath(upperBounds.toArray(), true, series.getIndex(), angles[i]));
            // Which connecting face is drawn depends on whether the first float of lowerBounds'
            // left value is smaller than that of its top value.
            result.add(warp.buildPath((Float.intBitsToFloat((int)lowerBounds.getLeft()) < Float.intBitsToFloat((int)lowerBounds.getTop())) ? topLeft : rightBottom, false, series.getIndex(), 25.0f));
            result.add(warp.buildPath(rightTop, false, series.getIndex(), 100.0f));
        }
        if (this.chart7.isReversed()) {
            // The cross line is added only for isReversed charts, at the handle mapped through the
            // same warp as the points.
            addCrossLine(mapXs, warp.mapX(graphics.getHandle()), ctx, result);
        }
        final long[] midpoints = computeMidpoints(graphics, mapXs);
        this.addElement(DataLabelLayout.createAll(this.getContext(), series, midpoints, mapXs));
        return result;
    }
    
    /**
     * Keeps each point's first float and sets its second halfway between the point and the base
     * line: a point at 10 over a base line at 2 gets 6.
     */
    private static long[] computeMidpoints(final GraphicsContext graphics, final long[] indices) throws Exception {
        final long handle = graphics.getHandle();
        final long[] midpoints = new long[indices.length];
        for (int i = 0; i < indices.length; ++i) {
            midpoints[i] = FloatBits.encode(Float.intBitsToFloat((int)indices[i]), (FloatBits.toFloat(handle) + FloatBits.toFloat(indices[i])) / 2.0f);
        }
        return midpoints;
    }
    
    private void renderBars(final GraphicsContext graphics, final RenderContext4 ctx) throws Exception {
        // baseline starts as all-zero bits, is filled on first use from the axis crossing value,
        // and after each rendered series becomes that series' values, so each series is drawn
        // between its own values and those of the series before it.
        final double crossesAt = this.chart7.getSecondaryAxis().getCrossesAt();
        // Positions come from the first series' non-NaN values, and every series is sampled at
        // those indices, so all arrays share one length.
        final ChartPointValue[] visiblePoints = this.collectVisiblePoints();
        final long[] baseline = new long[visiblePoints.length];
        for (final ChartSeries series : this.chart7.getSeriesCollection()) {
            final ChartSeries current = series;
            // Series whose value type is not 2, or which hold no data, are skipped and leave the
            // baseline untouched.
            if (current.getData().getDataInfo().getValueType() != 2 || current.getData().getDataInfo().getCount() == 0) {
                continue;
            }
            final long[] values = new long[visiblePoints.length];
            final long[] midpoints = new long[visiblePoints.length];
            final ChartPointValue[] seriesPoints = new ChartPointValue[visiblePoints.length];
            for (int i = 0; i < visiblePoints.length; ++i) {
                final ChartPointValue point = visiblePoints[i];
                // An entry still holding zero bits has not been set by an earlier series, so it is
                // looked up at the axis crossing value.
                if (FloatBits.equalBits(baseline[i], 0L)) {
                    baseline[i] = graphics.lookupPoint(point.getValue(), crossesAt);
                }
                final ChartPointValue item = current.getData().getItem(point.getIndex());
                seriesPoints[i] = item;
                // A NaN item is looked up at crossesAt instead of its own value.
                values[i] = graphics.lookupPoint(point.getValue(), ChartPointValue.isNaNValue(item) ? crossesAt : item.getValue());
                // Label anchor: first float from the baseline, second halfway between value and
                // baseline, e.g. value 8 over baseline 4 gives 6.
                midpoints[i] = FloatBits.encode(Float.intBitsToFloat((int)baseline[i]), (FloatBits.toFloat(values[i]) + FloatBits.toFloat(baseline[i])) / 2.0f);
            }
            this.renderBarSegments(graphics, ctx, values, baseline, current, midpoints, visiblePoints, seriesPoints);
            // Copied only after rendering, since renderBarSegments needs the old baseline as the
            // lower edge.
            System.arraycopy(values, 0, baseline, 0, values.length);
        }
    }
    
    private void renderBarSegments(final GraphicsContext graphics, final RenderContext4 ctx, final long[] values, final long[] baseline, final ChartSeries series, final long[] midpoints, final ChartPointValue[] points, final ChartPointValue[] seriesPoints) throws Exception {
        // Values serve as the upper edge and baseline as the lower edge, with idx 0; an empty
        // array returns before any polygon is built.
        if (this.chart7.supportsReversedAxis()) {
            if (values.length == 0) {
                return;
            }
            final EmptyRenderResult result = this.buildSegmentPolygons(graphics, values, baseline, 0, ctx, series);
            // When the first value is not below the first baseline entry, NaN included, the
            // polygons go to the front of the cell; otherwise they are appended.
            if (!(FloatBits.toFloat(values[0]) < FloatBits.toFloat(baseline[0]))) {
                ctx.getCurrentCell().insertAt(0, result);
                return;
            }
            ctx.getCurrentCell().add(result);
        }
        else {
            final RenderResult shape = buildAreaShape(values, baseline, graphics, ctx, series);
            ctx.getCurrentCell().add(shape);
            this.addElement(DataLabelLayout.createAll(this.getContext(), series, midpoints, values, points, seriesPoints));
        }
    }
    
    /**
     * Returns the non-NaN items of the first series in order; values 1, NaN, 3 give two points.
     */
    private ChartPointValue[] collectVisiblePoints() {
        final ChartSeries series = this.chart7.getSeriesCollection().get(0);
        final ArrayList<ChartPointValue> list = new ArrayList<ChartPointValue>();
        for (int i = 0; i < series.getCount(); ++i) {
            final ChartPointValue point;
            if (!ChartPointValue.isNaNValue(point = series.getValues().getItem(i))) {
                ListUtil.append(list, point);
            }
        }
        return list.toArray(new ChartPointValue[0]);
    }
    
    /**
     * Builds a closed ring. With a baseline, values run forward and the baseline backward: v0 v1
     * v2 with b0 b1 b2 gives v0 v1 v2 b2 b1 b0. Without one, the values are wrapped by two points
     * on the base line under the first and last value, so values must hold at least one entry.
     */
    private static RenderResult buildAreaShape(final long[] values, final long[] baseline, final GraphicsContext graphics, final RenderContext4 ctx, final ChartSeries series) throws Exception {
        long[] points;
        if (baseline != null) {
            points = new long[values.length + baseline.length];
            System.arraycopy(values, 0, points, 0, values.length);
            int position = values.length;
            for (int i = baseline.length - 1; i >= 0; --i) {
                points[position] = baseline[i];
                ++position;
            }
        }
        else {
            points = new long[values.length + 2];
            System.arraycopy(values, 0, points, 1, values.length);
            final long handle = graphics.getHandle();
            points[0] = FloatBits.encode(Float.intBitsToFloat((int)values[0]), FloatBits.toFloat(handle));
            points[points.length - 1] = FloatBits.encode(Float.intBitsToFloat((int)values[values.length - 1]), FloatBits.toFloat(handle));
        }
        final EmptyRenderResult result = new EmptyRenderResult();
        ChartCalculator.computeShape(ShapeItem2.fromPoints(points, false, true), result, series.getPointAt(0), ctx.getMetrics().getScale(), series.getIndex());
        return result;
    }
    
    private int getPrecision() {
        // Chart property 10, cast to Integer and unboxed; it is passed to TextWarp on each segment
        // polygon build.
        return (Integer)this.chart7.getChartProperties().getPropertyValue(10);
    }
}
