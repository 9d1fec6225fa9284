/*
 * Draws horizontal three-dimensional bar charts in four layouts: clustered with series set in
 * depth, clustered with series side by side within each category, stacked, and 100% stacked. Each
 * render method reads the depth percent, Y rotation and right-angle flag from the chart's 3-D
 * rotation, and the gap width and gap depth from the first series' group. It builds one
 * rectangular GraphicsPath per visible data point and passes it to that point's render method with
 * a depth and a depth shift. Label positions are gathered while the bars are drawn and handed to
 * addDataLabels at the end, so labels are laid out only after every bar. The stacked variants
 * collect each category's segments in a list kept ordered by insertSortedSegment, then draw them
 * in list order or reversed depending on the Y rotation.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF;
import com.belvovio.signature.internal.c.a.s.internal.drawing2d.GraphicsPath;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/// <summary>
/// Renders 3-D Bar charts.
/// </summary>
class Bar3DRenderer {

    /**
     * Renders 3-D Clustered Bar.
     *
     * @param xShift X-axis shift distance.
     * @param yShift Y-axis shift distance.
     */
    static void renderClusteredBars3D(ChartContext chart, float xShift, double yShift, int numberOfCategories) {
        // The check runs before anything is drawn, so an unsupported axis type leaves no partial
        // output.
        if (chart.getPrimaryValueAxis().getScaling().getCategoryAxisType() == 1) {
            throw new NotImplementedException("Not Implemented rendering date or time for 3-D Clustered Bar");
        }
        List<ChartSeriesWrapper> allSeries = chart.getAllSeries();
        AxisRenderer valueAxis = chart.getPrimaryValueAxis(); // Y-axis
        AxisRenderer categoryAxis = chart.getPrimaryCategoryAxis(); // X-axis
        IRotation3D rotation3D = chart.getChart().getRotation3D();
        // Masking with 0xFFFF reads the stored value as unsigned 16-bit before the percent becomes
        // a fraction, so 150 becomes 1.5. The gap settings come from series 0 of the chart data,
        // which must exist.
        float depth = (rotation3D.getDepthPercents() & 0xFFFF) / 100.0f;
        float gapDepth = (chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup()
                .getGapDepth() & 0xFFFF) / 100.0f;
        float gapWidth = (chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup()
                .getGapWidth() & 0xFFFF) / 100.0f;
        // Each category gets an equal slot along the plot width. numberOfCategories is an int
        // divided into a float, so zero gives an infinite slot rather than an exception.
        float widthValue = (float) chart.getPlotLayout().getWidth() / numberOfCategories;
        // The slot is split between bar and gap in the ratio 1 : gapWidth. For example, a 100-unit
        // slot with gapWidth 1.5 gives barWidth 40 and gapWidthWidget 60.
        float barWidth = widthValue / (1 + gapWidth);
        float gapWidthWidget = barWidth * gapWidth;
        // Bar depth is a share of the slot width, reduced by the depth gap. For example,
        // widthValue 100, depth 1.0 and gapDepth 1.5 give depthValue 40.
        float depthValue = (widthValue * depth) / (1 + gapDepth);
        List<PositionedItem> dataLabels = new List<PositionedItem>();
        for (int si = 0; si < allSeries.size(); si++) {
            // Series are visited from last to first, so si counts positions from the end.
            // origSeriesNum keeps the real index for label lookup.
            ChartSeriesWrapper series = allSeries.get_Item(allSeries.size() - 1 - si);
            int origSeriesNum = series.getSeriesIndex();
            List<DataPoint2> points = series.getPoints();
            // Each series takes one depth step of depthValue plus its gap, offset back by half a
            // gap. With depthValue 40 and gapDepth 1.5 the step is 100 and the half gap is 30, so
            // si 0 gives 70 and si 1 gives 170.
            float depthShift = (depthValue + depthValue * gapDepth) * (si + 1) -
                    (depthValue * gapDepth) / 2.0f;
            // Without right-angle axes the shift is negative and shrinks toward the last visited
            // series. With two series the example above gives -130 for si 0 and -30 for si 1.
            if (!rotation3D.getRightAngleAxes()) {
                depthShift = -(depthValue + depthValue * gapDepth) * (allSeries.size() - 1 - si) -
                        (depthValue * gapDepth) / 2.0f;
            }
            for (int ci = 0; ci < numberOfCategories; ci++) {
                int i = ci; // Point index
                // y comes from the unmirrored ci, so slots always run down from the plot top while
                // i may be mirrored. With top 500, slot 100 and gap 60, category 0 gets y 470 and
                // its bar spans 430 to 470.
                float y = (float) (chart.getPlotLayout().getTop() - (widthValue * i + gapWidthWidget / 2));
                if (valueAxis.getScaling().isPlotOrderReversed()) {
                    i = numberOfCategories - 1 - i;
                }
                // Series with fewer points than categories leave the missing slots empty.
                if (i < points.size()) {
                    DataPoint2 point = null;
                    if (i < points.size()) {
                        point = points.get_Item(i);
                    }
                    if (point != null) {
                        if (!point.isHidden()) {
                            // The point value is mapped through the primary category axis, shifted
                            // by yShift and scaled from the axis range to the plot height. For
                            // example, position 50 on a 0 to 100 range with height 400 gives
                            // length 200.
                            float length = (float) (categoryAxis.toPosition(point.getValue())
                                    - yShift)
                                    / (float) (categoryAxis.getMaximum() - categoryAxis.getMinimum()) *
                                    chart.getPlotLayout().getHeight();
                            // A reversed axis flips the sign, and the negative branch below then
                            // draws the bar to the left of xShift.
                            if (categoryAxis.getScaling().isPlotOrderReversed()) {
                                length = -length;
                            }
                            GraphicsPath rectPath = new GraphicsPath();
                            try {
                                if (length >= 0) {
                                    rectPath.addRectangle(new RectangleF(xShift, y - barWidth, length,
                                            barWidth));
                                } else {
                                    // A negative length moves the rectangle's origin left and uses
                                    // -length as its width, so the width stays positive.
                                    rectPath.addRectangle(new RectangleF(xShift + length, y - barWidth,
                                            -length, barWidth));
                                }
                                point.render(rectPath, depthValue, depthShift,
                                        new FloatPoint2(1, 0));
                            } finally {
                                if (rectPath != null)
                                    rectPath.dispose();
                            }
                            // The label is measured here only to position it: it sits half a label
                            // height past the bar end and is centred vertically on the bar.
                            SizeF labelSize = LabelFormatter
                                    .createLabelLayout(allSeries,
                                            origSeriesNum, i,
                                            TypeHelper.toLabelFormat(chart.getPlotLayout().getHeight(),
                                                    13),
                                            chart, chart
                                                    .getPrimaryValueAxis())
                                    .getSize();
                            PointF labelPosition =
                                    new PointF(xShift + length + labelSize.getHeight() / 2,
                                            y - barWidth / 2 - labelSize.getHeight() / 2);
                            // The item records the series index, the mirrored point index, a copy
                            // of the position and the series' depthShift, for use in
                            // addDataLabels.
                            dataLabels.addItem(new PositionedItem(origSeriesNum, i,
                                    labelPosition.duplicate(), depthShift));
                        }
                    }
                }
            }
        }
        addDataLabels(dataLabels, chart);
    }

    /**
     * Renders 3-D Clustered Bar.
     *
     * @param xShift X-axis shift distance.
     * @param yShift Y-axis shift distance.
     */
    static void renderClusteredBarsByCategory(ChartContext chart, float xShift, double yShift,
                                              int numberOfCategories) {

        // Same axis-type guard as the clustered method. Here one depth shift serves all series,
        // because series are stacked along y inside each category instead of in depth.
        if (chart.getPrimaryValueAxis().getScaling().getCategoryAxisType() == 1) {
            throw new NotImplementedException("Not Implemented rendering date or time for 3-D Clustered Bar");
        }
        List<ChartSeriesWrapper> allSeries = chart.getAllSeries();
        int numberOfSeries = allSeries.size();
        AxisRenderer valueAxis = chart.getPrimaryValueAxis(); // Y-axis
        AxisRenderer categoryAxis = chart.getPrimaryCategoryAxis(); // X-axis
        List<PositionedItem> dataLabels = new List<PositionedItem>();
        float width = (float) chart.getPlotLayout().getWidth() / numberOfCategories;
        // Bar thickness comes from the layout's slot computation for all series together. Unlike
        // the other clustered method, the gaps below are absolute lengths scaled from barWidth and
        // depth.
        float barWidth = chart.getPlotLayout().computeSlotGap(true, numberOfCategories, numberOfSeries);
        IRotation3D rotation3D = chart.getChart().getRotation3D();
        // Depth is the plot's depth multiplied by the depth fraction, so 60 at 50% gives 30.
        float depth = (float) chart.getPlotLayout().getDepth() * ((rotation3D.getDepthPercents() & 0xFFFF) / 100.0f);
        float gapWidth =
                barWidth * (chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() &
                        0xFFFF) / 100.0f;
        float gapDepth = depth * ((chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() &
                0xFFFF) / 100.0f);
        // With right-angle axes the shift is depth plus half the gap, for example 50 + 10 = 60
        // when gapDepth is 20. Otherwise it is -10.
        float depthShift = depth + gapDepth / 2.0f;
        if (!rotation3D.getRightAngleAxes()) {
            depthShift = -gapDepth / 2.0f;
        }
        for (int ci = 0; ci < numberOfCategories; ci++) {
            for (int si = 0; si < allSeries.size(); si++) {
                int seriesIndex = si;
                // A reversed value axis reverses which series fills each slot, and below it also
                // mirrors the point index.
                if (valueAxis.getScaling().isPlotOrderReversed()) {
                    seriesIndex = numberOfSeries - 1 - si;
                }
                ChartSeriesWrapper series = allSeries.get_Item(seriesIndex);
                int origSeriesNum = series.getSeriesIndex();
                // The slot position uses si, not seriesIndex. With top 500, width 120, gapWidth 20
                // and barWidth 30, category 0 puts si 0 at y 460 and si 1 at y 430.
                float y = (float) (chart.getPlotLayout().getTop() - (width * ci +
                        gapWidth / 2 + barWidth * (si + 1)));

                List<DataPoint2> chartPoints = series.getPoints();
                int i = ci;
                if (valueAxis.getScaling().isPlotOrderReversed()) {
                    i = numberOfCategories - 1 - i;
                }
                DataPoint2 point = null;

                if (i < chartPoints.size()) {
                    point = chartPoints.get_Item(i);
                }

                if (point != null) {
                    if (!point.isHidden()) {
                        float length = (float) (categoryAxis.toPosition(point.getValue())
                                - yShift)
                                / (float) (categoryAxis.getMaximum() - categoryAxis.getMinimum()) *
                                chart.getPlotLayout().getHeight();
                        if (categoryAxis.getScaling().isPlotOrderReversed()) {
                            length = -length;
                        }
                        GraphicsPath rectPath = new GraphicsPath();
                        try {
                            if (length >= 0) {
                                // Here the rectangle's top edge is y itself, because y already
                                // includes one barWidth for the first series.
                                rectPath
                                        .addRectangle(new RectangleF(xShift, y, length, barWidth));
                            } else {
                                rectPath.addRectangle(
                                        new RectangleF(xShift + length, y, -length, barWidth));
                            }
                            point.render(rectPath, depth, depthShift, new FloatPoint2(1, 0));
                        } finally {
                            if (rectPath != null)
                                rectPath.dispose();
                        }
                        SizeF labelSize =
                                LabelFormatter.createLabelLayout(allSeries,
                                        origSeriesNum, i,
                                        TypeHelper.toLabelFormat(chart.getPlotLayout().getHeight(),
                                                13),
                                        chart, chart.getPrimaryValueAxis())
                                        .getSize();
                        // The label is centred on the bar's thickness: y plus half of barWidth
                        // minus the label height.
                        PointF labelPosition =
                                new PointF(xShift + length + labelSize.getHeight() / 2,
                                        y + (barWidth - labelSize.getHeight()) /
                                                2);
                        dataLabels.addItem(new PositionedItem(origSeriesNum, i,
                                labelPosition.duplicate(), depthShift));
                    }
                }
            }
        }
        addDataLabels(dataLabels, chart);
    }

    /**
     * Renders 3-D Stacked Bar.
     */
    static void renderStackedBars3D(ChartContext chart, int numberOfCategories) {
        if (chart.getPrimaryValueAxis().getScaling().getCategoryAxisType() == 1) {
            throw new NotImplementedException("Not Implemented rendering date or time for 3-D Stacked Bar");
        }
        List<ChartSeriesWrapper> allSeries = chart.getAllSeries();
        AxisRenderer valueAxis = chart.getPrimaryValueAxis(); // Y-axis
        AxisRenderer categoryAxis = chart.getPrimaryCategoryAxis(); // X-axis
        // In the stacked forms xShift and yShift are the plot's left and top edges rather than
        // caller-supplied values.
        float xShift = chart.getPlotLayout().getLeft();
        float yShift = chart.getPlotLayout().getTop();
        float width = chart.getPlotLayout().getWidth();
        float height = chart.getPlotLayout().getHeight();
        double maxValue = categoryAxis.getMaximum();
        double minValue = categoryAxis.getMinimum();
        float axisPosition = 0.0f;
        // axisPosition is the x where the value scale starts, measured along the plot height. With
        // left 100, height 400, min -50 and max 150, the normal branch gives 100 + 400 - 300 = 200
        // and the reversed branch gives 400.
        if (categoryAxis.getScaling().isPlotOrderReversed()) {
            axisPosition =
                    (float) (xShift + MathUtil.abs(maxValue / (maxValue - minValue)) *
                            height);
        } else {
            axisPosition =
                    (float) (xShift + height - maxValue /
                            (maxValue - minValue) * height);
        }
        List<PositionedItem> dataLabels = new List<PositionedItem>();
        float widthValue = (float) width / numberOfCategories;
        // A single slot per category is requested because every series in a category shares one
        // bar.
        float barWidth = chart.getPlotLayout().computeSlotGap(true, numberOfCategories, 1);
        IRotation3D rotation3D = chart.getChart().getRotation3D();
        // The unsigned Y rotation later decides whether stacked segments are drawn forwards or
        // backwards.
        float rotate = rotation3D.getRotationY() & 0xFFFF;
        float depth = (float) chart.getPlotLayout().getDepth() * ((rotation3D.getDepthPercents() & 0xFFFF) / 100.0f);
        float gapWidth =
                (float) (barWidth * (chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & 0xFFFF)) / 100.0f;
        float gapDepth =
                (float) (depth * ((chart.getChart().getChartData().getSeries().get_Item(0)
                        .getParentSeriesGroup().getGapDepth() & 0xFFFF) / 100.0f));
        float depthShift = depth + gapDepth / 2.0f;
        if (!rotation3D.getRightAngleAxes()) {
            depthShift = -gapDepth / 2.0f;
        }
        for (int ci = 0; ci < numberOfCategories; ci++) {
            List<BarSegment> stack = new List<BarSegment>();
            // orderedSeries is the same list as allSeries, so its order is the chart's series
            // order.
            List<ChartSeriesWrapper> orderedSeries = allSeries;
            // With top 500, slot 100 and gapWidth 20, category 0 gets y = 500 - (100 - 10) = 410.
            float y = (float) (yShift - (widthValue * (ci + 1) -
                    gapWidth / 2));
            for (int si = 0; si < orderedSeries.size(); si++) {
                ChartSeriesWrapper series = orderedSeries.get_Item(si);
                int origSeriesNum = series.getSeriesIndex();
                List<DataPoint2> chartPoints = series.getPoints();
                int i = ci;
                if (valueAxis.getScaling().isPlotOrderReversed()) {
                    i = numberOfCategories - 1 - i;
                }
                DataPoint2 point = null;

                if (i < chartPoints.size()) {
                    point = chartPoints.get_Item(i);
                }
                // ci1 is the series position passed to the clamp helper together with the point
                // index.
                int ci1 = si;

                if (point != null) {
                    if (!point.isHidden()) {
                        double val = point.getValue();
                        double val1 = 0.0;
                        // The single-element arrays let clampStackedValues rewrite the high and
                        // low values. A false result skips the segment and its label.
                        double[] highValue = new double[] {val};

                        double[] lowValue = new double[] {val1};
                        boolean showSeries = StackedValueHelper.clampStackedValues(highValue,
                                lowValue, orderedSeries, ci1, i, maxValue,
                                minValue);
                        val = highValue[0];
                        val1 = lowValue[0];
                        if (showSeries) {
                            // pt1Pos is the high value and pt2Pos the low value, both turned into
                            // lengths over the axis range. With range 200 and height 400, values
                            // 60 and 20 give 120 and 40.
                            float pt1Pos = (float) val / (float) (maxValue - minValue) * height;
                            float pt2Pos = (float) val1 / (float) (maxValue - minValue) * height;
                            float barX;
                            if (categoryAxis.getScaling()
                                    .isPlotOrderReversed()) {
                                barX = axisPosition - (pt2Pos - pt1Pos);
                                pt1Pos = -pt1Pos;
                            } else {
                                // The segment's right edge is axisPosition + pt2Pos. In the
                                // example above, 200 + (40 - 120) gives barX 120 with width 120.
                                barX = axisPosition + (pt2Pos - pt1Pos);
                                // A segment that would start left of the plot is clipped so that
                                // its right edge stays put. For example, barX 80 with left 100
                                // cuts 20 from the width and sets barX to 100.
                                if (barX < xShift) {
                                    pt1Pos -=
                                            (xShift - barX);
                                    barX = xShift;
                                }
                            }
                            // The segment keeps its point, y, x and width, plus the clamped low
                            // value, which later feeds the offset calculation.
                            BarSegment segmentDetails = new BarSegment(point, y, barX, pt1Pos, (float) val1);
                            // Segments are inserted in order of their right edges so that the draw
                            // loop below can walk them in a fixed order.
                            insertSortedSegment(val, segmentDetails, stack,
                                    categoryAxis);
                            SizeF labelSize =
                                    LabelFormatter
                                            .createLabelLayout(allSeries,
                                                    origSeriesNum, i,
                                                    TypeHelper.toLabelFormat(height, 13), chart,
                                                    chart.getPrimaryValueAxis())
                                            .getSize();
                            PointF labelPosition =
                                    new PointF(barX + (pt1Pos - labelSize.getHeight()) /
                                            2,
                                            y + (barWidth - labelSize.getWidth()) / 2);
                            dataLabels.addItem(new PositionedItem(origSeriesNum, i,
                                    labelPosition.duplicate(), depthShift));
                        }
                    }
                }
            }
            // Drawing waits until every series of the category is collected. Segments are taken in
            // stored order when the rotation is at most 180, otherwise in reverse.
            for (int si = 0; si < stack.size(); si++) {
                BarSegment curSegment;
                if (rotate <= 180) {
                    curSegment = (BarSegment) stack.get_Item(si);
                } else {
                    curSegment = (BarSegment) stack.get_Item((stack.size() - 1) - si);
                }
                GraphicsPath basePath = new GraphicsPath();
                try {
                    basePath.addRectangle(new RectangleF(curSegment.getX(),
                            curSegment.getY(), curSegment.getWidth(),
                            barWidth));
                    float renderDepth = depth;
                    // Obtain start and end offsets
                    PointOffsetCalculator offset = new PointOffsetCalculator(
                            curSegment.getDataPoint(), chart,
                            curSegment.getStackValue());
                    FloatPoint2 offsets =
                            new FloatPoint2((float) offset.getStartOffset(),
                                    (float) offset.getEndOffset());
                    curSegment.getDataPoint().render(basePath, renderDepth, depthShift,
                            offsets);
                } finally {
                    if (basePath != null)
                        basePath.dispose();
                }
            }
            // The list is cleared after each category, and a fresh list is created for the next
            // one.
            stack.clear();
        }
        addDataLabels(dataLabels, chart);
    }

    /**
     * Renders 3-D 100% Stacked Bar.
     */
    static void renderPercentStackedBars3D(ChartContext chart,
                                           int numberOfCategories) {
        if (chart.getPrimaryValueAxis().getScaling().getCategoryAxisType() == 1) {
            throw new NotImplementedException("Not Implemented rendering date or time for 3-D 100% Stacked Bar");
        }
        List<ChartSeriesWrapper> allSeries = chart.getAllSeries();
        AxisRenderer valueAxis = chart.getPrimaryValueAxis(); // Y-axis
        AxisRenderer categoryAxis = chart.getPrimaryCategoryAxis(); // X-axis
        float xShift = chart.getPlotLayout().getLeft();
        float yShift = chart.getPlotLayout().getTop();
        float width = chart.getPlotLayout().getWidth();
        float height = chart.getPlotLayout().getHeight();
        double maxValue = categoryAxis.getMaximum();
        double minValue = categoryAxis.getMinimum();
        float axisPosition = 0.0f;
        // In the normal branch the start is the absolute share of min in the range, so min 0 puts
        // axisPosition at the plot left.
        if (categoryAxis.getScaling().isPlotOrderReversed()) {
            axisPosition =
                    xShift + (float) MathUtil.abs(maxValue / (maxValue - minValue)) *
                            height;
        } else {
            axisPosition =
                    xShift + (float) MathUtil.abs(minValue / (maxValue - minValue)) *
                            height;
        }
        List<PositionedItem> dataLabels = new List<PositionedItem>();
        float widthValue = (float) width / numberOfCategories;
        float barWidth = chart.getPlotLayout().computeSlotGap(true, numberOfCategories, 1);
        IRotation3D rotation3D = chart.getChart().getRotation3D();
        float rotate = rotation3D.getRotationY() & 0xFFFF;
        float depth = (float) chart.getPlotLayout().getDepth() * ((rotation3D.getDepthPercents() & 0xFFFF) / 100.0f);
        float gapWidth =
                barWidth * (chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & 0xFFFF) / 100;
        float gapDepth =
                (float) (depth * ((chart.getChart().getChartData().getSeries().get_Item(0)
                        .getParentSeriesGroup().getGapDepth() & 0xFFFF) / 100.0f));
        float depthShift = depth + gapDepth / 2.0f;
        if (!rotation3D.getRightAngleAxes()) {
            depthShift = -gapDepth / 2.0f;
        }
        for (int ci = 0; ci < numberOfCategories; ci++) {
            List<BarSegment> stack = new List<BarSegment>();
            List<ChartSeriesWrapper> orderedSeries = allSeries;
            float y = (float) (yShift - (widthValue * (ci + 1) -
                    gapWidth / 2));
            for (int si = 0; si < orderedSeries.size(); si++) {
                ChartSeriesWrapper series = orderedSeries.get_Item(si);
                int origSeriesNum = series.getSeriesIndex();
                List<DataPoint2> chartPoints = series.getPoints();
                int i = ci;
                if (valueAxis.getScaling().isPlotOrderReversed()) {
                    i = numberOfCategories - 1 - i;
                }
                DataPoint2 point = null;
                if (i < chartPoints.size()) {
                    point = chartPoints.get_Item(i);
                }
                int ci1 = si;
                if (point != null) {
                    if (!point.isHidden()) {
                        // Each point is scaled against the sum of its category across all series,
                        // and a zero sum skips the point.
                        double sumCategory = StackedValueHelper.sumColumnValues(orderedSeries, i);
                        if (sumCategory != 0.0d) {
                            double val = point.getValue();
                            double valPercentage = val;
                            double[] valArray = new double[] {val};
                            double[] valPAarray =
                                    new double[] {valPercentage};
                            // clampStackedValuesToAxis rewrites both the value and its running
                            // position, and its result decides whether the segment is shown.
                            boolean showSeries = StackedValueHelper.clampStackedValuesToAxis(valArray,
                                    valPAarray, orderedSeries, ci1, i,
                                    sumCategory, categoryAxis);
                            val = valArray[0];
                            valPercentage = valPAarray[0];

                            if (showSeries) {
                                // The value becomes a percent of the category sum before scaling.
                                // For example, 30 of 120 is 25; on a 0 to 100 axis with height 400
                                // that gives 100.
                                float pt1Pos =
                                        ((float) val * 100.0f / (float) sumCategory) /
                                                (float) (maxValue - minValue) * height;
                                float pt2Pos =
                                        ((float) valPercentage * 100.0f / (float) sumCategory) /
                                                (float) (maxValue - minValue) * height;
                                if (categoryAxis
                                        .getScaling().isPlotOrderReversed()) {
                                    // xShift is reused as the segment's x. The plot left is no
                                    // longer needed because axisPosition already includes it.
                                    // Unlike the plain stacked form, there is no clipping at the
                                    // left edge.
                                    xShift = axisPosition - (pt2Pos - pt1Pos);
                                    pt1Pos = -pt1Pos;
                                } else {
                                    xShift = axisPosition + (pt2Pos - pt1Pos);
                                }
                                BarSegment segmentDetails =
                                        new BarSegment(point, y, xShift, pt1Pos,
                                                (float) valPercentage);
                                insertSortedSegment(val, segmentDetails, stack,
                                        categoryAxis);
                                SizeF labelSize =
                                        LabelFormatter
                                                .createLabelLayout(allSeries,
                                                        origSeriesNum, i,
                                                        TypeHelper.toLabelFormat(chart.getPlotLayout().getHeight(
                                                        ), 13), chart,
                                                        chart.getPrimaryValueAxis())
                                                .getSize();
                                PointF labelPosition =
                                        new PointF(xShift + (pt1Pos - labelSize.getHeight()) /
                                                2, y + (barWidth - labelSize.getWidth()) / 2);
                                dataLabels
                                        .addItem(new PositionedItem(origSeriesNum, i,
                                                labelPosition.duplicate(), depthShift));
                            }
                        }
                    }
                }
            }
            for (int si = 0; si < stack.size(); si++) {
                BarSegment curSegment;
                if (rotate <= 180) {
                    curSegment = (BarSegment) stack.get_Item(si);
                } else {
                    curSegment = (BarSegment) stack.get_Item((stack.size() - 1) - si);
                }
                GraphicsPath basePath = new GraphicsPath();
                try {
                    basePath.addRectangle(new RectangleF(curSegment.getX(),
                            curSegment.getY(), curSegment.getWidth(),
                            barWidth));
                    float renderDepth = depth;

                    // Obtain start and end offsets
                    PointOffsetCalculator offset = new PointOffsetCalculator(
                            curSegment.getDataPoint(), chart,
                            curSegment.getStackValue());

                    FloatPoint2 offsets =
                            new FloatPoint2((float) offset.getStartOffset(),
                                    (float) offset.getEndOffset());
                    curSegment.getDataPoint().render(basePath, renderDepth, depthShift,
                            offsets);
                } finally {
                    if (basePath != null)
                        basePath.dispose();
                }
            }
            stack.clear();
        }
        addDataLabels(dataLabels, chart);
    }

    /**
     * For each recorded item, the label is measured again and laid out by DataLabelLayout7 in a
     * rectangle placed at the recorded position. The item's X and Y are read back as the series
     * and point indices.
     */
    private static void addDataLabels(List<PositionedItem> datalabels, ChartContext chart) {
        List<ChartSeriesWrapper> allSeries = chart.getAllSeries();
        for (int i = 0; i < datalabels.size(); i++) {
            PositionedItem item = datalabels.get_Item(i);
            int chartIndex = item.getX();
            int pointIndex = item.getY();
            PointF bounds = item.getBounds().duplicate();
            SizeF size = LabelFormatter
                    .createLabelLayout(allSeries, chartIndex, pointIndex,
                            TypeHelper.toLabelFormat(
                                    chart.getPlotLayout()
                                            .getHeight(),
                                    13),
                            chart, chart.getPrimaryValueAxis())
                    .getSize();
            DataLabelLayout7.layoutLabel(allSeries,
                    chartIndex, pointIndex,
                    (new RectangleF(bounds.getX(),
                            bounds.getY(),
                            size.getWidth(),
                            size.getHeight()))
                    .toRectangleF(),
                    chart, chart.getPrimaryValueAxis(), item.getScale());
        }
    }

    /**
     * Inserts data element into sorted stack, based on previous element
     * intersection.
     */
    private static void insertSortedSegment(double value, BarSegment data,
                                            List<BarSegment> segments, AxisRenderer valueAxis) {
        float endX = data.getX() + data.getWidth();
        if (segments.size() != 0) {
            for (int i = 0; i < segments.size(); i++) {
                BarSegment seg = segments.get_Item(i);
                float pt2X = seg.getX() + seg.getWidth();
                if (endX < pt2X) {
                    segments.insertItem(i, data);
                    return;
                } else if (endX == pt2X) {
                    if (valueAxis.getScaling()
                            .isPlotOrderReversed()) {
                        if (value > 0) {
                            segments.insertItem(i, data);
                        } else {
                            segments.insertItem(i + 1, data);
                        }
                    } else if (value < 0) {
                        segments.insertItem(i, data);
                    } else {
                        segments.insertItem(i + 1, data);
                    }

                    return;
                }
                // Reaching the last element without finding a larger edge means the new segment
                // ends furthest right, so it is appended.
                if (i == segments.size() - 1) {
                    segments.addItem(data);
                    return;
                }
            }
        } else {
            // The first segment of a category simply starts the list.
            segments.addItem(data);
        }
    }
}
