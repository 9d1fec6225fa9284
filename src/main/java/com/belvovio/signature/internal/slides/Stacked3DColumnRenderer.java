/*
 * Draws 3-D stacked and 100% stacked column charts one category at a time. For each category, both
 * render methods compute a bar rectangle for each non-blank series point and keep the bars in a
 * list ordered by insertSorted. Each bar is then rendered through its point's frame with depth
 * offsets, and that category's label anchors go to DataLabelLayout7. The wall supplies positions
 * and sizes, and the primary category axis's minimum and maximum serve as the value range that bar
 * lengths are scaled against.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class Stacked3DColumnRenderer {
    /**
     * serieIndexForColor acts as the category count: it divides the wall width into equal slots
     * and bounds both the category loop and the point index read from each series. Date or time
     * axes are rejected before any drawing.
     */
    static void renderStacked(double whatCapValue, int serieIndexForColor, ChartLayout chartLayout) {
        if (chartLayout.getPrimaryValueAxis().getAxis().getCategoryAxisType() == 1) {
            throw new NotImplementedException("Not Implemented rendering date or time for 3-D Stacked Column Chart");
        }

        List<ChartSeriesWrapper> allSeries = chartLayout.getAllSeries();
        AxisRenderer primaryValueAxis = chartLayout.getPrimaryValueAxis();
        AxisRenderer categoryAxis = chartLayout.getPrimaryCategoryAxis();

        // axisMode picks the baseline that the first series is measured from: 1 uses the axis
        // minimum, 2 the maximum, and any other result leaves it at 0.
        int axisMode = AxisValues.count(allSeries);
        double axisPlus = 0;
        if (axisMode == 1) {
            axisPlus = categoryAxis.getMinValue();
        } else if (axisMode == 2) {
            axisPlus = categoryAxis.getMaxValue();
        }

        float axisPosDiff = chartLayout.getWall().getHeight();
        double axisMax = categoryAxis.getMaxValue();
        double axisMin = categoryAxis.getMinValue();
        float axisVolume = (float) (axisMax - axisMin);
        float bottomPos;
        // bottomPos is the screen y of the baseline: the wall bottom raised by the baseline's
        // share of the range. With min -50, max 50, axisPlus 0 and a wall height of 200, the share
        // is 50/100, so bottomPos sits 100 units above the bottom.
        if (categoryAxis.getAxis().isPlotOrderReversed()) {
            bottomPos = chartLayout.getWall().getBottom() - (float) MathUtil.abs((axisMax - axisPlus) / axisVolume) * axisPosDiff;
        } else {
            bottomPos = chartLayout.getWall().getBottom() - (float) MathUtil.abs((axisMin - axisPlus) / axisVolume) * axisPosDiff;
        }

        List<TextLineInfo> dataLabelPoints = new List<TextLineInfo>();
        IRotation3D rotation = chartLayout.getChart().getRotation3D();
        float categoryWidth = chartLayout.getWall().getWidth() / serieIndexForColor;
        float columnWidth = chartLayout.getWall().getColumnWidth(false, serieIndexForColor, 1);
        // Depth, gap width and gap depth are percentages read as unsigned 16-bit values, so a wall
        // depth of 300 at 50 percent gives 150. Gap settings come from the first series' group and
        // apply to every bar.
        float depth = (chartLayout.getWall().getDepth() * ((rotation.getDepthPercents() & 0xffff) / 100.0f));
        float gapWidth = columnWidth * (chartLayout.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & 0xffff) / 100.0f;
        float spacing = depth * ((chartLayout.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xffff) / 100.0f);
        float rotationY = rotation.getRotationY() & 0xffff;
        float rotX = rotation.getRotationX();

        for (int i = 0; i < serieIndexForColor; i++) {
            int plotIndex = i;
            // Past 180 degrees of Y rotation, categories are visited, and so drawn, from last to
            // first. xPos still comes from plotIndex, so each bar keeps its own slot.
            if (rotationY > 180) {
                plotIndex = serieIndexForColor - 1 - i;
            }
            // xPos is the bar's left edge: the slot start plus half the gap width. Left 10, slot
            // width 50, plotIndex 2 and gap width 20 give 120.
            float xPos = chartLayout.getWall().getLeft() + categoryWidth * plotIndex + gapWidth / 2;

            List<ShapeMetrics> shapesForOrder = new List<ShapeMetrics>();
            for (int s = 0; s < allSeries.size(); s++) {
                ChartSeriesWrapper item = allSeries.get_Item(s);
                int inverseSeriesIndex = item.getSeriesIndex();
                List<DataPoint2> points = item.getPoints();
                int inversePointIndex = plotIndex;
                // A reversed value axis mirrors the point index, so with 4 categories slot 0 reads
                // point 3.
                if (primaryValueAxis.getAxis().isPlotOrderReversed()) {
                    inversePointIndex = serieIndexForColor - 1 - plotIndex;
                }

                DataPoint2 dataPoint = points.get_Item(inversePointIndex);
                if (dataPoint != null && !dataPoint.isBlank()) {
                    double interpretedValue = dataPoint.getValue();
                    double startFrom = 0;

                    // Single-element arrays act as in/out parameters, because the clamp helper may
                    // rewrite both the value and the stack start. Its boolean result decides
                    // whether the bar is drawn and labelled.
                    double[] valueParam = {interpretedValue};
                    double[] startFromParam = {startFrom};
                    boolean isRendered = ChartValueHelper.clampStackedValuesToAxis(valueParam, startFromParam, allSeries, s, inversePointIndex, categoryAxis.getMaxValue(), categoryAxis.getMinValue());
                    interpretedValue = valueParam[0];
                    startFrom = startFromParam[0];

                    if (isRendered) {
                        // Only the first series is offset by the baseline value, and both axis
                        // modes apply the same subtraction.
                        if (axisMode == 1 && s == 0) {
                            interpretedValue = interpretedValue - axisPlus;
                        } else if (axisMode == 2 && s == 0) {
                            interpretedValue = interpretedValue - axisPlus;
                        }

                        // Take value 20, startFrom 30, axisPlus 0, range 100 and height 200: scale
                        // is 40 and scaleStart 60. On a normal axis, marginTop becomes bottomPos -
                        // 20 and scale becomes -40, so the rectangle built below spans bottomPos -
                        // 60 to bottomPos - 20.
                        float scale = (float) interpretedValue / axisVolume * axisPosDiff;
                        float scaleStart = (float) (startFrom - axisPlus) / axisVolume * axisPosDiff;

                        float marginTop = 0f;
                        if (categoryAxis.getAxis().isPlotOrderReversed()) {
                            marginTop = bottomPos + (scaleStart - scale);
                        } else {
                            marginTop = bottomPos - (scaleStart - scale);
                            scale = -scale;
                        }

                        // The list stays ordered as each bar is added, so the draw loop needs no
                        // separate sort.
                        insertSorted(interpretedValue, new ShapeMetrics(dataPoint, xPos, marginTop, scale, startFrom), shapesForOrder, categoryAxis);
                        // Label anchors sit at the column's horizontal centre, halfway along its
                        // length. Their depth follows the same right-angle-axes rule as the bar
                        // spacing.
                        PointF2 startPoint = new PointF2(xPos + columnWidth / 2, marginTop + scale / 2);
                        float labelDepth = depth + spacing / 2;
                        if (!rotation.getRightAngleAxes()) {
                            labelDepth = 0 - spacing / 2;
                        }
                        dataLabelPoints.addItem(new TextLineInfo(inverseSeriesIndex, inversePointIndex, startPoint.toPoint(), labelDepth));
                    }
                }
            }

            // When rotX is 0 or below, the sorted list is walked from its end, which flips the
            // drawing order.
            for (int index = 0; index < shapesForOrder.size(); index++) {
                ShapeMetrics shape = shapesForOrder.get_Item(index);

                if (rotX <= 0) {
                    shape = shapesForOrder.get_Item(shapesForOrder.size() - 1 - index);
                }

                GraphicsPath2 targetPath = new GraphicsPath2();
                try {
                    // The rectangle's top is marginTop + scale and its height is the negated
                    // scale, so the sign stored in scale decides which way the bar extends.
                    targetPath.addRectangle(new Rectangle2(
                            TypeHelper.convertToInt(Float.valueOf(xPos), 13),
                            TypeHelper.convertToInt(Float.valueOf(shape.getMarginTop() + shape.getScale()), 13),
                            TypeHelper.convertToInt(Float.valueOf(columnWidth), 13),
                            -TypeHelper.convertToInt(Float.valueOf(shape.getScale()), 13)));

                    float renderDepth = depth;
                    float renderSpacing = depth + spacing / 2;
                    if (!rotation.getRightAngleAxes()) {
                        renderSpacing = 0 - spacing / 2;
                    }

                    // Offsets from PointOffsetCalculator, for the shape's frame and angle, go with
                    // the depth into the frame's render call. The path is disposed after each bar
                    // even if rendering throws.
                    PointOffsetCalculator offsetCalculator = new PointOffsetCalculator(shape.getFrame(), chartLayout, shape.getAngle());
                    FloatPoint2 offset = new FloatPoint2((float) offsetCalculator.getStartOffset(), (float) offsetCalculator.getEndOffset());
                    shape.getFrame().render(targetPath, renderDepth, renderSpacing, offset);
                } finally {
                    if (targetPath != null) {
                        targetPath.dispose();
                    }
                }
            }

            // Shapes and label anchors are cleared after each category, so DataLabelLayout7 only
            // sees the current category's labels.
            shapesForOrder.clear();
            DataLabelLayout7.layoutDataLabels(dataLabelPoints, chartLayout);
            dataLabelPoints.clear();
        }
    }

    /**
     * Works like renderStacked, but scales each bar by its share of the point's column total
     * instead of by its raw value, and offsets no series by a baseline.
     */
    static void renderPercentStacked(double whatCapValue, int serieIndexForColor, ChartLayout chartLayout) {
        if (chartLayout.getPrimaryValueAxis().getAxis().getCategoryAxisType() == 1) {
            throw new NotImplementedException("Not Implemented rendering date or time for 3-D 100% Stacked Column Chart");
        }

        List<ChartSeriesWrapper> allSeries = chartLayout.getAllSeries();
        AxisRenderer primaryValueAxis = chartLayout.getPrimaryValueAxis();
        AxisRenderer categoryAxis = chartLayout.getPrimaryCategoryAxis();

        // The baseline here uses the raw axis minimum or maximum, with no axisPlus adjustment.
        float r2Pos = chartLayout.getWall().getBottom();
        float axisPosDiff = chartLayout.getWall().getHeight();
        float axisVolume = (float) (categoryAxis.getMaxValue() - categoryAxis.getMinValue());

        float bottomPos;
        if (chartLayout.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed()) {
            bottomPos = r2Pos - (float) MathUtil.abs((double) categoryAxis.getMaxValue() / (axisVolume)) * axisPosDiff;
        } else {
            bottomPos = r2Pos - (float) MathUtil.abs((double) categoryAxis.getMinValue() / (axisVolume)) * axisPosDiff;
        }

        IRotation3D rotation = chartLayout.getChart().getRotation3D();
        float categoryWidth = chartLayout.getWall().getWidth() / serieIndexForColor;
        float columnWidth = chartLayout.getWall().getColumnWidth(false, serieIndexForColor, 1);
        float depth = chartLayout.getWall().getDepth() * ((rotation.getDepthPercents() & 0xffff) / 100.0f);
        float gapWidth = columnWidth * (chartLayout.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & 0xffff) / 100.0f;
        float spacing = depth * ((chartLayout.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xffff) / 100.0f);
        float rotationY = rotation.getRotationY() & 0xffff;
        float rotX = rotation.getRotationX();
        float startX = chartLayout.getWall().getLeft();
        
        List<TextLineInfo> dataLabelPoints = new List<TextLineInfo>();
        for (int i = 0; i < serieIndexForColor; i++) {
            int plotIndex = i;
            if (rotationY > 180) {
                plotIndex = serieIndexForColor - 1 - i;
            }

            float xPos = startX + categoryWidth * plotIndex + gapWidth / 2;
            List<ShapeMetrics> shapesForOrder = new List<ShapeMetrics>();
            for (int s = 0; s < allSeries.size(); s++) {
                ChartSeriesWrapper item = allSeries.get_Item(s);
                int inverseSeriesIndex = item.getSeriesIndex();
                List<DataPoint2> points = item.getPoints();
                int inversePointIndex = plotIndex;
                if (primaryValueAxis.getAxis().isPlotOrderReversed()) {
                    inversePointIndex = serieIndexForColor - 1 - plotIndex;
                }

                DataPoint2 dataPoint = points.get_Item(inversePointIndex);
                if (dataPoint != null && !dataPoint.isBlank()) {
                    // A category whose values sum to 0 is skipped for this series, which keeps the
                    // percentage division below from dividing by zero.
                    double totalsByPointIndex = ChartValueHelper.sumColumnValues(allSeries, inversePointIndex);
                    if (totalsByPointIndex == 0) {
                        continue;
                    }

                    double interpretedValue = dataPoint.getValue();
                    double startFrom = interpretedValue;
                    double[] valueParam = {interpretedValue};
                    double[] startFromParam = {startFrom};
                    boolean isRendered = ChartValueHelper.clampPercentStackedValues(valueParam, startFromParam, allSeries, s, inversePointIndex, totalsByPointIndex, categoryAxis);
                    interpretedValue = valueParam[0];
                    startFrom = startFromParam[0];

                    if (isRendered) {
                        // Values become percentages of the column total before scaling: value 25
                        // of a total of 100, on a 0–100 range with height 200, gives
                        // 25*100/100/100*200 = 50.
                        float scale = (float) interpretedValue * 100 / (float) totalsByPointIndex / (axisVolume) * axisPosDiff;
                        float scaleStart = (float) startFrom * 100 / (float) totalsByPointIndex / (axisVolume) * axisPosDiff;

                        float marginTop = 0f;
                        if (categoryAxis.getAxis().isPlotOrderReversed()) {
                            marginTop = bottomPos + (scaleStart - scale);
                        } else {
                            marginTop = bottomPos - (scaleStart - scale);
                            scale = -scale;
                        }

                        insertSorted(interpretedValue, new ShapeMetrics(dataPoint, xPos, marginTop, scale, startFrom), shapesForOrder, categoryAxis);
                        PointF2 startPoint = new PointF2(xPos + columnWidth / 2, marginTop + scale / 2);
                        float labelDepth = depth + spacing / 2;
                        if (!rotation.getRightAngleAxes()) {
                            labelDepth = 0 - spacing / 2;
                        }
                        dataLabelPoints.addItem(new TextLineInfo(inverseSeriesIndex, inversePointIndex, startPoint.toPoint(), labelDepth));
                    }
                }
            }

            for (int index = 0; index < shapesForOrder.size(); index++) {
                ShapeMetrics shape = shapesForOrder.get_Item(index);

                if (rotX <= 0) {
                    shape = shapesForOrder.get_Item(shapesForOrder.size() - 1 - index);
                }

                GraphicsPath2 targetPath = new GraphicsPath2();
                try {
                    targetPath.addRectangle(new Rectangle2(
                            TypeHelper.convertToInt(Float.valueOf(xPos), 13),
                            TypeHelper.convertToInt(Float.valueOf(shape.getMarginTop() + shape.getScale()), 13),
                            TypeHelper.convertToInt(Float.valueOf(columnWidth), 13),
                            -TypeHelper.convertToInt(Float.valueOf(shape.getScale()), 13)));

                    float renderDepth = depth;
                    float renderSpacing = depth + spacing / 2;
                    if (!rotation.getRightAngleAxes()) {
                        renderSpacing = 0 - spacing / 2;
                    }

                    PointOffsetCalculator offsetCalculator = new PointOffsetCalculator(shape.getFrame(), chartLayout, shape.getAngle());
                    FloatPoint2 offset = new FloatPoint2((float) offsetCalculator.getStartOffset(), (float) offsetCalculator.getEndOffset());
                    shape.getFrame().render(targetPath, renderDepth, renderSpacing, offset);
                } finally {
                    if (targetPath != null) {
                        targetPath.dispose();
                    }
                }
            }

            shapesForOrder.clear();
            DataLabelLayout7.layoutDataLabels(dataLabelPoints, chartLayout);
            dataLabelPoints.clear();
        }
    }

    /**
     * Keeps shapes in descending order of the key marginTop + scale + 0.5, converted to int, so
     * the largest top y comes first. An empty list takes the shape directly, and a key smaller
     * than every existing key is appended.
     */
    private static void insertSorted(double interpretedValue, ShapeMetrics shapeInfo, List<ShapeMetrics> shapes, AxisRenderer axis) {
        if (shapes.size() == 0) {
            shapes.addItem(shapeInfo);
            return;
        }

        int shapeAbsValueForOrder = TypeHelper.convertToInt(Float.valueOf(shapeInfo.getMarginTop() + shapeInfo.getScale() + 0.5f), 13);
        for (int i = 0; i < shapes.size(); i++) {
            ShapeMetrics item = shapes.get_Item(i);
            int itemAbsValueForOrder = TypeHelper.convertToInt(Float.valueOf(item.getMarginTop() + item.getScale() + 0.5f), 13);
            // A larger key is inserted just before the first item it exceeds.
            if (shapeAbsValueForOrder > itemAbsValueForOrder) {
                shapes.insertItem(i, shapeInfo);
                return;
            } else if (shapeAbsValueForOrder == itemAbsValueForOrder) {
                if (axis.getAxis().isPlotOrderReversed()) {
                    if (interpretedValue > 0) {
                        shapes.insertItem(i, shapeInfo);
                    } else {
                        shapes.insertItem(i + 1, shapeInfo);
                    }
                } else {
                    if (interpretedValue < 0) {
                        shapes.insertItem(i, shapeInfo);
                    } else {
                        shapes.insertItem(i + 1, shapeInfo);
                    }
                }
                return;
            }
            if (i == shapes.size() - 1) {
                shapes.addItem(shapeInfo);
                return;
            }
        }
    }
}
