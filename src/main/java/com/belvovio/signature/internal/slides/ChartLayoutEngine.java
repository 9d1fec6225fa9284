/*
 * Computes a chart's plot rectangle and then draws the chart inside it. layoutChart starts from
 * the chart bounds inset by 11 on every side and passes that rectangle, through a one-element
 * array, to a chain of helpers that reserve room for the axes, legend, axis titles, data table and
 * axis labels; the result is stored in plotArea.bounds. renderChart runs that layout, calls
 * drawChart with the enabled flag cleared, picks a series layout routine by chart type, and then
 * draws axes, titles, the data table and the legend. Three projection helpers turn the wall's
 * left-bottom corner, its height and depth, and the X and Y rotations into corners of the rotated
 * plot base, and those corners decide on which side labels and titles sit. Throughout, a manually
 * placed plot area whose layout target type is 0 grows to fit its labels, while every other case
 * shrinks and then calls LayoutBoundsHelper.refineBounds.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

/**
 * Lays out and draws chart contents within the calculated plot area.
 */
class ChartLayoutEngine extends CloneableBase {

    /**
     * The class declares no fields. The layout and drawing methods are all static, and the
     * instance methods serve only copying, cloning and equality.
     */
    public ChartLayoutEngine() {
    }

    /**
     * Updates and lays out the chart.
     *
     * @param chartObject ChartLayout object.
     */
    static void layoutChart(ChartLayout chartObject) {
        // Validate data availability
        if (chartObject.getAllSeries().size() == 0 || ChartLayout.getMaxPointCount(chartObject.getAllSeries()) == 0) {
            // With no series, or when the largest point count is zero, layout stops here before
            // any bounds or axis values are computed, so plotArea.bounds keeps its earlier value.
            // Passing this check also makes every get_Item(0) below refer to an existing series.
            // renderChart repeats the same test after it calls this method.
            return;
        }

        // The series list is read once here and reused for the category range, both
        // buildAxisValues calls and the label measurements. Several later calls still go through
        // getAllSeries directly.
        List localSeries = chartObject.getAllSeries();

        // Retrieve axis references
        AxisRenderer localValueAxisObject = chartObject.getPrimaryValueAxis();
        // Both axis references are held for the whole method. Their options may be null, which is
        // why every use below tests getOptions() before it reads titles, visibility or the tick
        // label position.
        AxisRenderer localCategoryAxisObject = chartObject.getPrimaryCategoryAxis();

        // Apply axis scaling based on series data
        ChartValueHelper.applyLogarithmicScale(chartObject.getAllSeries(), (ChartSeriesWrapper) chartObject.getAllSeries().get_Item(0), localValueAxisObject, localCategoryAxisObject);

        // Determine if the chart is oriented as a bar chart
        boolean oriented = ChartTypeCharacterizer.isChartTypeBar(chartObject.getChart().getType());

        // Determine whether the chart uses a series-based axis
        boolean withSeriesAxis = LayoutBoundsHelper.usesSeriesAxis(chartObject.getChart().getType());

        // Retrieve the first series for reference
        ChartSeriesWrapper baseSeries = (ChartSeriesWrapper) chartObject.getAllSeries().get_Item(0);

        // Initialize the plotting rectangle based on chart object
        Rectangle2 localRect = new Rectangle2(11 + TypeHelper.convertToInt(chartObject.getLeft(), 13), 11 + TypeHelper.convertToInt(chartObject.getTop(), 13), TypeHelper.convertToInt(chartObject.getWidth(), 13) - 22, TypeHelper.convertToInt(chartObject.getHeight(), 13) - 22);

        // Initialize bounds tracking object
        Rectangle2[] localBoundRef = new Rectangle2[]{localRect};

        // Adjust axes to fit the defined plotting area
        AxisValues.fitAxesToArea(chartObject, localBoundRef);

        // fitAxesToArea works on slot 0 of the array, and whatever rectangle it leaves there is
        // copied back into localRect. Every helper below that takes a Rectangle2[] follows the
        // same steps: point slot 0 at localRect, make the call, then copy slot 0 back. This keeps
        // localRect holding the latest plot rectangle.
        localBoundRef[0].copyTo(localRect);

        // Position legend based on chart type and settings
        if (chartObject.getChart().hasLegend()) {
            // Chart types 30 and 27, or a legend flagged as overlay, use positionLegendInChart,
            // which also receives the first series; all other charts use positionLegendOnPlot.
            // renderChart repeats this three-way test when it lays out legend entries. Changing
            // one test without the other would pair the room reserved by one path with the legend
            // drawing of the other.
            if (chartObject.getChart().getType() == 30 || chartObject.getChart().getType() == 27 || chartObject.getLegend().isOverlay()) {
                ChartSeriesWrapper legendSeries = (ChartSeriesWrapper) chartObject.getAllSeries().get_Item(0);
                // Slot 0 is reset to localRect before each helper call, so the helper starts from
                // the current rectangle rather than from whatever object the previous helper left
                // in the slot.
                localBoundRef[0] = localRect;
                ChartLayoutHelper.positionLegendInChart(legendSeries, localBoundRef, chartObject);
                localBoundRef[0].copyTo(localRect);
            } else {
                localBoundRef[0] = localRect;
                ChartLayoutHelper.positionLegendOnPlot(localBoundRef, chartObject);
                localBoundRef[0].copyTo(localRect);
            }
        }

        // Refine plot bounds based on chart settings
        LayoutBoundsHelper.refineBounds(localRect.copy(), oriented, chartObject);

        // Set up basic drawing bounds
        Rectangle2 basicBounds = new Rectangle2(localRect.getX(), localRect.getY(), localRect.getWidth(), localRect.getHeight());

        // Position primary value axis title if applicable
        if (localValueAxisObject.getOptions() != null && localValueAxisObject.getOptions().hasTitle() && localValueAxisObject.getOptions().isVisible()) {
            // positionAxisTitleRotated receives two rectangles. The first is a copy of
            // basicBounds, the rectangle before any axis title was placed, which it uses for some
            // fixed positions; the second is the live rectangle in slot 0, which it shrinks. The
            // value axis title is placed before the category axis title, so the second title fits
            // inside the room the first one left.
            localBoundRef[0] = localRect;
            positionAxisTitleRotated(localValueAxisObject, basicBounds.copy(), localBoundRef, oriented, chartObject);
            localBoundRef[0].copyTo(localRect);
        }

        // Position primary category axis title if applicable
        if (localCategoryAxisObject.getOptions() != null && localCategoryAxisObject.getOptions().hasTitle() && localCategoryAxisObject.getOptions().isVisible()) {
            // Adjust rotation if unspecified
            if (SingleUtils.isNaN(localCategoryAxisObject.getTitle().getRotationAngle())) {
                // A NaN rotation means the title has no angle of its own. Writing 90 degrees into
                // the title object makes that angle apply both when the title is measured below
                // and when renderChart later lays it out.
                localCategoryAxisObject.getTitle().setRotationAngle(90.0F);
            }

            localBoundRef[0] = localRect;
            positionAxisTitleRotated(localCategoryAxisObject, basicBounds.copy(), localBoundRef, oriented, chartObject);
            localBoundRef[0].copyTo(localRect);
        }

        // Apply layout adjustments to the plot area
        localBoundRef[0] = localRect;
        // applyChartPlotLayout receives the first series along with the rectangle. Its result is
        // the first value stored in plotArea.bounds.
        ChartLabelLayout.applyChartPlotLayout(localBoundRef, baseSeries);
        localBoundRef[0].copyTo(localRect);

        // Update plot area with calculated bounds
        chartObject.plotArea.bounds = new Rectangle2(localRect.getX(), localRect.getY(), localRect.getWidth(), localRect.getHeight());

        // Position axes when the plot area location is set manually
        boolean locationAutocalculated = TypeHelper.<ChartPlotArea>castTo(chartObject.getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated();
        // Axes are positioned here only for a plot area whose location is not autocalculated; the
        // test is read again through the same cast rather than from locationAutocalculated.
        // plotArea.bounds is written both before and after this block, so afterwards it equals
        // localRect whichever branch ran.
        if (!TypeHelper.<ChartPlotArea>castTo(chartObject.getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated()) {
            localBoundRef[0] = localRect;
            AxisValues.positionAxes(chartObject, localBoundRef);
            localBoundRef[0].copyTo(localRect);
        }

        // Update plot area with adjusted bounds
        chartObject.plotArea.bounds = new Rectangle2(localRect.getX(), localRect.getY(), localRect.getWidth(), localRect.getHeight());

        // Initialize axis value references
        double localMinIndexTmp = 0;
        double localMaxIndexTmp = 0;
        // The single-element arrays act as out-parameters for computeAxisRange. If the helper
        // writes nothing into them, the range stays at the initial zeros.
        double[] localMinIndex = new double[]{localMinIndexTmp};
        double[] localMaxIndex = new double[]{localMaxIndexTmp};

        // Compute data range for the plot
        AxisValues.computeAxisRange(localSeries, localMinIndex, localMaxIndex, localCategoryAxisObject);

        // Retrieve computed minimum and maximum values
        double minValue = localMinIndex[0];
        // minValue and maxValue are kept for the whole method because the category axis values may
        // be rebuilt from the same range near the end, once the final plot rectangle is known.
        double maxValue = localMaxIndex[0];

        // Determine axis scaling constraints
        boolean autoMin = (localCategoryAxisObject.getOptions() == null) || localCategoryAxisObject.isAutoMinimum();
        // The auto flags are captured before buildAxisValues runs, so the end of the method can
        // restore them if it rebuilds the category values. An axis without options counts as
        // automatic at both ends.
        boolean autoMax = (localCategoryAxisObject.getOptions() == null) || localCategoryAxisObject.isAutoMaximum();

        // Construct axis values for the primary axes
        AxisValues.buildAxisValues(maxValue, minValue, localCategoryAxisObject.values, chartObject.getChart().getType(), localRect.copy(), oriented, (ChartSeriesWrapper) localSeries.get_Item(0), chartObject.getPrimaryCategoryAxis());
        // Both axes build their values from the same rectangle. The category axis call takes the
        // computed range and the first series; the value axis call takes the whole series list.
        AxisValues.buildAxisValues(localValueAxisObject.values, localRect.copy(), chartObject.getChart().getType(), localSeries, oriented, localValueAxisObject);

        if (withSeriesAxis) {
            // For chart types that use a series axis, that axis gets one value per series name and
            // a scale from zero to the series count (see populateAxisValues). The names are
            // appended to the values list without clearing it first.
            populateAxisValues(chartObject);
        }

        // Shrink plot bounds by a margin if not empty
        if (!ChartValueHelper.isEmptyArea(localRect.copy())) {
            // A non-empty rectangle is pulled in by 2 on every side before refining; for example
            // (11, 11, 378, 278) becomes (13, 13, 374, 274). An empty rectangle is left as it is,
            // so this margin never pushes its width or height further down.
            localRect.setX(localRect.getX() + 2);
            localRect.setY(localRect.getY() + 2);
            localRect.setWidth(localRect.getWidth() - 4);
            localRect.setHeight(localRect.getHeight() - 4);

            LayoutBoundsHelper.refineBounds(localRect.copy(), oriented, chartObject);
        }

        // Position series axis title if applicable
        if (chartObject.getSeriesAxis().getOptions() != null && withSeriesAxis && chartObject.getSeriesAxis().getOptions().hasTitle() && chartObject.getSeriesAxis().getOptions().isVisible()) {
            // Room for the series axis title is reserved only when the chart uses a series axis
            // and that axis has options, a title and visibility. positionAxisTitle itself returns
            // at once if the rectangle is already empty.
            localBoundRef[0] = localRect;
            positionAxisTitle(chartObject.getSeriesAxis(), localBoundRef, chartObject);
            localBoundRef[0].copyTo(localRect);
        }

        // Adjust layout for data tables
        int angles = chartObject.getRotationY() / 45;
        // angles is the Y rotation divided by 45 with integer division, so 100 degrees gives 2.
        // The same octant number picks the case groups here and in the projection helpers. The
        // data table is placed before any labels are measured, so the labels below are fitted
        // around the room the table takes.
        localBoundRef[0] = localRect;
        placeDataTable(chartObject, localBoundRef, angles);
        localBoundRef[0].copyTo(localRect);

        // The series axis is read again here. The labels measured next are its values, which hold
        // the series names when populateAxisValues ran above.
        AxisRenderer localSeriesAxisObject = chartObject.getSeriesAxis();

        // seriesCount holds the largest point count over all series, not the number of series. The
        // early return guarantees it is not zero, which matters because the Y distance between
        // projected points is divided by it below.
        int seriesCount = ChartLayout.getMaxPointCount(chartObject.getAllSeries());

        // Measure category labels
        Size2 labelsSize = AxisLabelRenderer.measureCategoryLabels(localSeriesAxisObject.values, localRect.copy(), localSeriesAxisObject).copy();

        // shift grows with the axis text size and the chart height, and integer division truncates
        // it. Text size 10 on a chart 400 high gives 10 * 400 / 4000 = 1, while text size 8 on a
        // chart 300 high gives 2400 / 4000 = 0.
        int shift = (localSeriesAxisObject.getTextSize() * TypeHelper.convertToInt(chartObject.getHeight(), 13)) / 4000;

        // Room for series axis labels is reserved only when the rectangle is not empty, the axis
        // has options, its tick label position is not 3 and it is visible. Inside, the bar flag
        // decides whether height and width or only width are tested.
        if (!ChartValueHelper.isEmptyArea(localRect.copy()) && localSeriesAxisObject.getOptions() != null && localSeriesAxisObject.getOptions().getTickLabelPosition() != 3 && localSeriesAxisObject.getOptions().isVisible()) {

            // When there is no title, titleSize stays at zero and the room tests below depend on
            // the label size alone.
            Size2 titleSize = new Size2(0, 0);

            // Determine title size if present
            if (localSeriesAxisObject.getTitle() != null) {
                localSeriesAxisObject.getTitle().titleFormatting.fill.getSize().copyTo(titleSize);
            }

            if (!oriented) {
                // For non-bar charts, the two points from computeDataPoints form the depth edge of
                // the projected base. They share a Y in octants 1, 2, 5 and 6 and differ by the
                // projected rise in the others.
                PointF2[] frontPoints = computeDataPoints(chartObject);

                int yPos = 0;

                // Determine vertical position based on data points
                if (frontPoints[0].getY() < frontPoints[1].getY()) {
                    // yPos selects whichever of the two points has the larger Y, and the height
                    // test further down measures from that point.
                    yPos = 1;
                }

                // Compute vertical offset based on data points and series count
                float yShift = MathUtil.abs((frontPoints[1].getY() - frontPoints[0].getY()) / seriesCount);

                // requiredHeight is the label height plus shift. With labels 18 high and shift 1,
                // 19 must remain between the edge point and the rectangle bottom after the title
                // height is taken off.
                int requiredHeight = labelsSize.getHeight() + shift;

                if (chartObject.getRotationX() > 0) {
                    // Equal Y values mean the depth edge is level, so only height is checked.
                    // Example: bottom 300, title height 20 and point Y 270 leave 10; with
                    // requiredHeight 19 the height changes by 9.
                    if (frontPoints[0].getY() == frontPoints[1].getY()) {
                        if (localRect.getBottom() - titleSize.getHeight() - TypeHelper.convertToInt(frontPoints[0].getY(), 13) < requiredHeight) {
                            // For a plot area that is not autocalculated and has layout target
                            // type 0, the rectangle grows by the shortfall; in every other case it
                            // shrinks by the same amount. The same grow-or-shrink test recurs in
                            // each label adjustment below.
                            if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                                localRect.setHeight(localRect.getHeight() + (requiredHeight - (localRect.getBottom() - titleSize.getHeight() - TypeHelper.convertToInt(frontPoints[0].getY(), 13))));
                            } else {
                                localRect.setHeight(localRect.getHeight() - (requiredHeight - (localRect.getBottom() - titleSize.getHeight() - TypeHelper.convertToInt(frontPoints[0].getY(), 13))));
                            }
                        }
                    } else {
                        // A slanted depth edge needs horizontal room as well as vertical room. The
                        // label size is copied so that widening it by shift leaves labelsSize
                        // unchanged, because labelsSize is used again for the series axis title
                        // later.
                        Size2 zAxisLabelsSize = labelsSize.copy();

                        // Adjust width based on tick label position
                        if (localSeriesAxisObject.getOptions().getTickLabelPosition() != 3) {
                            // The enclosing condition already requires a tick label position other
                            // than 3, so on this path the widening always happens.
                            zAxisLabelsSize.setWidth(zAxisLabelsSize.getWidth() + shift);
                        }

                        // widthAdjustment is the title width plus the labels' projected footprint
                        // from layoutOffset. For labels 60 x 20 at a Y rotation of 30,
                        // layoutOffset gives about 60 + 20 * sin 30 = 70, so a title 15 wide makes
                        // about 85 needed.
                        int widthAdjustment = titleSize.getWidth() + layoutOffset(chartObject, zAxisLabelsSize.copy());

                        // Octants 0, 4 and 8 test the room between the edge midpoint and the right
                        // edge. Octants 3 and 7 test the room between the left edge and the
                        // midpoint. The remaining octants make no horizontal change.
                        switch (angles) {
                            case 0:
                            case 4:
                            case 8:
                                // Check if adjustment is needed based on plot area width
                                if (localRect.getRight() - TypeHelper.convertToInt(MathUtil.abs(frontPoints[0].getX() + frontPoints[1].getX()), 13) / 2 < widthAdjustment) {
                                    // extraWidth is the shortfall: a right edge of 400 and a
                                    // midpoint of 370 leave 30, so with widthAdjustment 85 the
                                    // width changes by 55. Only the width changes, so the left
                                    // edge stays in place.
                                    int extraWidth = widthAdjustment - (localRect.getRight() - TypeHelper.convertToInt(MathUtil.abs(frontPoints[0].getX() + frontPoints[1].getX()), 13) / 2);
                                    if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                                        localRect.setWidth(localRect.getWidth() + extraWidth);
                                    } else {
                                        localRect.setWidth(localRect.getWidth() - extraWidth);
                                    }
                                }
                                break;
                            case 3:
                            case 7:
                                if (TypeHelper.convertToInt(MathUtil.abs(frontPoints[0].getX() + frontPoints[1].getX()), 13) / 2 - localRect.getX() < widthAdjustment) {
                                    int extraWidth = widthAdjustment - (TypeHelper.convertToInt(MathUtil.abs(frontPoints[0].getX() + frontPoints[1].getX()), 13) / 2 - localRect.getX());
                                    if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                                        // Growing on the left moves X left and widens by the same
                                        // amount, which keeps the right edge fixed. Shrinking
                                        // moves X right and narrows, which also keeps the right
                                        // edge.
                                        localRect.setX(localRect.getX() - extraWidth);
                                        localRect.setWidth(localRect.getWidth() + extraWidth);
                                    } else {
                                        localRect.setX(localRect.getX() + extraWidth);
                                        localRect.setWidth(localRect.getWidth() - extraWidth);
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                        // Calculate vertical offset based on rotation
                        float zOffset = yShift * (float) MathUtil.sin(chartObject.getRotationX() * Math.PI / 180.0);

                        // Adjust height if the labels do not fit below
                        if (TypeHelper.convertToInt(localRect.getBottom() - frontPoints[yPos].getY() + zOffset, 13) < labelsSize.getHeight()) {
                            // The room below the chosen point is enlarged by zOffset, the
                            // per-point Y step scaled by the sine of the X rotation. If that room
                            // is still less than the label height, the height changes by the
                            // difference under the usual grow-or-shrink rule.
                            if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                                localRect.setHeight(localRect.getHeight() + (labelsSize.getHeight() - TypeHelper.convertToInt(localRect.getBottom() - frontPoints[yPos].getY() + zOffset, 13)));
                            } else {
                                localRect.setHeight(localRect.getHeight() - (labelsSize.getHeight() - TypeHelper.convertToInt(localRect.getBottom() - frontPoints[yPos].getY() + zOffset, 13)));
                            }
                        }
                    }
                }
            } else {

                // Bar charts test horizontal room instead, measured from the anchor corner
                // returned by computeLabelAnchor to the rectangle's left edge.
                PointF2 dataLabelPoint = computeLabelAnchor(chartObject).copy();
                int widthAdjustment = labelsSize.getWidth() + shift;

                // Check if plot area width needs adjustment
                if (TypeHelper.convertToInt(dataLabelPoint.getX() - localRect.getX(), 13) < widthAdjustment) {
                    // Here the full widthAdjustment is applied, not just the missing part: with 40
                    // available and 55 needed, X moves by 55 and the width changes by 55.
                    if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                        localRect.setX(localRect.getX() - widthAdjustment);
                        localRect.setWidth(localRect.getWidth() + widthAdjustment);
                    } else {
                        localRect.setX(localRect.getX() + widthAdjustment);
                        localRect.setWidth(localRect.getWidth() - widthAdjustment);
                    }
                }
            }

            // Autocalculated and target-type-1 layouts refine their bounds after shrinking. This
            // call passes false as the bar flag, while the refineBounds calls after the other
            // label blocks pass oriented.
            if (locationAutocalculated || chartObject.getChart().getPlotArea().getLayoutTargetType() == 1) {
                LayoutBoundsHelper.refineBounds(localRect.copy(), false, chartObject);
            }
        }

        // This size is measured on the category axis object with measureValueAxisLabels and stored
        // on that axis. It is later passed to both title placements as their valueLabelSize
        // argument.
        Size2 localValueAxisBounds = AxisLabelLayout.measureValueAxisLabels(localCategoryAxisObject, (ChartSeriesWrapper) localSeries.get_Item(0), oriented).copy();

        // Store label dimensions in the axis object
        localCategoryAxisObject.setLabelSize(localValueAxisBounds.copy());

        // Adjust plot area bounds if necessary
        if (localCategoryAxisObject.getOptions() != null && !ChartValueHelper.isEmptyArea(localRect.copy()) && localCategoryAxisObject.getOptions().getTickLabelPosition() != 3 && localCategoryAxisObject.getOptions().isVisible()) {

            // For non-bar charts the anchor corner decides the label side. An anchor left of the
            // wall's left edge puts the category labels on the left; otherwise they go on the
            // right.
            if (!oriented) {
                PointF2 dataLabelPoint = computeLabelAnchor(chartObject).copy();

                if (dataLabelPoint.getX() < chartObject.getWall().getLeft()) {
                    // Labels are on the left side
                    int widthLabel = TypeHelper.convertToInt(dataLabelPoint.getX() - localRect.getX(), 13);
                    // The category axis title width is taken off the space to the left of the
                    // anchor, because that title competes for the same side.
                    if (localCategoryAxisObject.getTitle() != null) {
                        widthLabel -= localCategoryAxisObject.getTitle().titleFormatting.fill.getSize().getWidth();
                    }

                    int requiredWidth = localValueAxisBounds.getWidth();
                    // With a data table, the width stored in its line style by placeDataTable,
                    // which is the measured legend width, is subtracted from the required label
                    // width.
                    if (chartObject.getChart().hasDataTable()) {
                        requiredWidth -= chartObject.getDataTable().getLineStyle().getWidth();
                    }

                    // As in the bar branch above, the whole required width is applied rather than
                    // the shortfall. X and width change together, so the right edge stays fixed.
                    if (widthLabel < requiredWidth) {
                        if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                            localRect.setX(localRect.getX() - requiredWidth);
                            localRect.setWidth(localRect.getWidth() + requiredWidth);
                        } else {
                            localRect.setX(localRect.getX() + requiredWidth);
                            localRect.setWidth(localRect.getWidth() - requiredWidth);
                        }
                    }
                } else {
                    // Labels are on the right side
                    if (TypeHelper.convertToInt(localRect.getRight() - dataLabelPoint.getX(), 13) < localValueAxisBounds.getWidth()) {
                        if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                            localRect.setWidth(localRect.getWidth() + localValueAxisBounds.getWidth());
                        } else {
                            localRect.setWidth(localRect.getWidth() - localValueAxisBounds.getWidth());
                        }
                    }
                }

                // Adjust plot area based on rotation
                if (chartObject.getRotationX() >= 0) {
                    switch (angles) {
                        case 1:
                        case 2:
                        case 5:
                        case 6:
                            if (localRect.getBottom() - dataLabelPoint.getY() < localValueAxisBounds.getHeight() / 2) {
                                if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                                    localRect.setHeight(localRect.getHeight() + localValueAxisBounds.getHeight() / 2);
                                } else {
                                    localRect.setHeight(localRect.getHeight() - localValueAxisBounds.getHeight() / 2);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // With a negative X rotation the check is at the top. The anchor's Y, minus
                    // the wall top and the rectangle's Y, must leave half the label height, or
                    // else Y moves by that half.
                    if (dataLabelPoint.getY() - chartObject.getWall().getTop() - localRect.getY() < localValueAxisBounds.getHeight() / 2) {
                        if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                            localRect.setY(localRect.getY() - localValueAxisBounds.getHeight() / 2);
                        } else {
                            localRect.setY(localRect.getY() + localValueAxisBounds.getHeight() / 2);
                        }
                    }

                    // This height change sits outside the room test above. With a negative X
                    // rotation the height therefore always changes by half the label height,
                    // growing or shrinking under the usual rule.
                    if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                        localRect.setHeight(localRect.getHeight() + localValueAxisBounds.getHeight() / 2);
                    } else {
                        localRect.setHeight(localRect.getHeight() - localValueAxisBounds.getHeight() / 2);
                    }
                }
            } else {
                // Bar charts check the space under the base: the Y of the first corner returned by
                // computeBarCorners is compared with the rectangle bottom.
                PointF2[] barPoints = computeBarCorners(chartObject);

                int heightLabel = localValueAxisBounds.getHeight();

                if (localRect.getBottom() - TypeHelper.convertToInt(barPoints[0].getY(), 13) < heightLabel) {
                    if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                        // Growing adds only the shortfall. A bottom of 300, a corner Y of 285 and
                        // labels 25 high leave 15, so the height grows by 10.
                        localRect.setHeight(localRect.getHeight() + (heightLabel - (localRect.getBottom() - TypeHelper.convertToInt(barPoints[0].getY(), 13))));
                    } else if (ChartTypeCharacterizer.isBar3DChart(chartObject.getChart().getType()) && localValueAxisObject.getOptions().isPlotOrderReversed()
                            || localValueAxisObject.getOptions().getCrossType() == 1) {
                        // Because && binds tighter than ||, this branch runs either for a 3D bar
                        // chart whose value axis plot order is reversed, or for any chart whose
                        // value axis cross type is 1. In that branch the height shrinks by the
                        // shortfall and Y moves down by the full label height.
                        localRect.setHeight(localRect.getHeight() - (heightLabel - (localRect.getBottom() - TypeHelper.convertToInt(barPoints[0].getY(), 13))));
                        localRect.setY(localRect.getY() + heightLabel);
                    } else {
                        localRect.setHeight(localRect.getHeight() - (heightLabel - (localRect.getBottom() - TypeHelper.convertToInt(barPoints[0].getY(), 13))));
                    }
                }
            }

            // This is the same refine step as after the series axis labels, but here it passes the
            // bar flag.
            if (locationAutocalculated || chartObject.getChart().getPlotArea().getLayoutTargetType() == 1) {
                LayoutBoundsHelper.refineBounds(localRect.copy(), oriented, chartObject);
            }
        }

        // Measure axis labels
        Size2 localPrimCategoryAxisBounds = AxisLabelLayout.measureAxisLabels(localValueAxisObject, localRect.copy(), seriesCount, oriented, (ChartSeriesWrapper) localSeries.get_Item(0)).copy();

        // Store label dimensions in the primary value axis
        localValueAxisObject.setLabelSize(localPrimCategoryAxisBounds.copy());

        // Determine padding offset from axis style
        float offset = (localValueAxisObject.getOptions() != null) ? localValueAxisObject.getLabelStyle().getSpacing() : 0.0F;

        // Compute the total offset from axis tick lengths and labels
        int valueAxisOffset = TypeHelper.convertToInt(
                localValueAxisObject.getOffset() + AxisLabelLayout.majorTickLength(offset) + AxisLabelLayout.minorTickLength(offset) + 0.5, 14);

        // Adjust for primary axis levels if defined
        if (chartObject.getPrimaryLevels() != null) {
            // Each primary level adds another copy of the offset, so the offset ends up multiplied
            // by one more than the level count: 7 with two levels becomes 7 + 7 * 2 = 21.
            valueAxisOffset += valueAxisOffset * chartObject.getPrimaryLevels().length;
        }

        // Adjust for value axis labels if there is room for them
        if (localValueAxisObject.getOptions() != null && !ChartValueHelper.isEmptyArea(localRect.copy()) && localValueAxisObject.getOptions().getTickLabelPosition() != 3 && localValueAxisObject.getOptions().isVisible()) {
            // The value axis label block mirrors the series axis block above. It uses the value
            // axis label size, uses valueAxisOffset in place of shift and takes its corners from
            // computeBarCorners. It also treats an X rotation of zero like a positive one.
            Size2 titleSize2 = new Size2(0, 0);

            // Determine the size of the title if it exists
            if (localValueAxisObject.getOptions() != null && localValueAxisObject.getOptions().hasTitle()) {
                // The options null test here repeats the enclosing one. Without a title,
                // titleSize2 stays at zero.
                localValueAxisObject.getTitle().titleFormatting.fill.getSize().copyTo(titleSize2);
            }

            if (!oriented) {
                // The first two corners from computeBarCorners share a Y in octants 0, 3, 4, 7 and
                // 8 for any X rotation. In octants 1, 2, 5 and 6 they share a Y only when the X
                // rotation is zero.
                PointF2[] barPoints = computeBarCorners(chartObject);

                int yPos2 = 0;

                // Determine vertical position based on data points
                if (barPoints[0].getY() < barPoints[1].getY()) {
                    yPos2 = 1;
                }

                // Compute vertical offset based on data points and series count
                float yShift2 = MathUtil.abs((barPoints[1].getY() - barPoints[0].getY()) / seriesCount);

                // requiredHeight2 combines the measured label height with valueAxisOffset: labels
                // 16 high and an offset of 21 need 37 below the edge once the title height is
                // taken off.
                int requiredHeight2 = localPrimCategoryAxisBounds.getHeight() + valueAxisOffset;

                if (chartObject.getRotationX() >= 0) {
                    if (barPoints[0].getY() == barPoints[1].getY()) {
                        if (localRect.getBottom() - titleSize2.getHeight() - TypeHelper.convertToInt(barPoints[0].getY(), 13) < requiredHeight2) {
                            if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                                localRect.setHeight(localRect.getHeight() + (requiredHeight2 - (localRect.getBottom() - titleSize2.getHeight() - TypeHelper.convertToInt(barPoints[0].getY(), 13))));
                            } else {
                                localRect.setHeight(localRect.getHeight() - (requiredHeight2 - (localRect.getBottom() - titleSize2.getHeight() - TypeHelper.convertToInt(barPoints[0].getY(), 13))));
                            }
                        }
                    } else {
                        Size2 zAxisLabelsSize2 = localPrimCategoryAxisBounds.copy();

                        // Adjust width based on tick label position
                        if (localValueAxisObject.getOptions().getTickLabelPosition() != 3) {
                            // As in the series axis block, the enclosing condition already
                            // excludes tick label position 3, so the offset is always added on
                            // this path.
                            zAxisLabelsSize2.setWidth(zAxisLabelsSize2.getWidth() + valueAxisOffset);
                        }

                        // The width needed is computed the same way as for the series labels, but
                        // from the value axis label size widened by valueAxisOffset.
                        int widthAdjustment2 = titleSize2.getWidth() + layoutOffset(chartObject, zAxisLabelsSize2.copy());

                        // Octants 1 and 5 test the room to the left of the corner midpoint, and
                        // octants 2 and 6 test the room to its right. Those are the octants in
                        // which the two corners are not level.
                        switch (angles) {
                            case 1:
                            case 5:
                                if (TypeHelper.convertToInt(MathUtil.abs(barPoints[0].getX() + barPoints[1].getX()), 13) / 2 - localRect.getX() < widthAdjustment2) {
                                    // Example: a corner midpoint at 120 and a left edge at 100
                                    // leave 20; with 50 needed, X and width both change by the 30
                                    // that is missing.
                                    int extraWidth2 = widthAdjustment2 - (TypeHelper.convertToInt(MathUtil.abs(barPoints[0].getX() + barPoints[1].getX()), 13) / 2 - localRect.getX());
                                    if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                                        localRect.setX(localRect.getX() - extraWidth2);
                                        localRect.setWidth(localRect.getWidth() + extraWidth2);
                                    } else {
                                        localRect.setX(localRect.getX() + extraWidth2);
                                        localRect.setWidth(localRect.getWidth() - extraWidth2);
                                    }
                                }
                                break;
                            case 2:
                            case 6:
                                if (localRect.getRight() - TypeHelper.convertToInt(MathUtil.abs(barPoints[0].getX() + barPoints[1].getX()), 13) / 2 < widthAdjustment2) {
                                    int extraWidth2 = widthAdjustment2 - (localRect.getRight() - TypeHelper.convertToInt(MathUtil.abs(barPoints[0].getX() + barPoints[1].getX()), 13) / 2);
                                    if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                                        localRect.setWidth(localRect.getWidth() + extraWidth2);
                                    } else {
                                        localRect.setWidth(localRect.getWidth() - extraWidth2);
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                        // Calculate vertical offset based on rotation
                        float zOffset2 = yShift2 * (float) MathUtil.sin(chartObject.getRotationX() * Math.PI / 180.0);

                        // Adjust height if the labels do not fit below
                        if (TypeHelper.convertToInt(localRect.getBottom() - barPoints[yPos2].getY() + zOffset2, 13) < localPrimCategoryAxisBounds.getHeight()) {
                            // This is the same zOffset test as for the series labels, measured
                            // from the corner with the larger Y.
                            if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                                localRect.setHeight(localRect.getHeight() + (localPrimCategoryAxisBounds.getHeight() - TypeHelper.convertToInt(localRect.getBottom() - barPoints[yPos2].getY() + zOffset2, 13)));
                            } else {
                                localRect.setHeight(localRect.getHeight() - (localPrimCategoryAxisBounds.getHeight() - TypeHelper.convertToInt(localRect.getBottom() - barPoints[yPos2].getY() + zOffset2, 13)));
                            }
                        }
                    }
                }
            } else {

                // The bar chart branch again measures from the label anchor to the left edge and
                // applies the full width plus offset, not just the shortfall.
                PointF2 dataLabelPoint2 = computeLabelAnchor(chartObject).copy();
                int widthAdjustment2 = localPrimCategoryAxisBounds.getWidth() + valueAxisOffset;

                // Check if plot area width needs adjustment
                if (TypeHelper.convertToInt(dataLabelPoint2.getX() - localRect.getX(), 13) < widthAdjustment2) {
                    if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                        localRect.setX(localRect.getX() - widthAdjustment2);
                        localRect.setWidth(localRect.getWidth() + widthAdjustment2);
                    } else {
                        localRect.setX(localRect.getX() + widthAdjustment2);
                        localRect.setWidth(localRect.getWidth() - widthAdjustment2);
                    }
                }
            }

            // Refining happens only for autocalculated and target-type-1 layouts, as after the
            // earlier label blocks.
            if (locationAutocalculated || chartObject.getChart().getPlotArea().getLayoutTargetType() == 1) {
                LayoutBoundsHelper.refineBounds(localRect.copy(), oriented, chartObject);
            }
        }

        localBoundRef[0] = localRect;
        // adjustDataTable runs after all label adjustments. It grows the table only when measuring
        // against the now smaller rectangle asks for more height than placeDataTable recorded.
        adjustDataTable(chartObject, localBoundRef, angles);
        localBoundRef[0].copyTo(localRect);

        if (localCategoryAxisObject.getOptions() != null && localCategoryAxisObject.getOptions().isVisible()) {
            // div is the category axis extent measured in the final rectangle. It is compared with
            // the wall height for bar charts and with the wall top otherwise.
            float div = AxisValues.measureAxisExtent(oriented, (ChartSeriesWrapper) chartObject.getAllSeries().get_Item(0), localRect.copy(), chartObject.getPrimaryCategoryAxis());

            int axisSize = 0;
            if (oriented) {
                axisSize = ChartValueHelper.floorToInt(chartObject.getWall().getHeight());
            } else {
                axisSize = ChartValueHelper.floorToInt(chartObject.getWall().getTop());
            }

            // Rebuild the axis values when they do not fit
            if (autoMin && localCategoryAxisObject.values.size() > 3 && div > axisSize && axisSize != 0) {
                // When the minimum is automatic, there are more than three values and the extent
                // exceeds a nonzero axis size, the category values are cleared and rebuilt. The
                // flags captured before the first build are restored, the major unit is reset to 0
                // (autoMin is always true on this path), and the crossing point is reset to 0 when
                // the maximum is automatic.
                localCategoryAxisObject.values.clear();
                localCategoryAxisObject.setAutoMinimum(autoMin);
                localCategoryAxisObject.setAutoMaximum(autoMax);
                if (autoMin) {
                    localCategoryAxisObject.setMajorUnit(0.0);
                }

                if (autoMax) {
                    localCategoryAxisObject.setCrossAt(0.0);
                }

                // The rebuild passes the first series' own type instead of the chart type used in
                // the first build. It uses the same minValue and maxValue and the current
                // rectangle.
                AxisValues.buildAxisValues(maxValue, minValue, localCategoryAxisObject.values, ((ChartSeriesWrapper) chartObject.getAllSeries().get_Item(0)).getSeries().getType(), localRect.copy(), oriented, (ChartSeriesWrapper) chartObject.getAllSeries().get_Item(0), localCategoryAxisObject);
            }
        }

        // Swap the computed bounds with the stored plot area bounds for a manual inner layout
        if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
            // For a manual plot area with layout target type 0, the two rectangles trade places.
            // plotArea.bounds receives the rectangle grown by the label steps, and localRect takes
            // the bounds plotArea held until now, which the title placements below use. Example:
            // with stored bounds (50, 40, 300, 200) grown to (20, 40, 330, 240), the plot area
            // gets the second rectangle and the titles use the first.
            Rectangle2 tmp = new Rectangle2(localRect.getX(), localRect.getY(), localRect.getWidth(), localRect.getHeight());
            localRect = new Rectangle2(chartObject.plotArea.bounds.getX(), chartObject.plotArea.bounds.getY(), chartObject.plotArea.bounds.getWidth(), chartObject.plotArea.bounds.getHeight());

            chartObject.plotArea.bounds = new Rectangle2(tmp.getX(), tmp.getY(), tmp.getWidth(), tmp.getHeight());
        }

        // Position primary value axis title if applicable
        if (localValueAxisObject.getOptions() != null && localValueAxisObject.getOptions().hasTitle() && localValueAxisObject.getOptions().isVisible()) {
            // Titles are positioned only now, after both label sizes and valueAxisOffset are
            // final. positionAxisTitleWithLabels picks between the two sizes by axis type, and it
            // may leave a right-side title where positionAxisTitleRotated placed it.
            positionAxisTitleWithLabels(localValueAxisObject, localRect.copy(), oriented, localValueAxisBounds.copy(), localPrimCategoryAxisBounds.copy(), valueAxisOffset);
        }

        // Position primary category axis title if applicable
        if (localCategoryAxisObject.getOptions() != null && localCategoryAxisObject.getOptions().hasTitle() && localCategoryAxisObject.getOptions().isVisible()) {
            // The category axis title gets the same arguments; the callee flips orientation itself
            // when the axis is of type 2.
            positionAxisTitleWithLabels(localCategoryAxisObject, localRect.copy(), oriented, localValueAxisBounds.copy(), localPrimCategoryAxisBounds.copy(), valueAxisOffset);
        }

        // Position series axis title if applicable
        if (chartObject.getSeriesAxis().getOptions() != null && chartObject.getSeriesAxis().getOptions().hasTitle() && chartObject.getSeriesAxis().getOptions().isVisible()) {

            // A copy of the series label size is widened by shift unless the tick label position
            // is 3, so labelsSize itself stays unchanged. Unlike the reservation step above, this
            // condition does not test withSeriesAxis.
            Size2 labelsSize2 = labelsSize.copy();

            if (chartObject.getSeriesAxis().getOptions().getTickLabelPosition() != 3) {
                labelsSize2.setWidth(labelsSize2.getWidth() + shift);
            }

            PointF2[] dataPoint = computeDataPoints(chartObject);
            ChartTitleAdapter xTitle = chartObject.getSeriesAxis().getTitle();

            // When the depth edge is level and the X rotation is not negative, the title is
            // centred on the edge midpoint and keeps the Y set during reservation. Points at X 100
            // and 300 with a title 80 wide give X 160.
            if (dataPoint[0].getY() == dataPoint[1].getY()) {
                if (chartObject.getRotationX() >= 0) {
                    xTitle.titleFormatting.fill.setX(TypeHelper.convertToInt((dataPoint[0].getX() + dataPoint[1].getX()) / 2.0 - xTitle.titleFormatting.fill.getWidth() / 2.0, 13));
                }
            } else {
                switch (angles) {
                    case 0:
                    case 4:
                    case 8:
                        // Octants 0, 4 and 8 put the title right of the edge midpoint by the
                        // labels' projected footprint. Octants 3 and 7 put it left of the midpoint
                        // by that footprint plus the title's own width. Other octants keep the
                        // earlier X but still get the new Y.
                        xTitle.titleFormatting.fill.setX(TypeHelper.convertToInt(MathUtil.abs(dataPoint[0].getX() + dataPoint[1].getX()) / 2.0F + layoutOffset(chartObject, labelsSize2.copy()), 13));
                        break;
                    case 3:
                    case 7:
                        xTitle.titleFormatting.fill.setX(TypeHelper.convertToInt(MathUtil.abs(dataPoint[0].getX() + dataPoint[1].getX()) / 2.0F - xTitle.titleFormatting.fill.getWidth() - layoutOffset(chartObject, labelsSize2.copy()), 13));
                        break;
                    default:
                        break;
                }

                // The title's Y becomes the mean of the two points' Y values, so it follows the
                // middle of the slanted edge.
                xTitle.titleFormatting.fill.setY(TypeHelper.convertToInt(MathUtil.abs(dataPoint[0].getY() + dataPoint[1].getY()) / 2.0F, 13));
            }
        }

        // For non-bar charts with a positive X rotation in octants 0, 3, 4, 7 and 8, the data
        // table fill is moved onto the base. X and Y come from whichever of the first two corners
        // has the smaller X, and the width is the horizontal distance between them. In exactly
        // these octants placeDataTable leaves the fill position unset.
        if (chartObject.getChart().hasDataTable() && !oriented) {
            PointF2[] barPoints = computeBarCorners(chartObject);
            if (chartObject.getRotationX() > 0) {
                switch (angles) {
                    case 0:
                    case 3:
                    case 4:
                    case 7:
                    case 8: {
                        int index = barPoints[0].getX() < barPoints[1].getX() ? 0 : 1;
                        chartObject.getDataTable().fillStyle.setX(TypeHelper.convertToInt(barPoints[index].getX(), 13));
                        chartObject.getDataTable().fillStyle.setY(TypeHelper.convertToInt(barPoints[index].getY(), 13));
                        chartObject.getDataTable().fillStyle.setWidth(TypeHelper.convertToInt(MathUtil.abs(barPoints[1].getX() - barPoints[0].getX()), 13));
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Adjusts the layout of the data table within the chart.
     *
     * @param chartObject The chart being laid out
     * @param rectObj     A reference to the chart's rectangle that can be modified
     * @param angles      An angle multiple used for certain projection modes
     */
    private static void adjustDataTable(ChartLayout chartObject, Rectangle2[] rectObj, int angles) {
        // The data table is measured again against the final rectangle. When it now needs more
        // than the height placeDataTable stored as minIndex, the table fill grows by the
        // difference and the rectangle is moved or resized to match.
        boolean barFlag = ChartTypeCharacterizer.isChartTypeBar(chartObject.getChart().getType());
        boolean locationAutocalculated = TypeHelper.<ChartPlotArea>castTo(chartObject.getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated();
        ChartDataBuilder dataTable = chartObject.getDataTable();

        if (!ChartValueHelper.isEmptyArea(rectObj[0].copy()) && chartObject.getChart().hasDataTable()) {
            int minimumHeight = ChartDataTableRenderer.measureDataTable(rectObj[0].copy(), chartObject);
            // Only a larger measurement triggers a change. With 40 recorded and 52 measured, delta
            // is 12, minIndex becomes 52 and the fill height grows by 12; an equal or smaller
            // measurement leaves everything as it is.
            if (minimumHeight > dataTable.getMinIndex()) {
                int delta = minimumHeight - dataTable.getMinIndex();
                dataTable.setMinIndex(minimumHeight);
                dataTable.fillStyle.setHeight(dataTable.fillStyle.getHeight() + delta);

                if (chartObject.getRotationX() > 0 && !barFlag) {
                    switch (angles) {
                        case 0:
                        case 3:
                        case 4:
                        case 7:
                        case 8:
                            if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                                // In these octants only the rectangle height changes, by delta
                                // plus 2. The fill Y is left alone because layoutChart afterwards
                                // places the fill from the base corners.
                                rectObj[0].setHeight(rectObj[0].getHeight() + (delta + 2));
                            } else {
                                rectObj[0].setHeight(rectObj[0].getHeight() - (delta + 2));
                            }
                            break;
                        case 1:
                        case 2:
                        case 5:
                        case 6:
                            if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                                // In the other octants, and in the fallback below, the fill Y and
                                // the rectangle height change by the same delta, in the same
                                // direction. That keeps the fill's offset from the rectangle's
                                // bottom edge unchanged, whether the rectangle grows or shrinks.
                                dataTable.fillStyle.setY(dataTable.fillStyle.getY() + delta);
                                rectObj[0].setHeight(rectObj[0].getHeight() + delta);
                            } else {
                                rectObj[0].setHeight(rectObj[0].getHeight() - delta);
                                dataTable.fillStyle.setY(dataTable.fillStyle.getY() - delta);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                        dataTable.fillStyle.setY(dataTable.fillStyle.getY() + delta);
                        rectObj[0].setHeight(rectObj[0].getHeight() + delta);
                    } else {
                        rectObj[0].setHeight(rectObj[0].getHeight() - delta);
                        dataTable.fillStyle.setY(dataTable.fillStyle.getY() - delta);
                    }
                }

                // Refining follows only for autocalculated and target-type-1 layouts, with the bar
                // flag passed along.
                if (locationAutocalculated || chartObject.getChart().getPlotArea().getLayoutTargetType() == 1) {
                    LayoutBoundsHelper.refineBounds(rectObj[0].copy(), barFlag, chartObject);
                }
            }
        }

    }

    /**
     * Positions the data table within the chart.
     *
     * @param chartObject The chart being laid out
     * @param rectObj     The bounding rectangle
     * @param angles      The projection angle multiple
     */
    private static void placeDataTable(ChartLayout chartObject, Rectangle2[] rectObj, int angles) {
        // placeDataTable stores the measured legend size as the table's line style and the table's
        // pixel height as minIndex, and sets the fill height to their sum. A legend of 80 x 20
        // with a table of 60 gives a fill height of 80.
        boolean barFlag = ChartTypeCharacterizer.isChartTypeBar(chartObject.getChart().getType());
        boolean locationAutocalculated = TypeHelper.<ChartPlotArea>castTo(chartObject.getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated();
        ChartDataBuilder dataTable = chartObject.getDataTable();

        if (!ChartValueHelper.isEmptyArea(rectObj[0].copy()) && chartObject.getChart().hasDataTable()) {
            Size2 tableSize = ChartDataTableRenderer.measureLegend(chartObject).copy();

            dataTable.setLineStyle(tableSize.copy());

            int pixels = ChartDataTableRenderer.measureDataTable(rectObj[0].copy(), chartObject);

            dataTable.setMinIndex(pixels);

            // requiredHeight is also the amount by which the plot rectangle grows or shrinks
            // below, so the space reserved matches the fill height.
            int requiredHeight = tableSize.getHeight() + pixels;
            dataTable.fillStyle.setHeight(requiredHeight);

            if (chartObject.getRotationX() > 0 && !barFlag) {
                switch (angles) {
                    case 0:
                    case 3:
                    case 4:
                    case 7:
                    case 8:
                        // For non-bar charts with a positive X rotation in these octants, the
                        // rectangle changes height by the required height plus 2 and width by the
                        // legend width, keeping its right edge fixed. The fill position and width
                        // are left for layoutChart to set from the base corners.
                        if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                            rectObj[0].setHeight(rectObj[0].getHeight() + (requiredHeight + 2));
                            rectObj[0].setX(rectObj[0].getX() - tableSize.getWidth());
                            rectObj[0].setWidth(rectObj[0].getWidth() + tableSize.getWidth());
                        } else {
                            rectObj[0].setHeight(rectObj[0].getHeight() - (requiredHeight + 2));
                            rectObj[0].setX(rectObj[0].getX() + tableSize.getWidth());
                            rectObj[0].setWidth(rectObj[0].getWidth() - tableSize.getWidth());
                        }
                        break;
                    case 1:
                    case 2:
                    case 5:
                    case 6:
                        if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                            // The fill starts a legend width to the right of the rectangle's left
                            // edge and spans the rest of the width. In the growing branch it is
                            // placed before the height grows, so it sits on the old bottom; in the
                            // shrinking branch it is placed afterwards, on the new bottom.
                            // Example: rectangle (20, 30, 400, 250), legend width 80 and required
                            // height 80 give a fill at X 100, Y 280, width 320 with the height
                            // grown to 330, or a height of 170 and a fill at Y 200.
                            dataTable.fillStyle.setX(rectObj[0].getX() + tableSize.getWidth());
                            dataTable.fillStyle.setY(rectObj[0].getBottom());
                            dataTable.fillStyle.setWidth(rectObj[0].getWidth() - tableSize.getWidth());
                            rectObj[0].setHeight(rectObj[0].getHeight() + requiredHeight);
                        } else {
                            rectObj[0].setHeight(rectObj[0].getHeight() - requiredHeight);
                            dataTable.fillStyle.setX(rectObj[0].getX() + tableSize.getWidth());
                            dataTable.fillStyle.setY(rectObj[0].getBottom());
                            dataTable.fillStyle.setWidth(rectObj[0].getWidth() - tableSize.getWidth());
                        }
                        break;
                    default:
                        break;
                }
            } else {
                if (!locationAutocalculated && chartObject.getChart().getPlotArea().getLayoutTargetType() == 0) {
                    dataTable.fillStyle.setX(rectObj[0].getX() + tableSize.getWidth());
                    dataTable.fillStyle.setY(rectObj[0].getBottom());
                    dataTable.fillStyle.setWidth(rectObj[0].getWidth() - tableSize.getWidth());
                    rectObj[0].setHeight(rectObj[0].getHeight() + requiredHeight);
                } else {
                    rectObj[0].setHeight(rectObj[0].getHeight() - requiredHeight);
                    dataTable.fillStyle.setX(rectObj[0].getX() + tableSize.getWidth());
                    dataTable.fillStyle.setY(rectObj[0].getBottom());
                    dataTable.fillStyle.setWidth(rectObj[0].getWidth() - tableSize.getWidth());
                }
            }

            // Refining again happens only for autocalculated and target-type-1 layouts.
            if (locationAutocalculated || chartObject.getChart().getPlotArea().getLayoutTargetType() == 1) {
                LayoutBoundsHelper.refineBounds(rectObj[0].copy(), barFlag, chartObject);
            }
        }
    }

    /**
     * Renders all chart components.
     *
     * @param chartObject The chart layout container object
     */
    static void renderChart(ChartLayout chartObject) {
        // Layout runs first because everything drawn below reads the bounds, axis values, title
        // positions and data table fill that it produces.
        layoutChart(chartObject);

        // The enabled flag stays cleared for all the drawing below and is set again only as the
        // last step of this method.
        chartObject.setEnabled(false);
        chartObject.drawChart();

        // This is the same empty-data test as at the start of layoutChart. It comes after
        // drawChart, so drawChart runs even when there are no points.
        if (chartObject.getAllSeries().size() == 0 || ChartLayout.getMaxPointCount(chartObject.getAllSeries()) == 0) {
            return;
        }

        boolean oriented = ChartTypeCharacterizer.isChartTypeBar(chartObject.getChart().getType());

        int seriesCount = ChartLayout.getMaxPointCount(chartObject.getAllSeries());

        // width scales the category axis against the wall width and height; only the type group
        // handled by BarChartLayout.layoutClusteredBars uses it. height scales against the wall's
        // bottom-to-top span and its top, and the BarSeriesLayout and ClusteredColumnRenderer
        // routines that take a size use it.
        float width = AxisValues.scaleToArea(TypeHelper.convertToInt(chartObject.getWall().getWidth(), 13), TypeHelper.convertToInt(chartObject.getWall().getHeight(), 13), oriented, chartObject.getPrimaryCategoryAxis());

        double depth = chartObject.getPrimaryCategoryAxis().getDepth();

        float height = AxisValues.scaleToArea(TypeHelper.convertToInt(chartObject.getWall().getBottom() - chartObject.getWall().getTop(), 13), TypeHelper.convertToInt(chartObject.getWall().getTop(), 13), oriented, chartObject.getPrimaryCategoryAxis());

        // The plot area is recalculated before its bounds are copied, and that copy is what both
        // value axis drawing calls below receive.
        chartObject.plotArea.recalculate();
        Rectangle2 localRect = chartObject.plotArea.bounds.copy();

        LayoutBoundsHelper.prepareBounds(oriented, chartObject);
        ChartSeriesWrapper baseSeries = (ChartSeriesWrapper) chartObject.getAllSeries().get_Item(0);

        // Each group of chart type codes goes to one series layout routine. The last stacked
        // routine receives a boolean that differs between types 51 and 52. Codes not listed here
        // call no series routine.
        switch (chartObject.getChart().getType()) {
            case 3:
            case 7:
            case 11:
            case 15:
                BarSeriesLayout.layoutClusteredBars(height, depth, seriesCount, chartObject);
                break;
            case 4:
            case 8:
            case 12:
            case 16:
                BarSeriesLayout.layoutStackedBars(depth, seriesCount, chartObject);
                break;
            case 5:
            case 9:
            case 13:
            case 17:
                BarSeriesLayout.layoutPercentStackedBars(depth, seriesCount, chartObject);
                break;
            case 6:
            case 10:
            case 14:
            case 18:
                BarSeriesLayout.layout3DClusteredBars(height, depth, seriesCount, chartObject);
                break;
            case 25:
                BarSeriesLayout.layout3DStackedBars(height, depth, seriesCount, chartObject);
                break;
            case 27:
            case 30:
                ChartLabelLayout.buildPieChart(chartObject);
                break;
            case 33:
            case 38:
            case 41:
            case 44:
                BarChartLayout.layoutClusteredBars(width, depth, seriesCount, chartObject);
                break;
            case 36:
            case 39:
            case 42:
            case 45:
                BarChartLayout.layoutStackedBars(depth, seriesCount, chartObject);
                break;
            case 37:
            case 40:
            case 43:
            case 46:
                BarChartLayout.layoutPercentStackedBars(depth, seriesCount, chartObject);
                break;
            case 50:
                ClusteredColumnRenderer.drawClusteredColumns(height, depth, seriesCount, chartObject);
                break;
            case 51:
                ClusteredColumnRenderer.drawStackedColumns(height, depth, seriesCount, false, chartObject);
                break;
            case 52:
                ClusteredColumnRenderer.drawStackedColumns(height, depth, seriesCount, true, chartObject);
                break;
            default:
                break;
        }

        // Bar charts draw the category axis with drawAxisLabels and other charts with
        // drawValueAxis. The value axis below does the reverse, using the category label routines.
        if (chartObject.getPrimaryCategoryAxis().getOptions() != null && chartObject.getPrimaryCategoryAxis().getOptions().isVisible()) {
            if (oriented) {
                AxisLabelRenderer.drawAxisLabels(chartObject.getPrimaryCategoryAxis());
            } else {
                AxisLabelRenderer.drawValueAxis(chartObject.getPrimaryCategoryAxis(), chartObject);
            }
        }

        if (chartObject.getPrimaryValueAxis().getOptions() != null && chartObject.getPrimaryValueAxis().getOptions().isVisible()) {
            if (oriented) {
                AxisLabelRenderer.drawCategoryLabels(seriesCount, localRect.copy(), chartObject.getPrimaryValueAxis(), chartObject);
            } else {
                AxisLabelRenderer.drawCategoryAxis(seriesCount, localRect.copy(), oriented, chartObject.getPrimaryValueAxis(), chartObject);
            }
        }

        // The series axis only draws grid lines here, and only when it has options and is visible.
        if (chartObject.getSeriesAxis().getOptions() != null && chartObject.getSeriesAxis().getOptions().isVisible()) {
            AxisLabelRenderer.drawValueGridLines(chartObject.getSeriesAxis(), chartObject);
        }

        // Axis titles are laid out after the axes, in category, value and series order, from the
        // positions their fills received during layout.
        if (chartObject.getPrimaryCategoryAxis().getOptions() != null && chartObject.getPrimaryCategoryAxis().getOptions().hasTitle() && chartObject.getPrimaryCategoryAxis().getOptions().isVisible()) {
            applyAxisLayout(chartObject, chartObject.getPrimaryCategoryAxis());
        }

        if (chartObject.getPrimaryValueAxis().getOptions() != null && chartObject.getPrimaryValueAxis().getOptions().hasTitle() && chartObject.getPrimaryValueAxis().getOptions().isVisible()) {
            applyAxisLayout(chartObject, chartObject.getPrimaryValueAxis());
        }

        if (chartObject.getSeriesAxis().getOptions() != null && chartObject.getSeriesAxis().getOptions().hasTitle() && chartObject.getSeriesAxis().getOptions().isVisible()) {
            applyAxisLayout(chartObject, chartObject.getSeriesAxis());
        }

        if (chartObject.getChart().hasTitle()) {
            chartObject.getTitle().layoutTitle(chartObject);
        }

        // The table is drawn at the fill X, Y and width set by placeDataTable, adjustDataTable and
        // the corner placement at the end of layoutChart.
        if (chartObject.getChart().hasDataTable()) {
            ChartDataBuilder dataTable = chartObject.getDataTable();
            ChartDataTableRenderer.drawChartDataTable(dataTable.fillStyle.getX(), dataTable.fillStyle.getY(), dataTable.fillStyle.getWidth(), oriented, chartObject);
        }

        // This legend test matches the one in layoutChart, so the entries are laid out by the path
        // whose space was reserved there.
        if (chartObject.getChart().hasLegend()) {
            if (chartObject.getChart().getType() == 30 || chartObject.getChart().getType() == 27 || chartObject.getLegend().isOverlay()) {
                ChartLayoutHelper.layoutLegendEntries(baseSeries, chartObject, (Legend) chartObject.getChart().getLegend(), (ChartSeriesWrapper) chartObject.getAllSeries().get_Item(0));
            } else {
                ChartLayoutHelper.layoutSeriesLegend(oriented, baseSeries, chartObject, (Legend) chartObject.getChart().getLegend());
            }
        }

        // The flag is set again only on this path; the early return above exits before reaching
        // it.
        chartObject.setEnabled(true);
    }

    /**
     * Computes the four projected corners of the plot base.
     *
     * @param chartObject The chart layout object
     * @return Array containing four projected corner points
     */
    static PointF2[] computeBarCorners(ChartLayout chartObject) {
        // The projected base is centred on the wall's left-bottom point, and all four corners are
        // offset from it.
        PointF2 originPoint = new PointF2(chartObject.getWall().getLeft(), chartObject.getWall().getBottom());
        // The Y rotation is folded into the range 0 to 45 for non-negative angles: 60 gives 60,
        // which folds to 30, and 200 gives 20. Only this folded angle sets the horizontal skew.
        int rotY = chartObject.getRotationY() % 90;
        if (rotY >= 45) {
            rotY = 90 - rotY;
        }

        float xDepth;
        float yDepth;
        // ry45 is the octant of the Y rotation. Octants 0, 3, 4, 7 and 8 lay the wall height along
        // X and skew by the depth; the other octants swap the two.
        int ry45 = chartObject.getRotationY() / 45;

        switch (ry45) {
            case 0:
            case 3:
            case 4:
            case 7:
            case 8:
                xDepth = chartObject.getWall().getHeight();
                yDepth = chartObject.getWall().getDepth();
                break;
            default:
                xDepth = chartObject.getWall().getDepth();
                yDepth = chartObject.getWall().getHeight();
                break;
        }

        // x0 is the horizontal skew, yDepth times the sine of the folded Y angle; y0 is the
        // vertical rise, yDepth times the sine of the X rotation. With yDepth 40, Y 30 and X 20,
        // x0 is about 20 and y0 about 13.68.
        float x0 = yDepth * (float) MathUtil.sin(rotY * Math.PI / 180.0);
        float y0 = yDepth * (float) MathUtil.sin(chartObject.getRotationX() * Math.PI / 180.0);

        // Both arrays are created through SystemArray with four slots. The switch writes
        // coordinates into barPoint's elements and then copies them into resultBarPoint in an
        // octant-specific order.
        PointF2[] barPoint = (PointF2[]) SystemArray.toJava(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), 4));
        // Array for storing points reordered by the projection
        PointF2[] resultBarPoint = (PointF2[]) SystemArray.toJava(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), 4));

        switch (ry45) {
            case 0:
            case 8:
                // Example: origin (100, 200), xDepth 80, x0 20 and y0 13.68 give p0 (50, 206.84),
                // p1 (130, 206.84), p2 (150, 193.16) and p3 (70, 193.16). Half of xDepth plus x0
                // lies on each side of the origin X, and half of y0 lies on each side of its Y.
                barPoint[0].setX(originPoint.getX() - (xDepth + x0) / 2.0F);
                barPoint[1].setX(barPoint[0].getX() + xDepth);
                barPoint[2].setX(barPoint[1].getX() + x0);
                barPoint[3].setX(barPoint[0].getX() + x0);

                barPoint[0].setY(originPoint.getY() + (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY());
                barPoint[2].setY(barPoint[1].getY() - y0);
                barPoint[3].setY(barPoint[2].getY());

                // The result lists p0, p1, p3, p2, so entries 0 and 1 share one Y and entries 2
                // and 3 share the other. Octants 3, 4 and 7 also return a level pair first, while
                // octants 1, 2, 5 and 6 return a first pair that differs by y0.
                barPoint[0].copyTo(resultBarPoint[0]);
                barPoint[1].copyTo(resultBarPoint[1]);
                barPoint[3].copyTo(resultBarPoint[2]);
                barPoint[2].copyTo(resultBarPoint[3]);
                break;
            case 1:
                barPoint[0].setX(originPoint.getX() - (xDepth + x0) / 2.0F);
                barPoint[1].setX(barPoint[0].getX() + x0);
                barPoint[2].setX(barPoint[1].getX() + xDepth);
                barPoint[3].setX(barPoint[0].getX() + xDepth);

                barPoint[0].setY(originPoint.getY() - (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY() + y0);
                barPoint[2].setY(barPoint[1].getY());
                barPoint[3].setY(barPoint[0].getY());

                barPoint[0].copyTo(resultBarPoint[0]);
                barPoint[1].copyTo(resultBarPoint[1]);
                barPoint[3].copyTo(resultBarPoint[2]);
                barPoint[2].copyTo(resultBarPoint[3]);
                break;
            case 2:
                // Octants 2, 3, 6 and 7 build the corners starting from point 1 rather than point
                // 0, which changes which corner lands first in the result.
                barPoint[1].setX(originPoint.getX() - (xDepth + x0) / 2.0F);
                barPoint[0].setX(barPoint[1].getX() + x0);
                barPoint[2].setX(barPoint[1].getX() + xDepth);
                barPoint[3].setX(barPoint[0].getX() + xDepth);

                barPoint[0].setY(originPoint.getY() - (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY() + y0);
                barPoint[2].setY(barPoint[1].getY());
                barPoint[3].setY(barPoint[0].getY());

                barPoint[3].copyTo(resultBarPoint[0]);
                barPoint[2].copyTo(resultBarPoint[1]);
                barPoint[0].copyTo(resultBarPoint[2]);
                barPoint[1].copyTo(resultBarPoint[3]);
                break;
            case 3:
                barPoint[1].setX(originPoint.getX() - (xDepth + x0) / 2.0F);
                barPoint[0].setX(barPoint[1].getX() + xDepth);
                barPoint[2].setX(barPoint[1].getX() + x0);
                barPoint[3].setX(barPoint[2].getX() + xDepth);

                barPoint[0].setY(originPoint.getY() - (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY());
                barPoint[2].setY(barPoint[1].getY() + y0);
                barPoint[3].setY(barPoint[2].getY());

                barPoint[3].copyTo(resultBarPoint[0]);
                barPoint[2].copyTo(resultBarPoint[1]);
                barPoint[0].copyTo(resultBarPoint[2]);
                barPoint[1].copyTo(resultBarPoint[3]);
                break;
            case 4:
                // Octants 4 to 7 start from the origin X plus half the spread and step left,
                // mirroring the base horizontally compared with octants 0 to 3.
                barPoint[0].setX(originPoint.getX() + (xDepth + x0) / 2.0F);
                barPoint[1].setX(barPoint[0].getX() - xDepth);
                barPoint[2].setX(barPoint[1].getX() - x0);
                barPoint[3].setX(barPoint[2].getX() + xDepth);

                barPoint[0].setY(originPoint.getY() - (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY());
                barPoint[2].setY(barPoint[1].getY() + y0);
                barPoint[3].setY(barPoint[2].getY());

                barPoint[3].copyTo(resultBarPoint[0]);
                barPoint[2].copyTo(resultBarPoint[1]);
                barPoint[0].copyTo(resultBarPoint[2]);
                barPoint[1].copyTo(resultBarPoint[3]);
                break;
            case 5:
                barPoint[0].setX(originPoint.getX() + (xDepth + x0) / 2.0F);
                barPoint[1].setX(barPoint[0].getX() - x0);
                barPoint[2].setX(barPoint[1].getX() - xDepth);
                barPoint[3].setX(barPoint[0].getX() - xDepth);

                barPoint[0].setY(originPoint.getY() + (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY() - y0);
                barPoint[2].setY(barPoint[1].getY());
                barPoint[3].setY(barPoint[0].getY());

                barPoint[3].copyTo(resultBarPoint[0]);
                barPoint[2].copyTo(resultBarPoint[1]);
                barPoint[0].copyTo(resultBarPoint[2]);
                barPoint[1].copyTo(resultBarPoint[3]);
                break;
            case 6:
                barPoint[1].setX(originPoint.getX() + (xDepth + x0) / 2.0F);
                barPoint[0].setX(barPoint[1].getX() - x0);
                barPoint[2].setX(barPoint[1].getX() - xDepth);
                barPoint[3].setX(barPoint[0].getX() - xDepth);

                barPoint[0].setY(originPoint.getY() + (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY() - y0);
                barPoint[2].setY(barPoint[1].getY());
                barPoint[3].setY(barPoint[0].getY());

                barPoint[0].copyTo(resultBarPoint[0]);
                barPoint[1].copyTo(resultBarPoint[1]);
                barPoint[3].copyTo(resultBarPoint[2]);
                barPoint[2].copyTo(resultBarPoint[3]);
                break;
            case 7:
                barPoint[1].setX(originPoint.getX() + (xDepth + x0) / 2.0F);
                barPoint[0].setX(barPoint[1].getX() - xDepth);
                barPoint[2].setX(barPoint[1].getX() - x0);
                barPoint[3].setX(barPoint[2].getX() - xDepth);

                barPoint[0].setY(originPoint.getY() + (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY());
                barPoint[2].setY(barPoint[1].getY() - y0);
                barPoint[3].setY(barPoint[2].getY());

                barPoint[0].copyTo(resultBarPoint[0]);
                barPoint[1].copyTo(resultBarPoint[1]);
                barPoint[3].copyTo(resultBarPoint[2]);
                barPoint[2].copyTo(resultBarPoint[3]);
                break;
            // An octant outside 0 to 8 matches no case, and the arrays are returned as created.
            default:
                break;
        }

        return resultBarPoint;
    }

    /**
     * Computes two projected corner points of the plot base.
     *
     * @param chartObject The chart layout object
     * @return Array containing two projected points
     */
    static PointF2[] computeDataPoints(ChartLayout chartObject) {
        // The projection is the same as in computeBarCorners, but only two corners are returned:
        // points 1 and 2 for octants 0 to 3, and points 0 and 3 for octants 4 to 7. They share a Y
        // in octants 1, 2, 5 and 6 and differ by y0 in the others.
        float xDepth;
        float yDepth;
        PointF2 originPoint = new PointF2(chartObject.getWall().getLeft(), chartObject.getWall().getBottom());
        int rotY = chartObject.getRotationY() % 90;
        if (rotY >= 45) {
            rotY = 90 - rotY;
        }

        int ry45 = chartObject.getRotationY() / 45;
        switch (ry45) {
            case 0:
            case 3:
            case 4:
            case 7:
            case 8:
                xDepth = chartObject.getWall().getHeight();
                yDepth = chartObject.getWall().getDepth();
                break;
            default:
                xDepth = chartObject.getWall().getDepth();
                yDepth = chartObject.getWall().getHeight();
                break;
        }

        float x0 = yDepth * (float) MathUtil.sin(rotY * Math.PI / 180.0);
        float y0 = yDepth * (float) MathUtil.sin(chartObject.getRotationX() * Math.PI / 180.0);

        PointF2[] barPoint = (PointF2[]) SystemArray.toJava(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), 4));
        PointF2[] resultBarPoint = (PointF2[]) SystemArray.toJava(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), 2));

        switch (ry45) {
            case 0:
            case 8:
                barPoint[0].setX(originPoint.getX() - (xDepth + x0) / 2.0F);
                barPoint[1].setX(barPoint[0].getX() + xDepth);
                barPoint[2].setX(barPoint[1].getX() + x0);
                barPoint[3].setX(barPoint[0].getX() + x0);

                barPoint[0].setY(originPoint.getY() + (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY());
                barPoint[2].setY(barPoint[1].getY() - y0);
                barPoint[3].setY(barPoint[2].getY());

                // With the numbers of the computeBarCorners example, octant 0 returns (130,
                // 206.84) and (150, 193.16), an edge whose midpoint X is 140.
                barPoint[1].copyTo(resultBarPoint[0]);
                barPoint[2].copyTo(resultBarPoint[1]);
                break;
            case 1:
                barPoint[0].setX(originPoint.getX() - (xDepth + x0) / 2.0F);
                barPoint[1].setX(barPoint[0].getX() + x0);
                barPoint[2].setX(barPoint[1].getX() + xDepth);
                barPoint[3].setX(barPoint[0].getX() + xDepth);

                barPoint[0].setY(originPoint.getY() - (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY() + y0);
                barPoint[2].setY(barPoint[1].getY());
                barPoint[3].setY(barPoint[0].getY());

                barPoint[1].copyTo(resultBarPoint[0]);
                barPoint[2].copyTo(resultBarPoint[1]);
                break;
            case 2:
                barPoint[1].setX(originPoint.getX() - (xDepth + x0) / 2.0F);
                barPoint[0].setX(barPoint[1].getX() + x0);
                barPoint[2].setX(barPoint[1].getX() + xDepth);
                barPoint[3].setX(barPoint[0].getX() + xDepth);

                barPoint[0].setY(originPoint.getY() - (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY() + y0);
                barPoint[2].setY(barPoint[1].getY());
                barPoint[3].setY(barPoint[0].getY());

                barPoint[1].copyTo(resultBarPoint[0]);
                barPoint[2].copyTo(resultBarPoint[1]);
                break;
            case 3:
                barPoint[1].setX(originPoint.getX() - (xDepth + x0) / 2.0F);
                barPoint[0].setX(barPoint[1].getX() + xDepth);
                barPoint[2].setX(barPoint[1].getX() + x0);
                barPoint[3].setX(barPoint[2].getX() + xDepth);

                barPoint[0].setY(originPoint.getY() - (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY());
                barPoint[2].setY(barPoint[1].getY() + y0);
                barPoint[3].setY(barPoint[2].getY());

                barPoint[1].copyTo(resultBarPoint[0]);
                barPoint[2].copyTo(resultBarPoint[1]);
                break;
            case 4:
                barPoint[0].setX(originPoint.getX() + (xDepth + x0) / 2.0F);
                barPoint[1].setX(barPoint[0].getX() - xDepth);
                barPoint[2].setX(barPoint[1].getX() - x0);
                barPoint[3].setX(barPoint[2].getX() + xDepth);

                barPoint[0].setY(originPoint.getY() - (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY());
                barPoint[2].setY(barPoint[1].getY() + y0);
                barPoint[3].setY(barPoint[2].getY());

                // Octants 4 to 7 return points 0 and 3, which in the mirrored layout are the
                // corners on the opposite end.
                barPoint[0].copyTo(resultBarPoint[0]);
                barPoint[3].copyTo(resultBarPoint[1]);
                break;
            case 5:
                barPoint[0].setX(originPoint.getX() + (xDepth + x0) / 2.0F);
                barPoint[1].setX(barPoint[0].getX() - x0);
                barPoint[2].setX(barPoint[1].getX() - xDepth);
                barPoint[3].setX(barPoint[0].getX() - xDepth);

                barPoint[0].setY(originPoint.getY() + (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY() - y0);
                barPoint[2].setY(barPoint[1].getY());
                barPoint[3].setY(barPoint[0].getY());

                barPoint[0].copyTo(resultBarPoint[0]);
                barPoint[3].copyTo(resultBarPoint[1]);
                break;
            case 6:
                barPoint[1].setX(originPoint.getX() + (xDepth + x0) / 2.0F);
                barPoint[0].setX(barPoint[1].getX() - x0);
                barPoint[2].setX(barPoint[1].getX() - xDepth);
                barPoint[3].setX(barPoint[0].getX() - xDepth);

                barPoint[0].setY(originPoint.getY() + (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY() - y0);
                barPoint[2].setY(barPoint[1].getY());
                barPoint[3].setY(barPoint[0].getY());

                barPoint[0].copyTo(resultBarPoint[0]);
                barPoint[3].copyTo(resultBarPoint[1]);
                break;
            case 7:
                barPoint[1].setX(originPoint.getX() + (xDepth + x0) / 2.0F);
                barPoint[0].setX(barPoint[1].getX() - xDepth);
                barPoint[2].setX(barPoint[1].getX() - x0);
                barPoint[3].setX(barPoint[2].getX() - xDepth);

                barPoint[0].setY(originPoint.getY() + (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY());
                barPoint[2].setY(barPoint[1].getY() - y0);
                barPoint[3].setY(barPoint[2].getY());

                barPoint[0].copyTo(resultBarPoint[0]);
                barPoint[3].copyTo(resultBarPoint[1]);
                break;
            default:
                break;
        }

        return resultBarPoint;
    }

    /**
     * Returns the projected corner used to anchor axis labels.
     *
     * @param chartObject The chart layout object
     * @return The computed anchor point
     */
    static PointF2 computeLabelAnchor(ChartLayout chartObject) {
        // The projection is the same again, but a single corner is returned, chosen per octant. An
        // unmatched octant returns PointF2.EMPTY.
        PointF2 originPoint = new PointF2(chartObject.getWall().getLeft(), chartObject.getWall().getBottom());
        int rotY = chartObject.getRotationY() % 90;
        if (rotY >= 45) {
            rotY = 90 - rotY;
        }

        float xDepth;
        float yDepth;
        int ry45 = chartObject.getRotationY() / 45;

        switch (ry45) {
            case 0:
            case 3:
            case 4:
            case 7:
            case 8:
                xDepth = chartObject.getWall().getHeight();
                yDepth = chartObject.getWall().getDepth();
                break;
            default:
                xDepth = chartObject.getWall().getDepth();
                yDepth = chartObject.getWall().getHeight();
                break;
        }

        float x0 = yDepth * (float) MathUtil.sin(rotY * Math.PI / 180.0);
        float y0 = yDepth * (float) MathUtil.sin(chartObject.getRotationX() * Math.PI / 180.0);

        PointF2[] barPoint = (PointF2[]) SystemArray.toJava(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), 4));
        PointF2 labelPoint = PointF2.EMPTY.copy();

        switch (ry45) {
            case 0:
            case 8:
                barPoint[0].setX(originPoint.getX() - (xDepth + x0) / 2.0F);
                barPoint[1].setX(barPoint[0].getX() + xDepth);
                barPoint[2].setX(barPoint[1].getX() + x0);
                barPoint[3].setX(barPoint[0].getX() + x0);

                barPoint[0].setY(originPoint.getY() + (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY());
                barPoint[2].setY(barPoint[1].getY() - y0);
                barPoint[3].setY(barPoint[2].getY());

                // With the earlier example numbers, octant 0 returns p0 (50, 206.84). That lies
                // left of the wall's left edge at 100, so layoutChart treats the labels as
                // left-side.
                barPoint[0].copyTo(labelPoint);
                break;
            case 1:
                barPoint[0].setX(originPoint.getX() - (xDepth + x0) / 2.0F);
                barPoint[1].setX(barPoint[0].getX() + x0);
                barPoint[2].setX(barPoint[1].getX() + xDepth);
                barPoint[3].setX(barPoint[0].getX() + xDepth);

                barPoint[0].setY(originPoint.getY() - (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY() + y0);
                barPoint[2].setY(barPoint[1].getY());
                barPoint[3].setY(barPoint[0].getY());

                barPoint[2].copyTo(labelPoint);
                break;
            case 2:
                barPoint[1].setX(originPoint.getX() - (xDepth + x0) / 2.0F);
                barPoint[0].setX(barPoint[1].getX() + x0);
                barPoint[2].setX(barPoint[1].getX() + xDepth);
                barPoint[3].setX(barPoint[0].getX() + xDepth);

                barPoint[0].setY(originPoint.getY() - (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY() + y0);
                barPoint[2].setY(barPoint[1].getY());
                barPoint[3].setY(barPoint[0].getY());

                barPoint[1].copyTo(labelPoint);
                break;
            case 3:
                barPoint[1].setX(originPoint.getX() - (xDepth + x0) / 2.0F);
                barPoint[0].setX(barPoint[1].getX() + xDepth);
                barPoint[2].setX(barPoint[1].getX() + x0);
                barPoint[3].setX(barPoint[2].getX() + xDepth);

                barPoint[0].setY(originPoint.getY() - (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY());
                barPoint[2].setY(barPoint[1].getY() + y0);
                barPoint[3].setY(barPoint[2].getY());

                barPoint[3].copyTo(labelPoint);
                break;
            case 4:
                barPoint[0].setX(originPoint.getX() + (xDepth + x0) / 2.0F);
                barPoint[1].setX(barPoint[0].getX() - xDepth);
                barPoint[2].setX(barPoint[1].getX() - x0);
                barPoint[3].setX(barPoint[2].getX() + xDepth);

                barPoint[0].setY(originPoint.getY() - (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY());
                barPoint[2].setY(barPoint[1].getY() + y0);
                barPoint[3].setY(barPoint[2].getY());

                barPoint[2].copyTo(labelPoint);
                break;
            case 5:
                barPoint[0].setX(originPoint.getX() + (xDepth + x0) / 2.0F);
                barPoint[1].setX(barPoint[0].getX() - x0);
                barPoint[2].setX(barPoint[1].getX() - xDepth);
                barPoint[3].setX(barPoint[0].getX() - xDepth);

                barPoint[0].setY(originPoint.getY() + (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY() - y0);
                barPoint[2].setY(barPoint[1].getY());
                barPoint[3].setY(barPoint[0].getY());

                barPoint[0].copyTo(labelPoint);
                break;
            case 6:
                barPoint[1].setX(originPoint.getX() + (xDepth + x0) / 2.0F);
                barPoint[0].setX(barPoint[1].getX() - x0);
                barPoint[2].setX(barPoint[1].getX() - xDepth);
                barPoint[3].setX(barPoint[0].getX() - xDepth);

                barPoint[0].setY(originPoint.getY() + (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY() - y0);
                barPoint[2].setY(barPoint[1].getY());
                barPoint[3].setY(barPoint[0].getY());

                barPoint[3].copyTo(labelPoint);
                break;
            case 7:
                barPoint[1].setX(originPoint.getX() + (xDepth + x0) / 2.0F);
                barPoint[0].setX(barPoint[1].getX() - xDepth);
                barPoint[2].setX(barPoint[1].getX() - x0);
                barPoint[3].setX(barPoint[2].getX() - xDepth);

                barPoint[0].setY(originPoint.getY() + (y0 / 2.0F));
                barPoint[1].setY(barPoint[0].getY());
                barPoint[2].setY(barPoint[1].getY() - y0);
                barPoint[3].setY(barPoint[2].getY());

                barPoint[1].copyTo(labelPoint);
                break;
            default:
                break;
        }

        return labelPoint;
    }

    /**
     * Lays out the axis title.
     *
     * @param layout The chart layout
     * @param obj    The axis object
     */
    private static void applyAxisLayout(ChartLayout layout, AxisRenderer obj) {
        // Callers check that the axis has options, a title and visibility before calling this
        // method; the title is laid out against the whole chart layout.
        obj.getTitle().layoutTitle(layout);
    }

    /**
     * Determines the additional offset introduced by chart rotation.
     *
     * @param chartObject The chart layout
     * @param rect        The size to be adjusted
     * @return The offset value
     */
    private static int layoutOffset(ChartLayout chartObject, Size2 rect) {
        // The Y rotation is folded into 0 to 45 as in the projection helpers, so the footprint
        // matches the skew of the projected base.
        int rotY = chartObject.getRotationY() % 90;
        if (rotY >= 45) {
            rotY = 90 - rotY;
        }

        int xOffset;
        int yOffset;

        switch (chartObject.getRotationY() / 45) {
            case 0:
            case 3:
            case 4:
            case 7:
            case 8:
                // In octants 0, 3, 4, 7 and 8 the width lies along the edge and the height is
                // skewed; the other octants swap the two.
                xOffset = rect.getWidth();
                yOffset = rect.getHeight();
                break;
            default:
                xOffset = rect.getHeight();
                yOffset = rect.getWidth();
                break;
        }

        // Example: a size of 60 x 20 at a Y rotation of 30 gives about 60 + 20 * sin 30 = 70 after
        // conversion. At a Y rotation of 0 the result is simply the width.
        return xOffset + TypeHelper.convertToInt(yOffset * MathUtil.sin(rotY * Math.PI / 180.0), 14);
    }

    /**
     * Measures and positions an axis title, shrinking the plot area to make room for it.
     *
     * @param xAxisObj  The axis object
     * @param rect      The initial plot area bounds
     * @param rectObj   A reference to the rectangle that may be adjusted
     * @param oriented  Orientation flag
     * @param chartObj  The chart layout
     */
    private static void positionAxisTitleRotated(AxisRenderer xAxisObj, Rectangle2 rect, Rectangle2[] rectObj, boolean oriented, ChartLayout chartObj) {
        // originalOriented keeps the chart's bar flag for the 3D bar test below, because oriented
        // may be flipped for this axis.
        boolean originalOriented = oriented;
        Size2 titleSize = Size2.EMPTY.copy();

        // An axis of type 2 flips the orientation flag, so its title is placed by the opposite
        // branch from the chart's own orientation.
        if (xAxisObj.getAxisType() == 2) {
            oriented = !oriented;
        }

        ChartTitleAdapter title = xAxisObj.getTitle();

        if (oriented) {
            // The title is measured within 80 percent of the current rectangle in each direction,
            // and the size is stored in its fill for the later calls to
            // positionAxisTitleWithLabels.
            title.measureInto(new SizeF2(rectObj[0].getWidth() * 0.8F, rectObj[0].getHeight() * 0.8F).copy()).copyTo(titleSize);
            title.titleFormatting.fill.setSize(titleSize.copy());

            PointF2 dataLabelPoint = computeLabelAnchor(chartObj).copy();
            // For a left-side anchor, room is measured from the X of the bounds before any axis
            // title. If the title is wider than that room, the live rectangle's left edge moves
            // right by the title width; the title itself is positioned later by
            // positionAxisTitleWithLabels.
            if (dataLabelPoint.getX() < chartObj.getWall().getLeft()) {
                if (TypeHelper.convertToInt(dataLabelPoint.getX() - rect.getX(), 13) < titleSize.getWidth()) {
                    rectObj[0].setX(rectObj[0].getX() + titleSize.getWidth());
                    rectObj[0].setWidth(rectObj[0].getWidth() - titleSize.getWidth());
                }
            } else if (TypeHelper.convertToInt(rectObj[0].getRight() - dataLabelPoint.getX(), 13) < titleSize.getWidth()) {
                // A right-side title is placed against the right edge and centred vertically.
                // Rectangle (20, 30, 400, 250) and a title of 24 x 90 give X 396 and Y 30 + 80 =
                // 110, and the rectangle narrows by 24.
                title.titleFormatting.fill.setX(rectObj[0].getRight() - titleSize.getWidth());
                title.titleFormatting.fill.setY(rectObj[0].getY() + (rectObj[0].getHeight() - titleSize.getHeight()) / 2);
                rectObj[0].setWidth(rectObj[0].getWidth() - titleSize.getWidth());
            }

            LayoutBoundsHelper.refineBounds(rectObj[0].copy(), oriented, chartObj);
        } else {
            PointF2[] barPoints = computeBarCorners(chartObj);

            // With no X rotation the title may use 80 percent of the width and 70 percent of the
            // height.
            if (chartObj.getRotationX() == 0) {
                SizeF2 maxSize = new SizeF2(rectObj[0].getWidth() * 0.8F, rectObj[0].getHeight() * 0.7F);
                xAxisObj.getTitle().measureInto(maxSize.copy()).copyTo(titleSize);

                // A plot area with an explicit size keeps the title below its bottom edge
                Rectangle2 titleArea = (!(DoubleUtils.isNaN(chartObj.getChart().getPlotArea().getHeight())
                        && DoubleUtils.isNaN(chartObj.getChart().getPlotArea().getWidth()))
                        ? new Rectangle2(rectObj[0].getX(), rectObj[0].getY(), rectObj[0].getWidth(), rectObj[0].getHeight() + titleSize.getHeight() - 2)
                        : rectObj[0]).copy();
                title.titleFormatting.fill.setSize(titleSize.copy());
                // With a plot area of explicit size, titleArea is taller by the title height minus
                // 2, so Y works out to the rectangle bottom minus 4. Otherwise Y is the bottom
                // minus the title height minus 2.
                title.titleFormatting.fill.setY(titleArea.getBottom() - titleSize.getHeight() - 2);

                // space is the room between the first corner and the rectangle bottom. A bottom of
                // 300, corner Y 290 and a title 20 high leave 10 against 22 needed, so the height
                // shrinks by 12.
                int space = rectObj[0].getBottom() - TypeHelper.convertToInt(barPoints[0].getY(), 13);
                if (space < titleSize.getHeight() + 2) {
                    rectObj[0].setHeight(rectObj[0].getHeight() - (titleSize.getHeight() + 2 - space));
                }
            } else if (chartObj.getRotationX() > 0) {
                // The first two corners are level in octants 0, 3, 4, 7 and 8, so only vertical
                // room is checked in this branch.
                if (barPoints[0].getY() == barPoints[1].getY()) {
                    SizeF2 maxSize = new SizeF2(rectObj[0].getWidth() * 0.8F, rectObj[0].getHeight() * 0.7F);
                    xAxisObj.getTitle().measureInto(maxSize.copy()).copyTo(titleSize);
                    title.titleFormatting.fill.setSize(titleSize.copy());

                    int correction = 0;
                    int movedToTop = 0;
                    if (originalOriented) {
                        // For a 3D bar chart whose vertical axis cross type is 1, the title of an
                        // axis of type 2 goes to the top. Y and height change by the title height
                        // plus 2, and movedToTop skips the bottom room check below.
                        if (xAxisObj.getAxisType() == 2 && ChartTypeCharacterizer.isBar3DChart(chartObj.getChart().getType())
                                && chartObj.getChart().getAxes().getVerticalAxis().getCrossType() == 1) {
                            title.titleFormatting.fill.setY(rectObj[0].getY());
                            rectObj[0].setY(rectObj[0].getY() + (titleSize.getHeight() + 2));
                            rectObj[0].setHeight(rectObj[0].getHeight() - (titleSize.getHeight() + 2 - correction));
                            movedToTop = 1;
                        } else {
                            title.titleFormatting.fill.setY(rectObj[0].getBottom() - titleSize.getHeight() - 2);
                        }
                    } else {
                        // After a flip, or for non-bar charts, Y is taken from the bounds before
                        // any axis title: their bottom minus the title height minus 8.
                        title.titleFormatting.fill.setY(rect.getBottom() - titleSize.getHeight() - 8);
                    }

                    int space = rectObj[0].getBottom() - TypeHelper.convertToInt(barPoints[0].getY(), 13);
                    if (space < titleSize.getHeight() + 2 && movedToTop == 0) {
                        rectObj[0].setHeight(rectObj[0].getHeight() - (titleSize.getHeight() + 2 - space));
                    }
                } else {
                    // A slanted edge allows the title only 30 percent of the rectangle in each
                    // direction.
                    SizeF2 maxSize = new SizeF2(rectObj[0].getWidth() * 0.3F, rectObj[0].getHeight() * 0.3F);
                    xAxisObj.getTitle().measureInto(maxSize.copy()).copyTo(titleSize);
                    title.titleFormatting.fill.setSize(titleSize.copy());

                    // Octants 1 and 5 need room left of the corner midpoint, and octants 2 and 6
                    // need room right of it. This method only ever shrinks the rectangle; it has
                    // no manual-layout growth.
                    switch (chartObj.getRotationY() / 45) {
                        case 1:
                        case 5:
                            if (TypeHelper.convertToInt(MathUtil.abs(barPoints[0].getX() + barPoints[1].getX()), 13) / 2 - rectObj[0].getX() < titleSize.getWidth()) {
                                int extraWidth = titleSize.getWidth() - (TypeHelper.convertToInt(MathUtil.abs(barPoints[0].getX() + barPoints[1].getX()), 13) / 2 - rectObj[0].getX());
                                rectObj[0].setX(rectObj[0].getX() + extraWidth);
                                rectObj[0].setWidth(rectObj[0].getWidth() - extraWidth);
                            }
                            break;
                        case 2:
                        case 6:
                            if (rectObj[0].getRight() - TypeHelper.convertToInt(MathUtil.abs(barPoints[0].getX() + barPoints[1].getX()), 13) / 2 < titleSize.getWidth()) {
                                int extraWidth = titleSize.getWidth() - (rectObj[0].getRight() - TypeHelper.convertToInt(MathUtil.abs(barPoints[0].getX() + barPoints[1].getX()), 13) / 2);
                                rectObj[0].setWidth(rectObj[0].getWidth() - extraWidth);
                            }
                            break;
                        default:
                            break;
                    }

                    // Vertical room is measured from the mean Y of the two corners, and the change
                    // adds 2 to the shortfall.
                    if (rectObj[0].getBottom() - TypeHelper.convertToInt(MathUtil.abs(barPoints[0].getY() + barPoints[1].getY()), 13) / 2 < titleSize.getHeight()) {
                        rectObj[0].setHeight(rectObj[0].getHeight() - (titleSize.getHeight() + 2 - (rectObj[0].getBottom()
                                - TypeHelper.convertToInt(MathUtil.abs(barPoints[0].getY() + barPoints[1].getY()), 13) / 2)));
                    }
                }
            }

            // The refine step uses the possibly flipped orientation.
            LayoutBoundsHelper.refineBounds(rectObj[0].copy(), oriented, chartObj);
        }
    }

    /**
     * Measures and positions the series axis title, shrinking the plot area to make room for it.
     *
     * @param xAxisObj The axis object
     * @param rectObj  A reference to the rectangle to adjust
     * @param chartObj The chart layout
     */
    private static void positionAxisTitle(AxisRenderer xAxisObj, Rectangle2[] rectObj, ChartLayout chartObj) {
        // An empty rectangle leaves both the title and the rectangle unchanged.
        if (ChartValueHelper.isEmptyArea(rectObj[0].copy())) {
            return;
        }

        Size2 titleSize = Size2.EMPTY.copy();
        PointF2[] dataPoint = computeDataPoints(chartObj);

        ChartTitleAdapter xTitle = xAxisObj.getTitle();
        boolean locationAutocalculated = TypeHelper.<ChartPlotArea>castTo(chartObj.getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated();

        // Without X rotation the title sits 2 above the rectangle bottom. The rectangle then grows
        // by the shortfall for a manual type-0 layout, or shrinks by it otherwise.
        if (chartObj.getRotationX() == 0) {
            SizeF2 maxSize = new SizeF2(rectObj[0].getWidth() * 0.8F, rectObj[0].getHeight() * 0.7F);
            xAxisObj.getTitle().measureInto(maxSize.copy()).copyTo(titleSize);
            xTitle.titleFormatting.fill.setSize(titleSize.copy());
            xTitle.titleFormatting.fill.setY(rectObj[0].getBottom() - titleSize.getHeight() - 2);

            if (!locationAutocalculated && chartObj.getChart().getPlotArea().getLayoutTargetType() == 0) {
                int space = rectObj[0].getBottom() - TypeHelper.convertToInt(dataPoint[0].getY(), 13);
                if (space < titleSize.getHeight() + 2) {
                    rectObj[0].setHeight(rectObj[0].getHeight() + (titleSize.getHeight() + 2 - space));
                }
            } else {
                int space = rectObj[0].getBottom() - TypeHelper.convertToInt(dataPoint[0].getY(), 13);
                if (space < titleSize.getHeight() + 2) {
                    rectObj[0].setHeight(rectObj[0].getHeight() - (titleSize.getHeight() + 2 - space));
                }
            }
        }

        // A negative X rotation matches neither branch, so the title is not measured and the
        // rectangle is not changed.
        if (chartObj.getRotationX() > 0) {
            // The two data points share a Y in octants 1, 2, 5 and 6; in those octants only
            // vertical room is checked, using the same 80 by 70 percent limit as the unrotated
            // case.
            if (dataPoint[0].getY() == dataPoint[1].getY()) {
                SizeF2 maxSize = new SizeF2(rectObj[0].getWidth() * 0.8F, rectObj[0].getHeight() * 0.7F);
                xAxisObj.getTitle().measureInto(maxSize.copy()).copyTo(titleSize);
                xTitle.titleFormatting.fill.setSize(titleSize.copy());
                int correction = 0;
                xTitle.titleFormatting.fill.setY(rectObj[0].getBottom() - titleSize.getHeight() - 2);

                if (!locationAutocalculated && chartObj.getChart().getPlotArea().getLayoutTargetType() == 0) {
                    int space = rectObj[0].getBottom() - TypeHelper.convertToInt(dataPoint[0].getY(), 13);
                    if (space < titleSize.getHeight() + 2) {
                        rectObj[0].setHeight(rectObj[0].getHeight() + (titleSize.getHeight() + 2 - space));
                    }
                } else {
                    int space = rectObj[0].getBottom() - TypeHelper.convertToInt(dataPoint[0].getY(), 13);
                    if (space < titleSize.getHeight() + 2) {
                        rectObj[0].setHeight(rectObj[0].getHeight() - (titleSize.getHeight() + 2 - space));
                    }
                }
            } else {
                SizeF2 maxSize = new SizeF2(rectObj[0].getWidth() * 0.3F, rectObj[0].getHeight() * 0.3F);
                xAxisObj.getTitle().measureInto(maxSize.copy()).copyTo(titleSize);
                xTitle.titleFormatting.fill.setSize(titleSize.copy());

                // Octants 0, 4 and 8 need room right of the edge midpoint, and octants 3 and 7
                // need room left of it. These match the octants in which the data points are not
                // level.
                switch (chartObj.getRotationY() / 45) {
                    case 0:
                    case 4:
                    case 8:
                        if (rectObj[0].getRight() - TypeHelper.convertToInt(MathUtil.abs(dataPoint[0].getX() + dataPoint[1].getX()), 13) / 2 < titleSize.getWidth()) {
                            int extraWidth = titleSize.getWidth() - (rectObj[0].getRight() - TypeHelper.convertToInt(MathUtil.abs(dataPoint[0].getX() + dataPoint[1].getX()), 13) / 2);
                            if (!locationAutocalculated && chartObj.getChart().getPlotArea().getLayoutTargetType() == 0) {
                                rectObj[0].setWidth(rectObj[0].getWidth() + extraWidth);
                            } else {
                                rectObj[0].setWidth(rectObj[0].getWidth() - extraWidth);
                            }
                        }
                        break;
                    case 3:
                    case 7:
                        if (TypeHelper.convertToInt(MathUtil.abs(dataPoint[0].getX() + dataPoint[1].getX()), 13) / 2 - rectObj[0].getX() < titleSize.getWidth()) {
                            int extraWidth = titleSize.getWidth() - (TypeHelper.convertToInt(MathUtil.abs(dataPoint[0].getX() + dataPoint[1].getX()), 13) / 2 - rectObj[0].getX());
                            if (!locationAutocalculated && chartObj.getChart().getPlotArea().getLayoutTargetType() == 0) {
                                rectObj[0].setX(rectObj[0].getX() - extraWidth);
                                rectObj[0].setWidth(rectObj[0].getWidth() + extraWidth);
                            } else {
                                rectObj[0].setX(rectObj[0].getX() + extraWidth);
                                rectObj[0].setWidth(rectObj[0].getWidth() - extraWidth);
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Vertical room is measured from the mean Y of the two points. The change is the
                // title height plus 2 minus that room, applied under the grow-or-shrink rule.
                if (rectObj[0].getBottom() - TypeHelper.convertToInt(MathUtil.abs(dataPoint[0].getY() + dataPoint[1].getY()), 13) / 2 < titleSize.getHeight()) {
                    if (!locationAutocalculated && chartObj.getChart().getPlotArea().getLayoutTargetType() == 0) {
                        rectObj[0].setHeight(rectObj[0].getHeight() + (titleSize.getHeight() + 2 - (rectObj[0].getBottom()
                                - TypeHelper.convertToInt(MathUtil.abs(dataPoint[0].getY() + dataPoint[1].getY()), 13) / 2)));
                    } else {
                        rectObj[0].setHeight(rectObj[0].getHeight() - (titleSize.getHeight() + 2 - (rectObj[0].getBottom()
                                - TypeHelper.convertToInt(MathUtil.abs(dataPoint[0].getY() + dataPoint[1].getY()), 13) / 2)));
                    }
                }
            }

            // Refining happens only inside the positive-rotation branch, so the unrotated case
            // above never refines.
            if (locationAutocalculated || chartObj.getChart().getPlotArea().getLayoutTargetType() == 1) {
                LayoutBoundsHelper.refineBounds(rectObj[0].copy(), false, chartObj);
            }
        }
    }

    /**
     * Positions the axis title on the chart using the measured label sizes.
     *
     * @param xAxisObj        The axis object
     * @param rect            The plot area bounds
     * @param oriented        Orientation flag
     * @param valueLabelSize  The measured value label size
     * @param labelSize       The measured label size
     * @param offset          The layout offset value
     */
    private static void positionAxisTitleWithLabels(AxisRenderer xAxisObj, Rectangle2 rect, boolean oriented, Size2 valueLabelSize, Size2 labelSize, int offset) {
        // oldTitleSize holds the label block the title has to clear. Axis type 2 uses
        // valueLabelSize and flips orientation; other axes use labelSize widened by offset unless
        // the tick label position is 3.
        Size2 oldTitleSize = Size2.EMPTY.copy();

        ChartLayout chartObject = xAxisObj.getChartLayout();

        if (xAxisObj.getAxisType() == 2) {
            valueLabelSize.copyTo(oldTitleSize);
            oriented = !oriented;
        } else {
            labelSize.copyTo(oldTitleSize);
            if (xAxisObj.getOptions().getTickLabelPosition() != 3) {
                oldTitleSize.setWidth(oldTitleSize.getWidth() + offset);
            }
        }

        ChartTitleAdapter title = xAxisObj.getTitle();

        if (oriented) {
            // The oriented branch reuses the title size stored in the fill during reservation
            // rather than measuring again.
            Size2 titleSize = title.titleFormatting.fill.getSize().copy();

            PointF2 dataLabelPoint = computeLabelAnchor(chartObject).copy();
            if (dataLabelPoint.getX() < chartObject.getWall().getLeft()) {
                // put title to the left
                title.titleFormatting.fill.setX(xAxisObj.getOptions().getTickLabelPosition() == 3 ? TypeHelper.convertToInt(dataLabelPoint.getX() - titleSize.getWidth(), 13) : TypeHelper.convertToInt(dataLabelPoint.getX() - oldTitleSize.getWidth() - titleSize.getWidth(), 13));
                // Y is the anchor Y minus half the wall top minus half the title height. An anchor
                // Y of 250, wall top 100 and a title 90 high give 155.
                title.titleFormatting.fill.setY(TypeHelper.convertToInt(dataLabelPoint.getY() - chartObject.getWall().getTop() / 2.0 - titleSize.getHeight() / 2.0, 14));
            } else {
                if (TypeHelper.convertToInt(rect.getRight() - dataLabelPoint.getX(), 13) < titleSize.getWidth()) {
                    // If the title does not fit right of the anchor, the method returns and the
                    // title keeps the position positionAxisTitleRotated gave it.
                    return;
                }

                // put title to the right
                title.titleFormatting.fill.setX(xAxisObj.getOptions().getTickLabelPosition() == 3 ? TypeHelper.convertToInt(dataLabelPoint.getX(), 13) : TypeHelper.convertToInt(dataLabelPoint.getX() + oldTitleSize.getWidth(), 13));
                // Y is computed as in the left-side case.
                title.titleFormatting.fill.setY(TypeHelper.convertToInt(dataLabelPoint.getY() - chartObject.getWall().getTop() / 2.0 - titleSize.getHeight() / 2.0, 14));
            }

        } else {
            PointF2[] barPoints = computeBarCorners(chartObject);
            // A level pair of corners centres the title on their midpoint when the X rotation is
            // not negative, and keeps its Y.
            if (barPoints[0].getY() == barPoints[1].getY()) {
                if (chartObject.getRotationX() >= 0) {
                    title.titleFormatting.fill.setX(TypeHelper.convertToInt((barPoints[0].getX() + barPoints[1].getX()) / 2.0 - title.titleFormatting.fill.getWidth() / 2.0, 14));
                }
            } else {
                // Y rotations in [45, 90) or [225, 270), octants 1 and 5, put the title left of
                // the corner midpoint by its own width plus the label footprint. All other angles
                // put it right of the midpoint by the footprint.
                if ((chartObject.getRotationY() >= 45 && chartObject.getRotationY() < 90) || (chartObject.getRotationY() >= 225 && chartObject.getRotationY() < 270)) {
                    // put title to the left
                    title.titleFormatting.fill.setX(TypeHelper.convertToInt(MathUtil.abs(barPoints[0].getX() + barPoints[1].getX()) / 2.0F - title.titleFormatting.fill.getWidth() - layoutOffset(chartObject, oldTitleSize.copy()), 13));
                } else {
                    // put title to the right
                    title.titleFormatting.fill.setX(TypeHelper.convertToInt(MathUtil.abs(barPoints[0].getX() + barPoints[1].getX()) / 2.0F + layoutOffset(chartObject, oldTitleSize.copy()), 13));
                }

                // The title's Y becomes the mean Y of the two corners.
                title.titleFormatting.fill.setY(TypeHelper.convertToInt(MathUtil.abs(barPoints[0].getY() + barPoints[1].getY()) / 2.0F, 13));
            }
        }
    }

    /**
     * Populates series axis values with series names and computes its scaling.
     *
     * @param chartObject The chart layout object
     */
    private static void populateAxisValues(ChartLayout chartObject) {
        AxisRenderer seriesAxis = chartObject.getSeriesAxis();
        List items = seriesAxis.values;
        List allSeries = chartObject.getAllSeries();

        for (int i = 0; i < allSeries.size(); i++) {
            ChartSeriesWrapper series = (ChartSeriesWrapper) allSeries.get_Item(i);
            // Series names are appended in series index order after any values already in the
            // list.
            items.addItem(series.getName());
        }

        seriesAxis.setMinimum(0.0);
        // The axis runs from 0 to the series count, so three series give the range 0 to 3.
        seriesAxis.setMaximum((double) allSeries.size());

        // The major unit becomes the axis range size, and the crossing point becomes half the axis
        // extent.
        seriesAxis.setMajorUnit((double) seriesAxis.getRangeSize());
        seriesAxis.setCrossAt(seriesAxis.getExtent() / 2.0);
    }


    /**
     * The class has no fields, so there is nothing to copy.
     */
    public void copyFrom(ChartLayoutEngine src) {
    }


    public ChartLayoutEngine copy() {
        // copy returns a new instance; with no state, no data moves between instances.
        ChartLayoutEngine dest = new ChartLayoutEngine();
        copyFrom(dest);
        return dest;
    }


    @Override
    public Object clone() {
        // Both clone and Clone return the result of copy.
        return copy();
    }

    private boolean isEqualTo(final ChartLayoutEngine obj) {
        // With no state to compare, any two instances are equal.
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // equals returns false for null, true for the same reference and false for other types;
        // any other ChartLayoutEngine is equal.
        if (ObjectUtils.referenceEquals(null, o)) return false;
        if (ObjectUtils.referenceEquals(this, o)) return true;
        if (!(o instanceof ChartLayoutEngine)) return false;
        return isEqualTo((ChartLayoutEngine) o);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // The cast throws ClassCastException for a target that is not a ChartLayoutEngine;
        // otherwise copyFrom has nothing to transfer.
        copyFrom((ChartLayoutEngine) target);
    }

}
