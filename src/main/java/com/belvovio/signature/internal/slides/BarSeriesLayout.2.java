/*
 * Lays out bar series on a chart wall: each data point's value becomes projected geometry, and the
 * outlines, filled and shaded surfaces, gradients and label positions are handed to the DataPoint
 * and label helpers. There are five entry layouts: clustered, stacked, percent stacked, 3D
 * clustered and 3D stacked. Each hands off to a date-scaled twin when the axis type is 1, and the
 * twin places categories by date distance instead of by index. Flat layouts collect per-bar
 * geometry and label anchors first, then draw labels in a later pass. 3D layouts walk series and
 * categories in an order picked from the Y rotation quadrant. All geometry is projected through
 * computeRotatedBarPoint, and all state lives in the ChartContext and the DataPoints, since the
 * class declares no fields.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.api.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.core.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.core.api.slides.internal.drawing.PointF;
import com.belvovio.signature.internal.core.api.slides.internal.drawing.SizeF;
import com.belvovio.signature.internal.core.api.slides.internal.geometry.GraphicsPath;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.core.api.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.core.api.slides.ms.System.SystemArray;

import java.util.Iterator;

/**
 * Holds only static layout routines; the instance side exists for CloneableBase copying and
 * equality, and any two instances compare equal.
 */
class BarSeriesLayout extends CloneableBase {
    public BarSeriesLayout() {
    }

    /**
     * Draws one bar per series in each of seriesCount category slots, with the bars of a category
     * side by side after half a gap. Here seriesCount sets the slot count, while the series list
     * length feeds getBarWidth. Each bar is drawn at once through drawBarShape and its label
     * anchor is queued; all labels go out in one pass after the last bar. zeroBarHeight is the
     * starting y handed to each shape and zeroValue the axis value heights are measured from.
     */
    static void layoutClusteredBars(float zeroBarHeight, double zeroValue, int seriesCount, ChartContext context) {
        List<ChartSeriesWrapper> seriesList = context.getAllSeries();
        // The number of series is passed to getBarWidth so one slot is shared by all series of a
        // category.
        int seriesCount1 = seriesList.size();
        // In this class categoryAxes (taken from getPrimaryValueAxis) controls category plot order
        // and the date range, while valueAxes (taken from getPrimaryCategoryAxis) supplies the
        // min, max and reversal used to scale heights.
        AxisContext categoryAxes = context.getPrimaryValueAxis();
        AxisContext valueAxes = context.getPrimaryCategoryAxis();
        // Axis type 1 sends the whole layout to the date-scaled variant; nothing below runs in
        // that case.
        if (context.getPrimaryValueAxis().getAxis().getCategoryAxisType() == 1) {
            layoutScaledClusteredBars(zeroBarHeight, zeroValue, context);
            return;
        }
        List<TextLineInfo> barLabelsInfo = new List<TextLineInfo>();

        // Each category gets an equal share of the wall width. Example: a 600-wide wall with
        // seriesCount 4 gives slots of 150.
        float barFullWidth = context.getWall().getWidth() / seriesCount;
        float barWidth = context.getWall().getBarWidth(false, seriesCount, seriesCount1);
        // The bar depth from the wall is passed unchanged to drawBarShape as the block depth.
        float barHeight = context.getWall().getBarDepth();
        // Gap width is read from the first series' group as a percentage of the bar width, and &
        // 0xffff keeps its low 16 bits as a non-negative number. Example: barWidth 40 and a gap
        // setting of 150 give 60, half of which pads each cluster's left side. Precondition: the
        // chart data holds at least one series.
        float gapDimension = barWidth * (context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & 0xffff)
            / 100.0F;

        for (int k = 0; k < seriesCount; k++) {
            int k1 = k;
            // Past 180 degrees of Y rotation the categories are walked right to left. Positions
            // still come from k1, so the geometry is the same and only the order in which bars are
            // emitted changes.
            if (context.getRotationY2() > 180) {
                //Switch from left to right order
                k1 = seriesCount - 1 - k;
            }
            List<ChartSeriesWrapper> orderedSeriesList = seriesList;
            // prevValue goes to drawBarShape through a one-element array and is copied back after
            // each call; it restarts at 1 for each category.
            double prevValue = 1;
            for (int i = 0; i < orderedSeriesList.size(); i++) {
                int i1 = i;
                // Series are reversed too past 180 degrees; because i1 both selects the series and
                // offsets its bar, each series keeps its own place inside the cluster.
                if (context.getRotationY2() > 180) {
                    //Switch from left to right order
                    i1 = orderedSeriesList.size() - 1 - i;
                }
                // The left edge computed below is wall left + slot start + half gap + one bar
                // width per preceding series. Example: left 50, slot 150, gap 60, barWidth 40,
                // category 1, series 2 gives 50 + 150 + 30 + 80 = 310.
                ChartSeriesWrapper series = orderedSeriesList.get_Item(i1);
                int seriesIndex = series.getSeriesIndex();
                // Rectangle shape render definitions
                float left = context.getWall().getLeft() + (barFullWidth * k1 + gapDimension / 2.0F + i1 * barWidth);

                List<DataPoint> dps = series.getPoints();
                int dpIndex = k1;
                // A reversed category axis mirrors the point index, so with 4 slots k1 = 1 reads
                // point 2 and slot 0 shows the last point.
                if (categoryAxes.getAxis().isPlotOrderReversed()) {
                    //Switch from left to right order
                    dpIndex = seriesCount - 1 - k1;
                }

                // Skip categories the series has no point for
                if (dpIndex <= series.getPoints().size() - 1) {
                    DataPoint dp = dps.get_Item(dpIndex);
                    // Null and empty points leave a hole: no shape and no label are produced for
                    // them.
                    if (dp != null && !dp.isEmpty()) {
                        // Height is the distance from zeroValue to the point's axis value, as a
                        // share of the axis range, times the wall height; values above zeroValue
                        // give a negative height. Example: zeroValue 0, value 25, range 0..100,
                        // wall height 300 gives -75.
                        float height = (float) NumericHelper.subtractPrecise(zeroValue, valueAxes.toAxisValue(dp.getValue()))
                            / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue()) * context.getWall().getHeight();

                        // A reversed value axis mirrors the bar about the starting line by
                        // flipping the sign of the height.
                        if (valueAxes.getAxis().isPlotOrderReversed()) {
                            height = -height;
                        }

                        double[] prevValue_ref = new double[]{prevValue};
                        // Clustered bars pass NaN as the stacked value; shape codes 0 and 3 in
                        // drawBarShape do not read it.
                        drawBarShape(dp, left, barWidth, barHeight, zeroBarHeight, height, Double.NaN, prevValue_ref, context);
                        prevValue = prevValue_ref[0];
                        // Here a zero height counts as negative, so its label is offset the same
                        // way as bars with a negative height in computeLabelPoint.
                        boolean isNegative = NumericHelper.subtractPrecise(height, 0.0) <= 0.0;
                        // The label anchor is the bar's horizontal centre, 8 units past the bar's
                        // far end, projected through the wall rotation.
                        PointF p = computeLabelPoint(context, left, barWidth, zeroBarHeight, height, isNegative)
                            .clonePoint();

                        // TextLineInfo carries the series index, point index, anchor and negative
                        // flag to drawBarLabels.
                        TextLineInfo tlInfo = new TextLineInfo(seriesIndex, dpIndex, p.clonePoint(), isNegative);
                        barLabelsInfo.addItem(tlInfo);
                    }
                }
            }
        }

        // Second pass for individual data labels drawing to avoid
        // their overlapping with visual elements.
        drawBarLabels(barLabelsInfo, context);
    }

    /**
     * Date-scaled form of layoutClusteredBars. The wall is split into one slot per base unit
     * between the category axis minimum and maximum, and each category's cluster starts at the
     * slot given by its date's distance from that minimum. The slot count therefore follows the
     * date span, not the number of categories, so dates without a category leave empty slots.
     */
    private static void layoutScaledClusteredBars(float zeroBarHeight, double zeroValue, ChartContext context) {
        List<ChartSeriesWrapper> seriesList = context.getAllSeries();
        int seriesCount = seriesList.size();
        AxisContext categoryAxes = context.getPrimaryValueAxis();
        AxisContext valueAxes = context.getPrimaryCategoryAxis();

        List<TextLineInfo> barLabelsInfo = new List<TextLineInfo>();
        // The category axis max and min, converted to int, bound the date range measured by
        // NumberFormatter.dateDifference.
        int minorUnitsCount = TypeHelper.toInt32(categoryAxes.getMaxValue(), 14);
        int majorUnitsCount = TypeHelper.toInt32(categoryAxes.getMinValue(), 14);
        int unitScale = categoryAxes.getAxis().getBaseUnitScale();

        // Find number of major units for chart width calculation
        int dataSize = NumberFormatter.dateDifference(unitScale, minorUnitsCount, majorUnitsCount, false) + 1;
        // dataSize counts base units from min to max inclusive, hence the + 1, so a single-unit
        // range still yields one slot. Example: a difference of 11 units gives 12 slots, each wall
        // width / 12.
        float barFullWidth = context.getWall().getWidth() / dataSize;
        float barWidth = context.getWall().getBarWidth(false, dataSize, seriesCount);
        float barHeight = context.getWall().getBarDepth();
        float gapDimension = barWidth * (context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & 0xffff)
            / 100.0F;

        // Category values are read as ints; each is rounded to the base unit before its distance
        // from the axis minimum is taken.
        List<Integer> years = AxisValues.getDateValues(context.getPrimaryCategories(), false);
        int lengthArgument = years.size();
        for (int k = 0; k < lengthArgument; k++) {
            int k1 = k;
            if (context.getRotationY2() > 180) {
                //Switch from left to right order
                k1 = lengthArgument - 1 - k;
            }
            // Cluster start = slot width times the unit distance from the axis minimum, plus wall
            // left and half a gap. Example: distance 3, slot 20, wall left 50, gap 10 gives 60 +
            // 55 = 115.
            float bigPosition = barFullWidth * NumberFormatter.dateDifference(unitScale,
                NumberFormatter.roundDateUnit(unitScale, years.get_Item(k1), false),
                TypeHelper.toInt32(categoryAxes.getMinValue(), 14), false)
                + (context.getWall().getLeft() + gapDimension / 2.0F);

            List<ChartSeriesWrapper> orderedSeriesList = seriesList;
            double prevValue = 1;
            for (int i = 0; i < orderedSeriesList.size(); i++) {
                int i1 = i;
                if (context.getRotationY2() > 180) {
                    //Switch from left to right order
                    i1 = orderedSeriesList.size() - 1 - i;
                }
                ChartSeriesWrapper series = orderedSeriesList.get_Item(i1);
                int seriesIndex = series.getSeriesIndex();
                // Rectangle shape render definitions
                float left = bigPosition + i1 * barWidth;

                List<DataPoint> dps = series.getPoints();
                int dpIndex = k1;
                if (categoryAxes.getAxis().isPlotOrderReversed()) {
                    //Switch from left to right order
                    dpIndex = lengthArgument - 1 - k1;
                }
                // The index is used directly, so each series must hold a point at every dpIndex
                // the date categories produce.
                DataPoint dp = dps.get_Item(dpIndex);
                if (dp != null && !dp.isEmpty()) {
                    float height = (float) NumericHelper.subtractPrecise(zeroValue, valueAxes.toAxisValue(dp.getValue()))
                        / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue()) * context.getWall().getHeight();

                    if (valueAxes.getAxis().isPlotOrderReversed()) {
                        height = -height;
                    }

                    double[] prevValue_ref = new double[]{prevValue};
                    drawBarShape(dp, left, barWidth, barHeight, zeroBarHeight, height, Double.NaN, prevValue_ref, context);
                    prevValue = prevValue_ref[0];
                    // In this variant only a strictly negative height is flagged negative, so a
                    // zero bar's label takes the positive offset.
                    boolean isNegative = NumericHelper.subtractPrecise(height, 0.0) < 0.0;
                    PointF p = computeLabelPoint(context, left, barWidth, zeroBarHeight, height, isNegative)
                        .clonePoint();

                    TextLineInfo tlInfo = new TextLineInfo(seriesIndex, dpIndex, p.clonePoint(), isNegative);
                    barLabelsInfo.addItem(tlInfo);
                }
            }
        }

        // Second pass for individual data labels drawing to avoid
        // their overlapping with visual elements.
        drawBarLabels(barLabelsInfo, context);
    }

    /**
     * Stacks all series into one bar per category slot. It first derives the y of the stack base
     * from the axis crossing mode. Then, for each category, it collects one BarSegment per series,
     * ordered through insertSortedSegment, and draws the segments in that order. That category's
     * labels are drawn right after its shapes, and the label list is emptied each time.
     */
    static void layoutStackedBars(double zeroValue, int seriesCount, ChartContext context) {
        List<ChartSeriesWrapper> seriesList = context.getAllSeries();
        AxisContext categoryAxes = context.getPrimaryValueAxis();
        AxisContext valueAxes = context.getPrimaryCategoryAxis();
        List<ChartSeriesWrapper> list = seriesList;
        // The crossing mode sets the base value: 1 uses the value axis minimum, 2 its maximum, and
        // any other mode leaves it at 0.
        int zeroValueAxis = AxisValues.getCrossingMode(list);

        // Define zero value for axis in dependence from its scale
        double momentValue = 0;
        if (zeroValueAxis == 1) {
            momentValue = valueAxes.getMinValue();
        } else if (zeroValueAxis == 2) {
            momentValue = valueAxes.getMaxValue();
        }

        float zeroBarHeight;
        // zeroBarHeight is wall bottom minus the base's distance from the axis end, as a share of
        // the range, times the wall height. Example: min -20, max 80, base 0, bottom 400, height
        // 300 gives 400 - 0.2 * 300 = 340. A reversed axis measures from the maximum instead.
        if (valueAxes.getAxis().isPlotOrderReversed()) {
            zeroBarHeight = context.getWall().getBottom() - (float) MathUtil.abs((valueAxes.getMaxValue() - momentValue)
                / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue())) * context.getWall().getHeight();
        } else {
            zeroBarHeight = context.getWall().getBottom() - (float) MathUtil.abs((valueAxes.getMinValue() - momentValue)
                / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue())) * context.getWall().getHeight();
        }

        // The date-scaled path receives the zeroBarHeight computed above, so the base calculation
        // applies to both forms.
        if (context.getPrimaryValueAxis().getAxis().getCategoryAxisType() == 1) {
            layoutScaledStackedBars(zeroBarHeight, zeroValue, context);
            return;
        }

        List<TextLineInfo> barLabelsInfo = new List<TextLineInfo>();

        // Find width of the bar (including space slightly > width of the bar)
        float barFullWidth = context.getWall().getWidth() / seriesCount;
        // A stacked column is one bar per slot, so getBarWidth is asked for a single series.
        float barWidth = context.getWall().getBarWidth(false, seriesCount, 1);
        float barHeight = context.getWall().getBarDepth();
        float gapDimension = barWidth * (context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & 0xffff)
            / 100.0F;
        for (int k = 0; k < seriesCount; k++) {
            int k1 = k;
            if (context.getRotationY2() > 180) {
                //Switch from left to right order
                k1 = seriesCount - 1 - k;
            }

            // Rect size/position definition
            float left = context.getWall().getLeft() + barFullWidth * k1 + gapDimension / 2.0F;

            // First pass for shape drawing (collect label info)
            List<BarSegment> unsortedBarSegments = new List<BarSegment>();

            // Cycle rendering series within axe segment
            for (int i = 0; i < list.size(); i++) {
                ChartSeriesWrapper series = list.get_Item(i);
                int seriesIndex = series.getSeriesIndex();

                List<DataPoint> dps = series.getPoints();
                int dpIndex = k1;
                if (categoryAxes.getAxis().isPlotOrderReversed()) {
                    //Switch from left to right order
                    dpIndex = seriesCount - 1 - k1;
                }
                // Each series must hold a point at dpIndex; a null entry is skipped but a short
                // list is not guarded.
                DataPoint dp = dps.get_Item(dpIndex);

                if (dp != null && !dp.isEmpty()) {
                    double[] dpHeight_ref = new double[]{dp.getValue()};
                    double[] sumColHeight_ref = new double[]{0.0};
                    // clampStackedValues fills the segment value and the stack sum through the
                    // arrays; a false result drops this series from the current category only.
                    boolean canContinue = NumericHelper.clampStackedValues(dpHeight_ref, sumColHeight_ref, list, i, dpIndex,
                        valueAxes.getMaxValue(), valueAxes.getMinValue());
                    double dpHeight = dpHeight_ref[0];
                    double sumColHeight = sumColHeight_ref[0];
                    if (!canContinue) {
                        continue;
                    }

                    // Adjust last segment height according to numerical axis crossing
                    if (zeroValueAxis == 1 && i == 0) {
                        // Only the first series, which rests on the base, has the base value taken
                        // off. Example: base 10 and a first value of 30 leave a segment 20 tall.
                        dpHeight -= momentValue;
                    } else if (zeroValueAxis == 2 && i == 0) {
                        dpHeight -= momentValue;
                    }

                    // Scale bar to drawing area
                    float height = (float) dpHeight / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue())
                        * context.getWall().getHeight();
                    // verticalAdjustment is the stack sum above the base in wall units, and top is
                    // set so the segment ends there. Example: range 100, wall 300, base 0, sum 30,
                    // dpHeight 10 gives height 30 and adjustment 90. Top is then zero - 60 and
                    // height becomes -30, so the segment spans 60 to 90 units from the base line.
                    float verticalAdjustment = (float) (sumColHeight - momentValue)
                        / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue()) * context.getWall().getHeight();

                    float top;
                    // With a reversed value axis the segment extends the other way and keeps a
                    // positive height.
                    if (valueAxes.getAxis().isPlotOrderReversed()) {
                        top = zeroBarHeight + (verticalAdjustment - height);
                    } else {
                        top = zeroBarHeight - (verticalAdjustment - height);
                        height = -height;
                    }

                    // BarSegment stores the stack sum as its value, which drawBarShape later reads
                    // as dpHeight_NonStacked to work out end ratios.
                    insertSortedSegment(dpHeight, new BarSegment(dp, left, top, height, sumColHeight),
                        unsortedBarSegments, valueAxes);
                    // Stacked labels anchor at the segment's vertical middle rather than beyond
                    // its end.
                    PointF p = computeBarAnchor(context, left, barWidth, barHeight, top, height)
                        .clonePoint();
                    TextLineInfo tlInfo = new TextLineInfo(seriesIndex, dpIndex, p.clonePoint());
                    barLabelsInfo.addItem(tlInfo);
                }
            }

            // Second pass for series shape drawing
            double prevValue = 1;
            // Shapes are emitted in the order insertSortedSegment produced, not in series order.
            for (int i = 0; i < unsortedBarSegments.size(); i++) {
                BarSegment bs = unsortedBarSegments.get_Item(i);
                double[] prevValue_ref = new double[]{prevValue};
                drawBarShape(bs.getBar(), bs.getLeft(), barWidth, barHeight, bs.getTop(), bs.getHeight(), bs.getValue(),
                    prevValue_ref, context);
                prevValue = prevValue_ref[0];
            }

            unsortedBarSegments.clear();

            // Third pass for individual data labels drawing to avoid
            // their overlapping with visual elements.
            drawBarLabels(barLabelsInfo, context);
            // The label list is declared outside the category loop, so clearing it keeps each
            // label from being drawn again with the next category.
            barLabelsInfo.clear();
        }
    }

    /**
     * Date-scaled stacked bars: the same collect, draw and label passes as layoutStackedBars, with
     * slot positions taken from date distance. No crossing base is subtracted here, so stack sums
     * are scaled from zero.
     */
    private static void layoutScaledStackedBars(float zeroBarHeight, double zeroValue, ChartContext context) {
        List<ChartSeriesWrapper> seriesList = context.getAllSeries();
        AxisContext categoryAxes = context.getPrimaryValueAxis();
        AxisContext valueAxes = context.getPrimaryCategoryAxis();

        List<TextLineInfo> barLabelsInfo = new List<TextLineInfo>();
        // As in the clustered date form, the axis max and min converted to int bound the date
        // range.
        int minorUnitsCount = TypeHelper.toInt32(categoryAxes.getMaxValue(), 14);
        int majorUnitsCount = TypeHelper.toInt32(categoryAxes.getMinValue(), 14);
        int unitScale = categoryAxes.getAxis().getBaseUnitScale();

        // Find number of major units for chart width calculation
        int dataSize = NumberFormatter.dateDifference(unitScale, minorUnitsCount, majorUnitsCount, false) + 1;
        float barFullWidth = context.getWall().getWidth() / dataSize;
        float barWidth = context.getWall().getBarWidth(false, dataSize, 1);
        float barHeight = context.getWall().getBarDepth();
        float gapDimension = barWidth * (context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & 0xffff)
            / 100.0F;

        List<Integer> years = AxisValues.getDateValues(context.getPrimaryCategories(), false);
        int lengthArgument = years.size();
        for (int k = 0; k < lengthArgument; k++) {
            int k1 = k;
            if (context.getRotationY2() > 180) {
                //Switch from left to right order
                k1 = lengthArgument - 1 - k;
            }

            // Rect size/position definition
            float bigPosition = barFullWidth * NumberFormatter.dateDifference(unitScale,
                NumberFormatter.roundDateUnit(unitScale, years.get_Item(k1), false),
                TypeHelper.toInt32(categoryAxes.getMinValue(), 14), false);
            // Bar left = wall left + half gap + the date slot offset computed above.
            float left = context.getWall().getLeft() + gapDimension / 2.0F + bigPosition;

            // First pass for shape drawing (collect label info)
            List<BarSegment> unsortedBarSegments = new List<BarSegment>();

            // Cycle rendering series within axe segment
            for (int i = 0; i < seriesList.size(); i++) {
                ChartSeriesWrapper series = seriesList.get_Item(i);
                int seriesIndex = series.getSeriesIndex();

                List<DataPoint> dps = series.getPoints();
                int dpIndex = k1;
                if (categoryAxes.getAxis().isPlotOrderReversed()) {
                    //Switch from left to right order
                    dpIndex = lengthArgument - 1 - k1;
                }
                DataPoint dp = dps.get_Item(dpIndex);

                if (dp != null && !dp.isEmpty()) {
                    double[] dpHeight_ref = new double[]{dp.getValue()};
                    double[] sumColHeight_ref = new double[]{0.0};
                    boolean canContinue = NumericHelper.clampStackedValues(dpHeight_ref, sumColHeight_ref, seriesList, i,
                        dpIndex, valueAxes.getMaxValue(), valueAxes.getMinValue());
                    double dpHeight = dpHeight_ref[0];
                    double sumColHeight = sumColHeight_ref[0];
                    if (!canContinue) {
                        continue;
                    }

                    // Scale bar to drawing area
                    float height = (float) dpHeight / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue())
                        * context.getWall().getHeight();
                    // The whole stack sum is scaled as it is, with no base taken off.
                    float verticalAdjustment = (float) sumColHeight / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue())
                        * context.getWall().getHeight();

                    float top;
                    if (valueAxes.getAxis().isPlotOrderReversed()) {
                        top = zeroBarHeight + (verticalAdjustment - height);
                    } else {
                        top = zeroBarHeight - (verticalAdjustment - height);
                        height = -height;
                    }

                    insertSortedSegment(dpHeight, new BarSegment(dp, left, top, height, sumColHeight),
                        unsortedBarSegments, valueAxes);
                    PointF p = computeBarAnchor(context, left, barWidth, barHeight, top, height)
                        .clonePoint();
                    TextLineInfo tlInfo = new TextLineInfo(seriesIndex, dpIndex, p.clonePoint());
                    barLabelsInfo.addItem(tlInfo);
                }
            }

            // Second pass for series shape drawing
            double prevValue = 1;
            for (int i = 0; i < unsortedBarSegments.size(); i++) {
                BarSegment bs = unsortedBarSegments.get_Item(i);
                double[] prevValue_ref = new double[]{prevValue};
                drawBarShape(bs.getBar(), bs.getLeft(), barWidth, barHeight, bs.getTop(), bs.getHeight(), bs.getValue(),
                    prevValue_ref, context);
                prevValue = prevValue_ref[0];
            }

            unsortedBarSegments.clear();

            // Third pass for individual data labels drawing to avoid
            // their overlapping with visual elements.
            drawBarLabels(barLabelsInfo, context);
            barLabelsInfo.clear();
        }
    }

    /**
     * Like layoutStackedBars, but each segment is scaled to its percentage of the column total,
     * expressed in value-axis units. The base line ignores the crossing mode and is placed where
     * zero falls.
     */
    static void layoutPercentStackedBars(double zeroValue, int seriesCount, ChartContext context) {
        List<ChartSeriesWrapper> seriesList = context.getAllSeries();
        AxisContext categoryAxes = context.getPrimaryValueAxis();
        AxisContext valueAxes = context.getPrimaryCategoryAxis();

        // Define zero value for axis in dependence from its scale
        float zeroBarHeight;
        // Example: min 0, max 100 puts the base line at the wall bottom; min -50, max 50 puts it
        // half-way up. A reversed axis measures from the maximum.
        if (context.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed()) {
            zeroBarHeight = context.getWall().getBottom() - (float) MathUtil.abs(valueAxes.getMaxValue()
                / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue())) * context.getWall().getHeight();
        } else {
            zeroBarHeight = context.getWall().getBottom() - (float) MathUtil.abs(valueAxes.getMinValue()
                / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue())) * context.getWall().getHeight();
        }

        if (context.getPrimaryValueAxis().getAxis().getCategoryAxisType() == 1) {
            layoutPercentScaledStackedBars(zeroBarHeight, zeroValue, context);
            return;
        }

        List<TextLineInfo> barLabelsInfo = new List<TextLineInfo>();

        // Find width of the bar (including space slightly > width of the bar)
        float barFullWidth = context.getWall().getWidth() / seriesCount;
        float barWidth = context.getWall().getBarWidth(false, seriesCount, 1);
        float barHeight = context.getWall().getBarDepth();
        float gapDimension = barWidth * (context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & 0xffff)
            / 100.0F;
        for (int k = 0; k < seriesCount; k++) {
            int k1 = k;
            if (context.getRotationY2() > 180) {
                //Switch from left to right order
                k1 = seriesCount - 1 - k;
            }

            // Rect size/position definition
            float left = context.getWall().getLeft() + barFullWidth * k1 + gapDimension / 2.0F;

            // First pass for shape drawing (collect label info)
            List<BarSegment> unsortedBarSegments = new List<BarSegment>();

            // Cycle rendering series within axe segment
            for (int i = 0; i < seriesList.size(); i++) {
                ChartSeriesWrapper series = seriesList.get_Item(i);
                int seriesIndex = series.getSeriesIndex();

                List<DataPoint> dps = series.getPoints();
                int dpIndex = k1;
                if (categoryAxes.getAxis().isPlotOrderReversed()) {
                    //Switch from left to right order
                    dpIndex = seriesCount - 1 - k1;
                }

                DataPoint dp = dps.get_Item(dpIndex);

                if (dp != null && !dp.isEmpty()) {
                    // Calculate sum(abs(height)) of percent stack
                    double sumColHeight = NumericHelper.sumColumnValues(seriesList, dpIndex);
                    // A column total of zero would make the percentage below divide by zero, so
                    // that point is skipped.
                    if (sumColHeight == 0.0) {
                        continue;
                    }

                    double dpHeight = dp.getValue();
                    double verticalAdjustment = dpHeight;

                    double[] dpHeight_ref = new double[]{dpHeight};
                    double[] verticalAdjustment_ref = new double[]{verticalAdjustment};
                    // clampPercentValues may rewrite both the value and the running offset through
                    // the arrays; false skips this series in the category.
                    boolean canContinue = NumericHelper.clampPercentValues(dpHeight_ref, verticalAdjustment_ref, seriesList,
                        i, dpIndex, sumColHeight, valueAxes);
                    dpHeight = dpHeight_ref[0];
                    verticalAdjustment = verticalAdjustment_ref[0];
                    if (!canContinue) {
                        continue;
                    }

                    // Scale and Adjust segment height
                    float height = (float) dpHeight * 100.0F / (float) sumColHeight
                        / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue()) * context.getWall().getHeight();
                    // Height and offset both become percentages of the column total, then wall
                    // units. Example: total 50, value 10, range 0..100, wall 300: 10 * 100 / 50 =
                    // 20 percent, then 20 / 100 * 300 = 60 units.
                    float scaledAdjustment = (float) verticalAdjustment * 100.0F / (float) sumColHeight
                        / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue()) * context.getWall().getHeight();

                    float top;
                    if (valueAxes.getAxis().isPlotOrderReversed()) {
                        top = zeroBarHeight + (scaledAdjustment - height);
                    } else {
                        top = zeroBarHeight - (scaledAdjustment - height);
                        height = -height;
                    }

                    // Here the segment stores the clamped offset as its value, and drawBarShape
                    // reads that as dpHeight_NonStacked.
                    insertSortedSegment(dpHeight, new BarSegment(dp, left, top, height, verticalAdjustment),
                        unsortedBarSegments, valueAxes);
                    PointF p = computeBarAnchor(context, left, barWidth, barHeight, top, height)
                        .clonePoint();
                    TextLineInfo tlInfo = new TextLineInfo(seriesIndex, dpIndex, p.clonePoint());
                    barLabelsInfo.addItem(tlInfo);
                }
            }

            // Second pass for series shape drawing
            double prevValue = 1;
            for (int i = 0; i < unsortedBarSegments.size(); i++) {
                BarSegment bs = unsortedBarSegments.get_Item(i);
                double[] prevValue_ref = new double[]{prevValue};
                drawBarShape(bs.getBar(), bs.getLeft(), barWidth, barHeight, bs.getTop(), bs.getHeight(), bs.getValue(),
                    prevValue_ref, context);
                prevValue = prevValue_ref[0];
            }

            unsortedBarSegments.clear();

            // Third pass for individual data labels drawing to avoid
            // their overlapping with visual elements.
            drawBarLabels(barLabelsInfo, context);
            barLabelsInfo.clear();
        }
    }

    /**
     * Date-scaled percent stacked bars: the percentage scaling of layoutPercentStackedBars
     * combined with the date slot placement of layoutScaledStackedBars.
     */
    private static void layoutPercentScaledStackedBars(float zeroBarHeight, double zeroValue, ChartContext context) {
        List<ChartSeriesWrapper> seriesList = context.getAllSeries();
        AxisContext categoryAxes = context.getPrimaryValueAxis();
        AxisContext valueAxes = context.getPrimaryCategoryAxis();

        List<TextLineInfo> barLabelsInfo = new List<TextLineInfo>();
        int minorUnitsCount = TypeHelper.toInt32(categoryAxes.getMaxValue(), 14);
        int majorUnitsCount = TypeHelper.toInt32(categoryAxes.getMinValue(), 14);
        int unitScale = categoryAxes.getAxis().getBaseUnitScale();

        // Find number of major units for chart width calculation
        int dataSize = NumberFormatter.dateDifference(unitScale, minorUnitsCount, majorUnitsCount, false) + 1;
        float barFullWidth = context.getWall().getWidth() / dataSize;
        float barWidth = context.getWall().getBarWidth(false, dataSize, 1);
        float barHeight = context.getWall().getBarDepth();
        float gapDimension = barWidth * (context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & 0xffff)
            / 100.0F;

        List<Integer> years = AxisValues.getDateValues(context.getPrimaryCategories(), false);
        int lengthArgument = years.size();
        for (int k = 0; k < lengthArgument; k++) {
            int k1 = k;
            if (context.getRotationY2() > 180) {
                //Switch from left to right order
                k1 = lengthArgument - 1 - k;
            }

            // Rect size/position definition
            float bigPosition = barFullWidth * NumberFormatter.dateDifference(unitScale,
                NumberFormatter.roundDateUnit(unitScale, years.get_Item(k1), false),
                TypeHelper.toInt32(categoryAxes.getMinValue(), 14), false);
            float left = context.getWall().getLeft() + gapDimension / 2.0F + bigPosition;

            // First pass for shape drawing (collect label info)
            List<BarSegment> unsortedBarSegments = new List<BarSegment>();

            // Cycle rendering series within axe segment
            for (int i = 0; i < seriesList.size(); i++) {
                ChartSeriesWrapper series = seriesList.get_Item(i);
                int seriesIndex = series.getSeriesIndex();

                List<DataPoint> dps = series.getPoints();
                int dpIndex = k1;
                if (categoryAxes.getAxis().isPlotOrderReversed()) {
                    //Switch from left to right order
                    dpIndex = lengthArgument - 1 - k1;
                }

                DataPoint dp = dps.get_Item(dpIndex);

                if (dp != null && !dp.isEmpty()) {
                    // Calculate sum(abs(height)) of percent stack
                    double sumColHeight = NumericHelper.sumColumnValues(seriesList, dpIndex);
                    if (sumColHeight == 0.0) {
                        continue;
                    }

                    double dpHeight = dp.getValue();
                    double verticalAdjustment = dpHeight;

                    double[] dpHeight_ref = new double[]{dpHeight};
                    double[] verticalAdjustment_ref = new double[]{verticalAdjustment};
                    boolean canContinue = NumericHelper.clampPercentValues(dpHeight_ref, verticalAdjustment_ref, seriesList,
                        i, dpIndex, sumColHeight, valueAxes);
                    dpHeight = dpHeight_ref[0];
                    verticalAdjustment = verticalAdjustment_ref[0];
                    if (!canContinue) {
                        continue;
                    }

                    // Scale and Adjust segment height
                    float height = (float) dpHeight * 100.0F / (float) sumColHeight
                        / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue()) * context.getWall().getHeight();
                    float scaledAdjustment = (float) verticalAdjustment * 100.0F / (float) sumColHeight
                        / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue()) * context.getWall().getHeight();

                    float top;
                    if (valueAxes.getAxis().isPlotOrderReversed()) {
                        top = zeroBarHeight + (scaledAdjustment - height);
                    } else {
                        top = zeroBarHeight - (scaledAdjustment - height);
                        height = -height;
                    }

                    insertSortedSegment(dpHeight, new BarSegment(dp, left, top, height, verticalAdjustment),
                        unsortedBarSegments, valueAxes);
                    PointF p = computeBarAnchor(context, left, barWidth, barHeight, top, height)
                        .clonePoint();
                    TextLineInfo tlInfo = new TextLineInfo(seriesIndex, dpIndex, p.clonePoint());
                    barLabelsInfo.addItem(tlInfo);
                }
            }

            // Second pass for series shape drawing
            double prevValue = 1;
            for (int i = 0; i < unsortedBarSegments.size(); i++) {
                BarSegment bs = unsortedBarSegments.get_Item(i);
                double[] prevValue_ref = new double[]{prevValue};
                drawBarShape(bs.getBar(), bs.getLeft(), barWidth, barHeight, bs.getTop(), bs.getHeight(), bs.getValue(),
                    prevValue_ref, context);
                prevValue = prevValue_ref[0];
            }

            unsortedBarSegments.clear();

            // Third pass for individual data labels drawing to avoid
            // their overlapping with visual elements.
            drawBarLabels(barLabelsInfo, context);
            barLabelsInfo.clear();
        }
    }

    /**
     * Draws clustered bars as 3D blocks or curved solids. All series of a category share the same
     * x span and are told apart by depth, which comes from seriesIndex + 1. In [0,90) and
     * [180,270) the outer loop runs over series and the inner over categories; in [90,180) and
     * [270,360) it is the other way round, and other rotations draw nothing. Each label is drawn
     * straight after its own bar.
     */
    static void layout3DClusteredBars(float zeroBarHeight, double zeroValue, int seriesCount, ChartContext context) {
        List<ChartSeriesWrapper> seriesList = context.getAllSeries();
        AxisContext categoryAxes = context.getPrimaryValueAxis();
        AxisContext valueAxes = context.getPrimaryCategoryAxis();

        if (context.getPrimaryValueAxis().getAxis().getCategoryAxisType() == 1) {
            layout3DScaledClusteredBars(zeroBarHeight, zeroValue, context);
            return;
        }
        // Depth scale, gap depth and gap width are percentages turned into factors, so 100 becomes
        // 1.0.
        float depthScale = context.getDepthScale() / 100.0F;
        float gapDepth = (context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xffff)
            / 100.0F;
        float gapWidth = (context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & 0xffff)
            / 100.0F;
        List<TextLineInfo> barLabelsInfo = new List<TextLineInfo>();

        // Find width of the bar (including space slightly > width of the bar)
        float barFullWidth = context.getWall().getWidth() / seriesCount;
        // catGap is the bar width and seriesGap the space beside it; together they fill one slot.
        // Example: slot 100 with a 150 percent gap gives catGap = 100 / 2.5 = 40 and seriesGap =
        // 60, so the bar starts 30 into its slot.
        float catGap = barFullWidth / (1.0F + gapWidth);
        float seriesGap = catGap * gapWidth;
        // Example: slot 100, depth scale 100 and gap depth 150 give a depth of 100 / 2.5 = 40.
        float depth = barFullWidth * depthScale / (1.0F + gapDepth);

        List<ChartSeriesWrapper> orderedSeriesList = seriesList;

        // This quadrant pair runs series as the outer loop.
        if (context.getRotationY2() >= 0 && context.getRotationY2() < 90
            || context.getRotationY2() >= 180 && context.getRotationY2() < 270) {
            for (int i = 0; i < orderedSeriesList.size(); i++) {
                // Reverse order of Y series axis for (0),1,2,3 quadrants
                int i1 = orderedSeriesList.size() - 1 - i;
                // i1 starts reversed and the [180,270) test undoes that, so series run last to
                // first in [0,90) and first to last in [180,270); a reversed series axis flips the
                // order once more.
                if (context.getRotationY2() >= 180 && context.getRotationY2() < 270) {
                    //Switch from left to right order
                    i1 = orderedSeriesList.size() - 1 - i1;
                }

                // Take into account that Y series axis may have reversed order
                if (context.getSeriesAxis2().getAxis().isPlotOrderReversed()) {
                    i1 = orderedSeriesList.size() - 1 - i1;
                }

                ChartSeriesWrapper series = orderedSeriesList.get_Item(i1);
                int seriesIndex = series.getSeriesIndex();
                List<DataPoint> dps = series.getPoints();

                for (int k = 0; k < seriesCount; k++) {
                    int k1 = k;
                    // Categories run right to left only in [180,270).
                    if (context.getRotationY2() >= 180 && context.getRotationY2() < 270) {
                        //Switch from left to right order
                        k1 = seriesCount - 1 - k1;
                    }

                    float left = context.getWall().getLeft() + (barFullWidth * k1 + seriesGap / 2.0F);

                    int dpIndex = k1;
                    if (categoryAxes.getAxis().isPlotOrderReversed()) {
                        //Switch from left to right order
                        dpIndex = seriesCount - 1 - k1;
                    }

                    DataPoint dp = dps.get_Item(dpIndex);

                    if (dp != null && !dp.isEmpty()) {
                        float height = (float) NumericHelper.subtractPrecise(zeroValue, valueAxes.toAxisValue(dp.getValue()))
                            / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue()) * context.getWall().getHeight();

                        if (valueAxes.getAxis().isPlotOrderReversed()) {
                            height = -height;
                        }

                        // Series numbers are 1-based for the depth placement done in
                        // drawBar3DShape and computeBarEdgePoint.
                        drawBar3DShape(dp, zeroBarHeight, height, left, catGap, depth, seriesIndex + 1,
                            orderedSeriesList.size(), context);
                        boolean isNegative = NumericHelper.subtractPrecise(height, 0.0) < 0.0;
                        PointF p = computeBarEdgePoint(zeroBarHeight, height, left, catGap, depth, seriesIndex + 1,
                            orderedSeriesList.size(), isNegative, context).clonePoint();

                        // The list holds only this bar's label when drawBarLabels runs, so labels
                        // interleave with the bars in drawing order.
                        barLabelsInfo.clear();
                        TextLineInfo tlInfo2 = new TextLineInfo(seriesIndex, dpIndex, p.clonePoint(), isNegative);
                        barLabelsInfo.addItem(tlInfo2);
                        drawBarLabels(barLabelsInfo, context);
                    }
                }
            }
        } else if (context.getRotationY2() >= 90 && context.getRotationY2() < 180
            || context.getRotationY2() >= 270 && context.getRotationY2() < 360) {
            // Here categories form the outer loop; only [270,360) reverses both loops.
            for (int i = 0; i < seriesCount; i++) {
                // Reverse order of X category axis for (0),1,2,3 quadrants
                int i1 = i;
                if (context.getRotationY2() >= 270 && context.getRotationY2() < 360) {
                    //Switch from left to right order
                    i1 = seriesCount - 1 - i1;
                }
                for (int j = 0; j < orderedSeriesList.size(); j++) {
                    int j1 = j;
                    if (context.getRotationY2() >= 270 && context.getRotationY2() < 360) {
                        //Switch from left to right order
                        j1 = orderedSeriesList.size() - 1 - j1;
                    }

                    // Take into account that Y series axis may have reversed order
                    if (context.getSeriesAxis2().getAxis().isPlotOrderReversed()) {
                        j1 = orderedSeriesList.size() - 1 - j1;
                    }

                    ChartSeriesWrapper series = orderedSeriesList.get_Item(j1);
                    int seriesIndex = series.getSeriesIndex();

                    // Every series in the category gets the same left edge, since depth alone
                    // separates them.
                    float left = context.getWall().getLeft() + (barFullWidth * i1 + seriesGap / 2.0F);
                    List<DataPoint> dps = series.getPoints();
                    int dpIndex = i1;
                    if (categoryAxes.getAxis().isPlotOrderReversed()) {
                        //Switch from left to right order
                        dpIndex = seriesCount - 1 - i1;
                    }

                    DataPoint dp = dps.get_Item(dpIndex);

                    if (dp != null && !dp.isEmpty()) {
                        float height = (float) NumericHelper.subtractPrecise(zeroValue, valueAxes.toAxisValue(dp.getValue()))
                            / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue()) * context.getWall().getHeight();

                        if (valueAxes.getAxis().isPlotOrderReversed()) {
                            height = -height;
                        }

                        drawBar3DShape(dp, zeroBarHeight, height, left, catGap, depth, seriesIndex + 1,
                            orderedSeriesList.size(), context);
                        boolean isNegative = NumericHelper.subtractPrecise(height, 0.0) < 0.0;
                        PointF p = computeBarEdgePoint(zeroBarHeight, height, left, catGap, depth, seriesIndex + 1,
                            orderedSeriesList.size(), isNegative, context).clonePoint();

                        barLabelsInfo.clear();
                        TextLineInfo tlInfo2 = new TextLineInfo(seriesIndex, dpIndex, p.clonePoint(), isNegative);
                        barLabelsInfo.addItem(tlInfo2);
                        drawBarLabels(barLabelsInfo, context);
                    }
                }
            }
        }
    }

    /**
     * Date-scaled 3D clustered bars: the slot count comes from the date span of the category axis
     * and each x from the category's date distance. The rotation-quadrant traversal and per-bar
     * label drawing match layout3DClusteredBars.
     */
    private static void layout3DScaledClusteredBars(float zeroBarHeight, double zeroValue, ChartContext context) {
        List<ChartSeriesWrapper> seriesList = context.getAllSeries();
        AxisContext categoryAxes = context.getPrimaryValueAxis();
        AxisContext valueAxes = context.getPrimaryCategoryAxis();
        AxisContext SeriesAxes = context.getSeriesAxis2();
        float depthScale = context.getDepthScale() / 100.0F;
        float gapDepth = (context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xffff)
            / 100.0F;
        float gapWidth = (context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & 0xffff)
            / 100.0F;
        List<TextLineInfo> barLabelsInfo = new List<TextLineInfo>();

        // Calculate chart width by scaling of dates
        int minorUnitsCount = TypeHelper.toInt32(categoryAxes.getMaxValue(), 14);
        int majorUnitsCount = TypeHelper.toInt32(categoryAxes.getMinValue(), 14);
        int unitScale = categoryAxes.getAxis().getBaseUnitScale();

        // Find number of major units for chart width calculation
        int dataSize = NumberFormatter.dateDifference(unitScale, minorUnitsCount, majorUnitsCount, false) + 1;

        // Find width of the bar (including space slightly > width of the bar)
        float barFullWidth = context.getWall().getWidth() / dataSize;
        float catGap = barFullWidth / (1.0F + gapWidth);
        float seriesGap = catGap * gapWidth;
        float depth = barFullWidth * depthScale / (1.0F + gapDepth);
        List<ChartSeriesWrapper> orderedSeriesList = seriesList;
        List<Integer> years = AxisValues.getDateValues(context.getPrimaryCategories(), false);
        int lengthArgument = years.size();
        if (context.getRotationY2() >= 0 && context.getRotationY2() < 90
            || context.getRotationY2() >= 180 && context.getRotationY2() < 270) {
            for (int i = 0; i < orderedSeriesList.size(); i++) {
                // Reverse order of Y series axis for (0),1,2,3 quadrants
                int i1 = orderedSeriesList.size() - 1 - i;
                if (context.getRotationY2() >= 180 && context.getRotationY2() < 270) {
                    //Switch from left to right order
                    i1 = orderedSeriesList.size() - 1 - i1;
                }

                // Take into account that Y series axis may have reversed order
                if (SeriesAxes.getAxis().isPlotOrderReversed()) {
                    i1 = orderedSeriesList.size() - 1 - i1;
                }

                ChartSeriesWrapper series = orderedSeriesList.get_Item(i1);
                int seriesIndex = series.getSeriesIndex();
                List<DataPoint> dps = series.getPoints();

                for (int k = 0; k < lengthArgument; k++) {
                    int k1 = k;
                    if (context.getRotationY2() >= 180 && context.getRotationY2() < 270) {
                        //Switch from left to right order
                        k1 = lengthArgument - 1 - k1;
                    }

                    // Rect size/position definition
                    float bigPosition = barFullWidth * NumberFormatter.dateDifference(unitScale,
                        NumberFormatter.roundDateUnit(unitScale, years.get_Item(k1), false),
                        TypeHelper.toInt32(categoryAxes.getMinValue(), 14), false);
                    float left = context.getWall().getLeft() + bigPosition + seriesGap / 2.0F;

                    int dpIndex = k1;
                    if (categoryAxes.getAxis().isPlotOrderReversed()) {
                        //Switch from left to right order
                        dpIndex = lengthArgument - 1 - k1;
                    }

                    DataPoint dp = dps.get_Item(dpIndex);

                    if (dp != null && !dp.isEmpty()) {
                        float height = (float) NumericHelper.subtractPrecise(zeroValue, valueAxes.toAxisValue(dp.getValue()))
                            / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue()) * context.getWall().getHeight();

                        if (valueAxes.getAxis().isPlotOrderReversed()) {
                            height = -height;
                        }

                        drawBar3DShape(dp, zeroBarHeight, height, left, catGap, depth, seriesIndex + 1,
                            orderedSeriesList.size(), context);
                        boolean isNegative = NumericHelper.subtractPrecise(height, 0.0) < 0.0;
                        PointF p = computeBarEdgePoint(zeroBarHeight, height, left, catGap, depth, seriesIndex + 1,
                            orderedSeriesList.size(), isNegative, context).clonePoint();

                        barLabelsInfo.clear();
                        TextLineInfo tlInfo2 = new TextLineInfo(seriesIndex, dpIndex, p.clonePoint(), isNegative);
                        barLabelsInfo.addItem(tlInfo2);
                        drawBarLabels(barLabelsInfo, context);
                    }
                }
            }
        } else if (context.getRotationY2() >= 90 && context.getRotationY2() < 180
            || context.getRotationY2() >= 270 && context.getRotationY2() < 360) {
            for (int i = 0; i < lengthArgument; i++) {
                // Reverse order of X category axis for (0),1,2,3 quadrants
                int i1 = i;
                if (context.getRotationY2() >= 270 && context.getRotationY2() < 360) {
                    //Switch from left to right order
                    i1 = lengthArgument - 1 - i1;
                }

                // Rect size/position definition
                float bigPosition = barFullWidth * NumberFormatter.dateDifference(unitScale,
                    NumberFormatter.roundDateUnit(unitScale, years.get_Item(i1), false),
                    TypeHelper.toInt32(categoryAxes.getMinValue(), 14), false);
                float left = context.getWall().getLeft() + bigPosition + seriesGap / 2.0F;

                for (int j = 0; j < orderedSeriesList.size(); j++) {
                    int j1 = j;
                    if (context.getRotationY2() >= 270 && context.getRotationY2() < 360) {
                        //Switch from left to right order
                        j1 = orderedSeriesList.size() - 1 - j1;
                    }

                    // Take into account that Y series axis may have reversed order
                    if (SeriesAxes.getAxis().isPlotOrderReversed()) {
                        j1 = orderedSeriesList.size() - 1 - j1;
                    }

                    ChartSeriesWrapper series = orderedSeriesList.get_Item(j1);
                    int seriesIndex = series.getSeriesIndex();

                    List<DataPoint> dps = series.getPoints();
                    int dpIndex = i1;
                    if (categoryAxes.getAxis().isPlotOrderReversed()) {
                        //Switch from left to right order
                        dpIndex = lengthArgument - 1 - i1;
                    }

                    DataPoint dp = dps.get_Item(dpIndex);

                    if (dp != null && !dp.isEmpty()) {
                        float height = (float) NumericHelper.subtractPrecise(zeroValue, valueAxes.toAxisValue(dp.getValue()))
                            / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue()) * context.getWall().getHeight();

                        if (valueAxes.getAxis().isPlotOrderReversed()) {
                            height = -height;
                        }

                        drawBar3DShape(dp, zeroBarHeight, height, left, catGap, depth, seriesIndex + 1,
                            orderedSeriesList.size(), context);
                        boolean isNegative = NumericHelper.subtractPrecise(height, 0.0) < 0.0;
                        PointF p = computeBarEdgePoint(zeroBarHeight, height, left, catGap, depth, seriesIndex + 1,
                            orderedSeriesList.size(), isNegative, context).clonePoint();

                        barLabelsInfo.clear();
                        TextLineInfo tlInfo2 = new TextLineInfo(seriesIndex, dpIndex, p.clonePoint(), isNegative);
                        barLabelsInfo.addItem(tlInfo2);
                        drawBarLabels(barLabelsInfo, context);
                    }
                }
            }
        }
    }

    /**
     * Builds a two-point depth edge at the height of each of a series' points, then joins
     * neighbouring categories with shaded connectors, giving one ribbon per series. Points sit on
     * slot centres when the axis crosses between categories or a data table is shown, and on slot
     * edges otherwise. After each series, its connectors and labels are drawn and both lists are
     * emptied. The right parameter is the base y that each point's height is added to.
     */
    static void layout3DStackedBars(float right, double zeroValue, int seriesCount, ChartContext context) {
        List<ChartSeriesWrapper> seriesList = context.getAllSeries();
        AxisContext categoryAxes = context.getPrimaryValueAxis();
        AxisContext valueAxes = context.getPrimaryCategoryAxis();

        if (context.getPrimaryValueAxis().getAxis().getCategoryAxisType() == 1) {
            layout3DScaledStackedBars(right, zeroValue, context);
            return;
        }

        float depthScale = context.getDepthScale() / 100.0F;
        float gapDepth = (context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xffff)
            / 100.0F;
        List<TextLineInfo> barLabelsInfo = new List<TextLineInfo>();
        // On a logarithmic axis the base value is converted with toLogValue before heights are
        // measured from it (see valueTop).
        double scaleMax = valueAxes.getScaleMax();
        double scaleMin = valueAxes.getScaleMin();

        // Axe intersection, in which series bar is rendered
        double valueTop = valueAxes.getAxis().isLogarithmic() ? valueAxes.toLogValue(zeroValue) : zeroValue;

        // Bars are centered within their category when the axis crosses between categories
        // or a data table is shown
        int dataTableOffset = !categoryAxes.isCrossBetween() && !context.getChart().hasDataTable() ? 0 : 1;
        // dataSize is the slot count: one per category when centred, otherwise one fewer so the
        // first and last points land on the wall edges; a single category still gets one slot.
        // Example: 5 categories give slots of width/5 when centred, or width/4 on edges.
        int dataSize;
        if (dataTableOffset != 0) {
            dataSize = seriesCount;
        } else {
            dataSize = seriesCount - 1;
            if (dataSize == 0) {
                dataSize = 1;
            }
        }

        // Depth follows the same slot-based formula as the clustered 3D layouts.
        float barFullWidth = context.getWall().getWidth() / dataSize;
        float depth = barFullWidth * depthScale / (1.0F + gapDepth);

        List<BarPolygon> fillSeries = new List<BarPolygon>();
        List<ChartSeriesWrapper> orderedSeriesList = seriesList;
        if (context.getRotationY2() >= 0 && context.getRotationY2() < 90
            || context.getRotationY2() >= 180 && context.getRotationY2() < 270) {
            for (int i = 0; i < orderedSeriesList.size(); i++) {
                // Reverse order of Y series axis for (0),1,2,3 quadrants
                int i1 = orderedSeriesList.size() - 1 - i;
                if (context.getRotationY2() >= 180 && context.getRotationY2() < 270) {
                    //Switch from left to right order
                    i1 = orderedSeriesList.size() - 1 - i1;
                }

                // Take into account that Y series axis may have reversed order
                if (context.getSeriesAxis2().getAxis().isPlotOrderReversed()) {
                    i1 = orderedSeriesList.size() - 1 - i1;
                }

                ChartSeriesWrapper series = orderedSeriesList.get_Item(i1);
                int seriesIndex = series.getSeriesIndex();
                List<DataPoint> dps = series.getPoints();

                for (int k = 0; k < seriesCount; k++) {
                    int k1 = k;
                    if (context.getRotationY2() >= 180 && context.getRotationY2() < 270) {
                        //Switch from left to right order
                        k1 = seriesCount - 1 - k1;
                    }

                    // Rect size/position definition - include data table offset for left
                    float left = context.getWall().getLeft() + barFullWidth * k1;
                    if (dataTableOffset != 0) {
                        left += barFullWidth / 2.0F;
                    }

                    int dpIndex = k1;
                    if (categoryAxes.getAxis().isPlotOrderReversed()) {
                        //Switch from left to right order
                        dpIndex = seriesCount - 1 - k1;
                    }

                    DataPoint dp = dps.get_Item(dpIndex);

                    if (dp != null && !dp.isEmpty()) {
                        // In this branch the height from the base to the point's axis value is
                        // scaled by getScaleMax and getScaleMin.
                        float height = (float) (valueTop - valueAxes.toAxisValue(dp.getValue()))
                            / (float) (scaleMax - scaleMin) * context.getWall().getHeight();

                        if (valueAxes.getAxis().isPlotOrderReversed()) {
                            // Flip a shape
                            height = -height;
                        }

                        // computeBarFacePoints returns two points at this height that differ in
                        // depth by twice the bar depth.
                        BarPolygon pf = new BarPolygon(dp, computeBarFacePoints(right, height, left, depth,
                            seriesIndex + 1, orderedSeriesList.size(), context));
                        fillSeries.addItem(pf);

                        // Calculate label
                        int index = 0;
                        // Labels anchor on the edge's second point for rotations 90 to 269 and on
                        // the first otherwise.
                        if (context.getRotationY2() >= 90 && context.getRotationY2() < 270) {
                            index = 1;
                        }

                        TextLineInfo tlInfo = new TextLineInfo(seriesIndex, dpIndex, pf.getPoints()[index].clonePoint());
                        barLabelsInfo.addItem(tlInfo);
                    } else {
                        // A null placeholder holds the category's place, so connectBarSegments
                        // leaves a gap instead of bridging across the empty point.
                        fillSeries.addItem(null);
                    }
                }

                // Connectors are built per series, then the polygon and label lists are emptied
                // for the next series.
                connectBarSegments(context, fillSeries);
                fillSeries.clear();
                drawBarLabels(barLabelsInfo, context);
                barLabelsInfo.clear();
            }
        } else if (context.getRotationY2() >= 90 && context.getRotationY2() < 180
            || context.getRotationY2() >= 270 && context.getRotationY2() < 360) {
            // In this branch both loops run forward and are reversed together only in [270,360).
            // Empty points add no placeholder here, so the points on either side of one are joined
            // directly.
            for (int i = 0; i < orderedSeriesList.size(); i++) {
                int i1 = i;
                if (context.getRotationY2() >= 270 && context.getRotationY2() < 360) {
                    //Switch from left to right order
                    i1 = orderedSeriesList.size() - 1 - i1;
                }

                // Take into account that Y series axis may have reversed order
                if (context.getSeriesAxis2().getAxis().isPlotOrderReversed()) {
                    i1 = orderedSeriesList.size() - 1 - i1;
                }

                ChartSeriesWrapper series = orderedSeriesList.get_Item(i1);
                int seriesIndex = series.getSeriesIndex();
                List<DataPoint> dps = series.getPoints();

                for (int k = 0; k < seriesCount; k++) {
                    int k1 = k;
                    if (context.getRotationY2() >= 270 && context.getRotationY2() < 360) {
                        //Switch from left to right order
                        k1 = seriesCount - 1 - k1;
                    }

                    // Rect size/position definition - include data table offset for left
                    float left = context.getWall().getLeft() + barFullWidth * k1;
                    if (dataTableOffset != 0) {
                        left += barFullWidth / 2.0F;
                    }

                    int dpIndex = k1;
                    if (categoryAxes.getAxis().isPlotOrderReversed()) {
                        //Switch from left to right order
                        dpIndex = seriesCount - 1 - k1;
                    }

                    DataPoint dp = dps.get_Item(dpIndex);

                    if (dp != null && !dp.isEmpty()) {
                        // This branch scales heights by the axis min and max.
                        float height = (float) (valueTop - valueAxes.toAxisValue(dp.getValue()))
                            / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue()) * context.getWall().getHeight();

                        if (valueAxes.getAxis().isPlotOrderReversed()) {
                            // Flip a shape
                            height = -height;
                        }

                        BarPolygon pf = new BarPolygon(dp, computeBarFacePoints(right, height, left, depth,
                            seriesIndex + 1, orderedSeriesList.size(), context));
                        fillSeries.addItem(pf);

                        // Calculate label
                        int index = 0;
                        if (context.getRotationY2() >= 90 && context.getRotationY2() < 270) {
                            index = 1;
                        }

                        TextLineInfo tlInfo = new TextLineInfo(seriesIndex, dpIndex, pf.getPoints()[index].clonePoint());
                        barLabelsInfo.addItem(tlInfo);
                    }
                }
                connectBarSegments(context, fillSeries);
                fillSeries.clear();
                drawBarLabels(barLabelsInfo, context);
                barLabelsInfo.clear();
            }
        }
    }

    /**
     * Date-scaled form of layout3DStackedBars. The slot count comes from the category axis's slot
     * count, and each point's x from the distance of its rounded date to the axis minimum, shifted
     * half a slot when useRealAxeValues holds.
     */
    private static void layout3DScaledStackedBars(float right, double zeroValue, ChartContext context) {
        List<ChartSeriesWrapper> seriesList = context.getAllSeries();
        AxisContext categoryAxes = context.getPrimaryValueAxis();
        AxisContext valueAxes = context.getPrimaryCategoryAxis();
        float depthScale = context.getDepthScale() / 100.0F;
        float gapDepth = (context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xffff)
            / 100.0F;
        List<TextLineInfo> barLabelsInfo = new List<TextLineInfo>();

        int unitScale = categoryAxes.getAxis().getBaseUnitScale();
        // The slot count is read straight from the axis here rather than from a date difference.
        int dataSize = categoryAxes.getSlotCount();

        // Check if need render real axe values
        boolean useRealAxeValues = categoryAxes.isCrossBetween() || context.getChart().hasDataTable();

        float barFullWidth = context.getWall().getWidth() / dataSize;
        float depth = barFullWidth * depthScale / (1.0F + gapDepth);

        List<BarPolygon> fillSeries = new List<BarPolygon>();

        List<ChartSeriesWrapper> orderedSeriesList = seriesList;
        List<Integer> years = AxisValues.getDateValues(context.getPrimaryCategories(), false);
        int lengthArgument = years.size();
        if (context.getRotationY2() >= 0 && context.getRotationY2() < 90
            || context.getRotationY2() >= 180 && context.getRotationY2() < 270) {
            for (int i = 0; i < orderedSeriesList.size(); i++) {
                // Reverse order of Y series axis for (0),1,2,3 quadrants
                int i1 = orderedSeriesList.size() - 1 - i;
                if (context.getRotationY2() >= 180 && context.getRotationY2() < 270) {
                    //Switch from left to right order
                    i1 = orderedSeriesList.size() - 1 - i1;
                }

                // Take into account that Y series axis may have reversed order
                if (context.getSeriesAxis2().getAxis().isPlotOrderReversed()) {
                    i1 = orderedSeriesList.size() - 1 - i1;
                }

                ChartSeriesWrapper series = orderedSeriesList.get_Item(i1);
                int seriesIndex = series.getSeriesIndex();
                List<DataPoint> dps = series.getPoints();

                for (int k = 0; k < lengthArgument; k++) {
                    int k1 = k;
                    if (context.getRotationY2() >= 180 && context.getRotationY2() < 270) {
                        //Switch from left to right order
                        k1 = lengthArgument - 1 - k1;
                    }

                    // Rect size/position definition
                    float bigPosition = barFullWidth * NumberFormatter.dateDifference(unitScale,
                        NumberFormatter.roundDateUnit(unitScale, years.get_Item(k1), false),
                        TypeHelper.toInt32(categoryAxes.getMinValue(), 14), false);
                    float barLeft = context.getWall().getLeft() + bigPosition;

                    // The half-slot shift puts points on slot centres under the same condition
                    // that sets dataTableOffset in the indexed form.
                    if (useRealAxeValues) {
                        barLeft += barFullWidth / 2.0F;
                    }

                    int dpIndex = k1;
                    if (categoryAxes.getAxis().isPlotOrderReversed()) {
                        //Switch from left to right order
                        dpIndex = lengthArgument - 1 - k1;
                    }

                    DataPoint dp = dps.get_Item(dpIndex);

                    if (dp != null && !dp.isEmpty()) {
                        // Heights are measured from zeroValue directly, with no log conversion.
                        float height = (float) (zeroValue - valueAxes.toAxisValue(dp.getValue()))
                            / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue()) * context.getWall().getHeight();

                        if (valueAxes.getAxis().isPlotOrderReversed()) {
                            // Flip a shape
                            height = -height;
                        }

                        BarPolygon pf = new BarPolygon(dp, computeBarFacePoints(right, height, barLeft, depth,
                            seriesIndex + 1, orderedSeriesList.size(), context));
                        fillSeries.addItem(pf);

                        // Calculate label
                        int index = 0;
                        if (context.getRotationY2() >= 90 && context.getRotationY2() < 270) {
                            index = 1;
                        }

                        TextLineInfo tlInfo = new TextLineInfo(seriesIndex, dpIndex, pf.getPoints()[index].clonePoint());
                        barLabelsInfo.addItem(tlInfo);
                    } else {
                        fillSeries.addItem(null);
                    }
                }
                connectBarSegments(context, fillSeries);
                fillSeries.clear();
                drawBarLabels(barLabelsInfo, context);
                barLabelsInfo.clear();
            }
        } else if (context.getRotationY2() >= 90 && context.getRotationY2() < 180
            || context.getRotationY2() >= 270 && context.getRotationY2() < 360) {
            for (int i = 0; i < orderedSeriesList.size(); i++) {
                int i1 = i;
                if (context.getRotationY2() >= 270 && context.getRotationY2() < 360) {
                    //Switch from left to right order
                    i1 = orderedSeriesList.size() - 1 - i1;
                }

                // Take into account that Y series axis may have reversed order
                if (context.getSeriesAxis2().getAxis().isPlotOrderReversed()) {
                    i1 = orderedSeriesList.size() - 1 - i1;
                }

                ChartSeriesWrapper series = orderedSeriesList.get_Item(i1);
                int seriesIndex = series.getSeriesIndex();
                List<DataPoint> dps = series.getPoints();

                for (int k = 0; k < lengthArgument; k++) {
                    int k1 = k;
                    if (context.getRotationY2() >= 270 && context.getRotationY2() < 360) {
                        //Switch from left to right order
                        k1 = lengthArgument - 1 - k1;
                    }

                    // Rect size/position definition
                    float bigPosition = barFullWidth * NumberFormatter.dateDifference(unitScale,
                        NumberFormatter.roundDateUnit(unitScale, years.get_Item(k1), false),
                        TypeHelper.toInt32(categoryAxes.getMinValue(), 14), false);
                    float barLeft = context.getWall().getLeft() + bigPosition;

                    if (useRealAxeValues) {
                        barLeft += barFullWidth / 2.0F;
                    }

                    int dpIndex = k1;
                    if (categoryAxes.getAxis().isPlotOrderReversed()) {
                        //Switch from left to right order
                        dpIndex = lengthArgument - 1 - k1;
                    }

                    DataPoint dp = dps.get_Item(dpIndex);

                    if (dp != null && !dp.isEmpty()) {
                        float height = (float) (zeroValue - valueAxes.toAxisValue(dp.getValue()))
                            / (float) (valueAxes.getMaxValue() - valueAxes.getMinValue()) * context.getWall().getHeight();

                        if (valueAxes.getAxis().isPlotOrderReversed()) {
                            // Flip a shape
                            height = -height;
                        }

                        BarPolygon pf = new BarPolygon(dp, computeBarFacePoints(right, height, barLeft, depth,
                            seriesIndex + 1, orderedSeriesList.size(), context));
                        fillSeries.addItem(pf);

                        // Calculate label
                        int index = 0;
                        if (context.getRotationY2() >= 90 && context.getRotationY2() < 270) {
                            index = 1;
                        }

                        TextLineInfo tlInfo = new TextLineInfo(seriesIndex, dpIndex, pf.getPoints()[index].clonePoint());
                        barLabelsInfo.addItem(tlInfo);
                    }
                }
                connectBarSegments(context, fillSeries);
                fillSeries.clear();
                drawBarLabels(barLabelsInfo, context);
                barLabelsInfo.clear();
            }
        }
    }

    // Insert segment into list ordered by its rounded end position
    private static void insertSortedSegment(double value, BarSegment segment,
                                            List<BarSegment> barSegments, AxisContext categoryAxes) {
        // With the X rotation at or above zero, segments are kept in descending order of end
        // position; below zero, in ascending order. A new segment goes in front of the first entry
        // it beats, or is appended after the last one. Example at elevation 0 with ends [300,
        // 200]: 250 is not above 300 but is above 200, so it lands at index 1, giving [300, 250,
        // 200].
        ChartContext chartContext = categoryAxes.getChartContext();

        // The end position is top + height with 0.5 added before the int conversion, so segments
        // compare in whole units.
        int segPos = TypeHelper.toInt32(segment.getTop() + segment.getHeight() + 0.5F, 13);

        // An empty list just takes the segment, since the loop below needs at least one entry to
        // insert anything.
        if (barSegments.size() == 0) {
            barSegments.addItem(segment);
        } else {
            for (int i = 0; i < barSegments.size(); i++) {
                BarSegment bs = barSegments.get_Item(i);
                int dataLabelPos = TypeHelper.toInt32(bs.getTop() + bs.getHeight() + 0.5F, 13);
                if (chartContext.getRotationX2() >= 0) {
                    if (segPos > dataLabelPos) {
                        barSegments.insertItem(i, segment);
                        break;
                    } else if (segPos == dataLabelPos) {
                        // Ties are broken by the value's sign and the axis plot order: when not
                        // reversed, negative values go before the equal entry and the rest after
                        // it; when reversed, positive values go before. The negative-elevation
                        // branch mirrors both rules.
                        if (categoryAxes.getAxis().isPlotOrderReversed()) {
                            if (value > 0) {
                                barSegments.insertItem(i, segment);
                                break;
                            } else {
                                barSegments.insertItem(i + 1, segment);
                                break;
                            }
                        } else {
                            if (value < 0) {
                                barSegments.insertItem(i, segment);
                                break;
                            } else {
                                barSegments.insertItem(i + 1, segment);
                                break;
                            }
                        }
                    } else {
                        // A segment that is passed over at the last entry is appended at the end.
                        if (i == barSegments.size() - 1) {
                            barSegments.addItem(segment);
                            break;
                        }
                    }
                } else if (segPos < dataLabelPos) {
                    barSegments.insertItem(i, segment);
                    break;
                } else if (segPos == dataLabelPos) {
                    if (!categoryAxes.getAxis().isPlotOrderReversed()) {
                        if (value > 0) {
                            barSegments.insertItem(i, segment);
                            break;
                        } else {
                            barSegments.insertItem(i + 1, segment);
                            break;
                        }
                    } else {
                        if (value < 0) {
                            barSegments.insertItem(i, segment);
                            break;
                        } else {
                            barSegments.insertItem(i + 1, segment);
                            break;
                        }
                    }
                } else {
                    if (i == barSegments.size() - 1) {
                        barSegments.addItem(segment);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Flat label anchor: the bar's centre x, and a y 8 units past the bar end in the direction set
     * by isNegative. The x is passed to computeRotatedBarPoint as a base twice its distance from
     * the wall centre, with zero depth. Corner 0 (left half) or 1 (right half) of that centred
     * base then comes back at the bar's x, shifted only by rotation, as long as getCenterX matches
     * the wall's left plus half its width. Example: centre 300 and bar centre 260 give base 80,
     * and corner 0 lands at 260.
     */
    private static PointF computeLabelPoint(ChartContext chartContext, float left, float width, float top, float height,
                                            boolean isNegative) {
        float leftPointOffset = width / 2.0F;
        float margin = 8.0F;
        float labelHeight;
        if (isNegative) {
            labelHeight = height - margin;
        } else {
            labelHeight = height + margin;
        }

        float axisCenter = chartContext.getWall().getCenterX();
        float rightPointCoord = left + leftPointOffset;
        if (rightPointCoord <= axisCenter) {
            return computeRotatedBarPoint(chartContext, top + labelHeight, 2.0F * (axisCenter - rightPointCoord), 0.0F, 0);
        }

        return computeRotatedBarPoint(chartContext, top + labelHeight, 2.0F * (rightPointCoord - axisCenter), 0.0F, 1);
    }

    /**
     * Label anchor for stacked segments, at the segment's vertical middle. The Y rotation's
     * 45-degree sector sets where across the bar the anchor sits (middle, right edge or left edge)
     * and whether the depth is dropped. It also decides whether the back corners (3 and 2) are
     * used instead of the front ones (0 and 1). Example: rotation 100 is sector 2, so the anchor
     * sits on the right edge with zero depth.
     */
    static PointF computeBarAnchor(ChartContext context, float left, float width, float depth, float top,
                                   float height) {
        // Sector 8 occurs only at exactly 360 and is treated like sector 0.
        int position = context.getRotationY2() / 45;
        float leftPointOffset = 0.0F;
        int backSide = 0;
        switch (position) {
            case 0:
            case 8:
                leftPointOffset = width / 2.0F;
                break;
            case 1:
                leftPointOffset = width;
                depth = 0.0F;
                break;
            case 2:
                leftPointOffset = width;
                depth = 0.0F;
                break;
            case 3:
                leftPointOffset = width / 2.0F;
                backSide = 1;
                break;
            case 4:
                leftPointOffset = width / 2.0F;
                backSide = 2;
                break;
            case 5:
                leftPointOffset = 0.0F;
                depth = 0.0F;
                break;
            case 6:
                leftPointOffset = 0.0F;
                depth = 0.0F;
                break;
            case 7:
                leftPointOffset = width / 2.0F;
                break;
            default:
                break;
        }

        // Left of the wall centre uses corner 0 or 3 and right of it corner 1 or 2, matching the
        // corner layout of computeRotatedBarPoint with a base of twice the distance.
        float axisCenter = context.getWall().getCenterX();
        float rightPointCoord = left + leftPointOffset;
        if (rightPointCoord <= axisCenter) {
            // Left part of the 3D wall
            float width2 = 2.0F * (axisCenter - rightPointCoord);
            int dataRegionIndex;
            if (backSide == 0) {
                dataRegionIndex = 0;
            } else {
                dataRegionIndex = 3;
            }
            return computeRotatedBarPoint(context, top + height / 2.0F, width2, depth, dataRegionIndex);
        }

        // Right part of the 3D wall
        float width2 = 2.0F * (rightPointCoord - axisCenter);
        int dataRegionIndex;
        if (backSide == 0) {
            dataRegionIndex = 1;
        } else {
            dataRegionIndex = 2;
        }
        return computeRotatedBarPoint(context, top + height / 2.0F, width2, depth, dataRegionIndex);
    }

    /**
     * Draws each queued label centred on its anchor. The series and point indices come back
     * through getWidth and getHeight, and the negative flag through isFlagged. The label size is
     * measured by layoutLabel, which is given the wall width as an int limit.
     */
    static void drawBarLabels(List<TextLineInfo> barLabelsInfo, ChartContext context) {
        List<ChartSeriesWrapper> seriesList = context.getAllSeries();

        for (int i = 0; i < barLabelsInfo.size(); i++) {
            TextLineInfo tlInfo = barLabelsInfo.get_Item(i);

            int seriesIndex = tlInfo.getWidth();
            int dpIndex = tlInfo.getHeight();
            PointF point = tlInfo.getBounds().clonePoint();
            boolean vertical = tlInfo.isExtended();
            boolean seriesIsNegative = tlInfo.isFlagged();
            // The stored series index is used as a position in getAllSeries, so it must match that
            // list's order.
            DataLabel bdl = ((DataPoint) ((ChartSeriesWrapper) context.getAllSeries().get_Item(seriesIndex)).getPoints()
                .get_Item(dpIndex)).getDataLabel();
            SizeF s1 = DateFormatHelper.layoutLabel(seriesList, seriesIndex, dpIndex,
                TypeHelper.toInt32(context.getWall().getWidth(), 13), context, context.getPrimaryValueAxis()).cloneSize();
            // Example: anchor (200, 100) and a label 60 by 20 give a top-left corner of (170, 90).
            float xVal = point.getX() - s1.getWidth() / 2.0F;
            float yVal = point.getY() - s1.getHeight() / 2.0F;
            // When isExtended is set, the label sits wholly on one side of the anchor in y: ending
            // at it for negative bars and starting at it otherwise.
            if (vertical) {
                if (seriesIsNegative) {
                    yVal = point.getY() - s1.getHeight();
                } else {
                    yVal = point.getY();
                }
            }

            DateFormatHelper.drawLabel(xVal, yVal, bdl, s1.cloneSize(), context);
            DateFormatHelper.layoutLabel(seriesList, seriesIndex, dpIndex, bdl.labelFormatter.frame.getWidth(), context,
                context.getPrimaryValueAxis());
        }
    }

    /**
     * Dispatches on the series' Bar3DShape code (0 to 5) to a block or a curved solid, passing two
     * ratios that scale the widths of the bar's two ends. A ratio of 1 keeps the full width and 0
     * collapses that end to a point. When the series type satisfies one of the two
     * ChartTypeCharacterizer checks, the ratios come from where this segment falls within the
     * stack extents. Otherwise they are fixed or come from computeBarRelativeHeight, and any other
     * code draws nothing.
     */
    private static void drawBarShape(DataPoint dp, float left, float width, float height2, float top, float height,
                                     double dpHeight_NonStacked, double[] prevValue, ChartContext context) {
        ChartSeriesWrapper currentSeries = dp.getParentSeries();
        double start = 1.0;
        double end = 1.0;
        switch (currentSeries.getSeries().getBar3DShape()) {
            case 0:
                drawBarBlock(dp, context, left, width, height2, top, height, (float) start, (float) end);
                break;
            // Code 1 gives a curved solid whose start ratio is 0 unless the type check passes, in
            // which case both ratios follow the column's extents from accumulateSeriesExtents.
            case 1: {
                double barHeightRatio;
                if (!ChartTypeCharacterizer.yw(currentSeries.getSeries().getType())
                    && !ChartTypeCharacterizer.e1(currentSeries.getSeries().getType())) {
                    barHeightRatio = 0.0;
                } else {
                    double[] topEdge_Ref = new double[]{0.0};
                    double[] bottomEdge_Ref = new double[]{0.0};
                    accumulateSeriesExtents(currentSeries.getChartContext().getAllSeries(), dp.getIndex(), topEdge_Ref,
                        bottomEdge_Ref);
                    double topEdge = topEdge_Ref[0];
                    double bottomEdge = bottomEdge_Ref[0];
                    if (dp.getValue() == 0.0) {
                        barHeightRatio = prevValue[0];
                        end = prevValue[0];
                    } else if (dp.getValue() > 0.0) {
                        // Positive values are measured against the positive column total, and a
                        // zero total falls back to 1. Example: topEdge 10, dpHeight_NonStacked 6,
                        // value 4 gives a start ratio of (10 - 6) / 10 = 0.4 and an end ratio of
                        // (10 - 2) / 10 = 0.8.
                        barHeightRatio = topEdge == 0.0 ? 1.0 : (topEdge - dpHeight_NonStacked) / topEdge;
                        end = topEdge == 0.0 ? 1.0 : (topEdge - (dpHeight_NonStacked - dp.getValue())) / topEdge;
                    } else {
                        // Negative values use the signed negative total the same way. Example:
                        // bottomEdge -8, dpHeight_NonStacked -6, value -3 gives 0.25 and 0.625.
                        barHeightRatio = bottomEdge == 0.0 ? 1.0 : (bottomEdge - dpHeight_NonStacked) / bottomEdge;
                        end = bottomEdge == 0.0 ? 1.0 : (bottomEdge - (dpHeight_NonStacked - dp.getValue())) / bottomEdge;
                    }
                }
                drawCurvedBarBlock(dp, context, left, width, height2, top, height, (float) barHeightRatio, (float) end);
                break;
            }
            // Code 2 uses the largest stack over all points (accumulateStackExtents) for the first
            // type check and the column's own extents for the second. Other types get
            // computeBarRelativeHeight with an end ratio of 1.
            case 2: {
                double barHeightRatio;
                double endRatio;
                if (ChartTypeCharacterizer.yw(currentSeries.getSeries().getType())) {
                    double[] topEdge_Ref = new double[]{0.0};
                    double[] bottomEdge_Ref = new double[]{0.0};
                    accumulateStackExtents(currentSeries.getChartContext().getAllSeries(), dp.getIndex(), topEdge_Ref,
                        bottomEdge_Ref, context);
                    double topEdge = topEdge_Ref[0];
                    double bottomEdge = bottomEdge_Ref[0];
                    if (dp.getValue() == 0.0) {
                        barHeightRatio = prevValue[0];
                        endRatio = prevValue[0];
                    } else if (dp.getValue() > 0.0) {
                        barHeightRatio = topEdge == 0.0 ? 1.0 : (topEdge - dpHeight_NonStacked) / topEdge;
                        endRatio = topEdge == 0.0 ? 1.0 : (topEdge - (dpHeight_NonStacked - dp.getValue())) / topEdge;
                    } else {
                        barHeightRatio = bottomEdge == 0.0 ? 1.0 : (bottomEdge - dpHeight_NonStacked) / bottomEdge;
                        endRatio = bottomEdge == 0.0 ? 1.0 : (bottomEdge - (dpHeight_NonStacked - dp.getValue())) / bottomEdge;
                    }
                } else if (ChartTypeCharacterizer.e1(currentSeries.getSeries().getType())) {
                    double[] topEdge_Ref = new double[]{0.0};
                    double[] bottomEdge_Ref = new double[]{0.0};
                    accumulateSeriesExtents(currentSeries.getChartContext().getAllSeries(), dp.getIndex(), topEdge_Ref,
                        bottomEdge_Ref);
                    double topEdge = topEdge_Ref[0];
                    double bottomEdge = bottomEdge_Ref[0];
                    if (dp.getValue() == 0.0) {
                        barHeightRatio = prevValue[0];
                        endRatio = prevValue[0];
                    } else if (dp.getValue() > 0.0) {
                        barHeightRatio = topEdge == 0.0 ? 1.0 : (topEdge - dpHeight_NonStacked) / topEdge;
                        endRatio = topEdge == 0.0 ? 1.0 : (topEdge - (dpHeight_NonStacked - dp.getValue())) / topEdge;
                    } else {
                        barHeightRatio = bottomEdge == 0.0 ? 1.0 : (bottomEdge - dpHeight_NonStacked) / bottomEdge;
                        endRatio = bottomEdge == 0.0 ? 1.0 : (bottomEdge - (dpHeight_NonStacked - dp.getValue())) / bottomEdge;
                    }
                } else {
                    // Calculate relative bar height only
                    barHeightRatio = (float) computeBarRelativeHeight(dp, context);
                    endRatio = 1.0;
                }
                drawCurvedBarBlock(dp, context, left, width, height2, top, height, (float) barHeightRatio, (float) endRatio);
                break;
            }
            // Code 3 draws a curved solid with both ends at full width.
            case 3:
                drawCurvedBarBlock(dp, context, left, width, height2, top, height, (float) start, (float) end);
                break;
            // Code 4 draws a block. For the first type check, its ratios are measured from the
            // crossing-mode base, and the first series also has the base taken off its value. For
            // other types the start ratio is 0 and the end stays 1.
            case 4: {
                double barHeightRatio;
                if (ChartTypeCharacterizer.yw(currentSeries.getSeries().getType())) {
                    List<ChartSeriesWrapper> list = context.getAllSeries();
                    ChartSeriesWrapper firstSeries = list.get_Item(0);
                    int crossingMode = AxisValues.getCrossingMode(list);
                    double momentValue = 0.0;
                    if (crossingMode == 1) {
                        momentValue = context.getPrimaryCategoryAxis().getMinValue();
                    } else if (crossingMode == 2) {
                        momentValue = context.getPrimaryCategoryAxis().getMaxValue();
                    }
                    double[] topEdge_Ref = new double[]{0.0};
                    double[] bottomEdge_Ref = new double[]{0.0};
                    accumulateSeriesExtents(currentSeries.getChartContext().getAllSeries(), dp.getIndex(), topEdge_Ref,
                        bottomEdge_Ref);
                    double topEdge = topEdge_Ref[0];
                    double bottomEdge = bottomEdge_Ref[0];
                    if (dp.getValue() == 0.0) {
                        barHeightRatio = prevValue[0];
                        end = prevValue[0];
                    } else if (dp.getValue() > 0.0) {
                        double value = dp.getValue();
                        if (currentSeries == firstSeries) {
                            value -= momentValue;
                        }
                        // Example: topEdge 50, base 10, dpHeight_NonStacked 30 gives a start ratio
                        // of (50 - 30) / (50 - 10) = 0.5.
                        barHeightRatio = topEdge == 0.0 ? 1.0 : (topEdge - dpHeight_NonStacked) / (topEdge - momentValue);
                        end = topEdge == 0.0 ? 1.0 : (topEdge - (dpHeight_NonStacked - value)) / (topEdge - momentValue);
                    } else {
                        double value = dp.getValue();
                        if (currentSeries == firstSeries) {
                            value -= momentValue;
                        }
                        barHeightRatio = bottomEdge == 0.0 ? 1.0 : (bottomEdge - dpHeight_NonStacked) / (bottomEdge - momentValue);
                        end = bottomEdge == 0.0 ? 1.0 : (bottomEdge - (dpHeight_NonStacked - value)) / (bottomEdge - momentValue);
                    }
                } else if (ChartTypeCharacterizer.e1(currentSeries.getSeries().getType())) {
                    double[] topEdge_Ref = new double[]{0.0};
                    double[] bottomEdge_Ref = new double[]{0.0};
                    accumulateSeriesExtents(currentSeries.getChartContext().getAllSeries(), dp.getIndex(), topEdge_Ref,
                        bottomEdge_Ref);
                    double topEdge = topEdge_Ref[0];
                    double bottomEdge = bottomEdge_Ref[0];
                    if (dp.getValue() == 0.0) {
                        barHeightRatio = prevValue[0];
                        end = prevValue[0];
                    } else if (dp.getValue() > 0.0) {
                        barHeightRatio = topEdge == 0.0 ? 1.0 : (topEdge - dpHeight_NonStacked) / topEdge;
                        end = topEdge == 0.0 ? 1.0 : (topEdge - (dpHeight_NonStacked - dp.getValue())) / topEdge;
                    } else {
                        barHeightRatio = bottomEdge == 0.0 ? 1.0 : (bottomEdge - dpHeight_NonStacked) / bottomEdge;
                        end = bottomEdge == 0.0 ? 1.0 : (bottomEdge - (dpHeight_NonStacked - dp.getValue())) / bottomEdge;
                    }
                } else {
                    barHeightRatio = 0.0;
                }
                drawBarBlock(dp, context, left, width, height2, top, height, (float) barHeightRatio, (float) end);
                break;
            }
            // Code 5 follows the same ratio rules as code 2 but draws a block instead of a curved
            // solid.
            case 5: {
                double barHeightRatio;
                double endRatio;
                if (ChartTypeCharacterizer.yw(currentSeries.getSeries().getType())) {
                    double[] topEdge_Ref = new double[]{0.0};
                    double[] bottomEdge_Ref = new double[]{0.0};
                    accumulateStackExtents(currentSeries.getChartContext().getAllSeries(), dp.getIndex(), topEdge_Ref,
                        bottomEdge_Ref, context);
                    double topEdge = topEdge_Ref[0];
                    double bottomEdge = bottomEdge_Ref[0];
                    if (dp.getValue() == 0.0) {
                        barHeightRatio = prevValue[0];
                        endRatio = prevValue[0];
                    } else if (dp.getValue() > 0.0) {
                        barHeightRatio = topEdge == 0.0 ? 1.0 : (topEdge - dpHeight_NonStacked) / topEdge;
                        endRatio = topEdge == 0.0 ? 1.0 : (topEdge - (dpHeight_NonStacked - dp.getValue())) / topEdge;
                    } else {
                        barHeightRatio = bottomEdge == 0.0 ? 1.0 : (bottomEdge - dpHeight_NonStacked) / bottomEdge;
                        endRatio = bottomEdge == 0.0 ? 1.0 : (bottomEdge - (dpHeight_NonStacked - dp.getValue())) / bottomEdge;
                    }
                } else if (ChartTypeCharacterizer.e1(currentSeries.getSeries().getType())) {
                    double[] topEdge_Ref = new double[]{0.0};
                    double[] bottomEdge_Ref = new double[]{0.0};
                    accumulateSeriesExtents(currentSeries.getChartContext().getAllSeries(), dp.getIndex(), topEdge_Ref,
                        bottomEdge_Ref);
                    double topEdge = topEdge_Ref[0];
                    double bottomEdge = bottomEdge_Ref[0];
                    if (dp.getValue() == 0.0) {
                        barHeightRatio = prevValue[0];
                        endRatio = prevValue[0];
                    } else if (dp.getValue() > 0.0) {
                        barHeightRatio = topEdge == 0.0 ? 1.0 : (topEdge - dpHeight_NonStacked) / topEdge;
                        endRatio = topEdge == 0.0 ? 1.0 : (topEdge - (dpHeight_NonStacked - dp.getValue())) / topEdge;
                    } else {
                        barHeightRatio = bottomEdge == 0.0 ? 1.0 : (bottomEdge - dpHeight_NonStacked) / bottomEdge;
                        endRatio = bottomEdge == 0.0 ? 1.0 : (bottomEdge - (dpHeight_NonStacked - dp.getValue())) / bottomEdge;
                    }
                } else {
                    // Calculate relative bar height only
                    barHeightRatio = (float) computeBarRelativeHeight(dp, context);
                    endRatio = 1.0;
                }
                drawBarBlock(dp, context, left, width, height2, top, height, (float) barHeightRatio, (float) endRatio);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Core projection. It builds the four corners of a base of width dim2 and depth dim3, centred
     * horizontally on the wall at y dim1 and skewed by the Y and X rotations, and returns the
     * corner numbered dataRegion. Callers give a base twice an edge's distance from the centre, so
     * the chosen corner falls on that edge.
     */
    static PointF computeRotatedBarPoint(ChartContext chartContext, float dim1, float dim2, float dim3, int dataRegion) {
        PointF rObj = new PointF(chartContext.getWall().getLeft() + chartContext.getWall().getWidth() / 2.0F, dim1);

        // angleY folds the rotation into 0..45 degrees: 30 stays 30, 60 becomes 30 and 90 becomes
        // 0.
        int angleY = chartContext.getRotationY2() % 90;
        if (angleY >= 45) {
            angleY = 90 - angleY;
        }

        // The sector is rotation / 45, 0 to 7, reaching 8 only at 360. Sectors 1, 2, 5 and 6 swap
        // the roles of dim2 and dim3.
        int region = chartContext.getRotationY2() / 45;
        float bHX;
        float bHY;
        switch (region) {
            case 0:
            case 3:
            case 4:
            case 7:
            case 8:
                // Default rotation
                bHX = dim2;
                bHY = dim3;
                break;
            default:
                // Revert rotation
                bHX = dim3;
                bHY = dim2;
                break;
        }

        // Horizontal shift caused by rotation around Y axis
        float shiftX = bHY * (float) MathUtil.sin(angleY * Math.PI / 180.0);

        // Vertical shift caused by rotation around X axis
        float shiftY = bHY * (float) MathUtil.sin(chartContext.getRotationX2() * Math.PI / 180.0);

        // Worked case in sector 0 with rotation Y 30, X 15, width 100 and depth 20: shiftX = 20 *
        // sin 30 = 10 and shiftY = 20 * sin 15 ≈ 5.18. Corners 0 to 3 get x = c - 55, c + 45, c +
        // 55 and c - 45, with corners 0 and 1 at dim1 + 2.59 and 2 and 3 at dim1 - 2.59.
        PointF[] rOuter = (PointF[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF.class), 4));

        // Corner points of the rotated bar base, per 45-degree rotation sector
        switch (region) {
            case 0:
            case 8:
                rOuter[0].setX(rObj.getX() - (bHX + shiftX) / 2.0F);
                rOuter[1].setX(rOuter[0].getX() + bHX);
                rOuter[2].setX(rOuter[1].getX() + shiftX);
                rOuter[3].setX(rOuter[0].getX() + shiftX);

                rOuter[0].setY(rObj.getY() + shiftY / 2.0F);
                rOuter[1].setY(rOuter[0].getY());
                rOuter[2].setY(rOuter[1].getY() - shiftY);
                rOuter[3].setY(rOuter[2].getY());
                break;
            case 1:
                rOuter[0].setX(rObj.getX() - (bHX + shiftX) / 2.0F);
                rOuter[1].setX(rOuter[0].getX() + shiftX);
                rOuter[2].setX(rOuter[1].getX() + bHX);
                rOuter[3].setX(rOuter[0].getX() + bHX);
                rOuter[0].setY(rObj.getY() - shiftY / 2.0F);
                rOuter[1].setY(rOuter[0].getY() + shiftY);
                rOuter[2].setY(rOuter[1].getY());
                rOuter[3].setY(rOuter[0].getY());
                break;
            case 2:
                rOuter[1].setX(rObj.getX() - (bHX + shiftX) / 2.0F);
                rOuter[0].setX(rOuter[1].getX() + shiftX);
                rOuter[2].setX(rOuter[1].getX() + bHX);
                rOuter[3].setX(rOuter[0].getX() + bHX);
                rOuter[0].setY(rObj.getY() - shiftY / 2.0F);
                rOuter[1].setY(rOuter[0].getY() + shiftY);
                rOuter[2].setY(rOuter[1].getY());
                rOuter[3].setY(rOuter[0].getY());
                break;
            case 3:
                rOuter[1].setX(rObj.getX() - (bHX + shiftX) / 2.0F);
                rOuter[0].setX(rOuter[1].getX() + bHX);
                rOuter[2].setX(rOuter[1].getX() + shiftX);
                rOuter[3].setX(rOuter[2].getX() + bHX);
                rOuter[0].setY(rObj.getY() - shiftY / 2.0F);
                rOuter[1].setY(rOuter[0].getY());
                rOuter[2].setY(rOuter[1].getY() + shiftY);
                rOuter[3].setY(rOuter[2].getY());
                break;
            case 4:
                rOuter[0].setX(rObj.getX() + (bHX + shiftX) / 2.0F);
                rOuter[1].setX(rOuter[0].getX() - bHX);
                rOuter[2].setX(rOuter[1].getX() - shiftX);
                rOuter[3].setX(rOuter[2].getX() + bHX);
                rOuter[0].setY(rObj.getY() - shiftY / 2.0F);
                rOuter[1].setY(rOuter[0].getY());
                rOuter[2].setY(rOuter[1].getY() + shiftY);
                rOuter[3].setY(rOuter[2].getY());
                break;
            case 5:
                rOuter[0].setX(rObj.getX() + (bHX + shiftX) / 2.0F);
                rOuter[1].setX(rOuter[0].getX() - shiftX);
                rOuter[2].setX(rOuter[1].getX() - bHX);
                rOuter[3].setX(rOuter[0].getX() - bHX);
                rOuter[0].setY(rObj.getY() + shiftY / 2.0F);
                rOuter[1].setY(rOuter[0].getY() - shiftY);
                rOuter[2].setY(rOuter[1].getY());
                rOuter[3].setY(rOuter[0].getY());
                break;
            case 6:
                rOuter[1].setX(rObj.getX() + (bHX + shiftX) / 2.0F);
                rOuter[0].setX(rOuter[1].getX() - shiftX);
                rOuter[2].setX(rOuter[1].getX() - bHX);
                rOuter[3].setX(rOuter[0].getX() - bHX);
                rOuter[0].setY(rObj.getY() + shiftY / 2.0F);
                rOuter[1].setY(rOuter[0].getY() - shiftY);
                rOuter[2].setY(rOuter[1].getY());
                rOuter[3].setY(rOuter[0].getY());
                break;
            case 7:
                rOuter[1].setX(rObj.getX() + (bHX + shiftX) / 2.0F);
                rOuter[0].setX(rOuter[1].getX() - bHX);
                rOuter[2].setX(rOuter[1].getX() - shiftX);
                rOuter[3].setX(rOuter[2].getX() - bHX);
                rOuter[0].setY(rObj.getY() + shiftY / 2.0F);
                rOuter[1].setY(rOuter[0].getY());
                rOuter[2].setY(rOuter[1].getY() - shiftY);
                rOuter[3].setY(rOuter[2].getY());
                break;
            default:
                break;
        }

        // Callers pass 0 to 3, the four corners filled above.
        return rOuter[dataRegion];
    }

    /**
     * Returns two points at y zeroBarHeight + top, built from the same x distance but with depth
     * arguments twice width2 apart. They form one depth edge used by connectBarSegments and for
     * label anchors. serGap splits the wall depth per series and barPos marks the middle, with
     * series numbers up to barPos placed in front.
     */
    static PointF[] computeBarFacePoints(float zeroBarHeight, float top, float left, float width2, int barSeriesIndex,
                                         int serListCount, ChartContext context) {
        // depth here is the gap share of width2: width2 times the gap-depth percentage over 100.
        float depth = width2 * (context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xffff)
            / 100.0F;
        PointF[] tRect = (PointF[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF.class), 2));
        float axisCenter = context.getWall().getCenterX();
        float serGap = context.getWall().getDepth() / serListCount;
        float barPos = serListCount / 2.0F;

        // Take into account that Y series axis may have reversed order
        if (context.getSeriesAxis2().getAxis().isPlotOrderReversed()) {
            // A reversed series axis mirrors the number (1 of 4 becomes 4), and the test below
            // then sends every series to the back branch.
            barSeriesIndex = serListCount + 1 - barSeriesIndex;
        }

        // Example: 4 series give barPos 2, so numbers 1 and 2 go in front and 3 and 4 behind. A
        // front edge for number 1 with serGap 30, depth gap 10 and width2 20 uses (30 + 5 + 20) *
        // 2 = 110 and 110 - 40 = 70.
        if (barSeriesIndex <= barPos && !context.getSeriesAxis2().getAxis().isPlotOrderReversed()) {
            // Bar positioned on front side of the wall
            float barCoord = ((barPos - barSeriesIndex) * serGap + depth / 2.0F + width2) * 2.0F;
            if (left <= axisCenter) {
                float zbhFr = 2.0F * (axisCenter - left);
                computeRotatedBarPoint(context, zeroBarHeight + top, zbhFr, barCoord, 0).copyTo(tRect[0]);
                computeRotatedBarPoint(context, zeroBarHeight + top, zbhFr, barCoord - width2 * 2.0F, 0).copyTo(tRect[1]);
            } else {
                float zbhFr = 2.0F * (left - axisCenter);
                computeRotatedBarPoint(context, zeroBarHeight + top, zbhFr, barCoord, 1).copyTo(tRect[0]);
                computeRotatedBarPoint(context, zeroBarHeight + top, zbhFr, barCoord - width2 * 2.0F, 1).copyTo(tRect[1]);
            }
        } else {
            // Bar positioned on back side of the wall
            float barCoord = ((barSeriesIndex - barPos) * serGap - depth / 2.0F - width2) * 2.0F;
            if (left <= axisCenter) {
                float zbhRr = 2.0F * (axisCenter - left);
                computeRotatedBarPoint(context, zeroBarHeight + top, zbhRr, barCoord, 3).copyTo(tRect[0]);
                computeRotatedBarPoint(context, zeroBarHeight + top, zbhRr, barCoord + width2 * 2.0F, 3).copyTo(tRect[1]);
            } else {
                float zbhRr = 2.0F * (left - axisCenter);
                computeRotatedBarPoint(context, zeroBarHeight + top, zbhRr, barCoord, 2).copyTo(tRect[0]);
                computeRotatedBarPoint(context, zeroBarHeight + top, zbhRr, barCoord + width2 * 2.0F, 2).copyTo(tRect[1]);
            }
        }

        return tRect;
    }

    /**
     * Maps the Bar3DShape code to a 3D solid and a ratio for its far end: 0 is faces at 1.0, 1
     * curved at 0, 2 curved at the point's relative height, 3 curved at 1.0, 4 faces at 0 and 5
     * faces at the relative height. Other codes draw nothing.
     */
    private static void drawBar3DShape(DataPoint dp, float zeroBarHeight, float height, float left, float width,
                                       float depth, int seriesNumber, int seriesCount, ChartContext context) {
        switch (dp.getParentSeries().getSeries().getBar3DShape()) {
            case 0:
                drawBar3DFaces(dp, zeroBarHeight, height, left, width, depth, seriesNumber, seriesCount, 1.0F, context);
                break;
            case 1:
                drawCylinderBar(dp, zeroBarHeight, height, left, width, depth, seriesNumber, seriesCount, 0.0F, context);
                break;
            case 2:
                drawCylinderBar(dp, zeroBarHeight, height, left, width, depth, seriesNumber, seriesCount,
                    (float) computeBarRelativeHeight(dp, context), context);
                break;
            case 3:
                drawCylinderBar(dp, zeroBarHeight, height, left, width, depth, seriesNumber, seriesCount, 1.0F, context);
                break;
            case 4:
                drawBar3DFaces(dp, zeroBarHeight, height, left, width, depth, seriesNumber, seriesCount, 0.0F, context);
                break;
            case 5:
                drawBar3DFaces(dp, zeroBarHeight, height, left, width, depth, seriesNumber, seriesCount,
                    (float) computeBarRelativeHeight(dp, context), context);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the eight corners of a 3D block for clustered 3D bars and passes them to
     * drawBarOutline. Corners 0 and 3 lie on the left edge and 1 and 2 on the right, with 0 and 1
     * at barCoord and 2 and 3 one bar depth away. Corners 4 to 7 repeat them shifted by height,
     * with the far end narrowed by topRatio around the bar's centre.
     */
    private static void drawBar3DFaces(DataPoint dp, float zeroBarHeight, float height, float left, float width,
                                       float depth, int seriesNumber, int seriesCount, float topRatio,
                                       ChartContext context) {
        float gapDepth = depth * (context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xffff)
            / 100.0F;
        PointF[] rectangles = (PointF[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF.class), 8));
        float axisCenter = context.getWall().getCenterX();
        float bottomCoord = left;
        // topCoord centres the narrowed end. Example: width 40 and ratio 0.5 start it 10 in and
        // advance 20, so it spans left + 10 to left + 30.
        float topCoord = left + width * (1.0F - topRatio) / 2.0F;
        float serGap = context.getWall().getDepth() / seriesCount;
        float barPos = seriesCount / 2.0F;

        // Take into account that Y series axis may have reversed order
        if (context.getSeriesAxis2().getAxis().isPlotOrderReversed()) {
            seriesNumber = seriesCount + 1 - seriesNumber;
        }

        // The first half of the series is drawn in front of the wall
        boolean isFront = seriesNumber <= barPos && !context.getSeriesAxis2().getAxis().isPlotOrderReversed();
        // barCoord is the depth of the bar's near face, negated for front series. Example: 4
        // series, serGap 30, number 3, gap 10, depth 20 gives ((3 - 2) * 30 - 5 - 20) * 2 = 10.
        float barCoord = ((seriesNumber - barPos) * serGap - gapDepth / 2.0F - depth) * 2.0F;
        int leftRegion;
        int rightRegion;
        if (isFront) {
            barCoord = -barCoord;
            leftRegion = 0;
            rightRegion = 1;
        } else {
            leftRegion = 3;
            rightRegion = 2;
        }

        // dataRegionIndex is 3 for the left edge, so its partner lands at index 3, and 1 for the
        // right edge, so its partner lands at index 2.
        int dataRegionIndex = 3;
        PointF wDRef = PointF.LayoutOptionsDefaults.clonePoint();
        for (int i = 0; i < 2; i++) {
            if (bottomCoord <= axisCenter) {
                float zbh2 = 2.0F * (axisCenter - bottomCoord);
                computeRotatedBarPoint(context, zeroBarHeight, zbh2, barCoord, leftRegion).copyTo(rectangles[i]);
                float backCoord;
                if (isFront) {
                    backCoord = barCoord - depth * 2.0F;
                } else {
                    backCoord = barCoord + depth * 2.0F;
                }
                computeRotatedBarPoint(context, zeroBarHeight, zbh2, backCoord, leftRegion).copyTo(rectangles[i + dataRegionIndex]);
            } else {
                float zbh2 = 2.0F * (bottomCoord - axisCenter);
                computeRotatedBarPoint(context, zeroBarHeight, zbh2, barCoord, rightRegion).copyTo(rectangles[i]);
                float backCoord;
                if (isFront) {
                    backCoord = barCoord - depth * 2.0F;
                } else {
                    backCoord = barCoord + depth * 2.0F;
                }
                computeRotatedBarPoint(context, zeroBarHeight, zbh2, backCoord, rightRegion).copyTo(rectangles[i + dataRegionIndex]);
            }

            float topBarCoord = ((seriesNumber - barPos) * serGap - gapDepth / 2.0F - depth) * 2.0F;
            if (isFront) {
                topBarCoord = -topBarCoord;
            }
            if (topCoord <= axisCenter) {
                float zbh2 = 2.0F * (axisCenter - topCoord);
                computeRotatedBarPoint(context, zeroBarHeight, zbh2, adjustDepthOffset(topBarCoord, isFront, depth, topRatio),
                    leftRegion).copyTo(wDRef);
                // Change y coord to simulate 3d
                rectangles[i + 4].setX(wDRef.getX());
                rectangles[i + 4].setY(wDRef.getY() + height);
                // Only a top ratio of exactly 1 pushes the far top corner a whole bar depth back;
                // for other ratios both top corners use the same depth offset from
                // adjustDepthOffset.
                if (topRatio == 1.0F) {
                    if (isFront) {
                        topBarCoord -= depth * 2.0F;
                    } else {
                        topBarCoord += depth * 2.0F;
                    }
                }
                computeRotatedBarPoint(context, zeroBarHeight, zbh2, adjustDepthOffset(topBarCoord, isFront, depth, topRatio),
                    leftRegion).copyTo(wDRef);
                rectangles[i + dataRegionIndex + 4].setX(wDRef.getX());
                rectangles[i + dataRegionIndex + 4].setY(wDRef.getY() + height);
            } else {
                float zbh2 = 2.0F * (topCoord - axisCenter);
                computeRotatedBarPoint(context, zeroBarHeight, zbh2, adjustDepthOffset(topBarCoord, isFront, depth, topRatio),
                    rightRegion).copyTo(wDRef);
                // Change y coord to simulate 3d
                rectangles[i + 4].setX(wDRef.getX());
                rectangles[i + 4].setY(wDRef.getY() + height);
                if (topRatio == 1.0F) {
                    if (isFront) {
                        topBarCoord -= depth * 2.0F;
                    } else {
                        topBarCoord += depth * 2.0F;
                    }
                }
                computeRotatedBarPoint(context, zeroBarHeight, zbh2, adjustDepthOffset(topBarCoord, isFront, depth, topRatio),
                    rightRegion).copyTo(wDRef);
                rectangles[i + dataRegionIndex + 4].setX(wDRef.getX());
                rectangles[i + dataRegionIndex + 4].setY(wDRef.getY() + height);
            }
            // After the left edge, both x positions move by one width (scaled by topRatio for the
            // top end) and barCoord is reset for the right edge.
            dataRegionIndex = 1;
            bottomCoord += width;
            topCoord += width * topRatio;
            barCoord = ((seriesNumber - barPos) * serGap - gapDepth / 2.0F - depth) * 2.0F;
            if (isFront) {
                barCoord = -barCoord;
            }
        }

        drawBarOutline(context, dp, rectangles, height);
    }

    private static void drawCylinderBar(DataPoint dp, float zeroBarHeight, float height, float left, float width,
                                        float depth, int seriesNumber, int seriesCount, float topRatio,
                                        ChartContext context) {
        // Samples the two ellipses of a curved 3D bar at whole degrees: the first at zeroBarHeight
        // with full width and depth, the second shifted by height and scaled by topRatio. Angles 0
        // to 180 produce keys i and 360 - i, so both maps end with keys 0 to 360, 361 entries,
        // which applyBarGradient relies on.
        float axisCenter = context.getWall().getCenterX();

        Dictionary<Integer, PointF> topElipse = new Dictionary<Integer, PointF>();
        Dictionary<Integer, PointF> bottomElipse = new Dictionary<Integer, PointF>();

        float centerPoint = left + width / 2.0F;

        float gapDepth = depth * (context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xffff)
            / 100.0F;
        float serGap = context.getWall().getDepth() / seriesCount;
        float barPos = seriesCount / 2.0F;

        // Take into account that Y series axis may have reversed order
        if (context.getSeriesAxis2().getAxis().isPlotOrderReversed()) {
            seriesNumber = seriesCount + 1 - seriesNumber;
        }

        // The first half of the series is drawn in front of the wall
        boolean isFront = seriesNumber <= barPos && !context.getSeriesAxis2().getAxis().isPlotOrderReversed();
        // The cylinder's depth centre uses half the bar depth, where block faces use the full
        // depth.
        float barCoord = ((seriesNumber - barPos) * serGap - gapDepth / 2.0F - depth / 2.0F) * 2.0F;
        int left_dataRegion;
        int right_dataRegion;
        if (isFront) {
            barCoord = -barCoord;
            left_dataRegion = 0;
            right_dataRegion = 1;
        } else {
            left_dataRegion = 3;
            right_dataRegion = 2;
        }

        for (int i = 0; i <= 180; i++) {
            double rad = i * Math.PI / 180.0;
            // Example: centre 100, width 40, i = 60 gives x = 100 + 20 * 0.5 = 110 and a depth
            // offset of depth * 0.866.
            float yPosition = (float) (depth * MathUtil.sin(rad));
            float cosInfluence = (float) (centerPoint + width / 2.0F * MathUtil.cos(rad));
            if (cosInfluence <= axisCenter) {
                float zbh2 = 2.0F * (axisCenter - cosInfluence);
                // containsKey skips keys already filled: i = 0 yields keys 360 and 0, and i = 180
                // yields key 180 twice.
                if (!topElipse.containsKey(360 - i)) {
                    topElipse.addItem(360 - i, computeRotatedBarPoint(context, zeroBarHeight, zbh2,
                        adjustAngleOffset(360 - i, isFront, barCoord, yPosition), left_dataRegion).clonePoint());
                }

                if (!topElipse.containsKey(i)) {
                    topElipse.addItem(i, computeRotatedBarPoint(context, zeroBarHeight, zbh2,
                        adjustAngleOffset(i, isFront, barCoord, yPosition), left_dataRegion).clonePoint());
                }
            } else {
                float zbh2 = 2.0F * (cosInfluence - axisCenter);
                if (!topElipse.containsKey(360 - i)) {
                    topElipse.addItem(360 - i, computeRotatedBarPoint(context, zeroBarHeight, zbh2,
                        adjustAngleOffset(360 - i, isFront, barCoord, yPosition), right_dataRegion).clonePoint());
                }

                if (!topElipse.containsKey(i)) {
                    topElipse.addItem(i, computeRotatedBarPoint(context, zeroBarHeight, zbh2,
                        adjustAngleOffset(i, isFront, barCoord, yPosition), right_dataRegion).clonePoint());
                }
            }

            // The second ellipse narrows by topRatio in both x and depth, so a ratio of 0
            // collapses it onto the centre point.
            cosInfluence = (float) (centerPoint + width / 2.0F * topRatio * MathUtil.cos(rad));
            yPosition = (float) (depth * topRatio * MathUtil.sin(rad));

            if (cosInfluence <= axisCenter) {
                float zbh2 = 2.0F * (axisCenter - cosInfluence);
                if (!bottomElipse.containsKey(360 - i)) {
                    PointF p1 = computeRotatedBarPoint(context, zeroBarHeight, zbh2,
                        adjustAngleOffset(360 - i, isFront, barCoord, yPosition), left_dataRegion).clonePoint();
                    // Points of the second ellipse are moved by the bar height in y after
                    // projection.
                    p1.setY(p1.getY() + height);
                    bottomElipse.addItem(360 - i, p1.clonePoint());
                }

                if (!bottomElipse.containsKey(i)) {
                    PointF p1 = computeRotatedBarPoint(context, zeroBarHeight, zbh2,
                        adjustAngleOffset(i, isFront, barCoord, yPosition), left_dataRegion).clonePoint();
                    p1.setY(p1.getY() + height);
                    bottomElipse.addItem(i, p1.clonePoint());
                }
            } else {
                float zbh2 = 2.0F * (cosInfluence - axisCenter);
                if (!bottomElipse.containsKey(360 - i)) {
                    PointF p1 = computeRotatedBarPoint(context, zeroBarHeight, zbh2,
                        adjustAngleOffset(360 - i, isFront, barCoord, yPosition), right_dataRegion).clonePoint();
                    p1.setY(p1.getY() + height);
                    bottomElipse.addItem(360 - i, p1.clonePoint());
                }

                if (!bottomElipse.containsKey(i)) {
                    PointF p1 = computeRotatedBarPoint(context, zeroBarHeight, zbh2,
                        adjustAngleOffset(i, isFront, barCoord, yPosition), right_dataRegion).clonePoint();
                    p1.setY(p1.getY() + height);
                    bottomElipse.addItem(i, p1.clonePoint());
                }
            }
        }

        applyBarGradient(dp, topElipse, bottomElipse, height);
    }

    /**
     * Calculates the depth offset of an ellipse point for curved shape series (conical, cylindrical).
     *
     * @param angle    The angle.
     * @param isFront  indicate the series is Front or not.
     * @param posZ     PositionZ.
     * @param posOuter Position outer.
     */
    private static float adjustAngleOffset(int angle, boolean isFront, float posZ,
                                           float posOuter) {
        // Keys up to 180 fall on one side of posZ and the rest on the other, and the side flips
        // for front series. Example: front, posZ 10, offset 4: angle 90 gives 6 and angle 270
        // gives 14.
        if (isFront) {
            return (angle <= 180) ? posZ - posOuter : posZ + posOuter;
        }

        return (angle <= 180) ? posZ + posOuter : posZ - posOuter;
    }

    /**
     * Adjusts the position of the Z plane.
     *
     * @param posZ         PositionZ.
     * @param isFront      indicate the series is Front or not.
     * @param width        Bar Width.
     * @param seriesLength Series length.
     */
    private static float adjustDepthOffset(float posZ, boolean isFront, float width,
                                           float seriesLength) {
        float posZAdjusted;

        // Example: width 10 and seriesLength 0.5 shift posZ by 5, towards the back for front
        // series; a seriesLength of 1 leaves it unchanged.
        if (isFront) {
            // Front facing series - going back
            posZAdjusted = posZ - width * (1 - seriesLength);
        } else {
            // Back facing series - going front
            posZAdjusted = posZ + width * (1 - seriesLength);
        }

        return posZAdjusted;
    }

    /**
     * Connects neighbouring bars with filled segments.
     *
     * @param context    the context
     * @param fillSeries The fill series.
     */
    private static void connectBarSegments(ChartContext context, List<BarPolygon> fillSeries) {
        // Fewer than two entries cannot form a connector.
        if (fillSeries.size() > 1) {
            PointF[] prevSeries = null;

            // Find first used series
            int i = 0;
            // Leading null placeholders are skipped, and the first real polygon becomes the
            // starting edge.
            for (; i < fillSeries.size(); i++) {
                if (fillSeries.get_Item(i) == null) {
                    continue;
                }

                prevSeries = fillSeries.get_Item(i).getPoints();
                break;
            }

            // Loop through rest of the segments
            for (++i; i < fillSeries.size(); i++) {
                // Example: [A, null, B, C] joins only B and C; when every entry is null, nothing
                // is drawn.
                if (fillSeries.get_Item(i) == null) {
                    // Blocks can be rendered over gap on axe
                    prevSeries = null;
                    continue;
                }

                BarPolygon bp = fillSeries.get_Item(i);
                DataPoint dp = bp.getBar();
                PointF[] series = bp.getPoints();

                drawBarConnector(context, dp, prevSeries, series);
                prevSeries = series;
            }
        }
    }

    /**
     * Draw one bar connector.
     *
     * @param context    the context
     * @param dp         The data point.
     * @param prevSeries The previous series.
     * @param series     The series.
     */
    private static void drawBarConnector(ChartContext context, DataPoint dp, PointF[] prevSeries,
                                         PointF[] series) {
        // All three must be present; a null previous edge after a gap draws nothing.
        if ((prevSeries != null) && (series != null) && (dp != null)) {
            // Segmented shape instead of line
            GraphicsPath segment1 = new GraphicsPath();
            // The quad runs prev0, cur0, cur1, prev1, so the connector spans both depth points of
            // the two neighbouring edges.
            segment1.addPolygon(new PointF[]{prevSeries[0], series[0], series[1], prevSeries[1]});
            segment1.closeFigure();

            // Shade the connector depending on which side of it is visible
            float linearTemp = 1.0F;
            // The shading factor is 1 or 2/3, chosen by rotation. For rotations that are not
            // multiples of 90, it tests which side of the line through the two second points the
            // current first point lies on, in y-flipped coordinates. A horizontal or vertical line
            // keeps factor 1 and avoids a zero divisor.
            if (context.getRotationY2() != 0 && context.getRotationY2() != 360 && context.getRotationY2() != 180) {
                if (context.getRotationY2() != 90 && context.getRotationY2() != 270) {
                    if (prevSeries[1].getX() != series[1].getX() && prevSeries[1].getY() != series[1].getY()) {
                        float zero = 0.0F;
                        // Example: prev1 (0, 10), cur1 (10, 20), cur0 (10, 5) give slope (-10 +
                        // 20) / (0 - 10) = -1 and intercept -20 + 10 = -10. Then yMinus2 = -5 and
                        // yMinus1 = -20, so at rotation 30 the factor becomes 2/3.
                        float laValue = (zero - prevSeries[1].getY() - (zero - series[1].getY()))
                            / (prevSeries[1].getX() - series[1].getX());
                        float lbValue = zero - series[1].getY() - laValue * series[1].getX();
                        float yMinus2Value = zero - series[0].getY();
                        float yMinus1Value = laValue * series[0].getX() + lbValue;
                        if (context.getRotationY2() > 0 && context.getRotationY2() < 90
                            || context.getRotationY2() > 270 && context.getRotationY2() < 360) {
                            if (yMinus2Value > yMinus1Value) {
                                linearTemp = 2f / 3f;
                            }
                        } else if (context.getRotationY2() > 90 && context.getRotationY2() < 270
                            && yMinus2Value < yMinus1Value) {
                            linearTemp = 2f / 3f;
                        }
                    }
                } else if (!(series[0].getY() > prevSeries[0].getY())) {
                    // At exactly 90 or 270, 2/3 applies unless the current first point has the
                    // larger y.
                    linearTemp = 2f / 3f;
                }
            } else if (series[1].getY() > series[0].getY()) {
                // At 0 or 360, 2/3 applies when the second point's y exceeds the first's; at 180
                // it applies only in the opposite case.
                if (context.getRotationY2() == 0 || context.getRotationY2() == 360) {
                    linearTemp = 2f / 3f;
                }
            } else if (context.getRotationY2() != 0 && context.getRotationY2() != 360) {
                linearTemp = 2f / 3f;
            }

            dp.addShadedSurface(segment1, linearTemp);

            // Connector line
            dp.addLine(prevSeries[0].clonePoint(), series[0].clonePoint());
            dp.addLine(series[0].clonePoint(), series[1].clonePoint());
            dp.addLine(series[1].clonePoint(), prevSeries[1].clonePoint());
            dp.addLine(prevSeries[1].clonePoint(), prevSeries[0].clonePoint());
        }
    }

    /**
     * Compute the bar edge point.
     *
     * @return The point for label adjustment
     */
    private static PointF computeBarEdgePoint(float dim1, float dim2, float dim3, float dim4,
                                              float dim5, int dim6, int dim7, boolean isNegative, ChartContext context) {
        // 3D label anchor for clustered bars: a point 8 units past the bar's end in the direction
        // set by isNegative. It is placed across the bar by dim4 and in depth by dim5 according to
        // the Y rotation sector, then projected on the front or back side as in
        // computeBarFacePoints. Callers pass seriesIndex + 1 as dim6 and the series count as dim7.
        float leftPointOffset = 0.0F;
        float rightPointOffset = 0.0F;

        int region = context.getRotationY2() / 45;
        // Sectors 1 and 2 put the anchor at the right edge, half the depth in; 3 and 4 in the
        // middle at full depth; 5 and 6 at the left edge, half the depth in; 0, 7 and 8 in the
        // middle with no depth offset.
        switch (region) {
            case 0:
            case 8:
                leftPointOffset = dim4 / 2.0F;
                break;
            case 1:
                leftPointOffset = dim4;
                rightPointOffset = dim5 / 2.0F;
                break;
            case 2:
                leftPointOffset = dim4;
                rightPointOffset = dim5 / 2.0F;
                break;
            case 3:
                leftPointOffset = dim4 / 2.0F;
                rightPointOffset = dim5;
                break;
            case 4:
                leftPointOffset = dim4 / 2.0F;
                rightPointOffset = dim5;
                break;
            case 5:
                leftPointOffset = 0.0F;
                rightPointOffset = dim5 / 2.0F;
                break;
            case 6:
                leftPointOffset = 0.0F;
                rightPointOffset = dim5 / 2.0F;
                break;
            case 7:
                leftPointOffset = dim4 / 2.0F;
                break;
            default:
                break;
        }

        float axisCenter = context.getWall().getCenterX();
        float rightPointCoord = dim3 + leftPointOffset;
        float margin = 8.0F;
        float labelHeight;
        if (isNegative) {
            labelHeight = dim2 - margin;
        } else {
            labelHeight = dim2 + margin;
        }

        PointF result = new PointF();
        float gapDepth = dim5 * (context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xffff)
            / 100.0F;
        float serGap = context.getWall().getDepth() / dim7;
        float barPos = dim7 / 2.0F;

        // Take into account that Y series axis may have reversed order
        if (context.getSeriesAxis2().getAxis().isPlotOrderReversed()) {
            dim6 = dim7 + 1 - dim6;
        }

        if (dim6 <= barPos && !context.getSeriesAxis2().getAxis().isPlotOrderReversed()) {
            // rightPointOffset pulls the anchor in from the bar's outer depth face by that amount,
            // mirrored for the back branch.
            float barCoord = ((barPos - dim6) * serGap + gapDepth / 2.0F + dim5 - rightPointOffset) * 2.0F;
            if (rightPointCoord <= axisCenter) {
                computeRotatedBarPoint(context, dim1 + labelHeight, 2.0F * (axisCenter - rightPointCoord), barCoord, 0)
                    .copyTo(result);
            } else {
                computeRotatedBarPoint(context, dim1 + labelHeight, 2.0F * (rightPointCoord - axisCenter), barCoord, 1)
                    .copyTo(result);
            }
        } else {
            float barCoord = ((dim6 - barPos) * serGap - gapDepth / 2.0F - dim5 + rightPointOffset) * 2.0F;
            if (rightPointCoord <= axisCenter) {
                computeRotatedBarPoint(context, dim1 + labelHeight, 2.0F * (axisCenter - rightPointCoord), barCoord, 3)
                    .copyTo(result);
            } else {
                computeRotatedBarPoint(context, dim1 + labelHeight, 2.0F * (rightPointCoord - axisCenter), barCoord, 2)
                    .copyTo(result);
            }
        }

        return result;
    }

    static double computeBarRelativeHeight(DataPoint dp, ChartContext context) {
        // Returns this point's remaining headroom as a share of the largest deviation from the
        // cross value on its side. It scans point indices up to this series' point count across
        // all series, skipping null points. Example: cross 0, largest positive 50, point 20 gives
        // (50 - 20) / 50 = 0.6. The largest point gets 0, and a side with no deviation gives 1.
        double maxHeightPositive = 0;
        double maxHeightNegative = 0;
        double baseValue = context.getPrimaryCategoryAxis().getCrossValue();

        // Cycle through every data point in each data series
        List<ChartSeriesWrapper> seriesList = context.getAllSeries();
        for (int z = 0; z < dp.getParentSeries().getPoints().size(); z++) {
            for (int s = 0; s < seriesList.size(); s++) {
                DataPoint current = (DataPoint) seriesList.get_Item(s).getPoints().get_Item(z);
                if (current == null) {
                    continue;
                }

                double currentHeight = current.getValue();

                if (currentHeight > baseValue) {
                    if (maxHeightPositive < (currentHeight - baseValue)) {
                        maxHeightPositive = currentHeight - baseValue; // get maximum value
                    }
                }

                if (currentHeight < baseValue) {
                    if (maxHeightNegative < (baseValue - currentHeight)) {
                        maxHeightNegative = baseValue - currentHeight; // get maximum value
                    }
                }
            }
        }

        double relativeValue = context.getPrimaryCategoryAxis().toAxisValue(dp.getValue());
        // Points at or above the cross value use the positive maximum; the rest use the negative
        // one.
        if (dp.getValue() >= baseValue) {
            return maxHeightPositive == 0 ? 1
                : (maxHeightPositive - (relativeValue - baseValue)) / maxHeightPositive;
        } else {
            return maxHeightNegative == 0 ? 1
                : (maxHeightNegative - (baseValue - relativeValue)) / maxHeightNegative;
        }
    }

    /**
     * Calculates the segment heights of specified dataPoint through all series.
     *
     * @param currentSeriesSet the current series set
     * @param dpIndex          the dp index
     * @param sumPositive      the sum positive
     * @param sumNegative      the sum negative
     */
    static void accumulateSeriesExtents(
        List<ChartSeriesWrapper> currentSeriesSet, int dpIndex, double[] sumPositive, double[] sumNegative) {
        // Both sums are reset first, so stale array contents do not carry over. Example: values 3,
        // -2, 5 give 8 and -2, and zeros add to neither.
        sumPositive[0] = 0.0;
        sumNegative[0] = 0.0;

        for (int s = 0; s < currentSeriesSet.size(); s++) {
            double currentHeight = ((DataPoint) currentSeriesSet.get_Item(s).getPoints().get_Item(dpIndex)).getValue();

            if (currentHeight > 0) {
                sumPositive[0] += currentHeight;
            }

            if (currentHeight < 0) {
                sumNegative[0] += currentHeight;
            }
        }
    }

    /**
     * Calculates the largest positive and negative stack sums over all data points.
     *
     * @param currentSeriesSet the current series set
     * @param dpIndex          the dp index
     * @param sumPositive      the sum positive
     * @param sumNegative      the sum negative
     * @param context          the context
     */
    static void accumulateStackExtents(List<ChartSeriesWrapper> currentSeriesSet, int dpIndex, double[] sumPositive,
                                       double[] sumNegative, ChartContext context) {
        // Keeps the largest positive column sum and the most negative column sum over each point
        // index up to getMaxPointCount. Example: column positives 8, 12 and 5 give 12.
        sumPositive[0] = 0.0;
        sumNegative[0] = 0.0;

        int maxValuesCount = ChartContext.getMaxPointCount(currentSeriesSet);

        for (int dpI = 0; dpI < maxValuesCount; dpI++) {
            double[] currentSumPositive_ref = new double[]{0.0};
            double[] currentSumNegative_ref = new double[]{0.0};
            accumulateSeriesExtents(currentSeriesSet, dpI, currentSumPositive_ref, currentSumNegative_ref);
            double currentSumPositive = currentSumPositive_ref[0];
            double currentSumNegative = currentSumNegative_ref[0];

            if (currentSumPositive > sumPositive[0]) {
                sumPositive[0] = currentSumPositive;
            }

            if (currentSumNegative < sumNegative[0]) {
                sumNegative[0] = currentSumNegative;
            }
        }
    }

    private static void drawBarBlock(DataPoint dp, ChartContext context, float left, float width, float width2,
                                     float zbh, float barHeightWithGap, float start, float end) {
        // Builds the eight corners of a flat-layout block and passes them to drawBarOutline.
        // Corners 0 to 3 lie at y zbh, sized by end in x span and depth, and corners 4 to 7 at zbh
        // + barHeightWithGap, sized by start. Each x edge takes one computeRotatedBarPoint call
        // per depth side, using corners 0 and 3 left of the wall centre or 1 and 2 right of it.
        PointF[] rectangles = (PointF[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF.class), 8));
        float axisCenter = context.getWall().getCenterX();

        int dataRegionIndex = 3;
        PointF wDRef = PointF.LayoutOptionsDefaults.clonePoint();
        // Example: width 40, start 1, end 0.5: the start end spans left to left + 40 and the end
        // end spans left + 10 to left + 30.
        float bottomRightRectRightBottomCoord = left + width * (1 - start) / 2;
        float bottomRightRectRightTopCoord = left + width * (1 - end) / 2;

        for (int i = 0; i < 2; i++) {
            if (bottomRightRectRightTopCoord <= axisCenter) {
                // rectangle is from left part of the wall
                float zbh2 = 2 * (axisCenter - bottomRightRectRightTopCoord);
                computeRotatedBarPoint(context, zbh, zbh2, width2 * end, 0).copyTo(rectangles[i]);
                computeRotatedBarPoint(context, zbh, zbh2, width2 * end, 3).copyTo(rectangles[i + dataRegionIndex]);
            } else {
                // rectangle is from right part of the wall
                float zbh2 = 2 * (bottomRightRectRightTopCoord - axisCenter);
                computeRotatedBarPoint(context, zbh, zbh2, width2 * end, 1).copyTo(rectangles[i]);
                computeRotatedBarPoint(context, zbh, zbh2, width2 * end, 2).copyTo(rectangles[i + dataRegionIndex]);
            }

            if (bottomRightRectRightBottomCoord <= axisCenter) {
                // rectangle is from left part of the wall
                float zbh2 = 2 * (axisCenter - bottomRightRectRightBottomCoord);
                computeRotatedBarPoint(context, zbh, zbh2, width2 * start, 0).copyTo(wDRef);
                rectangles[i + 4].setX(wDRef.getX());
                rectangles[i + 4].setY(wDRef.getY() + barHeightWithGap);

                computeRotatedBarPoint(context, zbh, zbh2, width2 * start, 3).copyTo(wDRef);
                rectangles[i + dataRegionIndex + 4].setX(wDRef.getX());
                rectangles[i + dataRegionIndex + 4].setY(wDRef.getY() + barHeightWithGap);
            } else {
                // rectangle is from right part of the wall
                float zbh2 = 2 * (bottomRightRectRightBottomCoord - axisCenter);
                computeRotatedBarPoint(context, zbh, zbh2, width2 * start, 1).copyTo(wDRef);
                rectangles[i + 4].setX(wDRef.getX());
                rectangles[i + 4].setY(wDRef.getY() + barHeightWithGap);
                computeRotatedBarPoint(context, zbh, zbh2, width2 * start, 2).copyTo(wDRef);
                rectangles[i + dataRegionIndex + 4].setX(wDRef.getX());
                rectangles[i + dataRegionIndex + 4].setY(wDRef.getY() + barHeightWithGap);
            }
            // The second pass handles the right edge: the partner index becomes 2, and each x
            // moves by its scaled width.
            dataRegionIndex = 1;
            bottomRightRectRightTopCoord += width * end;
            bottomRightRectRightBottomCoord += width * start;
        }

        drawBarOutline(context, dp, rectangles, barHeightWithGap);
    }

    // Draw shapes outlines
    private static void drawBarOutline(ChartContext context, DataPoint dp, PointF[] rectangles,
                                       float width2) {
        new GraphicsPath().addPolygon(rectangles);

        // Ring 0 to 3 is always outlined; ring 4 to 7 and the four edges joining the rings are
        // added only when width2, here the bar height, is non-zero.
        dp.addLine(rectangles[0].clonePoint(), rectangles[1].clonePoint());
        dp.addLine(rectangles[1].clonePoint(), rectangles[2].clonePoint());
        dp.addLine(rectangles[2].clonePoint(), rectangles[3].clonePoint());
        dp.addLine(rectangles[0].clonePoint(), rectangles[3].clonePoint());

        if (width2 != 0) {
            dp.addLine(rectangles[4].clonePoint(), rectangles[5].clonePoint());
            dp.addLine(rectangles[5].clonePoint(), rectangles[6].clonePoint());
            dp.addLine(rectangles[6].clonePoint(), rectangles[7].clonePoint());
            dp.addLine(rectangles[4].clonePoint(), rectangles[7].clonePoint());

            dp.addLine(rectangles[0].clonePoint(), rectangles[4].clonePoint());
            dp.addLine(rectangles[1].clonePoint(), rectangles[5].clonePoint());
            dp.addLine(rectangles[2].clonePoint(), rectangles[6].clonePoint());
            dp.addLine(rectangles[3].clonePoint(), rectangles[7].clonePoint());
        }

        if (width2 != 0) {
            // Fill the two visible side planes depending on the rotation
            if (context.getRotationY2() > 45 && context.getRotationY2() != 360) {
                // Two side faces are emitted per 45-degree band of Y rotation, one filled and one
                // shaded at half strength; rotations up to 45 and exactly 360 use faces 0-1-5-4
                // and 1-2-6-5. Example: rotation 100 fills 1-2-6-5 and shades 2-3-7-6.
                if (context.getRotationY2() > 45 && context.getRotationY2() <= 90) {
                    GraphicsPath segmentOut = new GraphicsPath();
                    segmentOut.addPolygon(new PointF[]{rectangles[1], rectangles[2], rectangles[6], rectangles[5]});
                    dp.addFilledSurface(segmentOut);
                    GraphicsPath opacity = new GraphicsPath();
                    opacity.addPolygon(new PointF[]{rectangles[0], rectangles[1], rectangles[5], rectangles[4]});
                    dp.addShadedSurface(opacity, 0.5F);
                    dp.addSurface(segmentOut);
                    dp.addSurface(opacity);
                } else if (context.getRotationY2() > 90 && context.getRotationY2() <= 135) {
                    GraphicsPath segmentOut = new GraphicsPath();
                    segmentOut.addPolygon(new PointF[]{rectangles[1], rectangles[2], rectangles[6], rectangles[5]});
                    dp.addFilledSurface(segmentOut);
                    GraphicsPath opacity = new GraphicsPath();
                    opacity.addPolygon(new PointF[]{rectangles[2], rectangles[3], rectangles[7], rectangles[6]});
                    dp.addShadedSurface(opacity, 0.5F);
                    dp.addSurface(segmentOut);
                    dp.addSurface(opacity);
                } else if (context.getRotationY2() > 135 && context.getRotationY2() <= 180) {
                    GraphicsPath segmentOut = new GraphicsPath();
                    segmentOut.addPolygon(new PointF[]{rectangles[2], rectangles[3], rectangles[7], rectangles[6]});
                    dp.addFilledSurface(segmentOut);
                    GraphicsPath opacity = new GraphicsPath();
                    opacity.addPolygon(new PointF[]{rectangles[1], rectangles[2], rectangles[6], rectangles[5]});
                    dp.addShadedSurface(opacity, 0.5F);
                    dp.addSurface(segmentOut);
                    dp.addSurface(opacity);
                } else if (context.getRotationY2() > 180 && context.getRotationY2() <= 225) {
                    GraphicsPath segmentOut = new GraphicsPath();
                    segmentOut.addPolygon(new PointF[]{rectangles[2], rectangles[3], rectangles[7], rectangles[6]});
                    dp.addFilledSurface(segmentOut);
                    GraphicsPath opacity = new GraphicsPath();
                    opacity.addPolygon(new PointF[]{rectangles[3], rectangles[0], rectangles[4], rectangles[7]});
                    dp.addShadedSurface(opacity, 0.5F);
                    dp.addSurface(segmentOut);
                    dp.addSurface(opacity);
                } else if (context.getRotationY2() > 225 && context.getRotationY2() <= 270) {
                    GraphicsPath segmentOut = new GraphicsPath();
                    segmentOut.addPolygon(new PointF[]{rectangles[3], rectangles[0], rectangles[4], rectangles[7]});
                    dp.addFilledSurface(segmentOut);
                    GraphicsPath opacity = new GraphicsPath();
                    opacity.addPolygon(new PointF[]{rectangles[2], rectangles[3], rectangles[7], rectangles[6]});
                    dp.addShadedSurface(opacity, 0.5F);
                    dp.addSurface(segmentOut);
                    dp.addSurface(opacity);
                } else if (context.getRotationY2() > 270 && context.getRotationY2() <= 315) {
                    GraphicsPath segmentOut = new GraphicsPath();
                    segmentOut.addPolygon(new PointF[]{rectangles[3], rectangles[0], rectangles[4], rectangles[7]});
                    dp.addFilledSurface(segmentOut);
                    GraphicsPath opacity = new GraphicsPath();
                    opacity.addPolygon(new PointF[]{rectangles[0], rectangles[1], rectangles[5], rectangles[4]});
                    dp.addShadedSurface(opacity, 0.5F);
                    dp.addSurface(segmentOut);
                    dp.addSurface(opacity);
                } else if (context.getRotationY2() > 315 && context.getRotationY2() < 360) {
                    GraphicsPath segmentOut = new GraphicsPath();
                    segmentOut.addPolygon(new PointF[]{rectangles[0], rectangles[1], rectangles[5], rectangles[4]});
                    dp.addFilledSurface(segmentOut);
                    GraphicsPath opacity = new GraphicsPath();
                    opacity.addPolygon(new PointF[]{rectangles[3], rectangles[0], rectangles[4], rectangles[7]});
                    dp.addShadedSurface(opacity, 0.5F);
                    dp.addSurface(segmentOut);
                    dp.addSurface(opacity);
                }
            } else {
                GraphicsPath segmentOut = new GraphicsPath();
                segmentOut.addPolygon(new PointF[]{rectangles[0], rectangles[1], rectangles[5], rectangles[4]});
                dp.addFilledSurface(segmentOut);
                GraphicsPath opacity = new GraphicsPath();
                opacity.addPolygon(new PointF[]{rectangles[1], rectangles[2], rectangles[6], rectangles[5]});
                dp.addShadedSurface(opacity, 0.5F);
                dp.addSurface(segmentOut);
                dp.addSurface(opacity);
            }

            // Draw one more plane if elevation is not zero
            if (context.getRotationX2() > 0) {
                // A non-zero X rotation adds one end cap. At positive rotation, cap 4-7 is shaded
                // for a negative height and cap 0-3 for a positive one, at 2/3; at negative
                // rotation the other cap is shaded at 1/3. A zero X rotation adds no cap.
                if (width2 <= 0) {
                    GraphicsPath segmentOut = new GraphicsPath();
                    segmentOut.addPolygon(new PointF[]{rectangles[4], rectangles[5], rectangles[6], rectangles[7]});
                    dp.addShadedSurface(segmentOut, 2f / 3f);
                    dp.addSurface(segmentOut);
                } else {
                    GraphicsPath segmentOut = new GraphicsPath();
                    segmentOut.addPolygon(new PointF[]{rectangles[0], rectangles[1], rectangles[2], rectangles[3]});
                    dp.addShadedSurface(segmentOut, 2f / 3f);
                    dp.addSurface(segmentOut);
                }
            } else if (context.getRotationX2() < 0) {
                if (width2 <= 0) {
                    GraphicsPath segmentOut = new GraphicsPath();
                    segmentOut.addPolygon(new PointF[]{rectangles[0], rectangles[1], rectangles[2], rectangles[3]});
                    dp.addShadedSurface(segmentOut, 1f / 3f);
                    dp.addSurface(segmentOut);
                } else {
                    GraphicsPath segmentOut = new GraphicsPath();
                    segmentOut.addPolygon(new PointF[]{rectangles[4], rectangles[5], rectangles[6], rectangles[7]});
                    dp.addShadedSurface(segmentOut, 1f / 3f);
                    dp.addSurface(segmentOut);
                }
            }
        } else {
            // Draw top surface of the block, Points 0-1-2-3
            GraphicsPath segmentOut = new GraphicsPath();
            // A zero-height block draws only cap 0-3, shaded 2/3 above zero X rotation and 1/3
            // otherwise.
            segmentOut.addPolygon(new PointF[]{rectangles[0], rectangles[1], rectangles[2], rectangles[3]});
            if (context.getRotationX2() > 0) {
                dp.addShadedSurface(segmentOut, 2f / 3f);
            } else {
                dp.addShadedSurface(segmentOut, 1f / 3f);
            }

            dp.addSurface(segmentOut);
        }
    }

    private static void drawCurvedBarBlock(DataPoint dp, ChartContext context, float left, float width, float width2,
                                           float zbh, float barHeightWithGap, float start, float end) {
        // Curved counterpart of drawBarBlock for flat layouts: samples two ellipses at whole
        // degrees, the first at zbh sized by end and the second at zbh + barHeightWithGap sized by
        // start. Keys 360 - i use corner 0 or 1 and keys i use corner 3 or 2, so each half of an
        // ellipse comes from one depth side. As in drawCylinderBar, keys 0 to 360 are filled.
        float axisCenter = context.getWall().getCenterX();

        Dictionary<Integer, PointF> topElipse = new Dictionary<Integer, PointF>();
        Dictionary<Integer, PointF> bottomElipse = new Dictionary<Integer, PointF>();

        float centerPoint = left + width / 2;

        for (int i = 0; i <= 180; i++) {
            // For top plane
            double rad = i * Math.PI / 180.0;
            // yPosition is scaled later by end or by start, so both ellipses keep the same
            // proportions at their own size.
            float yPosition = (float) (width2 * MathUtil.sin(rad));

            // Example: centre 100, width 40, end 0.5, i = 0 gives x = 100 + 10 = 110.
            float cosInfluence = (float) (centerPoint + width * end / 2 * MathUtil.cos(rad));
            if (cosInfluence <= axisCenter) {
                float zbh2 = 2 * (axisCenter - cosInfluence);
                if (!topElipse.containsKey(360 - i)) {
                    topElipse.addItem(360 - i, computeRotatedBarPoint(context, zbh, zbh2, yPosition * end, 0).clonePoint());
                }

                if (!topElipse.containsKey(i)) {
                    topElipse.addItem(i, computeRotatedBarPoint(context, zbh, zbh2, yPosition * end, 3).clonePoint());
                }
            } else {
                float zbh2 = 2 * (cosInfluence - axisCenter);
                if (!topElipse.containsKey(360 - i)) {
                    topElipse.addItem(360 - i, computeRotatedBarPoint(context, zbh, zbh2, yPosition * end, 1).clonePoint());
                }

                if (!topElipse.containsKey(i)) {
                    topElipse.addItem(i, computeRotatedBarPoint(context, zbh, zbh2, yPosition * end, 2).clonePoint());
                }
            }

            // For Bottom plane
            cosInfluence = (float) (centerPoint + width * start / 2 * MathUtil.cos(rad));
            if (cosInfluence <= axisCenter) {
                float zbh2 = 2 * (axisCenter - cosInfluence);
                if (!bottomElipse.containsKey(360 - i)) {
                    PointF p1 = computeRotatedBarPoint(context, zbh, zbh2, yPosition * start, 0).clonePoint();
                    p1.setY(p1.getY() + barHeightWithGap);
                    bottomElipse.addItem(360 - i, p1.clonePoint());
                }

                if (!bottomElipse.containsKey(i)) {
                    PointF p1 = computeRotatedBarPoint(context, zbh, zbh2, yPosition * start, 3).clonePoint();
                    p1.setY(p1.getY() + barHeightWithGap);
                    bottomElipse.addItem(i, p1.clonePoint());
                }
            } else {
                float zbh2 = 2 * (cosInfluence - axisCenter);
                if (!bottomElipse.containsKey(360 - i)) {
                    PointF p1 = computeRotatedBarPoint(context, zbh, zbh2, yPosition * start, 1).clonePoint();
                    p1.setY(p1.getY() + barHeightWithGap);
                    bottomElipse.addItem(360 - i, p1.clonePoint());
                }

                if (!bottomElipse.containsKey(i)) {
                    PointF p1 = computeRotatedBarPoint(context, zbh, zbh2, yPosition * start, 2).clonePoint();
                    p1.setY(p1.getY() + barHeightWithGap);
                    bottomElipse.addItem(i, p1.clonePoint());
                }
            }
        }

        applyBarGradient(dp, topElipse, bottomElipse, barHeightWithGap);
    }

    /**
     * Fills a curved bar with a gradient and draws its end surfaces.
     *
     * @param dp           the data point.
     * @param topElipse    values of first ellipse
     * @param bottomElipse values of second ellipse
     * @param width2       Bar height
     */
    private static void applyBarGradient(DataPoint dp, Dictionary<Integer, PointF> topElipse,
                                         Dictionary<Integer, PointF> bottomElipse, float width2) {
        // Builds the visible outline of a curved bar from its two ellipses, fills it with a
        // three-stop gradient based on the fill colour, then draws end caps and silhouette lines.
        // The extreme x points of each ellipse mark the silhouette. Both maps must hold keys 0 to
        // 360, and elavation holds the Y rotation.
        ChartContext cd = dp.getParentSeries().getChartContext();
        int elavation = cd.getRotationY2();

        // Rightmost and leftmost points of the first ellipse
        PointF rectObj2First = new PointF();
        PointF rectObj2Last = new PointF();
        PointF[] rectObj2FirstRef = new PointF[]{rectObj2First};
        PointF[] rectObj2LastRef = new PointF[]{rectObj2Last};
        int[] index2Ref = new int[]{0};
        int[] index1Ref = new int[]{0};
        // a is the key of the first ellipse's rightmost point and b the key of its leftmost; the
        // same keys are reused for arcs of the second ellipse.
        findExtremePoints(topElipse, rectObj2FirstRef, rectObj2LastRef, index2Ref, index1Ref);
        rectObj2FirstRef[0].copyTo(rectObj2First);
        rectObj2LastRef[0].copyTo(rectObj2Last);
        int a = index2Ref[0];
        int b = index1Ref[0];

        // Rightmost and leftmost points of the second ellipse
        PointF rectObjFirst = new PointF();
        PointF rectObjLast = new PointF();
        PointF[] rectObjFirstRef = new PointF[]{rectObjFirst};
        PointF[] rectObjLastRef = new PointF[]{rectObjLast};
        int[] index2Ref2 = new int[]{0};
        int[] index1Ref2 = new int[]{0};
        findExtremePoints(bottomElipse, rectObjFirstRef, rectObjLastRef, index2Ref2, index1Ref2);
        rectObjFirstRef[0].copyTo(rectObjFirst);
        rectObjLastRef[0].copyTo(rectObjLast);

        PointF[] tops = (PointF[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF.class), 360));
        int index = 0;

        // To arrange the points in ellipse order
        for (float angle = 180.0F + elavation; angle <= 360.0F + elavation; angle += 1.0F) {
            // The loop walks 181 angles starting 180 degrees past the Y rotation. Second-ellipse
            // points fill the array from the front and first-ellipse points from the back, so the
            // 360-point polygon runs along one ellipse and back along the other. Example: rotation
            // 30 uses keys 210 to 359 and then 0 to 30.
            int index1 = TypeHelper.toInt32(angle % 360.0F, 13);
            PointF val = topElipse.get_Item(index1).clonePoint();
            bottomElipse.get_Item(index1).clonePoint().copyTo(tops[index]);
            val.copyTo(tops[tops.length - 1 - index]);
            index++;
        }

        GraphicsPath gradientPoints = new GraphicsPath();
        gradientPoints.addPolygon(tops);
        dp.addFilledSurface(gradientPoints);
        GraphicsPath tempPoint = new GraphicsPath();
        tempPoint.addPolygon(tops);

        FillFormat actualAppearance = new FillFormat(dp.getFormat());
        actualAppearance.setFillType((byte) 2);
        actualAppearance.getGradientFormat().setGradientShape((byte) 0);
        actualAppearance.getGradientFormat().setLinearGradientAngle(0.0F);

        ColorValue color = dp.getFormat().getFillColor().cloneColor();
        // The stops are a dark stop, the fill colour at alpha 130, and transparent white; the dark
        // stop's alpha and its end of the gradient depend on the Y rotation band. Example:
        // rotation 45 puts the dark stop at 1.0 and the colour at 0.36, while rotation 250 uses
        // alpha 200 at 0.0.
        int tran = 130;
        GradientStopCollection stops = (GradientStopCollection) actualAppearance.getGradientFormat().getGradientStops();
        if (elavation >= 0 && elavation < 30) {
            stops.l0(0.0F, ColorValue.fromArgb(143, 0, 0, 0).cloneColor());
            stops.l0(0.64F, ColorValue.fromArgb(tran, color.getR() & 0xff, color.getG() & 0xff, color.getB() & 0xff)
                .cloneColor());
            stops.l0(1.0F, ColorValue.fromArgb(0, 255, 255, 255).cloneColor());
        } else if (elavation >= 30 && elavation < 160) {
            stops.l0(1.0F, ColorValue.fromArgb(143, 0, 0, 0).cloneColor());
            stops.l0(0.36F, ColorValue.fromArgb(tran, color.getR() & 0xff, color.getG() & 0xff, color.getB() & 0xff)
                .cloneColor());
            stops.l0(0.0F, ColorValue.fromArgb(0, 255, 255, 255).cloneColor());
        } else if (elavation >= 160 && elavation < 200) {
            stops.l0(0.0F, ColorValue.fromArgb(143, 0, 0, 0).cloneColor());
            stops.l0(0.64F, ColorValue.fromArgb(tran, color.getR() & 0xff, color.getG() & 0xff, color.getB() & 0xff)
                .cloneColor());
            stops.l0(1.0F, ColorValue.fromArgb(0, 255, 255, 255).cloneColor());
        } else if (elavation >= 200 && elavation < 240) {
            stops.l0(0.0F, ColorValue.fromArgb(170, 0, 0, 0).cloneColor());
            stops.l0(0.64F, ColorValue.fromArgb(tran, color.getR() & 0xff, color.getG() & 0xff, color.getB() & 0xff)
                .cloneColor());
            stops.l0(1.0F, ColorValue.fromArgb(0, 255, 255, 255).cloneColor());
        } else if (elavation >= 240 && elavation < 320) {
            stops.l0(0.0F, ColorValue.fromArgb(200, 0, 0, 0).cloneColor());
            stops.l0(0.64F, ColorValue.fromArgb(tran, color.getR() & 0xff, color.getG() & 0xff, color.getB() & 0xff)
                .cloneColor());
            stops.l0(1.0F, ColorValue.fromArgb(0, 255, 255, 255).cloneColor());
        } else if (elavation >= 320 && elavation < 340) {
            stops.l0(0.0F, ColorValue.fromArgb(170, 0, 0, 0).cloneColor());
            stops.l0(0.64F, ColorValue.fromArgb(tran, color.getR() & 0xff, color.getG() & 0xff, color.getB() & 0xff)
                .cloneColor());
            stops.l0(1.0F, ColorValue.fromArgb(0, 255, 255, 255).cloneColor());
        } else {
            stops.l0(0.0F, ColorValue.fromArgb(143, 0, 0, 0).cloneColor());
            stops.l0(0.64F, ColorValue.fromArgb(tran, color.getR() & 0xff, color.getG() & 0xff, color.getB() & 0xff)
                .cloneColor());
            stops.l0(1.0F, ColorValue.fromArgb(0, 255, 255, 255).cloneColor());
        }

        LineRenderer.fillPath(ColorValue.Transparent.cloneColor(), dp.getParentSeries().getChartContext(), tempPoint,
            actualAppearance, 1.0F, null);

        GraphicsPath main = new GraphicsPath();
        GraphicsPath rectangleGraphicsPath = new GraphicsPath();
        PointF[] cyliPointsUpper = (PointF[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF.class),
            topElipse.size()));
        PointF[] currentUpperPoints = (PointF[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF.class),
            topElipse.size()));

        // Copies keys 0 to 360 in order into arrays sized by the map, so each map must hold
        // exactly those 361 keys.
        for (int i1 = 0; i1 <= 360; i1++) {
            topElipse.get_Item(i1).copyTo(cyliPointsUpper[i1]);
            bottomElipse.get_Item(i1).copyTo(currentUpperPoints[i1]);
        }

        main.addCurve(cyliPointsUpper);
        rectangleGraphicsPath.addCurve(currentUpperPoints);

        // At positive X rotation, the second ellipse is shaded at 0.7 for a negative height and
        // the first for a positive one, and drawCurvedSurface draws the arc of the other ellipse.
        // Negative X rotation swaps them at 1/3, and a zero height shades only the first ellipse.
        // With zero X rotation, only straight lines through the extreme points are drawn.
        if (cd.getRotationX2() > 0) {
            if (width2 < 0) {
                dp.addShadedSurface(rectangleGraphicsPath, 0.7F);
                dp.addSurface(rectangleGraphicsPath);
                drawCurvedSurface(dp, a, b, topElipse);
            } else if (width2 > 0) {
                dp.addShadedSurface(main, 0.7F);
                dp.addSurface(main);
                drawCurvedSurface(dp, a, b, bottomElipse);
            } else {
                dp.addShadedSurface(main, 0.7F);
                dp.addSurface(main);
            }
        } else if (cd.getRotationX2() < 0) {
            if (width2 < 0) {
                dp.addShadedSurface(main, 1f / 3f);
                dp.addSurface(main);
                drawCurvedSurface(dp, a, b, bottomElipse);
            } else if (width2 > 0) {
                dp.addShadedSurface(rectangleGraphicsPath, 1f / 3f);
                dp.addSurface(rectangleGraphicsPath);
                drawCurvedSurface(dp, a, b, topElipse);
            } else {
                dp.addShadedSurface(main, 1f / 3f);
                dp.addSurface(main);
            }
        } else {
            GraphicsPath curv = new GraphicsPath();
            curv.addLine(rectObj2Last.getX(), rectObj2Last.getY(), rectObj2First.getX(), rectObj2First.getY());
            curv.addLine(rectObjLast.getX(), rectObjLast.getY(), rectObjFirst.getX(), rectObjFirst.getY());
            dp.addSurface(curv);
        }
        // A non-zero height adds the two silhouette lines joining the ellipses' rightmost and
        // leftmost points.
        if (width2 != 0) {
            GraphicsPath rec = new GraphicsPath();
            rec.startFigure();
            rec.addLine(rectObj2Last.getX(), rectObj2Last.getY(), rectObjLast.getX(), rectObjLast.getY());
            rec.startFigure();
            rec.addLine(rectObj2First.getX(), rectObj2First.getY(), rectObjFirst.getX(), rectObjFirst.getY());
            dp.addSurface(rec);
        }
    }

    /**
     * Finds the points with the largest and the smallest X coordinate and their angles.
     */
    private static void findExtremePoints(Dictionary<Integer, PointF> topElipse,
                                          PointF[] altRect2First, PointF[] rectObj2Last, int[] index2, int[] index1) {
        // Scans every entry and keeps the point with the largest x in altRect2First and the
        // smallest in rectObj2Last, along with their keys. A result still equal to
        // PointF.LayoutOptionsDefaults is replaced by the next entry, and strict comparisons keep
        // the earlier of equal x values in the map's iteration order. An empty map leaves both
        // points at the default and both keys at 0.
        PointF.LayoutOptionsDefaults.copyTo(altRect2First[0]);
        PointF.LayoutOptionsDefaults.copyTo(rectObj2Last[0]);

        index2[0] = 0;
        index1[0] = 0;

        Iterator enumerator = topElipse.iterator();
        try {
            while (enumerator.hasNext()) {
                KeyValuePair pair = (KeyValuePair) enumerator.next();

                if (PointF.areEqual(altRect2First[0], PointF.LayoutOptionsDefaults)
                    || ((PointF) pair.getValue()).getX() > altRect2First[0].getX()) {
                    ((PointF) pair.getValue()).copyTo(altRect2First[0]);
                    index2[0] = (Integer) pair.getKey();
                }

                if (!PointF.areEqual(rectObj2Last[0], PointF.LayoutOptionsDefaults)
                    && !(((PointF) pair.getValue()).getX() < rectObj2Last[0].getX())) {
                    continue;
                }

                ((PointF) pair.getValue()).copyTo(rectObj2Last[0]);
                index1[0] = (Integer) pair.getKey();
            }
        } finally {
            // The iterator is disposed when it implements IDisposable, even if the scan throws.
            if (TypeHelper.isInstance(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
    }

    /**
     * Drawing the curved surface.
     *
     * @param dSeries    The data point.
     * @param index1     Angle of the rightmost point.
     * @param index2     Angle of the leftmost point.
     * @param bottomPath The Curved surface points.
     */
    static void drawCurvedSurface(DataPoint dSeries, int index1,
                                  int index2, Dictionary<Integer, PointF> bottomPath) {
        // Draws the arc of bottomPath from the leftmost key to the rightmost, wrapping past 360.
        // Example: index1 10 and index2 190 make index1 370, so 181 points come from keys 190 to
        // 359 and then 0 to 10.
        if (index2 > index1) {
            index1 = index1 + 360;
        }

        // The array length equals the number of keys visited, index1 - index2 + 1, once index1 is
        // not below index2.
        PointF[] curv = (PointF[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF.class),
            MathUtil.absInt(index1 - index2 + 1)));
        int tempIndex = 0;
        for (int i = index2; i <= index1; i++) {
            bottomPath.get_Item(i % 360).copyTo(curv[tempIndex]);
            tempIndex++;
        }

        GraphicsPath tempPolygonPath = new GraphicsPath();
        tempPolygonPath.addCurve(curv);
        dSeries.addSurface(tempPolygonPath);
    }

    /**
     * There are no fields, so there is nothing to transfer.
     */
    public void copyFrom(BarSeriesLayout src) {
    }

    public BarSeriesLayout copy() {
        BarSeriesLayout dst = new BarSeriesLayout();
        copyFrom(dst);
        return dst;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * With no state, any two instances share the same state.
     */
    private boolean sameState(BarSeriesLayout other) {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Equality reduces to a type check: null is unequal and any BarSeriesLayout is equal.
        if (ObjectUtils.referenceEquals(null, o)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, o)) {
            return true;
        }
        if (!(o instanceof BarSeriesLayout)) {
            return false;
        }
        return sameState((BarSeriesLayout) o);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object o) {
        // A non-BarSeriesLayout argument fails the cast with ClassCastException.
        copyFrom((BarSeriesLayout) o);
    }

    /**
     * A data point together with the face points of its 3D bar.
     */
    private static class BarPolygon {
        private DataPoint bar;

        /**
         * The points from computeBarFacePoints; indices 0 and 1 form the depth edge read by
         * connectors and label anchors.
         */
        private PointF[] points;

        public BarPolygon(DataPoint bar, PointF[] points) {
            this.bar = bar;
            this.points = points;
        }

        public final DataPoint getBar() {
            return bar;
        }

        public final PointF[] getPoints() {
            return points;
        }
    }

    /**
     * One segment of a stacked bar.
     */
    private static class BarSegment {
        private DataPoint bar;

        private float left;

        /**
         * Start y of the segment; insertSortedSegment orders segments by top + height.
         */
        private float top;

        /**
         * Signed height, as set by the stacked layouts after any reversal flip.
         */
        private float height;

        /**
         * Stack sum or clamped offset supplied by the stacked layouts, read by drawBarShape as
         * dpHeight_NonStacked.
         */
        private double value;

        public BarSegment(DataPoint bar, float left, float top, float height, double value) {
            this.bar = bar;
            this.left = left;
            this.top = top;
            this.height = height;
            this.value = value;
        }

        public final DataPoint getBar() {
            return bar;
        }

        public final float getLeft() {
            return left;
        }

        public final float getTop() {
            return top;
        }

        public final float getHeight() {
            return height;
        }

        public final double getValue() {
            return value;
        }
    }
}
