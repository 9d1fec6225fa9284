/*
 * Lays out and draws one bar for each visible data point of a chart's series, turning category and
 * value pairs into packed coordinate longs through `GraphicsContext.lookupPoint`. `renderContent`
 * runs `layoutClustered` or `layoutStacked` inside a pushed cell, then renders the series helper
 * and trendlines. Each layout pass first resets `unitWidth`, which `computeRect` and
 * `computePosition` read later, and hands every point to `layoutSinglePoint` or `layoutBarPoint`.
 * `layoutSinglePoint` applies a flat rectangle. `layoutBarPoint` runs each rectangle through a
 * per-series `TextWarp` into two faces and renders quads or arc shapes between them. The `centres`
 * and `lastCentre` fields carry midpoints between those calls.
 */
package com.belvovio.signature.internal.document.layout.render;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;

import static com.belvovio.signature.internal.document.layout.internal.FloatBits.packCoordinates;
import static com.belvovio.signature.internal.document.layout.internal.MathUtils.floatsEqual;
import static java.lang.Float.intBitsToFloat;

/**
 * The chart passed in is stored twice: once by the superclass and once cast to
 * `ChartAxisAccessor`, so a chart that does not implement that interface makes the constructor
 * throw `ClassCastException`.
 */
final class BarSeriesRenderer extends ChartSeriesRenderer2 {
    private ChartAxisAccessor axis;
    /**
     * Width of one bar slot. It is reassigned at the start of each layout pass, so the rectangle
     * and position helpers must only run after that assignment.
     */
    private float unitWidth;
    /**
     * Holds one `TextWarp` per `series.getIndex()`, built with the dash code of the first point
     * that asked for it and reused unchanged for every later point of that series.
     */
    private DashPatternMap<TextWarp> warpCache = new DashPatternMap<>();
    /**
     * Packed midpoint per category, filled once by `computeBaseline` and never cleared. Categories
     * whose x value is NaN stay 0.
     */
    private long[] centres;
    /**
     * Midpoint of the warped origin, overwritten by `computeOrigin` before each radial bar is
     * scaled.
     */
    private long lastCentre = 0;

    public BarSeriesRenderer(ChartBase chart) {
        super(chart);
        this.axis = (ChartAxisAccessor) chart;
    }

    @Override
    protected final void renderContent(GraphicsContext g, RenderContext4 context) throws Exception {
        // Every point is laid out inside this cell. It is popped before the helper and trendlines
        // render, so they draw outside it.
        context.pushCell(context.getOrCreateCell(6));
        // Chart types 1 and 2, the same ones `isRadial` accepts, take the clustered path with
        // per-category baselines. Every other type starts each bar at the handle point.
        switch (axis.getChartProperties().getChartType()) {
            case 1:
            case 2:
                layoutClustered(g, context);
                break;
            default:
                layoutStacked(g, context);
                break;

        }

        context.popCell();
        // Runs only after every point element has been added by the layout pass.
        getHelper().renderSeries(g, context);
        TrendlineWriter.writeTrendlines(axis, g, context);
    }

    /**
     * Example with `unitWidth` 10, `num` 3 and `unitsId` 50, not reversed: y=0 gives 0+5=5, y=1
     * gives 10+0=10, y=2 gives 20−5=15. Reversed, y=0 gives 20−5=15, mirroring the slots. At
     * `unitsId` 100 all three slots collapse to 10.
     */
    static float computeOffset(float unitWidth, int num, int y, int unitsId, boolean zeroTopLetters) {
        // Reversed order counts slots from the far end of the `num` slots.
        float offset = zeroTopLetters ? (unitWidth * num) - (unitWidth * (y + 1)) : unitWidth * y;
        // `unitsId` acts as a percentage that pulls each slot toward the middle slot, which itself
        // never moves.
        float factor = (zeroTopLetters ? 1 : -1) * unitWidth * ((y - (((float) num - 1) / 2))) * ((float) unitsId / 100);
        return offset + factor;
    }

    private void layoutStacked(GraphicsContext g, RenderContext4 context) throws Exception {
        // A single slot is measured when `supportsReversedAxis` holds and the chart type is 3, so
        // all series then share one full-width position.
        unitWidth = g.measureWidth(axis.supportsReversedAxis() && axis.getChartProperties().getChartType() == 3 ?
                        1 : axis.getSeriesList().size(),
                axis.getSeriesIndex(), axis.getUnitsId());
        // Packed start point for every bar in this pass. It is also the end point when a value is
        // missing.
        final long center = g.getHandle();

        g.getPlotArea();
        for (int i = 0; i < axis.getSeriesList().size(); i++) {
            // The series is read from the reversed index, but the loop position `i` is what is
            // passed on as the slot.
            int index = axis.reverseIndex(i);
            ChartSeries series = axis.getSeriesList().get(index);
            for (int j = 0; j < series.getPointCount(); j++) {
                NumericValue3 xv = series.getCategoryValues().getAt(j);
                NumericValue3 yv = series.getValues().getAt(j);

                // Without `supportsReversedAxis`, an out-of-range value is dropped, so the bar
                // collapses to zero length at `center` but is still laid out.
                if (!axis.supportsReversedAxis() && yv != null && ChartCalculator.isOutOfAxisRange(axis.getSecondaryAxis(), yv.getValue())) {
                    yv = null;
                }

                // With `supportsReversedAxis`, points lacking a value are skipped entirely
                // instead.
                if (!axis.supportsReversedAxis() || yv != null) {
                    // Point index `j` and loop position `i` go into `placePoint`'s `i` and `j`
                    // parameters respectively.
                    final long end = resolveCoordinate(xv, yv, center, g);
                    placePoint(g, context, j, i, center, end, series);
                }
            }
        }
    }

    /**
     * Either value missing gives `center`, making start and end equal.
     */
    private static long resolveCoordinate(NumericValue3 xv, NumericValue3 yv, long center, GraphicsContext g) throws Exception {
        if (xv != null && yv != null) {
            return g.lookupPoint(xv.getValue(), yv.getValue());
        }
        return center;
    }

    /**
     * `layoutSinglePoint` recomputes the slot from the series' list position and ignores `j`.
     */
    private void placePoint(GraphicsContext g, RenderContext4 context, int i, int j, long center, long end, ChartSeries series) throws Exception {
        int count = axis.getSeriesList().size();
        if (axis.supportsReversedAxis()) {
            layoutBarPoint(count, i, j, center, end, series, g, context);
        } else {
            layoutSinglePoint(count, i, center, end, series, context);
        }
    }

    private void layoutClustered(GraphicsContext g, RenderContext4 context) throws Exception {
        // One shared slot with `supportsReversedAxis`, otherwise one slot per series. This count
        // drives both the width and the offsets.
        int count = axis.supportsReversedAxis() ? 1 : axis.getSeriesCollection().getCount();

        unitWidth = g.measureWidth(count, axis.getSeriesIndex(), axis.getUnitsId());
        // Positive and negative values keep separate baselines per category, so each bar starts
        // where the previous bar of the same sign in that category ended.
        long[] position = createBaseline(axis, g);
        long[] negativePosition = createBaseline(axis, g);
        g.getPlotArea();
        for (int j = 0; j < axis.getSeriesCollection().getCount(); j++) {
            ChartSeries series = axis.getSeriesCollection().get(j);
            for (int i = 0; i < series.getPointCount(); i++) {
                NumericValue3 xv = series.getXValues().getAt(i);
                NumericValue3 yv = series.getValues().getAt(i);
                // Skipped or hidden points leave the baseline for their category unchanged.
                if (isSkippedPoint(xv, yv) || series.getValues().getHiddenFlags().isHidden(i)) {
                    continue;
                }

                // With `supportsReversedAxis`, the plotted value is clamped up to the
                // secondary-axis minimum.
                double baseline = axis.supportsReversedAxis() ? Math.max(axis.getSecondaryAxis().getScaling().getMinimum(), yv.getValue()) : yv.getValue();
                long end = g.lookupPoint(xv.getValue(), baseline);
                // The sign test uses the raw value, not the clamped one.
                final long[] posArr = yv.getValue() < 0 ? negativePosition : position;
                placeClusteredPoint(g, context, count, i, posArr, end, series);
                // Storing the end here makes it the start of the next series' bar in this
                // category. Point indices must stay below `getMaxPointCount()` or this indexing
                // throws.
                posArr[i] = end;
            }
        }
    }

    private boolean isSkippedPoint(NumericValue3 xv, NumericValue3 yv) throws Exception {
        if (NumericValue3.isNaNValue(xv) || NumericValue3.isNaNValue(yv)) {
            return true;
        }
        // Points whose category lies beyond the primary-axis maximum are not drawn.
        return xv.getValue() > axis.getPrimaryAxis().getScaling().getMaximum();
    }

    private void placeClusteredPoint(GraphicsContext g, RenderContext4 context, int count, int i, long[] position, long end, ChartSeries series) throws Exception {
        if (axis.supportsReversedAxis()) {
            // The clustered path always passes dash code 0.
            layoutBarPoint(count, i, 0, position[i], end, series, g, context);
        } else {
            layoutSinglePoint(count, i, position[i], end, series, context);
        }
    }

    /**
     * Every slot starts at the same packed point on the secondary-axis minimum. A negative minimum
     * uses the maximum instead, unless the maximum is positive, which gives 0.
     */
    private static long[] createBaseline(ChartAxisAccessor axis, GraphicsContext g) throws Exception {
        // Example: minimum −5 with maximum 10 gives base 0; minimum −5 with maximum −1 gives −1;
        // minimum 2 stays 2.
        long[] position = new long[axis.getMaxPointCount()];
        double max = axis.getSecondaryAxis().getScaling().getMaximum();
        double base = axis.getSecondaryAxis().getScaling().getMinimum();
        if (base < 0) {
            base = max > 0 ? 0 : max;
        }
        // Every slot shares the point at the primary-axis maximum.
        long b = g.lookupPoint(axis.getPrimaryAxis().getScaling().getMaximum(), base);
        for (int i = 0; i < position.length; i++) {
            position[i] = b;
        }
        return position;
    }

    private void layoutSinglePoint(int count, int i, long center, long end, ChartSeries series, RenderContext4 context) throws Exception {
        // The slot is the series' position in the list, or −1 if it is absent.
        int y = axis.getSeriesList().indexOf(series);
        RectF rect = computeRect(count, y, center, end);

        // The shape is only applied when start and end differ on the value coordinate, which is
        // the low 32 bits of the packed point when vertical and `FloatBits.asFloat` otherwise. A
        // zero-length bar still gets its data point element.
        if (isVertical() ? !floatsEqual(intBitsToFloat((int) center), intBitsToFloat((int) end)) :
                !floatsEqual(FloatBits.asFloat(center), FloatBits.asFloat(end))) {
            ShapeItem2 item = ShapeItem2.fromRect(rect);
            ChartCalculator.applyPointLayout(item, context.getCurrentCell(), series.getPoint(i), context.getMetrics().getScale(), series.getIndex());
        }

        // The label anchor is the middle of the bar's slot at its end.
        final long dataLabelPosition = computePosition(count, y, end);
        addElement(DataPointElement.create(context(), i, series, rect, center, end, dataLabelPosition));
    }

    private void layoutBarPoint(int count, int i, int j, long center, long end, ChartSeries series, GraphicsContext g, RenderContext4 context) throws Exception {
        // For type 0, series sit side by side in `count` slots with dash code 0. Other types use
        // one full slot and the point's `j` as dash code.
        int dashCode = isZeroType() ? 0 : j;
        int dashStyleType = isZeroType() ? count : 1;
        int index = isZeroType() ? axis.getSeriesList().indexOf(series) : 0;
        TextWarp warp = getWarp(g, series, context, dashCode);

        final RectF rawRect = computeRect(dashStyleType, index, center, end);

        // `rect` is the warped first face and `rectWarp` is that face mapped again, giving the
        // second face of the bar.
        final RectF rect = warp.mapRectX(rawRect);
        final RectF rectWarp = warp.mapRectY(rect);
        // A negative extent on the value axis means the bar runs backwards from `center`.
        boolean middle = isVertical() ? rawRect.getWidth() < 0 : rawRect.getHeight() < 0;

        if (isRadial() && !middle) {
            context.addCell(new EmptyRenderResult());
        } else if (isType3() || middle && !isZeroType()) {
            context.insertAt(0, new EmptyRenderResult());
        } else {
            // Example: point 2 of the series at position 1 inserts at 2+3·1=5.
            int insertAt = (i + (i + 1) * index);
            context.insertAt(insertAt, new EmptyRenderResult());
        }

        // The category midpoints are computed once; the origin midpoint is recomputed for each
        // point.
        if (isRadial()) {
            computeBaseline(g, warp);
            computeOrigin(g, warp);
        }

        // Series type 6 falls back to chart property 16.
        int type = series.getSeriesType() == 6 ? getDefaultType() : series.getSeriesType();
        switch (type) {
            case 3:
                drawShape(rect, rectWarp, warp, i);
                break;

            case 1:
            case 2:
                drawShapeOriented(rect, rectWarp, warp, i, middle);
                break;

            case 4:
            case 5:
                drawBarOriented(rect, rectWarp, warp, i, middle);
                break;

            default:
                drawBar(rect, rectWarp, warp, i);
        }

        context.popCell();
        // The label position and both ends are reported in warped coordinates.
        long middlePosition = warp.mapX(computePosition(dashStyleType, index, end));
        addElement(DataPointElement.create(context(), i, series, rect, warp.mapX(center), warp.mapX(end), middlePosition));
    }

    private void drawBar(RectF rectType, RectF rectWarp, TextWarp warp, int i) throws Exception {
        final ShapeBounds3 bounds = buildBounds(rectWarp, rectType);
        final ShapeBounds3 altBounds = buildAltBounds(rectWarp, rectType);
        renderQuads(bounds, altBounds, warp, i);
    }

    private void drawBarOriented(RectF rectType, RectF rectWarp, TextWarp warp, int i, boolean middle) throws Exception {
        final ShapeBounds3 bounds = buildBounds(rectWarp, rectType);
        final ShapeBounds3 altBounds = buildAltBounds(rectWarp, rectType);
        // The oriented variants differ from `drawBar` only in scaling both faces first.
        scaleShapes(i, middle, bounds, altBounds);
        renderQuads(bounds, altBounds, warp, i);
    }

    private void drawShape(RectF rectType, RectF rectWarp, TextWarp warp, int i) throws Exception {
        final ShapeBounds3 bounds = buildBounds(rectWarp, rectType);
        final ShapeBounds3 altBounds = buildAltBounds(rectWarp, rectType);
        renderShapes(bounds, altBounds, warp, i);
    }

    private void drawShapeOriented(RectF rectType, RectF rectWarp, TextWarp warp, int i, boolean middle) throws Exception {
        final ShapeBounds3 bounds = buildBounds(rectWarp, rectType);
        final ShapeBounds3 altBounds = buildAltBounds(rectWarp, rectType);
        scaleShapes(i, middle, bounds, altBounds);
        renderShapes(bounds, altBounds, warp, i);
    }

    private void scaleShapes(int i, boolean middle, ShapeBounds3 bounds, ShapeBounds3 altBounds) {
        // When not radial and not backwards, c1 is the first face's centre and c2 the second's, so
        // `prog1`=0 and `prog2`=1. When backwards the two swap, giving 1 and 0. Radial bars scale
        // toward the category midpoint and the origin midpoint instead.
        long c1 = isRadial() ? centres[i] : middle ? altBounds.getCentre() : bounds.getCentre();
        long c2 = isRadial() ? lastCentre : middle ? bounds.getCentre() : altBounds.getCentre();

        // This is float division, so equal c1 and c2 give a non-finite factor instead of an
        // exception.
        float prog1 = isVertical() ?
                (intBitsToFloat((int) altBounds.getCentre()) - intBitsToFloat((int) c2)) / (intBitsToFloat((int) c1) - intBitsToFloat((int) c2)) :
                (FloatBits.asFloat(altBounds.getCentre()) - FloatBits.asFloat(c2)) /
                        (FloatBits.asFloat(c1) - FloatBits.asFloat(c2));
        float prog2 = isVertical() ?
                (intBitsToFloat((int) bounds.getCentre()) - intBitsToFloat((int) c2)) / (intBitsToFloat((int) c1) - intBitsToFloat((int) c2)) :
                (FloatBits.asFloat(bounds.getCentre()) - FloatBits.asFloat(c2)) /
                        (FloatBits.asFloat(c1) - FloatBits.asFloat(c2));

        altBounds.scale(prog1);
        bounds.scale(prog2);
    }

    /**
     * Get bounds in column/bar type
     */
    private ShapeBounds3 buildBounds(RectF rectWarp, RectF rectType) {
        // Vertical bars take the left edges of both rectangles; horizontal bars take their top
        // edges.
        return isVertical()
                ? new ShapeBounds3(packCoordinates(rectType.getLeft(), rectType.getTop()), packCoordinates(rectType.getLeft(), rectType.getBottom()),
                packCoordinates(rectWarp.getLeft(), rectWarp.getBottom()), packCoordinates(rectWarp.getLeft(), rectWarp.getTop()))
                : new ShapeBounds3(packCoordinates(rectWarp.getRight(), rectWarp.getTop()), packCoordinates(rectType.getRight(), rectType.getTop()),
                packCoordinates(rectType.getLeft(), rectType.getTop()), packCoordinates(rectWarp.getLeft(), rectWarp.getTop()));
    }

    /**
     * Get bounds in column/bar type
     */
    private ShapeBounds3 buildAltBounds(RectF rectWarp, RectF rectType) {
        // The second face mirrors `buildBounds` using the right or bottom edges.
        return isVertical()
                ? new ShapeBounds3(packCoordinates(rectType.getRight(), rectType.getTop()), packCoordinates(rectType.getRight(), rectType.getBottom()),
                packCoordinates(rectWarp.getRight(), rectWarp.getBottom()), packCoordinates(rectWarp.getRight(), rectWarp.getTop()))
                : new ShapeBounds3(packCoordinates(rectWarp.getRight(), rectWarp.getBottom()), packCoordinates(rectType.getRight(), rectType.getBottom()),
                packCoordinates(rectType.getLeft(), rectType.getBottom()), packCoordinates(rectWarp.getLeft(), rectWarp.getBottom()));
    }

    /**
     * Construct paths from bounds
     */
    private void renderQuads(ShapeBounds3 bounds, ShapeBounds3 altBounds, TextWarp warp, int pointIndex) throws Exception {
        // Each array lists four packed corners joining the two faces.
        final long[] top = isVertical() ?
                new long[]{bounds.getBottom(), bounds.getLeft(), altBounds.getLeft(), altBounds.getBottom()} :
                new long[]{bounds.getTop(), bounds.getLeft(), altBounds.getLeft(), altBounds.getTop()};

        final long[] front = isVertical() ?
                new long[]{bounds.getRight(), bounds.getTop(), altBounds.getTop(), altBounds.getRight()} :
                new long[]{bounds.getRight(), bounds.getBottom(), altBounds.getBottom(), altBounds.getRight()};

        final long[] side = isVertical() ?
                new long[]{bounds.getTop(), bounds.getLeft(), altBounds.getLeft(), altBounds.getTop()} :
                new long[]{bounds.getRight(), bounds.getTop(), altBounds.getTop(), altBounds.getRight()};

        // The comparison picks which face is drawn first, with flag true.
        boolean topVisible = isVertical() ?
                intBitsToFloat((int) bounds.getLeft()) < intBitsToFloat((int) bounds.getBottom())
                        || intBitsToFloat((int) altBounds.getLeft()) < intBitsToFloat((int) altBounds.getBottom()) :
                FloatBits.asFloat(bounds.getLeft()) < FloatBits.asFloat(bounds.getTop())
                        || FloatBits.asFloat(altBounds.getLeft()) < FloatBits.asFloat(altBounds.getTop());

        // Paths render in a fixed order: a face, then top or front, then the side.
        warp.renderPath(topVisible ? bounds.toArray() : altBounds.toArray(), true, pointIndex, 50);

        // Unlike `topVisible`, the vertical case here reads coordinates through
        // `FloatBits.asFloat` and the horizontal case reads the low 32 bits.
        boolean frontVisible = isVertical() ?
                FloatBits.asFloat(bounds.getLeft()) > FloatBits.asFloat(bounds.getBottom())
                        || FloatBits.asFloat(altBounds.getLeft()) > FloatBits.asFloat(altBounds.getBottom()) :
                intBitsToFloat((int) bounds.getLeft()) < intBitsToFloat((int) bounds.getTop())
                        || intBitsToFloat((int) altBounds.getLeft()) < intBitsToFloat((int) altBounds.getTop());

        warp.renderPath(frontVisible ? top : front, false, pointIndex, 25);
        warp.renderPath(side, false, pointIndex, 100);
    }

    /**
     * Construct paths from bounds
     */
    private void renderShapes(ShapeBounds3 bounds, ShapeBounds3 altBounds, TextWarp warp, int pointIndex) throws Exception {
        final RectF quad = bounds.toQuad();
        final RectF innerQuad = altBounds.toQuad();

        // The arc spans both quads before one face is filled over it.
        warp.renderArc(quad, innerQuad, pointIndex, isVertical());

        boolean frontVisible = isVertical() ?
                intBitsToFloat((int) bounds.getLeft()) < intBitsToFloat((int) bounds.getBottom())
                        || intBitsToFloat((int) altBounds.getLeft()) < intBitsToFloat((int) altBounds.getBottom()) :
                FloatBits.asFloat(bounds.getLeft()) < FloatBits.asFloat(bounds.getTop())
                        || FloatBits.asFloat(altBounds.getLeft()) < FloatBits.asFloat(altBounds.getTop());

        warp.renderRect(frontVisible ? quad : innerQuad, pointIndex);
    }

    /**
     * Calculate the packed point position at the bar end
     */
    private long computePosition(int count, int i, long end) {
        float offset = computeOffset(unitWidth, count, i, axis.getUnitsId(), axis.getPrimaryAxis().getReverseOrder());
        // Example with `count` 3, `unitWidth` 10 and offset 0, vertical: y = end + 15 − 10 + 5 =
        // end + 10, which is the middle of the rectangle `computeRect` gives for slot 0.
        float x = isVertical() ? intBitsToFloat((int) end) : intBitsToFloat((int) end) - unitWidth * count / 2f + offset + unitWidth / 2f;
        float y = isVertical() ? FloatBits.asFloat(end) + unitWidth * count / 2f - unitWidth - offset + unitWidth / 2f : FloatBits.asFloat(end);
        return packCoordinates(x, y);
    }

    /**
     * Calculate the bar rectangle
     */
    private RectF computeRect(int count, int index, long center, long end) {
        float offset = computeOffset(unitWidth, count, index, axis.getUnitsId(), axis.getPrimaryAxis().getReverseOrder());
        // Along the value axis the rectangle spans `center` to `end`, so width or height goes
        // negative when the end precedes the start.
        float x = isVertical() ? intBitsToFloat((int) center) : intBitsToFloat((int) end) - unitWidth * count / 2f;
        float y = isVertical() ? FloatBits.asFloat(end) + unitWidth * count / 2f - unitWidth : FloatBits.asFloat(center);
        float w = isVertical() ? intBitsToFloat((int) end) - intBitsToFloat((int) center) : unitWidth;
        float h = isVertical() ? unitWidth : FloatBits.asFloat(center) - FloatBits.asFloat(end);
        // The slot offset shifts the rectangle across the bar, never along it.
        return new RectF(isVertical() ? x : x + offset,
                isVertical() ? y - offset : FloatBits.asFloat(end),
                w, h);
    }

    /**
     * Compute mid points for each category of the first series
     */
    private void computeBaseline(GraphicsContext g, TextWarp warp) throws Exception {
        // The result is kept for this renderer's lifetime, so later passes reuse the first pass's
        // midpoints.
        if (centres != null) {
            return;
        }
        double[] ys = ChartCalculator.getSeriesValues(axis);
        centres = new long[ys.length];
        // Category positions always come from the first series in the collection.
        ChartSeries series = axis.getSeriesCollection().get(0);
        for (int j = 0; j < ys.length; j++) {
            NumericValue3 xv = series.getXValues().getAt(j);
            if (NumericValue3.isNaNValue(xv)) {
                continue;
            }
            // Chart type 1 uses a constant value of 1 for every category.
            double y = axis.getChartProperties().getChartType() == 1 ? 1 : ys[j];

            long centerO = warp.mapX(g.lookupPoint(xv.getValue(), y));
            long surface = warp.mapY(centerO);
            // Each coordinate is averaged between the warped point and its `mapY` image.
            centres[j] = packCoordinates((intBitsToFloat((int) centerO) + intBitsToFloat((int) surface)) / 2, (FloatBits.asFloat(centerO) + FloatBits.asFloat(surface)) / 2);
        }
    }

    /**
     * Compute the mid point of the mapped origin
     */
    private void computeOrigin(GraphicsContext g, TextWarp warp) throws Exception {
        // Same averaging as `computeBaseline`, applied to the handle point.
        long centerO = warp.mapX(g.getHandle());
        long surface = warp.mapY(centerO);
        lastCentre = packCoordinates((intBitsToFloat((int) centerO) + intBitsToFloat((int) surface)) / 2, (FloatBits.asFloat(centerO) + FloatBits.asFloat(surface)) / 2);
    }

    /**
     * Get warp instance from cache, creating it when missing
     */
    private TextWarp getWarp(GraphicsContext g, ChartSeries series, RenderContext4 context, int y) {
        TextWarp item = warpCache.get(series.getIndex());
        if (item == null) {
            // The `y` of the first caller and the gap-width property are fixed into the warp.
            item = new TextWarp(g, series, context, y, getGapWidth());
            warpCache.set(series.getIndex(), item);
        }
        return item;
    }

    private boolean isRadial() {
        return axis.getChartProperties().getChartType() == 1 || axis.getChartProperties().getChartType() == 2;
    }

    private boolean isZeroType() {
        return axis.getChartProperties().getChartType() == 0;
    }

    private boolean isType3() {
        return axis.getChartProperties().getChartType() == 3;
    }

    private boolean isVertical() {
        // When true, bar length runs along the low 32-bit coordinate of packed points and
        // `unitWidth` along the other.
        return axis.getDataLabelsId() == 0;
    }

    private int getDefaultType() {
        // Used only when a series reports type 6.
        return (int) axis.getChartProperties().getProperty(16);
    }

    private int getGapWidth() {
        // Passed to each newly cached `TextWarp`.
        return (int) axis.getChartProperties().getProperty(10);
    }
}
