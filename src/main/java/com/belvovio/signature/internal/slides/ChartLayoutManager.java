/*
 * Computes the chart's layout rectangles: the plot area, axis titles, the legend, the data table
 * and the axis tick values and labels. layoutChart runs the whole pass in a fixed order. It starts
 * from the chart bounds inset by 11 on each side and hands one working rectangle from step to
 * step, and each step may shrink or move it. Single-element arrays act as out parameters, so after
 * every call the result is copied back into the working rectangle. Many steps call
 * DataTableLayout.layoutDataTable again with the new rectangle, and the final rectangles are
 * written into fields of the shared ChartContext, such as plotArea.bounds and the title and
 * data-table fill rectangles.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/*
 * Orchestrates chart plot geometry: plot area, axes, titles, legend, data table.
 */
class ChartLayoutManager {
    static void layoutChart(ChartContext ctx) {
        // Returns without touching the context when there are no series or every series has zero
        // points, so later code can read series item 0 safely.
        if (ctx.getAllSeries().size() == 0 || ChartContext.getMaxPointCount(ctx.getAllSeries()) == 0) return;
        List series = ctx.getAllSeries();
        AxisContext valueAxis = ctx.getPrimaryValueAxis();
        AxisContext catAxis = ctx.getPrimaryCategoryAxis();
        ChartPlotArea plotGeo = (ChartPlotArea) ctx.getChart().getPlotArea();
        // Log scaling is applied to the series before any measuring, because the tick and label
        // steps below read the scaled values.
        NumericHelper.applyLogarithmicScale(ctx.getAllSeries(), (ChartModel) ctx.getAllSeries().get_Item(0), valueAxis, catAxis);
        // Determine orientation
        boolean horizontal = ChartTypeCharacterizer.isChartTypeBar(ctx.getChart().getType());
        ChartModel firstSeries = (ChartModel) ctx.getAllSeries().get_Item(0);
        // Area Calculation
        Rectangle2 layoutArea = new Rectangle2(TypeHelper.convertToInt(Float.valueOf(ctx.getX()), 13) + 11, TypeHelper.convertToInt(Float.valueOf(ctx.getY()), 13) + 11, TypeHelper.convertToInt(Float.valueOf(ctx.getWidth()), 13) - (2 * 11), TypeHelper.convertToInt(Float.valueOf(ctx.getHeight()), 13) - (2 * 11));
        // Keeps the inset rectangle before any step changes it; later its height is the
        // denominator when the category-axis extent is rescaled.
        RectangleF2 layoutRaw = RectangleF2.fromRectangle(layoutArea).copy();
        // The array stands in for an out parameter, because a callee may replace the element with
        // a new Rectangle2 rather than change it in place.
        Rectangle2[] areaRef = {layoutArea};
        positionPlotArea(ctx, areaRef);
        areaRef[0].copyTo(layoutArea);
        // Records the plot bounds right after the manual placement, so a manually placed plot area
        // keeps these bounds even though later steps keep shrinking the working rectangle.
        layoutArea.copyTo(ctx.plotArea.bounds);
        areaRef[0] = layoutArea;
        // Axis offsets are applied before the legend and titles, so those steps measure against
        // the area that is left after the offsets.
        AxisValues.applyAxisOffsets(ctx, areaRef);
        areaRef[0].copyTo(layoutArea);
        areaRef[0] = layoutArea;
        positionLegend(ctx, areaRef);
        areaRef[0].copyTo(layoutArea);
        // The data table is laid out against a copy, so the table layout cannot change the working
        // rectangle.
        DataTableLayout.layoutDataTable(ctx, horizontal, layoutArea.copy());
        areaRef[0] = layoutArea;
        positionTitles(ctx, areaRef);
        areaRef[0].copyTo(layoutArea);
        areaRef[0] = layoutArea;
        SeriesBoundsAdjuster.adjustBounds(areaRef, firstSeries);
        areaRef[0].copyTo(layoutArea);
        // Only an automatically placed plot area takes the reduced rectangle as its bounds; a
        // manual one keeps the bounds stored after positionPlotArea.
        if (plotGeo.isLocationAutocalculated()) {
            layoutArea.copyTo(ctx.plotArea.bounds);
        }
        double minVal = 0, maxVal = 0;
        {
            double[] minRef = new double[1];
            double[] maxRef = new double[1];
            // Fills minRef and maxRef with the data range that the tick values of the category
            // axis are built from.
            AxisValues.computeAxisRanges(series, minRef, maxRef, catAxis);
            minVal = minRef[0];
            maxVal = maxRef[0];
        }
        // Both flags are true when the category axis has no options at all; otherwise each one
        // follows whether that gridline kind is present.
        boolean majorOverride = catAxis.getAxisOptions() == null || catAxis.hasMajorGridlines();
        boolean minorOverride = catAxis.getAxisOptions() == null || catAxis.hasMinorGridlines();
        AxisValues.computeTickValues(maxVal, minVal, catAxis.tickValues, ctx.getChart().getType(), layoutArea.copy(), horizontal, (ChartModel) series.get_Item(0), ctx.getPrimaryCategoryAxis(), ctx.getPrimaryCategoryAxis().getFont());
        // The value-axis ticks are fitted to the current rectangle, so this must come after the
        // legend, title and bounds steps have shrunk it.
        AxisValues.fitTickValues(valueAxis.tickValues, layoutArea.copy(), ctx.getChart().getType(), series, horizontal, valueAxis);
        // For 3D charts the series axis gets one tick per series here; adjust3DBounds and
        // thinOutCategories read those ticks, so this call must come before them.
        populateCategories(ctx);
        areaRef[0] = layoutArea;
        adjust3DBounds(ctx, areaRef);
        areaRef[0].copyTo(layoutArea);
        areaRef[0] = layoutArea;
        // Removes a 2-unit margin on every side before the plot layout adjusters run.
        shrinkChartArea(ctx, areaRef);
        areaRef[0].copyTo(layoutArea);
        PlotLayoutAdjuster.adjustLayout(ctx);
        areaRef[0] = layoutArea;
        PlotLayoutAdjuster.adjustLayout(ctx, areaRef);
        areaRef[0].copyTo(layoutArea);
        Size2 lblDim;
        Size2 lblExtent1;
        Size2 lblExtent2;
        lblDim = new Size2();
        lblExtent1 = new Size2();
        lblExtent2 = new Size2();
        int seriesMax = 0;
        {
            List[] seriesRef = {series};
            Size2[] dimRef = {lblDim};
            Size2[] extent1Ref = {lblExtent1};
            Size2[] extent2Ref = {lblExtent2};
            int[] maxRef = {0};
            // Label measurement produces the left, bottom and right label extents and an int
            // value; positionAxes and positionTitleBounds both use all four, so both depend on
            // this call.
            AxisLabelMeasurer.measureLabels(ctx, seriesRef, layoutArea.copy(), dimRef, extent1Ref, extent2Ref, maxRef);
            List measuredSeries = seriesRef[0];
            dimRef[0].copyTo(lblDim);
            extent1Ref[0].copyTo(lblExtent1);
            extent2Ref[0].copyTo(lblExtent2);
            seriesMax = maxRef[0];
        }
        areaRef[0] = layoutArea;
        positionAxes(ctx, areaRef, lblDim.copy(), lblExtent1.copy(), lblExtent2.copy(), seriesMax);
        areaRef[0].copyTo(layoutArea);
        // Re-checks whether the category tick labels fit, now that the wall size is known.
        if ((catAxis.getAxisOptions() != null) && catAxis.getAxisOptions().isVisible()) {
            float estimated = AxisValues.measureAxisExtent(horizontal, (ChartModel) ctx.getAllSeries().get_Item(0), layoutArea.copy(), ctx.getPrimaryCategoryAxis(), ctx.getPrimaryCategoryAxis().getFont());
            int chartType = ctx.getChart().getType();
            if (ChartTypeCharacterizer.e1(chartType != 73 ? chartType : ctx.getChart().getChartData().getSeries().get_Item(0).getType()) || ctx.getChart().getType() == 4 || ctx.getChart().getType() == 3) {
                // For the chart types matched here the estimate is scaled by the ratio of the
                // current height to the first inset height; for example 300 × 200 / 278 gives
                // about 216.
                estimated *= (layoutArea.getHeight() / layoutRaw.getHeight());
            }
            // The budget is the wall width for bar charts and the wall height for all others,
            // floored to an int.
            int budget;
            if (horizontal) {
                budget = NumericHelper.floorToInt(ctx.getWall().getWidth());
            } else {
                budget = NumericHelper.floorToInt(ctx.getWall().getHeight());
            }
            // Tick values are rebuilt only with more than three ticks, an estimate above a nonzero
            // budget and majorOverride set; for example an estimate of 420 against a wall height
            // of 300 clears the ticks and sets the major unit to 0 before they are computed again.
            if (majorOverride && (catAxis.tickValues.size() > 3) && (estimated > budget) && (budget != 0)) {
                catAxis.tickValues.clear();
                catAxis.setLeftAligned(majorOverride);
                catAxis.setTopAligned(minorOverride);
                if (majorOverride) catAxis.setMajorUnit(0.0);
                if (minorOverride) catAxis.setBaseOffset(0.0);
                AxisValues.computeTickValues(maxVal, minVal, catAxis.tickValues, ((ChartModel) ctx.getAllSeries().get_Item(0)).getPrimaryCategories().getType(), layoutArea.copy(), horizontal, (ChartModel) ctx.getAllSeries().get_Item(0), catAxis, catAxis.getFont());
            }
        }
        // Passing the bar flag as skipUncovered means bar charts never have their series-axis
        // ticks thinned.
        thinOutCategories(ctx, horizontal);
        areaRef[0] = layoutArea;
        positionTitleBounds(ctx, lblDim.copy(), lblExtent1.copy(), lblExtent2.copy(), seriesMax, areaRef);
        areaRef[0].copyTo(layoutArea);
        positionDataTable(ctx);
        // Depth insets are applied last, to a float copy of the final rectangle.
        applyPlotInsets(ctx, RectangleF2.fromRectangle(layoutArea).copy());
    }

    /**
     * Changes the rectangle only for 3D charts without right-angle axes whose plot box is more
     * than four times as wide as it is tall.
     */
    private static void adjust3DBounds(ChartContext ctx, Rectangle2[] bounds) {
        // Reserve room for the series axis labels of a non right-angle 3D chart
        if (!ChartStyleChecker.is3D(ctx.getChart())) return;
        if (ctx.getChart().getRotation3D().getRightAngleAxes()) return;
        if (ctx.getPlotBox().getWidth() <= 4.0f * ctx.getPlotBox().getHeight()) return;
        AxisContext axis = ctx.getSeriesAxis2();
        TextFont f = (axis.getFont() != null) ? axis.getFont() : axis.getDefaultFont();
        ColorValue fillcol = axis.getTextSource().getColorSpec();
        // Wrap and anchor settings are fixed values passed through to the label text shape.
        final int wordWrap = 1;
        final int anchorType = 2;
        // Starts from the label extent already stored on the axis, so the result never drops below
        // it.
        float maxLabelSize = axis.labelExtent;
        Iterator iterator = axis.tickValues.iterator();
        try {
            while (iterator.hasNext()) {
                // Each tick is formatted and measured as a real text shape, and the widest width
                // is kept.
                String text = NumberFormatter.formatLabel(iterator.next(), axis);
                SizeF2 tsize = measureAxisLabel(text, f, fillcol.getFill(), axis.getStaggerOffset(), wordWrap, anchorType, ctx).copy();
                if (maxLabelSize < tsize.getWidth()) maxLabelSize = tsize.getWidth();
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, and the finally block
            // runs even if measuring throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }
        // Moves the rectangle by half the widest label and trims width by the full label and
        // height by half; with a label of 40 this is x + 20, y + 20, width − 40, height − 20.
        bounds[0] = new Rectangle2(TypeHelper.convertToInt(Float.valueOf(bounds[0].getX() + maxLabelSize / 2.0f), 13), TypeHelper.convertToInt(Float.valueOf(bounds[0].getY() + maxLabelSize / 2.0f), 13), TypeHelper.convertToInt(Float.valueOf(bounds[0].getWidth() - maxLabelSize), 13), TypeHelper.convertToInt(Float.valueOf(bounds[0].getHeight() - maxLabelSize / 2.0f), 13));
        DataTableLayout.layoutDataTable(ctx, false, bounds[0].copy());
    }

    /**
     * Builds a throwaway text shape for the label, measures the laid-out text and returns the size
     * after rotation. On the way it writes the rounded-up size back onto that shape.
     */
    public static SizeF2 measureAxisLabel(String text, TextFont font, ColorValue textFillColor, float staggerOffset, int wordWrap, int anchorType, ChartContext ctx) {
        AutoShape label = ChartRenderer.createTextShape(text, font, textFillColor.getFill(), wordWrap, anchorType, ctx);
        ShapeTextLayout.updateShapeBounds(label.ql().r2_3);
        // The measured rectangle is the union of the text portion bounds, so multi-line text gives
        // its full extent.
        RectangleF2 rect = ShapeGeometry.unionRects(ShapeTextLayout.getPortionBounds(label.ql().r2_3)).copy();
        TextFrameFormat shapeFormatting = (TextFrameFormat) label.ql().getTextFrameFormat();
        // Two sums are read from the frame format and added to width and height below; a NaN sum
        // is skipped and leaves its dimension unchanged.
        float left = (float) (shapeFormatting.ic().ql + shapeFormatting.ic().ic);
        float right = (float) (shapeFormatting.ic().r2 + shapeFormatting.ic().yx);
        if (!SingleUtils.isNaN(left)) rect.setWidth(rect.getWidth() + left);
        if (!SingleUtils.isNaN(right)) rect.setHeight(rect.getHeight() + right);
        RotatedBox box = new RotatedBox(rect.copy());
        // A nonzero stagger offset rotates the box, so the returned width and height are those of
        // the rotated box.
        if (staggerOffset != 0.0f) box.rotate(staggerOffset);
        // For these four vertical text types the shape gets width and height swapped, while the
        // returned size stays in box order.
        boolean swapDims = (shapeFormatting.getTextVerticalType() == 4) || (shapeFormatting.getTextVerticalType() == 3) || (shapeFormatting.getTextVerticalType() == 5) || (shapeFormatting.getTextVerticalType() == 6);
        if (swapDims) {
            label.setWidth((float) MathUtil.ceiling((double) box.getHeight()));
            label.setHeight((float) MathUtil.ceiling((double) box.getWidth()));
        } else {
            label.setWidth((float) MathUtil.ceiling((double) box.getWidth()));
            label.setHeight((float) MathUtil.ceiling((double) box.getHeight()));
        }
        // The shape bounds are updated again so that its text layout matches the new rounded-up
        // size.
        ShapeTextLayout.updateShapeBounds(label.ql().r2_3);
        return new SizeF2(box.getWidth(), box.getHeight());
    }

    private static void applyPlotInsets(ChartContext ctx, RectangleF2 rect) {
        if (ChartStyleChecker.hasFloorDepth(ctx.getChart())) DepthLayoutHelper.adjustDepthBounds(ctx, rect.copy());
    }

    /**
     * Thins the series-axis ticks of a 3D chart when they would not fit along the wall depth, by
     * setting dropped entries to null in place.
     */
    static void thinOutCategories(ChartContext ctx, boolean skipUncovered) {
        if ((ctx.getSeriesAxis2().getAxisOptions() == null) || !ctx.getSeriesAxis2().getAxisOptions().isVisible() || skipUncovered) return;
        // Masking with 0xFFFF reads both percentages as unsigned 16-bit values before dividing by
        // 100.
        float dPct = (ctx.getChart().getRotation3D().getDepthPercents() & 0xFFFF) / 100.0f;
        float gdPct = (ctx.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xFFFF) / 100.0f;
        float scale = (ctx.getWall().getDepth() * dPct) / (1 + gdPct);
        // This equals wall depth × depth percent, since scale was divided by (1 + gap) and is
        // multiplied back by it here.
        float totalDepth = scale + (scale * gdPct);
        int leftToReduce = ctx.getSeriesAxis2().tickValues.size();
        float unusedDepth = 2.5f * ctx.getSeriesAxis2().tickSpacing;
        // Each tick needs 2.5 times the tick spacing; thinning starts only when the total need
        // exceeds the available depth.
        if ((leftToReduce * unusedDepth) > totalDepth) {
            // The visiting order is first tick, last tick, then the inner ones. The loop below
            // starts at position 1, so the first tick is always kept and the last is the first
            // candidate to drop.
            List<Integer> indexes = new List<Integer>();
            indexes.addItem(0);
            indexes.addItem(leftToReduce - 1);
            for (int i = 1; i < leftToReduce - 1; i++) indexes.addItem(i);
            for (int i = 1; i < indexes.size(); i++) {
                // Keeps i + 1 ticks while they fit; for example 6 ticks with spacing 4 (need 10
                // each) and depth 35 keep positions 0 to 2, which are ticks 0, 5 and 1, and null
                // ticks 2, 3 and 4.
                if (((i + 1) * unusedDepth) >= totalDepth) ctx.getSeriesAxis2().tickValues.set_Item((Integer) indexes.get_Item(i), null);
            }
        }
    }

    /**
     * Places a manually positioned plot area from its fractional layout values; an automatically
     * placed one leaves the rectangle unchanged.
     */
    static void positionPlotArea(ChartContext ctx, Rectangle2[] bounds) {
        ChartPlotArea pa = (ChartPlotArea) ctx.getChart().getPlotArea();
        if (pa.isLocationAutocalculated()) return;
        int pixelWidth = TypeHelper.convertToInt(Float.valueOf(ctx.getWidth()), 13);
        int pixelHeight = TypeHelper.convertToInt(Float.valueOf(ctx.getHeight()), 13);
        // The fraction is scaled by half the chart size; for example width 400 and x 0.1 put the
        // left edge at ctx.x + 20, and width 0.8 gives 400 × (0.05 + 0.8) = 340.
        bounds[0].setX(TypeHelper.convertToInt(Float.valueOf(ctx.getX() + pa.getX() * pixelWidth / 2.0f), 13));
        bounds[0].setY(TypeHelper.convertToInt(Float.valueOf(ctx.getY() + pa.getY() * pixelHeight / 2.0f), 13));
        bounds[0].setWidth(TypeHelper.convertToInt(Float.valueOf(pixelWidth * (pa.getX() / 2.0f + pa.getWidth())), 13));
        bounds[0].setHeight(TypeHelper.convertToInt(Float.valueOf(pixelHeight * (pa.getY() / 2.0f + pa.getHeight())), 13));
        // A rectangle starting above the chart top is moved to the top, and its height is adjusted
        // by its Y value.
        if (bounds[0].getY() < ctx.getY()) {
            bounds[0].setHeight(bounds[0].getHeight() + bounds[0].getY());
            bounds[0].setY(TypeHelper.convertToInt(Float.valueOf(ctx.getY()), 13));
        }
        if (bounds[0].getX() < ctx.getX()) {
            bounds[0].setWidth(bounds[0].getWidth() + bounds[0].getX());
            bounds[0].setX(TypeHelper.convertToInt(Float.valueOf(ctx.getX()), 13));
        }
        // A rectangle that sticks out past the right or bottom edge is first shifted back inside,
        // keeping its size.
        if ((bounds[0].getWidth() + bounds[0].getX()) > (ctx.getX() + pixelWidth)) bounds[0].setX((TypeHelper.convertToInt(Float.valueOf(ctx.getX()), 13) + pixelWidth) - bounds[0].getWidth());
        if ((bounds[0].getHeight() + bounds[0].getY()) > (ctx.getY() + pixelHeight)) bounds[0].setY((TypeHelper.convertToInt(Float.valueOf(ctx.getY()), 13) + pixelHeight) - bounds[0].getHeight());
        // If it still ends past the chart edge after shifting, its width or height is trimmed to
        // the edge.
        if (bounds[0].getRight() > (ctx.getX() + ctx.getWidth())) bounds[0].setWidth((TypeHelper.convertToInt(Float.valueOf(ctx.getX()), 13) + TypeHelper.convertToInt(Float.valueOf(ctx.getWidth()), 13)) - bounds[0].getX());
        if (bounds[0].getBottom() > (ctx.getY() + ctx.getHeight())) bounds[0].setHeight((TypeHelper.convertToInt(Float.valueOf(ctx.getY()), 13) + TypeHelper.convertToInt(Float.valueOf(ctx.getHeight()), 13)) - bounds[0].getY());
    }

    private static void positionLegend(ChartContext ctx, Rectangle2[] bounds) {
        if (!ctx.getChart().hasLegend()) return;
        // Chart types 30 and 27, or a visible legend, are placed inside the chart area; otherwise
        // the legend is placed on the plot.
        if ((ctx.getChart().getType() == 30) || (ctx.getChart().getType() == 27) || ctx.getLegend().isVisible()) ChartLayoutHelper.positionLegendInChart((ChartModel) ctx.getAllSeries().get_Item(0), bounds, ctx);
        else ChartLayoutHelper.positionLegendOnPlot(bounds, ctx);
    }

    /**
     * Places the data table as a strip whose height is the measured text height plus the table's
     * min index.
     */
    private static void positionDataTable(ChartContext ctx) {
        boolean horizontal = ChartTypeCharacterizer.isChartTypeBar(ctx.getChart().getType());
        if (!ctx.getChart().hasDataTable()) return;
        ChartDataBuilder dt = ctx.getDataTable();
        Size2 textSize = dt.getLineStyle().measureTextSize();
        int minIndex = dt.getMinIndex();
        int hw = textSize.getHeight() + minIndex;
        dt.fillStyle.setHeight(hw);
        // Bar charts and 3D charts without right-angle axes put the strip at the plot bottom,
        // shifted right and narrowed by the text width to leave room for row headers.
        if (horizontal || !ctx.getChart().getRotation3D().getRightAngleAxes()) {
            Rectangle2 plotRect = ctx.plotArea.bounds.copy();
            dt.fillStyle.setX(plotRect.getX() + textSize.getWidth());
            dt.fillStyle.setY(plotRect.getBottom() - hw);
            dt.fillStyle.setWidth(plotRect.getWidth() - textSize.getWidth());
        } else {
            float rotX = ctx.getChart().getRotation3D().getRotationX();
            float w = ctx.getWall().getWidth();
            float centerX = ctx.getWall().getCenterX();
            float top = ctx.getWall().getTop();
            // The two points are the left and right ends of the wall's top edge, so the strip
            // spans the wall width.
            PointF2 v1 = new PointF2(centerX - w / 2, top);
            PointF2 v2 = new PointF2(centerX + w / 2, top);
            // With a rotation of 0 or less the strip keeps the height set above, but its position
            // and width are not set here.
            if (rotX > 0.0f) {
                if (v1.getX() < v2.getX()) {
                    dt.fillStyle.setX(TypeHelper.convertToInt(Float.valueOf(v1.getX()), 13));
                    dt.fillStyle.setY(TypeHelper.convertToInt(Float.valueOf(v1.getY()), 13));
                } else {
                    dt.fillStyle.setX(TypeHelper.convertToInt(Float.valueOf(v2.getX()), 13));
                    dt.fillStyle.setY(TypeHelper.convertToInt(Float.valueOf(v2.getY()), 13));
                }
                dt.fillStyle.setWidth(TypeHelper.convertToInt(Float.valueOf(MathUtil.abs(v2.getX() - v1.getX())), 13));
            }
        }
    }

    /**
     * Reserves room for each visible axis title, and each reservation shrinks the same rectangle
     * in turn.
     */
    private static void positionTitles(ChartContext ctx, Rectangle2[] bounds) {
        AxisContext valueAxis = ctx.getPrimaryValueAxis();
        AxisContext catAxis = ctx.getPrimaryCategoryAxis();
        boolean horizontal = ChartTypeCharacterizer.isChartTypeBar(ctx.getChart().getType());
        if ((valueAxis.getAxisOptions() != null) && valueAxis.getAxisOptions().hasTitle() && valueAxis.getAxisOptions().isVisible()) positionAxisTitle(valueAxis, bounds, horizontal, ctx);
        if ((catAxis.getAxisOptions() != null) && catAxis.getAxisOptions().hasTitle() && catAxis.getAxisOptions().isVisible()) {
            // A category title without a rotation angle defaults to 90 degrees before it is
            // measured.
            if (SingleUtils.isNaN(catAxis.getTitleAdapter().getRotationAngle())) catAxis.getTitleAdapter().setRotationAngle(90f);
            positionAxisTitle(catAxis, bounds, horizontal, ctx);
        }
        // Series Axis
        if ((ctx.getSeriesAxis2().getAxisOptions() != null) && ctx.getSeriesAxis2().getAxisOptions().hasTitle() && ctx.getSeriesAxis2().getAxisOptions().isVisible()) {
            // Titles are measured within 80% of the current rectangle, and the series-axis title
            // takes its width from the right side.
            Size2 titleSize = ctx.getSeriesAxis2().getTitleAdapter().buildTextShape(new SizeF2(bounds[0].getWidth() * 0.8f, bounds[0].getHeight() * 0.8f).copy()).getSize();
            bounds[0].setWidth(bounds[0].getWidth() - titleSize.getWidth());
            DataTableLayout.layoutDataTable(ctx, horizontal, bounds[0].copy());
        }
    }

    private static void shrinkChartArea(ChartContext ctx, Rectangle2[] bounds) {
        // An empty rectangle is left alone, so the inset can never make its size negative.
        if (NumericHelper.isEmptyArea(bounds[0].copy())) return;
        bounds[0].setX(bounds[0].getX() + 2);
        bounds[0].setY(bounds[0].getY() + 2);
        bounds[0].setWidth(bounds[0].getWidth() - 4);
        bounds[0].setHeight(bounds[0].getHeight() - 4);
        DataTableLayout.layoutDataTable(ctx, ChartTypeCharacterizer.isChartTypeBar(ctx.getChart().getType()), bounds[0].copy());
    }

    /**
     * Trims the rectangle so the series, category and value tick labels fit beside the wall, using
     * the extents from label measurement.
     */
    private static void positionAxes(ChartContext ctx, Rectangle2[] bounds, Size2 leftMargin, Size2 bottomMargin, Size2 rightMargin, int chartAreaTopMargin) {
        float Xrot = ctx.getChart().getRotation3D().getRotationX();
        boolean bar = ChartTypeCharacterizer.isChartTypeBar(ctx.getChart().getType());
        boolean autoLoc = TypeHelper.castTo(ctx.getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated();
        // A manually placed plot area gets the label margins added back to both the working
        // rectangle and the stored plot bounds, so labels are drawn outside the fixed area.
        if (!autoLoc) {
            bounds[0].setWidth(bounds[0].getWidth() + (rightMargin.getWidth() + leftMargin.getWidth()));
            bounds[0].setHeight(bounds[0].getHeight() + bottomMargin.getHeight());
            ctx.plotArea.bounds.setWidth(ctx.plotArea.bounds.getWidth() + (rightMargin.getWidth() + leftMargin.getWidth()));
            ctx.plotArea.bounds.setHeight(ctx.plotArea.bounds.getHeight() + bottomMargin.getHeight());
        }
        AxisContext valAxis = ctx.getPrimaryValueAxis();
        AxisContext catAxis = ctx.getPrimaryCategoryAxis();
        final AxisContext serAxis = ctx.getSeriesAxis2();
        // Series Axis processing
        if (!NumericHelper.isEmptyArea(bounds[0].copy())) {
            if ((serAxis.getAxisOptions() != null) && (serAxis.getAxisOptions().getTickLabelPosition() != 3) && serAxis.getAxisOptions().isVisible()) {
                float l = ctx.getWall().getLeft() + ctx.getWall().getWidth();
                // Space is the gap from the wall's right edge plus the right label margin to the
                // rectangle's right edge; for example right 480, wall end 450 and margin 40 give
                // −10, and the width shrinks by 10.
                float space = bounds[0].getRight() - l - rightMargin.getWidth();
                if (space < 0) {
                    bounds[0].setWidth(TypeHelper.convertToInt(Float.valueOf(bounds[0].getWidth() + space), 13));
                    DataTableLayout.layoutDataTable(ctx, bar, bounds[0].copy());
                }
            }
        }
        // Category axis padding
        if ((catAxis.getAxisOptions() != null) && !NumericHelper.isEmptyArea(bounds[0].copy()) && (catAxis.getAxisOptions().getTickLabelPosition() != 3) && catAxis.getAxisOptions().isVisible() && !ctx.getChart().hasDataTable()) {
            // Without a data table, non-bar charts move the left edge right by the left label
            // width.
            if (!bar) {
                bounds[0].setX(bounds[0].getX() + leftMargin.getWidth());
                bounds[0].setWidth(bounds[0].getWidth() - leftMargin.getWidth());
                DataTableLayout.layoutDataTable(ctx, bar, bounds[0].copy());
            } else {
                // For bar charts a negative h means the category labels overflow the bottom, and
                // the height is reduced by that amount when the X rotation is not negative.
                float h = bounds[0].getBottom() - (ctx.getWall().getTop() + ctx.getWall().getBottom() + leftMargin.getHeight());
                if ((h < 0) && (Xrot >= 0)) {
                    bounds[0].setHeight(bounds[0].getHeight() + (int) h);
                    int catPos = catAxis.getAxisOptions().getPosition();
                    // Position 3, or position 0 with a reversed value axis, also moves the
                    // rectangle down by the overflow, and a 3D chart loses a further half label
                    // height.
                    if ((catPos == 3) || ((catPos == 0) && valAxis.getAxisOptions().isPlotOrderReversed())) {
                        bounds[0].setY(bounds[0].getY() - (int) h);
                        if (ChartStyleChecker.is3D(ctx.getChart())) bounds[0].setHeight(bounds[0].getHeight() - leftMargin.getHeight() / 2);
                    }
                    DataTableLayout.layoutDataTable(ctx, bar, bounds[0].copy());
                }
            }
        }
        if ((valAxis.getAxisOptions() != null) && !NumericHelper.isEmptyArea(bounds[0].copy()) && (valAxis.getAxisOptions().getTickLabelPosition() != 3) && valAxis.getAxisOptions().isVisible() && !ctx.getChart().hasDataTable()) {
            Size2 tlblSize = new Size2(0, 0);
            float r21 = ctx.getWall().getTop();
            if (!bar) {
                // Needed space is the bottom label height plus the int from label measurement;
                // height is cut only by the shortfall against the space below the wall.
                int requested = bottomMargin.getHeight() + chartAreaTopMargin;
                if (Xrot >= 0) {
                    float hnew = bounds[0].getBottom() - tlblSize.getHeight() - r21 - ctx.getWall().getBottom();
                    if (hnew < requested) {
                        bounds[0].setHeight(bounds[0].getHeight() - (int) (requested - hnew));
                        DataTableLayout.layoutDataTable(ctx, bar, bounds[0].copy());
                    }
                }
            } else {
                // For bar charts the needed space is the bottom label width plus that int, less
                // half the right label width when the chart is 3D.
                int requested = (bottomMargin.getWidth() + chartAreaTopMargin) - (ChartStyleChecker.is3D(ctx.getChart()) ? (rightMargin.getWidth() / 2) : 0);
                if ((TypeHelper.convertToInt(Float.valueOf(bounds[0].getX() - (ctx.getWall().getLeft() - ctx.getWall().getX())), 13) < requested)) {
                    // A manual plot area with layout target 0 grows to the left by the needed
                    // space; otherwise the left edge moves right and the width shrinks.
                    if (!autoLoc && (ctx.getChart().getPlotArea().getLayoutTargetType() == 0)) {
                        bounds[0].setX(bounds[0].getX() - requested);
                        bounds[0].setWidth(bounds[0].getWidth() + requested);
                    } else {
                        bounds[0].setX(bounds[0].getX() + requested);
                        bounds[0].setWidth(bounds[0].getWidth() - requested);
                    }
                }
                if (autoLoc || (ctx.getChart().getPlotArea().getLayoutTargetType() == 1)) DataTableLayout.layoutDataTable(ctx, bar, bounds[0].copy());
            }
        }
    }

    /**
     * Sets the final title rectangles once the wall geometry is known; unlike positionTitles it
     * does not change the working rectangle.
     */
    private static void positionTitleBounds(ChartContext ctx, Size2 leftMargin, Size2 bottomMargin, Size2 rightMargin, int titleHeight, Rectangle2[] bounds) {
        boolean bar = ChartTypeCharacterizer.isChartTypeBar(ctx.getChart().getType());
        AxisContext valAxis = ctx.getPrimaryValueAxis();
        AxisContext catAxis = ctx.getPrimaryCategoryAxis();
        if ((valAxis.getAxisOptions() != null) && valAxis.getAxisOptions().hasTitle() && valAxis.getAxisOptions().isVisible()) positionTickLabels(valAxis, bounds[0].copy(), bar, leftMargin.copy(), bottomMargin.copy(), titleHeight);
        if ((catAxis.getAxisOptions() != null) && catAxis.getAxisOptions().hasTitle() && catAxis.getAxisOptions().isVisible()) positionTickLabels(catAxis, bounds[0].copy(), bar, leftMargin.copy(), bottomMargin.copy(), titleHeight);
        // Series
        if ((ctx.getSeriesAxis2().getAxisOptions() != null) && ctx.getSeriesAxis2().getAxisOptions().hasTitle() && ctx.getSeriesAxis2().getAxisOptions().isVisible()) {
            TitleAdapter lblobj = ctx.getSeriesAxis2().getTitleAdapter();
            Size2 titleDim = lblobj.buildTextShape(new SizeF2(bounds[0].getWidth() * 0.8f, bounds[0].getHeight() * 0.8f).copy()).getSize().copy();
            Rectangle2 area = ctx.plotArea.bounds.copy();
            lblobj.titleFormatting.fill.setX(area.getRight());
            // The series-axis title starts at the plot area's right edge and is centered
            // vertically on the wall top plus the right label height.
            lblobj.titleFormatting.fill.setY(TypeHelper.convertToInt(Float.valueOf(ctx.getWall().getTop() + rightMargin.getHeight() - titleDim.getHeight() / 2), 13));
            lblobj.titleFormatting.fill.setSize(titleDim.copy());
        }
    }

    private static void populateCategories(ChartContext ctx) {
        if (!ChartStyleChecker.is3D(ctx.getChart())) return;
        AxisContext serAxis = ctx.getSeriesAxis2();
        List labels = serAxis.tickValues;
        List series = ctx.getAllSeries();
        // Adds each series' index as a tick value, so the series axis gets one tick per series,
        // and the axis range runs from 0 to the series count.
        for (int i = 0; i < series.size(); i++) labels.addItem(((ChartModel) series.get_Item(i)).getSeriesIndex());
        serAxis.setMinTick(0.0);
        serAxis.setMaxTick((double) series.size());
        serAxis.setMajorUnit((double) serAxis.getValueCount());
        serAxis.setBaseOffset(serAxis.getMaxValue() / 2.0);
    }

    private static void positionAxisTitle(AxisContext axis, Rectangle2[] bounds, boolean rotate, ChartContext ctx) {
        // Axis type 2 flips the orientation, so its title is handled the opposite way from the
        // chart's bar flag.
        if (axis.getAxisType() == 2) rotate = !rotate;
        TitleAdapter aAxisObj = axis.getTitleAdapter();
        // A rotated title takes its width from the left side; an unrotated one takes its height
        // plus 2 and moves the top edge down only for position 3.
        if (rotate) {
            // Measure title dimensions
            Size2 fit = aAxisObj.buildTextShape(new SizeF2(bounds[0].getWidth() * 0.8f, bounds[0].getHeight() * 0.8f).copy()).getSize();
            bounds[0].setX(bounds[0].getX() + fit.getWidth());
            bounds[0].setWidth(bounds[0].getWidth() - fit.getWidth());
        } else {
            // Measure title dimensions
            SizeF2 fit = new SizeF2(bounds[0].getWidth() * 0.8f, bounds[0].getHeight() * 0.7f);
            Size2 lblDim = axis.getTitleAdapter().buildTextShape(fit.copy()).getSize();
            if (axis.getAxisOptions().getPosition() == 3) bounds[0].setY(bounds[0].getY() + (lblDim.getHeight() + 2));
            bounds[0].setHeight(bounds[0].getHeight() - (lblDim.getHeight() + 2));
        }
        DataTableLayout.layoutDataTable(ctx, rotate, bounds[0].copy());
    }

    /**
     * Sets a title's fill rectangle relative to the wall, placing it beyond the tick-label margin
     * on the opposite side.
     */
    private static void positionTickLabels(AxisContext axisInf, Rectangle2 bounds, boolean rotate, Size2 leftSpace, Size2 bottomSpace, int rightSpace) {
        boolean aActualRotated = rotate;
        Size2 opposite = Size2.EMPTY.copy();
        final ChartContext ctx = axisInf.getChartContext();
        // Axis type 2 measures against the left margin and flips rotation; other axes use the
        // bottom margin, widened by rightSpace unless the tick label position is 3.
        if (axisInf.getAxisType() == 2) {
            leftSpace.copyTo(opposite);
            aActualRotated = !rotate;
        } else {
            bottomSpace.copyTo(opposite);
            if (axisInf.getAxisOptions().getTickLabelPosition() != 3) opposite.setWidth(opposite.getWidth() + rightSpace);
        }
        ShapeFormatter2 titleObj = axisInf.getTitleAdapter().titleFormatting;
        if (aActualRotated) {
            SizeF2 fit = new SizeF2(bounds.getWidth() * 0.8f, bounds.getHeight() * 0.8f);
            Size2 lblDim = axisInf.getTitleAdapter().buildTextShape(fit.copy()).getSize();
            titleObj.fill.setSize(lblDim.copy());
            titleObj.fill.setX(TypeHelper.convertToInt(Float.valueOf(ctx.getWall().getLeft() - opposite.getWidth()), 13));
            // A rotated title sits left of the wall by the margin width, and its Y is the wall top
            // minus half the wall height minus the title height.
            titleObj.fill.setY(TypeHelper.convertToInt(Float.valueOf(ctx.getWall().getTop() - ctx.getWall().getHeight() / 2.0f - lblDim.getHeight()), 13));
        } else {
            SizeF2 fit = new SizeF2(bounds.getWidth() * 0.8f, bounds.getHeight() * 0.7f);
            Size2 lblDim = axisInf.getTitleAdapter().buildTextShape(fit.copy()).getSize();
            titleObj.fill.setSize(lblDim.copy());
            // Position 3 puts the title above the wall past the margin, twice rightSpace and 4
            // more; otherwise it goes below by the margin plus rightSpace, horizontally centered
            // on the wall.
            if (axisInf.getAxisOptions().getPosition() == 3) titleObj.fill.setY(TypeHelper.convertToInt(Float.valueOf(ctx.getWall().getTop() - ctx.getWall().getHeight() - opposite.getHeight() - 2 * rightSpace - 4.0f), 13));
            else titleObj.fill.setY(TypeHelper.convertToInt(Float.valueOf(ctx.getWall().getTop() + opposite.getHeight() + rightSpace), 13));
            titleObj.fill.setX(TypeHelper.convertToInt(Float.valueOf(ctx.getWall().getCenterX() - lblDim.getWidth() / 2), 13));
        }
    }
}
