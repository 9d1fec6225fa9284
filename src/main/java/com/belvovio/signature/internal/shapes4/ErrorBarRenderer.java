package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.base.system.RoundingUtil;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import java.util.ArrayList;

///
/// Error bar drawing and axis scaling helpers for chart data.
///
final class ErrorBarRenderer {
    ///
    /// Draws error bars
    ///
    /// <param name="context">Render context</param>
    /// <param name="dataPoints">Data points with their bar values</param>
    /// <param name="chartType">Chart type</param>
    /// <param name="layout">Layout</param>
    static void drawErrorBars(RenderContext3 context, ShapeContext dataPoints,
                              int chartType, PlotArea layout) {
        // Exit if there's nothing to render to
        if (LabelBuilder.isNullOrEmpty(layout)) {
            // Every bar is clipped to layout, so there is nothing to draw without it.
            return;
        }

        // Exit if the value is not set (source data missing)
        if (dataPoints == null) {
            return;
        }

        // Draw the error bars
        int capWidth = 3;
        // capWidth is the half-length of each end cap, so a cap spans 6 units across the bar end.
        for (int pointIndex = 0; pointIndex < dataPoints.points.size(); pointIndex++) {
            PathAnchor dataPoint = (PathAnchor) dataPoints.points
                    .get(pointIndex);

            // Position of value in chart coordinates
            PointF2 point = dataPoint.point;
            // offsetX holds the minus value and offsetY the plus value. NaN in either means the
            // point has no error bars.
            float youMinusBarValue = dataPoint.offsetX;
            float youPlusBarValue = dataPoint.offsetY;

            // Do not render error bar:
            // - when no error bars are set
            // - when the point is empty
            if (Float.isNaN(youPlusBarValue)
                    || Float.isNaN(youMinusBarValue) || point.isEmpty()
                    || (dataPoints.getLineJoin() == 2)) {
                // getLineJoin() picks the sides: 0 both, 3 only the plus value, 1 only the minus
                // value, 2 none.
                continue;
            }

            // Visible series get vertical bars. Horizontal chart types always take the horizontal
            // branch below.
            boolean errorBarEnabled = dataPoints.isVisible();

            // Horizontal chart types never use this orientation
            if (SeriesListFactory.isHorizontal(chartType)) {
                errorBarEnabled = false;
            }

            // Draw according to orientation
            float tlx = point.getX();
            float tly = point.getY();
            // For vertical bars, a point whose x lies outside the plot area is skipped, while its
            // y is clamped to top..bottom.
            if (errorBarEnabled) {
                // Resolve boundaries
                if ((tlx < layout.getLeft()) || (tlx > layout.getRight())) {
                    continue; // Outside of plot area
                } else {
                    // Normalize boundaries
                    if (tly < layout.getTop()) {
                        tly = layout.getTop();
                    }
                    if (tly > layout.getBottom()) {
                        tly = layout.getBottom();
                    }
                }

                // Minus side
                if ((dataPoints.getLineJoin() == 0)
                        || (dataPoints.getLineJoin() == 3)) {
                    // Resolve boundaries
                    float brx = point.getX();
                    // Subtracting moves toward layout.getTop(). The line runs from the clamped
                    // point to the clamped end, so a bar longer than the plot area is cut at the
                    // edge.
                    float bry = point.getY() - youPlusBarValue;
                    if (bry < layout.getTop()) {
                        bry = layout.getTop();
                    }
                    if (bry > layout.getBottom()) {
                        bry = layout.getBottom();
                    }

                    // Draw vertical line (if there is anything to draw)
                    if (youPlusBarValue != 0) {
                        // A zero value draws no line, but the cap below can still be drawn at the
                        // point itself.
                        BorderDrawer.strokeBorder(context, tlx, tly,
                                brx, bry, dataPoints.getPathData());
                    }

                    // Draw end cap
                    if (dataPoints.isEnabled()) {
                        // The cap test uses the unclamped end, so a bar cut at the edge gets no
                        // cap.
                        if ((point.getY() - youPlusBarValue >= layout.getTop())
                                && (point.getY() - youPlusBarValue <= layout.getBottom())) {
                            BorderDrawer.strokeBorder(context,
                                    point.getX() - capWidth, point.getY()
                                            - youPlusBarValue, point.getX() + capWidth,
                                    point.getY() - youPlusBarValue, dataPoints.getPathData());
                        }
                    }
                }

                // Plus side
                if ((dataPoints.getLineJoin() == 0)
                        || (dataPoints.getLineJoin() == 1)) {
                    // Resolve boundaries
                    float brx = point.getX();
                    // Adding moves toward layout.getBottom(); clamping and capping follow the
                    // minus side.
                    float bry = point.getY() + youMinusBarValue;
                    if (bry < layout.getTop()) {
                        bry = layout.getTop();
                    }
                    if (bry > layout.getBottom()) {
                        bry = layout.getBottom();
                    }

                    // Draw vertical line (if there is anything to draw)
                    if (youMinusBarValue != 0) {
                        BorderDrawer.strokeBorder(context, tlx, tly,
                                brx, bry, dataPoints.getPathData());
                    }

                    // Draw end cap
                    if (dataPoints.isEnabled()) {
                        if ((point.getY() + youMinusBarValue >= layout.getTop())
                                && (point.getY() + youMinusBarValue <= layout.getBottom())) {
                            BorderDrawer.strokeBorder(context,
                                    point.getX() - capWidth, point.getY()
                                            + youMinusBarValue, point.getX() + capWidth,
                                    point.getY() + youMinusBarValue, dataPoints.getPathData());
                        }
                    }
                }
            } else {
                // Resolve boundaries
                if (tlx < layout.getLeft()) {
                    // Horizontal bars mirror the vertical case: x is clamped to left..right, and a
                    // point with y outside top..bottom is skipped.
                    tlx = layout.getLeft();
                }
                if (tlx > layout.getRight()) {
                    tlx = layout.getRight();
                }
                if ((tly < layout.getTop()) || (tly > layout.getBottom())) {
                    continue; // Outside of plot area
                }

                // Plus side
                if ((dataPoints.getLineJoin() == 0)
                        || (dataPoints.getLineJoin() == 3)) {
                    // Resolve boundaries
                    float brx = point.getX() + youPlusBarValue;
                    float bry = point.getY();
                    if (brx < layout.getLeft()) {
                        brx = layout.getLeft();
                    }
                    if (brx > layout.getRight()) {
                        brx = layout.getRight();
                    }

                    // Draw horizontal line (if there is anything to draw)
                    if (youPlusBarValue != 0) {
                        BorderDrawer.strokeBorder(context, tlx, tly,
                                brx, bry, dataPoints.getPathData());
                    }

                    // Draw end cap
                    if (dataPoints.isEnabled()) {
                        if ((point.getX() + youPlusBarValue >= layout.getLeft())
                                && (point.getX() + youPlusBarValue <= layout.getRight())) {
                            BorderDrawer.strokeBorder(context, point.getX()
                                    + youPlusBarValue, point.getY() - capWidth, point
                                    .getX()
                                    + youPlusBarValue, point.getY() + capWidth,
                                    dataPoints.getPathData());
                        }
                    }
                }

                // Minus side
                if ((dataPoints.getLineJoin() == 0)
                        || (dataPoints.getLineJoin() == 1)) {
                    // Resolve boundaries
                    float brx = point.getX() - youMinusBarValue;
                    float bry = point.getY();
                    if (brx < layout.getLeft()) {
                        brx = layout.getLeft();
                    }
                    if (brx > layout.getRight()) {
                        brx = layout.getRight();
                    }

                    // Draw horizontal line (if there is anything to draw)
                    if (youMinusBarValue != 0) {
                        BorderDrawer.strokeBorder(context, tlx, tly,
                                brx, bry, dataPoints.getPathData());
                    }

                    // Draw end cap
                    if (dataPoints.isEnabled()) {
                        // This cap must lie at least 0.5 inside the left and right edges, unlike
                        // the other caps.
                        if ((point.getX() - youMinusBarValue >= (layout.getLeft() + 0.5f))
                                && (point.getX() - youMinusBarValue <= (layout
                                .getRight() - 0.5f))) {
                            BorderDrawer.strokeBorder(context, point.getX()
                                            - youMinusBarValue, point.getY() - capWidth, point.getX()
                                            - youMinusBarValue, point.getY() + capWidth,
                                    dataPoints.getPathData());
                        }
                    }
                }
            }
        }
    }

    ///
    /// Removes series whose category counts fall outside the fixed axis bounds
    ///
    /// <param name="axis">Axis</param>
    /// <param name="series">Series</param>
    /// <param name="values">Values</param>
    static void removeOutOfRangePoints(Axis2 axis, ArrayList series,
                                       ChartGroupCollection values) throws Exception {
        // Only axes of type 2 are handled
        if (axis.getAxisType() != 2) {
            return;
        }

        // Exit if there are no series
        if (series.size() <= 0) {
            return;
        }

        // Exit if there are no data point value sets set
        if (values.getCount() <= 0) {
            return;
        }

        // Exit if neither bound is fixed
        if (axis.isMaxAuto() && axis.isMinAuto()) {
            return;
        }

        if (!SeriesListFactory.supportsRangeFilter(axis)) {
            return;
        }

        // The series index is also the item position removed from every data group, so groups and
        // series shift together.
        for (int seriesIndex = 0; seriesIndex < series.size(); seriesIndex++) {
            int categoryCount = 0;
            // A single-element array serves as the out parameter of countCategories.
            int[] categoryCountsResult = new int[]{0};
            SeriesListFactory.countCategories(
                    ((ColorSpaceBlock) series.get(seriesIndex)).getValue(), axis
                            .getOwner().getDataSource(), categoryCountsResult);
            categoryCount = categoryCountsResult[0];

            // Beyond the fixed maximum?
            if (!axis.isMaxAuto()) {
                // The bound is compared with the category count, not with data values. After a
                // removal the next series moves into this slot, and decrementing the index makes
                // the loop examine it.
                if (categoryCount > axis.getMax()) {
                    // Remove data point from sets
                    removePointAt(values, seriesIndex);

                    // Remove the series
                    series.remove(seriesIndex);

                    // Set offset for data sets
                    --seriesIndex;
                }
            }

            // Below the fixed minimum?
            if (!axis.isMinAuto()) {
                if (categoryCount < axis.getMin()) {
                    // Remove data point from sets
                    removePointAt(values, seriesIndex);

                    // Remove the series
                    series.remove(seriesIndex);

                    // Set offset for data sets
                    --seriesIndex;
                }
            }
        }
    }

    ///
    /// Remove point at specified index
    ///
    /// <param name="values">Values</param>
    /// <param name="index">Index to remove</param>
    private static void removePointAt(ChartGroupCollection values,
                                      int index) throws Exception {
        // Only groups holding more than index items are changed.
        for (int dataSetIndex = 0; dataSetIndex < values.getCount(); dataSetIndex++) {
            ItemCollection dataPoints = values.getGroup(dataSetIndex).getItems();
            if (dataPoints.getCount() > index) {
                dataPoints.removeAt(index);
            }
        }
    }

    ///
    /// Applies logarithmic scaling
    ///
    /// <param name="categoryAxis">Category axis</param>
    /// <param name="valueAxis">Value axis</param>
    /// <param name="values">Values</param>
    /// <param name="series">Data series</param>
    static void applyLogScaling(Axis2 categoryAxis,
                                Axis2 valueAxis, ChartGroupCollection values,
                                ChartSeries series) {
        // Scaling not wanted for this series
        if (series.isScalingDisabled()) {
            return;
        }

        // Default log base
        int logBase = 10;

        // Only with logarithmic axes set
        // If the category axis is logarithmic
        if (categoryAxis.isLogarithmic() && series.hasNumericCategories()) {
            // x values are rewritten only when the series reports numeric categories.
            for (int i = 0; i < values.getCount(); i++) {
                for (int j = 0; j < values.getSeries(i).getValues().getCount(); j++) {
                    // Get value
                    DrawingShape itemValue = values.getGroup(i).getItems().getItem(j);
                    if (itemValue != null) {
                        // The original is saved as the actual value before being replaced by its
                        // logarithm, so both stay available. Zero and negative values have no
                        // logarithm. They are flagged removed rather than deleted, so item
                        // positions stay unchanged.
                        if (itemValue.getXValue() > 0) {
                            // Set actual value
                            itemValue.setActualXValue(itemValue.getXValue());

                            // Set logarithmized value
                            itemValue.setXValue(RoundingUtil.log(
                                    itemValue.getXValue(), (double) logBase));
                        } else {
                            // For a logarithmic axis, minus and zero values
                            // shall be removed
                            itemValue.setRemoved(true);
                        }
                    }
                }
            }

            // Fix domain range
            if (values.hasRanges()) {
                // Range bounds are converted in place like the values. A bound of 0 or less is
                // left unscaled.
                for (int i = 0; i < values.getRanges().size(); i++)// ranges
                {
                    ValueRange sequence = (ValueRange) values
                            .getRanges().get(i);
                    if (sequence != null) {
                        // Maximum value
                        if (sequence.getMaximum() > 0) {
                            sequence.setMaximum(RoundingUtil.log(sequence.getMaximum(), (double) logBase));
                        }

                        // Minimum value
                        if (sequence.getMinimum() > 0) {
                            sequence.setMinimum(RoundingUtil.log(sequence.getMinimum(), (double) logBase));
                        }
                    }
                }
            }
        }

        // If the value axis is logarithmic
        if (valueAxis.isLogarithmic()) {
            // This runs independently of the category branch, so a series can have both x and y
            // scaled.
            for (int i = 0; i < values.getCount(); i++) {
                for (int j = 0; j < values.getSeries(i).getValues().getCount(); j++) {
                    // Get value
                    DrawingShape itemValue = values.getGroup(i).getItems().getItem(j);
                    if (itemValue != null) {
                        // The same rule applies to y: positive values keep the original in the
                        // actual Y value, and the rest are flagged removed.
                        if (itemValue.getYValue() > 0) {
                            // Set actual value
                            itemValue.setActualYValue(itemValue.getYValue());

                            // Set logarithmized value
                            itemValue.setYValue(RoundingUtil.log(
                                    itemValue.getYValue(), (double) logBase));
                        } else {
                            // For a logarithmic axis, minus and zero values
                            // shall be removed
                            itemValue.setRemoved(true);
                        }
                    }
                }
            }
        }
    }
}
