/*
 * Lays out and paints area-chart series in 2-D and 3-D. The 2-D entry points turn a plain, stacked
 * or 100% stacked series into pixel points and register trend-line markers. They then pass
 * parallel point and index lists to drawSeriesSegments or drawStackedSegments, which store
 * geometry on each data point, append label anchors to the caller's list and fill the polygons. A
 * category axis of type 2 routes each entry point to a date-based twin. The 3-D entry points build
 * corner arrays per category, paint faces back to front and hand anchors to
 * BarChartLayout2.drawDataLabels. No fields exist: state travels in local lists and in each data
 * point's topPoints and basePoints, which are only appended to.
 */
package com.belvovio.signature.internal.render.charts.shapes;

import com.belvovio.signature.internal.render.charts.shapes.core.system.SeriesIndexMapper;
import com.belvovio.signature.internal.render.charts.shapes.core.system.StringBuilderUtil;
import com.belvovio.signature.internal.render.charts.shapes.core.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.render.charts.shapes.core.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.render.charts.shapes.core.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the points of area series, fills the area polygons and collects the positions
 * of their data labels.
 */
final class SeriesPointLayout
{
    // -- Plain area series --

    /**
     * Lays out the points of a plain area series and draws its area.
     *
     * @param gDrawingContext the drawing context
     * @param chart           the chart model
     * @param series          the data series
     * @param plotArea        the plot area bounds
     * @param groupIndex      the Y position of the baseline
     * @param y               the value at the baseline
     * @param value           the number of data points
     * @return the data label placements
     */
    static ArrayList layoutValueSeries(RenderingContext gDrawingContext, Chart chart, ChartSeries series,
                                       PlotArea plotArea,
                                       float groupIndex, double y, int value) throws Exception
    {
        // An area needs at least two points. Below that the empty list returns before any axis is
        // read: nothing is drawn and no geometry is stored on the data points. Every path through
        // this method returns a list, never null.
        ArrayList labels = new ArrayList<>();
        if (value < 2)
        {
            return labels;
        }

        Axis2 categoryAxis;
        Axis2 valueAxis;
        // Axis group 1 picks the primary category and value axes. Every other group value falls to
        // the secondary pair, so any number other than 1 is drawn against the secondary axes.
        if (series.getAxisGroup() == 1)
        {
            categoryAxis = chart.getPrimaryCategoryAxis();
            valueAxis = chart.getPrimaryValueAxis();
        }
        else
        {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
        }

        // A category type of 2 hands the whole series to the date-axis layout. That layout walks
        // the category labels instead of a point count, so value is not forwarded, and the
        // baseline value is narrowed to float there.
        if (categoryAxis.getCategoryType() == 2)
        {
            return layoutRadialValueSeries(gDrawingContext, chart, series, plotArea, groupIndex, (float) y);
        }

        chart.getSeriesCollection().getCount();
        // On a logarithmic value axis, both range ends and the baseline value are moved into log
        // space through LabelBuilder.log. Each point value gets the same conversion in the height
        // formula below, so the height ratio compares values on one scale.
        double maximum = valueAxis.isLogarithmic() ? LabelBuilder.log(valueAxis.getMaximum()) : valueAxis.getMaximum();
        double minimum = valueAxis.isLogarithmic() ? LabelBuilder.log(valueAxis.getMinimum()) : valueAxis.getMinimum();
        double origin = valueAxis.isLogarithmic() ? LabelBuilder.log(y) : y;
        // Drop-line visibility and format are read here but only used at the end, where
        // drawSeriesSegments strokes a vertical line from each interior point down to the
        // baseline.
        boolean showBorders = series.hasDropLines();
        SecondaryStore border = series.getDropLines();
        int firstPoint = 0;
        int stepCount = value;
        // With a fixed axis maximum, the number of category slots comes from the axis instead of
        // the data. The loop below then visits that many indices and the spacing follows the axis.
        // For example, a maximum of 8 over 5 points spaces the plot for 8 slots.
        if (categoryAxis.fixedMaximum)
        {
            stepCount = (int) categoryAxis.getMaximum();
        }

        int segments;
        // Points on tick marks span stepCount - 1 gaps from edge to edge; between categories each
        // point gets its own slot, giving stepCount gaps. Example: width 400 and 5 points gives a
        // step of 100 with offsets 0 to 400 on ticks, or a step of 80 with offsets 40 to 360
        // between categories. A single slot would give zero gaps, so it is raised to 1 to keep the
        // division finite.
        if (!categoryAxis.isCrossBetween() && !chart.isPlottedBetweenCategories())
        {
            segments = stepCount - 1;
            if (segments == 0)
            {
                segments = 1;
            }
        }
        else
        {
            segments = stepCount;
        }

        double step = (double) plotArea.getWidth() / segments;
        series.getIndex();
        // points and indices grow together, one data index per point, while missing collects the
        // data indices of null points, which add no point at all.
        ArrayList points = new ArrayList<>();
        ArrayList indices = new ArrayList<>();
        ArrayList missing = new ArrayList<>();
        ItemCollection items = series.getPoints();
        // Both flags start at values meaning no sign seen yet. The loop flips positiveSign to 1 on
        // the first value above zero and negativeSign to -1 on the first value below zero; zeros
        // flip neither.
        int positiveSign = -1;
        int negativeSign = 1;
        for (int index = 0; index < stepCount; index++)
        {
            DrawingShape shape = items.get(index);
            // The step is narrowed to float before the multiply, so offsets carry float rounding
            // even though they are held in a double.
            double offset = (float) step * index;
            if (categoryAxis.isCrossBetween() || chart.isPlottedBetweenCategories())
            {
                // Half a step moves the point from the slot's left edge to its centre; with a step
                // of 80 the first point lands 40 pixels in.
                offset += (double) (float) (step / 2.0);
            }

            double x;
            // A reversed category axis measures the same offset back from the right edge. Example:
            // plot X 50 and width 400 with offset 100 gives x 350 instead of 150.
            if (categoryAxis.isReversed())
            {
                x = plotArea.getX() + plotArea.getWidth() - offset;
            }
            else
            {
                x = plotArea.getX() + offset;
            }

            // Three cases. A point with a value gets a computed position. A null point is only
            // recorded as missing and adds no point. A blank, non-null point is placed on the
            // baseline, so the area drops to zero there.
            if (shape != null && !shape.isBlank())
            {
                if (shape.getValue() > 0.0 && positiveSign != 1)
                {
                    positiveSign = 1;
                }
                else if (shape.getValue() < 0.0 && negativeSign != -1)
                {
                    negativeSign = -1;
                }

                double base = groupIndex;
                double pointValue = shape.getValue();
                // Height is the value's distance from the baseline value as a share of the axis
                // range, scaled to the plot height. Screen Y grows downward, so a normal axis
                // subtracts it from the baseline and a reversed one adds it. Example: range 0 to
                // 100, baseline value 0, plot height 200 and baseline Y 300. A value of 25 gives
                // 50 pixels and Y 250, or Y 350 when reversed. A value below the baseline value
                // gives a negative height.
                double height = ((valueAxis.isLogarithmic() ? LabelBuilder.log(pointValue) : pointValue) - origin)
                        / (maximum - minimum) * plotArea.getHeight();
                double pointY;
                if (!valueAxis.isReversed())
                {
                    pointY = base - height;
                }
                else
                {
                    pointY = base + height;
                }

                PointF2 point = new PointF2((float) x, (float) pointY);
                // When the series line is hidden, a last point lying within one pixel of the
                // plot's right edge is pushed one pixel right. The clip used while filling is two
                // pixels wider than the plot, so that extra pixel is still painted.
                if (!series.getLineFormat().isVisible() && index == stepCount - 1
                        && plotArea.getRight() - point.getX() <= 1.0F)
                {
                    point.setX(point.getX() + 1.0F);
                }

                // ChartLayoutHelper.insertSorted adds the point and its data index to both lists
                // in one call. drawSeriesSegments later reads them position by position, so the
                // two lists must stay the same length and in step.
                ChartLayoutHelper.insertSorted(point, points, indices, index);
                ShapeContext trendLine = series.getTrendLine();
                double plus = 0.0;
                double minus = 0.0;
                float plusHeight = 0.0F;
                float minusHeight = 0.0F;
                // Error amounts come from the trend line's value type. Type 0 reads the per-point
                // plus and minus lists and uses 0 for an index past either list's end. Type 1 uses
                // one fixed amount both ways. Type 2 takes that amount as a percent of the point
                // value. Any other type leaves both at 0. Example: type 2 with amount 10 and a
                // value of 50 gives 5 each way.
                if (trendLine != null)
                {
                    switch (trendLine.getValueType())
                    {
                        case 0:
                            plus = trendLine.getPlusValues().size() > index
                                    ? trendLine.toValue(trendLine.getPlusValues().get(index)) : 0.0;
                            minus = trendLine.getMinusValues().size() > index
                                    ? trendLine.toValue(trendLine.getMinusValues().get(index)) : 0.0;
                            break;

                        case 1:
                            plus = trendLine.getAmount();
                            minus = plus;
                            break;

                        case 2:
                            plus = trendLine.getAmount() * pointValue / 100.0;
                            minus = plus;
                            break;

                        default:
                            break;
                    }

                    // The amounts are scaled with the same range and plot height as the point
                    // height, then attached to the point. With a range of 100, plot height 200 and
                    // an amount of 5, each side is 10 pixels.
                    plusHeight = (float) plus / (float) (maximum - minimum) * plotArea.getHeight();
                    minusHeight = (float) minus / (float) (maximum - minimum) * plotArea.getHeight();
                    trendLine.addMarker(point, plusHeight, minusHeight);
                }
            }
            else if (shape == null)
            {
                // missing holds data indices. drawSeriesSegments tests it to skip labels and drop
                // lines and to break the filled area into separate runs.
                ListUtil.add(missing, Integer.valueOf(index));
            }
            else
            {
                // A blank point sits on the baseline, which keeps the area continuous but at zero
                // height at that category.
                ChartLayoutHelper.insertSorted(new PointF2((float) x, groupIndex), points, indices, index);
            }
        }

        // direction sums up the signs seen: 1 when only positive values occurred, 2 when only
        // negative ones, 3 when both, and 0 when every point was zero, blank or null. Example:
        // values 3 and -2 set positiveSign to 1 and negativeSign to -1, giving 3.
        int direction = 0;
        if (positiveSign > 0 && negativeSign > 0)
        {
            direction = 1;
        }
        else if (positiveSign < 0 && negativeSign < 0)
        {
            direction = 2;
        }
        else if (positiveSign > 0 && negativeSign < 0)
        {
            direction = 3;
        }

        // drawSeriesSegments does the storing of geometry, the label collection and the filling,
        // and it appends into labels before the list is returned.
        drawSeriesSegments(gDrawingContext, series, points, indices, missing, groupIndex, showBorders, border,
                           labels, categoryAxis, plotArea, direction);
        return labels;
    }

    /**
     * Lays out the points of a plain area series on a date category axis and draws its area.
     *
     * @param gDrawingContext the drawing context
     * @param chart           the chart model
     * @param series          the data series
     * @param plotArea        the plot area bounds
     * @param groupIndex      the Y position of the baseline
     * @param y               the value at the baseline
     * @return the data label placements
     */
    private static ArrayList layoutRadialValueSeries(RenderingContext gDrawingContext, Chart chart, ChartSeries series,
                                                     PlotArea plotArea,
                                                     float groupIndex, float y) throws Exception
    {
        ArrayList labels = new ArrayList<>();
        int axisGroup = series.getAxisGroup();
        chart.getSeriesCollection().getCount();
        Axis2 categoryAxis;
        Axis2 valueAxis;
        ArrayList tickLabels;
        // The category labels supply both the number of points walked and each point's date.
        // SeriesListFactory turns them into a list using the chart's date system; the secondary
        // group reads the secondary categories.
        if (axisGroup == 1)
        {
            categoryAxis = chart.getPrimaryCategoryAxis();
            valueAxis = chart.getPrimaryValueAxis();
            tickLabels = SeriesListFactory.createList(chart.getSeriesCollection().getCategories(), chart.getDateSystem());
        }
        else
        {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
            tickLabels = SeriesListFactory.createList(chart.getSeriesCollection().getSecondaryCategories(),
                                                      chart.getDateSystem());
        }

        // Unlike the category layout, no logarithmic conversion happens here: heights use the raw
        // range and the raw baseline value.
        double minimum = valueAxis.getMinimum();
        double maximum = valueAxis.getMaximum();
        boolean showBorders = series.hasDropLines();
        SecondaryStore border = series.getDropLines();
        int size = tickLabels.size();
        // The base unit and the axis date limits, truncated to int, drive all horizontal placement
        // through AxisLabelLayout.
        int baseUnit = categoryAxis.getBaseUnit();
        int minimumDate = (int) categoryAxis.getMinimum();
        int maximumDate = (int) categoryAxis.getMaximum();
        int firstPoint = 0;
        int segments;
        // The gap count is the number of base units between the minimum and maximum dates as
        // AxisLabelLayout.unitsBetween measures them. One extra slot is added when points sit
        // between categories. Example: a span of 6 units uses 6 gaps on ticks and 7 between
        // categories. A zero span on ticks is raised to 1 to keep the division finite.
        if (!categoryAxis.isCrossBetween() && !chart.isPlottedBetweenCategories())
        {
            segments = AxisLabelLayout.unitsBetween(baseUnit, maximumDate, minimumDate, chart.getDateSystem());
            if (segments == 0)
            {
                segments = 1;
            }
        }
        else
        {
            segments = AxisLabelLayout.unitsBetween(baseUnit, maximumDate, minimumDate, chart.getDateSystem()) + 1;
        }

        double step = (double) plotArea.getWidth() / segments;
        float startOffset = 0.0F;
        series.getIndex();
        ArrayList points = new ArrayList<>();
        ArrayList indices = new ArrayList<>();
        ArrayList missing = new ArrayList<>();
        // The loop length is the number of category labels, and each label's position in that list
        // is also the data point index read.
        for (int index = 0; index < size; index++)
        {
            DrawingShape shape = series.getPoints().get(index);
            // Each category label is unboxed, converted to an int date and truncated to the base
            // unit. Its offset is the step times the units elapsed since the axis minimum, so
            // uneven dates give uneven spacing. Example: step 50 and a date 3 units after the
            // minimum gives an offset of 150.
            int date = AxisLabelLayout.truncateToUnit(baseUnit,
                    SeriesIndexMapper.toInt(StringBuilderUtil.unbox(tickLabels.get(index))), chart.getDateSystem());
            float offset = (float) (step * AxisLabelLayout.unitsBetween(baseUnit, date, minimumDate, chart.getDateSystem()));
            float nextOffset = (float) (step * AxisLabelLayout.unitsBetween(baseUnit,
                    AxisLabelLayout.addMajorUnit(categoryAxis.getBaseUnit(), categoryAxis.getMajorUnitScale(),
                                                 (int) categoryAxis.getMajorUnit(), date, chart.getDateSystem()),
                    date, chart.getDateSystem()));
            if (categoryAxis.isCrossBetween() || chart.isPlottedBetweenCategories())
            {
                // Centring between categories and mirroring on a reversed axis work as in the
                // category layout: half a step is added, and the offset is measured back from the
                // right edge when reversed.
                offset += (float) (step / 2.0);
            }

            float pointWidth = 0.0F;
            float x;
            if (categoryAxis.isReversed())
            {
                x = plotArea.getX() + plotArea.getWidth() - offset;
            }
            else
            {
                x = plotArea.getX() + offset;
            }

            if (shape != null && !shape.isBlank())
            {
                float base = groupIndex;
                float pointValue = (float) shape.getValue();
                // Height is measured from the baseline value over the raw axis range. With range 0
                // to 100, plot height 200 and baseline 0, a value of 40 gives 80 pixels above the
                // baseline.
                float height = (float) ((pointValue - y) / (maximum - minimum) * plotArea.getHeight());
                float pointY;
                if (!valueAxis.isReversed())
                {
                    pointY = base - height;
                }
                else
                {
                    pointY = base + height;
                }

                PointF2 point = new PointF2(x, pointY);
                ChartLayoutHelper.insertSorted(point, points, indices, index);
                ShapeContext trendLine = series.getTrendLine();
                double plus = 0.0;
                double minus = 0.0;
                float plusHeight = 0.0F;
                float minusHeight = 0.0F;
                // Trend-line amounts follow the same three value types as the category layout,
                // except that the percent type uses the point value already narrowed to float.
                if (trendLine != null)
                {
                    switch (trendLine.getValueType())
                    {
                        case 0:
                            plus = trendLine.getPlusValues().size() > index
                                    ? trendLine.toValue(trendLine.getPlusValues().get(index)) : 0.0;
                            minus = trendLine.getMinusValues().size() > index
                                    ? trendLine.toValue(trendLine.getMinusValues().get(index)) : 0.0;
                            break;

                        case 1:
                            plus = trendLine.getAmount();
                            minus = plus;
                            break;

                        case 2:
                            plus = trendLine.getAmount() * pointValue / 100.0;
                            minus = plus;
                            break;

                        default:
                            break;
                    }

                    // Error amounts become pixel heights on the same scale as the point height
                    // before they are attached to the point.
                    plusHeight = (float) plus / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                            * plotArea.getHeight();
                    minusHeight = (float) minus / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                            * plotArea.getHeight();
                    trendLine.addMarker(point, plusHeight, minusHeight);
                }
            }
            else if (shape == null)
            {
                // A null point adds no position and is only recorded by data index in missing; a
                // blank one below lies on the baseline.
                ListUtil.add(missing, Integer.valueOf(index));
            }
            else
            {
                ChartLayoutHelper.insertSorted(new PointF2(x, groupIndex), points, indices, index);
            }
        }

        // The sign summary is passed as a fixed 1 here, since no signs are tracked on the date
        // path.
        drawSeriesSegments(gDrawingContext, series, points, indices, missing, groupIndex, showBorders, border,
                           labels, categoryAxis, plotArea, 1);
        return labels;
    }

    // -- Stacked area series --

    /**
     * Lays out the points of a stacked area series and draws its area on top of the previous series.
     *
     * @param gDrawingContext the drawing context
     * @param chart           the chart model
     * @param series          the data series
     * @param plotArea        the plot area bounds
     * @param groupIndex      the Y position of the baseline
     * @param value           the number of data points
     * @return the data label placements
     */
    static ArrayList layoutCategorySeries(RenderingContext gDrawingContext, Chart chart, ChartSeries series,
                                          PlotArea plotArea,
                                          float groupIndex, int value) throws Exception
    {
        ArrayList labels = new ArrayList<>();
        if (value < 2)
        {
            return labels;
        }

        int axisGroup = series.getAxisGroup();
        // Stack type 1 selects the stacked group; the 100% layout uses 2. Both the series lookups
        // and the running totals below are limited to series of this axis group and stack type.
        int stackType = 1;
        Axis2 categoryAxis;
        Axis2 valueAxis;
        if (axisGroup == 1)
        {
            categoryAxis = chart.getPrimaryCategoryAxis();
            valueAxis = chart.getPrimaryValueAxis();
        }
        else
        {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
        }

        // Date category axes go to the date variant, which gets the axis group but not the point
        // count.
        if (categoryAxis.getCategoryType() == 2)
        {
            return layoutRadialCategorySeries(gDrawingContext, chart, series, plotArea, groupIndex, axisGroup);
        }

        float startY = 0.0F;
        float zeroY;
        // zeroY is the pixel row of value zero: the plot top plus the share of the range lying
        // above zero. Example: range -50 to 150, plot Y 20 and height 200 gives 20 + 150/200 x 200
        // = 170. A reversed axis counts the same share up from the bottom, so with bottom 220 it
        // gives 70. Stacked heights start from this row, not from the groupIndex baseline.
        if (!valueAxis.isReversed())
        {
            zeroY = plotArea.getY() + (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getHeight();
        }
        else
        {
            zeroY = plotArea.getBottom() - (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getHeight();
        }

        ChartGroupCollection groups = chart.getSeriesCollection();
        groups.getCount();
        valueAxis.getMinimum();
        valueAxis.getMaximum();
        // Drop-line settings come from the series being laid out and also apply to the row below
        // it when drawn.
        boolean showBorders = series.hasDropLines();
        SecondaryStore border = series.getDropLines();
        int firstPoint = 0;
        int stepCount = value;
        if (categoryAxis.fixedMaximum)
        {
            stepCount = (int) categoryAxis.getMaximum();
        }

        int segments;
        // The gap count follows the plain layout: stepCount - 1 on tick marks, raised to at least
        // 1, or stepCount between categories.
        if (!categoryAxis.isCrossBetween() && !chart.isPlottedBetweenCategories())
        {
            segments = stepCount - 1;
            if (segments == 0)
            {
                segments = 1;
            }
        }
        else
        {
            segments = stepCount;
        }

        double step = (double) plotArea.getWidth() / segments;
        ArrayList pointRows = new ArrayList<>();
        ArrayList indexRows = new ArrayList<>();
        // stacked lists every series of this group in stack order, and position is this series'
        // place in it. The series directly below, when there is one, is laid out first so its top
        // edge can serve as this area's floor.
        List stacked = groups.getGroupSeries(axisGroup, stackType);
        ArrayList drawn = new ArrayList<>();
        int position = groups.indexOf(series, axisGroup, stackType);
        ChartSeries previous = null;
        if (position > 0)
        {
            previous = groups.getSeriesAt(position - 1, axisGroup, stackType);
        }

        if (previous != null)
        {
            ListUtil.add(drawn, previous);
        }

        // drawn holds at most two rows: the series below, if any, then this series. pointRows and
        // indexRows get one entry per row in the same order. drawStackedSegments draws only the
        // last row and uses the row before it as the floor.
        ListUtil.add(drawn, series);
        for (int row = 0; row < drawn.size(); row++)
        {
            ChartSeries current = (ChartSeries) drawn.get(row);
            // currentPosition counts the series stacked under this row's series and bounds the
            // running total below.
            int currentPosition = groups.indexOf(current, axisGroup, stackType);
            int currentIndex = current.getIndex();
            ArrayList rowPoints = new ArrayList<>();
            ArrayList rowIndices = new ArrayList<>();
            // Points are read through the group collection by the row's series index, so the row
            // below comes from the same collection as the stack order.
            ItemCollection items = groups.get(currentIndex).getPoints();
            for (int index = 0; index < value; index++)
            {
                DrawingShape shape = items.get(index);
                double offset = (float) step * index;
                if (categoryAxis.isCrossBetween() || chart.isPlottedBetweenCategories())
                {
                    offset += (double) (float) (step / 2.0);
                }

                double x;
                if (categoryAxis.isReversed())
                {
                    x = plotArea.getX() + plotArea.getWidth() - offset;
                }
                else
                {
                    x = plotArea.getX() + offset;
                }

                // A missing or blank point copies the point at the same position from the nearest
                // earlier row, so the upper area closes onto the lower one there. In the first row
                // no earlier row exists and the point sits on the groupIndex baseline.
                if (shape == null || shape.isBlank())
                {
                    PointF2 point = new PointF2((float) x, groupIndex);
                    for (int earlier = row; earlier > 0; earlier--)
                    {
                        if (((ArrayList) pointRows.get(earlier - 1)).get(index) != null)
                        {
                            point = (PointF2) ((ArrayList) pointRows.get(earlier - 1)).get(index);
                            break;
                        }
                    }

                    if (row == 0)
                    {
                        point = new PointF2((float) x, groupIndex);
                    }

                    ChartLayoutHelper.insertSorted(point, rowPoints, rowIndices, index);
                }
                else
                {
                    double pointValue = shape.getValue();
                    double total = pointValue;
                    // The running total adds this value to the values of every series below it at
                    // the same index, skipping nulls. Example: below values 20 and 30 and an own
                    // value of 10 give 60, so this top edge sits at 60 on the axis.
                    for (int below = 0; below < currentPosition; below++)
                    {
                        DrawingShape belowShape = ((ChartSeries) stacked.get(below)).getPoints().get(index);
                        if (belowShape != null)
                        {
                            total += belowShape.getValue();
                        }
                    }

                    // Height uses the total's size, and the total's sign picks the side of zeroY.
                    // On a normal axis a positive total goes up (smaller Y) and a zero or negative
                    // one goes down; a reversed axis swaps them. Example: range 200, plot height
                    // 200 and total 60 give 60 pixels, so Y is zeroY - 60, or zeroY + 60 for a
                    // total of -60.
                    float height = (float) (Math.abs(total) / (valueAxis.getMaximum() - valueAxis.getMinimum())
                            * plotArea.getHeight());
                    float pointY;
                    if (!valueAxis.isReversed())
                    {
                        if (total <= 0.0)
                        {
                            pointY = zeroY + height;
                        }
                        else
                        {
                            pointY = zeroY - height;
                        }
                    }
                    else if (total <= 0.0)
                    {
                        pointY = zeroY - height;
                    }
                    else
                    {
                        pointY = zeroY + height;
                    }

                    PointF2 point = new PointF2((float) x, pointY);
                    ChartLayoutHelper.insertSorted(point, rowPoints, rowIndices, index);
                    // Trend-line markers are added only for the series being laid out, not for the
                    // row below. They sit at the stacked top point, while their amounts come from
                    // the point's own value, not the total.
                    if (current.equals(series) && series.getTrendLine() != null)
                    {
                        ShapeContext trendLine = series.getTrendLine();
                        double plus = 0.0;
                        double minus = 0.0;
                        float plusHeight = 0.0F;
                        float minusHeight = 0.0F;
                        if (trendLine != null)
                        {
                            switch (trendLine.getValueType())
                            {
                                case 0:
                                    plus = trendLine.getPlusValues().size() > index
                                            ? trendLine.toValue(trendLine.getPlusValues().get(index)) : 0.0;
                                    minus = trendLine.getMinusValues().size() > index
                                            ? trendLine.toValue(trendLine.getMinusValues().get(index)) : 0.0;
                                    break;

                                case 1:
                                    plus = trendLine.getAmount();
                                    minus = plus;
                                    break;

                                case 2:
                                    plus = trendLine.getAmount() * pointValue / 100.0;
                                    minus = plus;
                                    break;

                                default:
                                    break;
                            }

                            plusHeight = (float) plus / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                                    * plotArea.getHeight();
                            minusHeight = (float) minus / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                                    * plotArea.getHeight();
                        }

                        trendLine.addMarker(point, plusHeight, minusHeight);
                    }
                }
            }

            // Each row's lists are stored only once the row is complete, so the next row can look
            // up this row's points by position when filling gaps.
            ListUtil.add(pointRows, (Object) rowPoints);
            ListUtil.add(indexRows, (Object) rowIndices);
        }

        // The area is drawn for the last row only, and the label anchors drawStackedSegments
        // appends end up in the returned list.
        drawStackedSegments(gDrawingContext, drawn, pointRows, indexRows, groupIndex, showBorders, border,
                            labels, categoryAxis, plotArea);
        return labels;
    }

    /**
     * Lays out the points of a stacked area series on a date category axis and draws its area.
     *
     * @param gDrawingContext the drawing context
     * @param chart           the chart model
     * @param series          the data series
     * @param plotArea        the plot area bounds
     * @param groupIndex      the Y position of the baseline
     * @param axisIndex       the axis group of the series
     * @return the data label placements
     */
    private static ArrayList layoutRadialCategorySeries(RenderingContext gDrawingContext, Chart chart,
                                                        ChartSeries series, PlotArea plotArea,
                                                        float groupIndex, int axisIndex) throws Exception
    {
        ArrayList labels = new ArrayList<>();
        int stackType = 1;
        ChartGroupCollection groups = chart.getSeriesCollection();
        groups.getCount();
        // With no series in this group and stack type there is nothing to stack, so the empty list
        // returns. Otherwise the drop-line settings come from that first series rather than from
        // the one being drawn.
        ChartSeries first = chart.getSeriesCollection().getFirstSeries(axisIndex, stackType);
        if (first == null)
        {
            return labels;
        }

        Axis2 categoryAxis;
        Axis2 valueAxis;
        ArrayList tickLabels;
        if (axisIndex == 1)
        {
            categoryAxis = chart.getPrimaryCategoryAxis();
            valueAxis = chart.getPrimaryValueAxis();
            tickLabels = SeriesListFactory.createList(chart.getSeriesCollection().getCategories(), chart.getDateSystem());
        }
        else
        {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
            tickLabels = SeriesListFactory.createList(chart.getSeriesCollection().getSecondaryCategories(),
                                                      chart.getDateSystem());
        }

        float startY = 0.0F;
        float zeroY;
        if (!valueAxis.isReversed())
        {
            // zeroY is worked out as in the category layout: the row of value zero counted from
            // the top, or from the bottom on a reversed axis.
            zeroY = plotArea.getY() + (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getHeight();
        }
        else
        {
            zeroY = plotArea.getBottom() - (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getHeight();
        }

        valueAxis.getMinimum();
        valueAxis.getMaximum();
        boolean showBorders = first.hasDropLines();
        SecondaryStore border = first.getDropLines();
        int size = tickLabels.size();
        int baseUnit = categoryAxis.getBaseUnit();
        int minimumDate = (int) categoryAxis.getMinimum();
        int maximumDate = (int) categoryAxis.getMaximum();
        int firstPoint = 0;
        int segments;
        if (!categoryAxis.isCrossBetween() && !chart.isPlottedBetweenCategories())
        {
            // Gaps are counted in base units between the axis date limits, plus one slot between
            // categories, with a zero on-tick span raised to 1.
            segments = AxisLabelLayout.unitsBetween(baseUnit, maximumDate, minimumDate, chart.getDateSystem());
            if (segments == 0)
            {
                segments = 1;
            }
        }
        else
        {
            segments = AxisLabelLayout.unitsBetween(baseUnit, maximumDate, minimumDate, chart.getDateSystem()) + 1;
        }

        double step = (double) plotArea.getWidth() / segments;
        float startOffset = 0.0F;
        ArrayList pointRows = new ArrayList<>();
        ArrayList indexRows = new ArrayList<>();
        List stacked = groups.getGroupSeries(axisIndex, stackType);
        ArrayList drawn = new ArrayList<>();
        // Row set-up matches the category layout: the series directly below is laid out first,
        // then this series, and only the last row is drawn.
        int position = groups.indexOf(series, axisIndex, stackType);
        ChartSeries previous = null;
        if (position > 0)
        {
            previous = groups.getSeriesAt(position - 1, axisIndex, stackType);
        }

        if (previous != null)
        {
            ListUtil.add(drawn, previous);
        }

        ListUtil.add(drawn, series);
        for (int row = 0; row < drawn.size(); row++)
        {
            ChartSeries current = (ChartSeries) drawn.get(row);
            int currentPosition = groups.indexOf(current, axisIndex, stackType);
            int currentIndex = current.getIndex();
            ArrayList rowPoints = new ArrayList<>();
            ArrayList rowIndices = new ArrayList<>();
            // The number of positions comes from the category labels. Each one is placed by the
            // base units elapsed since the axis minimum times the step.
            for (int index = 0; index < size; index++)
            {
                DrawingShape shape = groups.get(currentIndex).getPoints().get(index);
                int date = AxisLabelLayout.truncateToUnit(baseUnit,
                        SeriesIndexMapper.toInt(StringBuilderUtil.unbox(tickLabels.get(index))),
                        chart.getDateSystem());
                float offset = (float) (step * AxisLabelLayout.unitsBetween(baseUnit, date, minimumDate,
                                                                            chart.getDateSystem()));
                float nextOffset = (float) (step * AxisLabelLayout.unitsBetween(baseUnit,
                        AxisLabelLayout.addMajorUnit(categoryAxis.getBaseUnit(), categoryAxis.getMajorUnitScale(),
                                                     (int) categoryAxis.getMajorUnit(), date, chart.getDateSystem()),
                        date, chart.getDateSystem()));
                if (categoryAxis.isCrossBetween() || chart.isPlottedBetweenCategories())
                {
                    offset += (float) (step / 2.0);
                }

                float pointWidth = 0.0F;
                float x;
                if (categoryAxis.isReversed())
                {
                    x = plotArea.getX() + plotArea.getWidth() - offset;
                }
                else
                {
                    x = plotArea.getX() + offset;
                }

                // A missing or blank point borrows the point below it at the same position, or the
                // baseline in the first row.
                if (shape == null || shape.isBlank())
                {
                    PointF2 point = new PointF2(x, groupIndex);
                    for (int earlier = row; earlier > 0; earlier--)
                    {
                        if (((ArrayList) pointRows.get(earlier - 1)).get(index) != null)
                        {
                            point = (PointF2) ((ArrayList) pointRows.get(earlier - 1)).get(index);
                            break;
                        }
                    }

                    if (row == 0)
                    {
                        point = new PointF2(x, groupIndex);
                    }

                    ChartLayoutHelper.insertSorted(point, rowPoints, rowIndices, index);
                }
                else
                {
                    double pointValue = shape.getValue();
                    double total = pointValue;
                    // The running total adds the values below this series at the same index,
                    // skipping nulls, exactly as the category version does.
                    for (int below = 0; below < currentPosition; below++)
                    {
                        DrawingShape belowShape = ((ChartSeries) stacked.get(below)).getPoints().get(index);
                        if (belowShape != null)
                        {
                            total += belowShape.getValue();
                        }
                    }

                    float height = (float) (Math.abs(total) / (valueAxis.getMaximum() - valueAxis.getMinimum())
                            * plotArea.getHeight());
                    float pointY;
                    if (!valueAxis.isReversed())
                    {
                        if (total <= 0.0)
                        {
                            pointY = zeroY + height;
                        }
                        else
                        {
                            pointY = zeroY - height;
                        }
                    }
                    else if (total <= 0.0)
                    {
                        pointY = zeroY - height;
                    }
                    else
                    {
                        pointY = zeroY + height;
                    }

                    PointF2 point = new PointF2(x, pointY);
                    ChartLayoutHelper.insertSorted(point, rowPoints, rowIndices, index);
                    // Error markers are only built for the series being laid out, with amounts
                    // from its own value and pixels from the axis range.
                    if (current.equals(series) && series.getTrendLine() != null)
                    {
                        ShapeContext trendLine = series.getTrendLine();
                        double plus = 0.0;
                        double minus = 0.0;
                        float plusHeight = 0.0F;
                        float minusHeight = 0.0F;
                        if (trendLine != null)
                        {
                            switch (trendLine.getValueType())
                            {
                                case 0:
                                    plus = trendLine.getPlusValues().size() > index
                                            ? trendLine.toValue(trendLine.getPlusValues().get(index)) : 0.0;
                                    minus = trendLine.getMinusValues().size() > index
                                            ? trendLine.toValue(trendLine.getMinusValues().get(index)) : 0.0;
                                    break;

                                case 1:
                                    plus = trendLine.getAmount();
                                    minus = plus;
                                    break;

                                case 2:
                                    plus = trendLine.getAmount() * pointValue / 100.0;
                                    minus = plus;
                                    break;

                                default:
                                    break;
                            }

                            plusHeight = (float) plus / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                                    * plotArea.getHeight();
                            minusHeight = (float) minus / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                                    * plotArea.getHeight();
                        }

                        trendLine.addMarker(point, plusHeight, minusHeight);
                    }
                }
            }

            ListUtil.add(pointRows, (Object) rowPoints);
            ListUtil.add(indexRows, (Object) rowIndices);
        }

        // As in the category layout, only the last row is filled, over the row below it or the
        // baseline.
        drawStackedSegments(gDrawingContext, drawn, pointRows, indexRows, groupIndex, showBorders, border,
                            labels, categoryAxis, plotArea);
        return labels;
    }

    // -- 100% stacked area series --

    /**
     * Lays out the points of a 100% stacked area series and draws its area on top of the previous series.
     *
     * @param gDrawingContext the drawing context
     * @param chart           the chart model
     * @param series          the data series
     * @param plotArea        the plot area bounds
     * @param groupIndex      the Y position of the baseline
     * @param value           the number of data points
     * @return the data label placements
     */
    static ArrayList layoutStackedSeries(RenderingContext gDrawingContext, Chart chart, ChartSeries series,
                                         PlotArea plotArea,
                                         float groupIndex, int value) throws Exception
    {
        ArrayList labels = new ArrayList<>();
        if (value < 2)
        {
            return labels;
        }

        int axisGroup = series.getAxisGroup();
        // Stack type 2 selects the 100% stacked group. zeroY, spacing and row set-up match the
        // stacked layout; only the height rule and the trend-line scaling differ.
        int stackType = 2;
        Axis2 categoryAxis;
        Axis2 valueAxis;
        if (axisGroup == 1)
        {
            categoryAxis = chart.getPrimaryCategoryAxis();
            valueAxis = chart.getPrimaryValueAxis();
        }
        else
        {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
        }

        if (categoryAxis.getCategoryType() == 2)
        {
            return layoutRadialStackedSeries(gDrawingContext, chart, series, plotArea, groupIndex, axisGroup);
        }

        float startY = 0.0F;
        float zeroY;
        if (!valueAxis.isReversed())
        {
            zeroY = plotArea.getY() + (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getHeight();
        }
        else
        {
            zeroY = plotArea.getBottom() - (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getHeight();
        }

        ChartGroupCollection groups = chart.getSeriesCollection();
        groups.getCount();
        valueAxis.getMinimum();
        valueAxis.getMaximum();
        boolean showBorders = series.hasDropLines();
        SecondaryStore border = series.getDropLines();
        int firstPoint = 0;
        int stepCount = value;
        if (categoryAxis.fixedMaximum)
        {
            stepCount = (int) categoryAxis.getMaximum();
        }

        int segments;
        if (!categoryAxis.isCrossBetween() && !chart.isPlottedBetweenCategories())
        {
            segments = stepCount - 1;
            if (segments == 0)
            {
                segments = 1;
            }
        }
        else
        {
            segments = stepCount;
        }

        double step = (double) plotArea.getWidth() / segments;
        ArrayList pointRows = new ArrayList<>();
        ArrayList indexRows = new ArrayList<>();
        List stacked = groups.getGroupSeries(axisGroup, stackType);
        ArrayList drawn = new ArrayList<>();
        int position = groups.indexOf(series, axisGroup, stackType);
        ChartSeries previous = null;
        if (position > 0)
        {
            previous = groups.getSeriesAt(position - 1, axisGroup, stackType);
        }

        if (previous != null)
        {
            ListUtil.add(drawn, previous);
        }

        ListUtil.add(drawn, series);
        for (int row = 0; row < drawn.size(); row++)
        {
            ChartSeries current = (ChartSeries) drawn.get(row);
            int currentPosition = groups.indexOf(current, axisGroup, stackType);
            int currentIndex = current.getIndex();
            ArrayList rowPoints = new ArrayList<>();
            ArrayList rowIndices = new ArrayList<>();
            ItemCollection items = groups.get(currentIndex).getPoints();
            for (int index = 0; index < value; index++)
            {
                DrawingShape shape = items.get(index);
                double offset = (float) step * index;
                if (categoryAxis.isCrossBetween() || chart.isPlottedBetweenCategories())
                {
                    offset += (double) (float) (step / 2.0);
                }

                double x;
                if (categoryAxis.isReversed())
                {
                    x = plotArea.getX() + plotArea.getWidth() - offset;
                }
                else
                {
                    x = plotArea.getX() + offset;
                }

                if (shape == null || shape.isBlank())
                {
                    PointF2 point = new PointF2((float) x, groupIndex);
                    for (int earlier = row; earlier > 0; earlier--)
                    {
                        if (((ArrayList) pointRows.get(earlier - 1)).get(index) != null)
                        {
                            point = (PointF2) ((ArrayList) pointRows.get(earlier - 1)).get(index);
                            break;
                        }
                    }

                    if (row == 0)
                    {
                        point = new PointF2((float) x, groupIndex);
                    }

                    ChartLayoutHelper.insertSorted(point, rowPoints, rowIndices, index);
                }
                else
                {
                    double pointValue = shape.getValue();
                    double total = pointValue;
                    // total is the running value up to this series, as in the stacked layout.
                    // absoluteSum adds the sizes of every series in the group at this index, above
                    // and below, skipping nulls.
                    double absoluteSum = 0.0;
                    for (int below = 0; below < currentPosition; below++)
                    {
                        DrawingShape belowShape = ((ChartSeries) stacked.get(below)).getPoints().get(index);
                        if (belowShape != null)
                        {
                            total += belowShape.getValue();
                        }
                    }

                    for (int other = 0; other < stacked.size(); other++)
                    {
                        DrawingShape otherShape = ((ChartSeries) stacked.get(other)).getPoints().get(index);
                        if (otherShape != null)
                        {
                            absoluteSum += Math.abs(otherShape.getValue());
                        }
                    }

                    // The top edge sits at the total's share of absoluteSum in percent, then
                    // scaled over the axis range, so an axis of 0 to 100 maps 100 percent to the
                    // full plot height. Example: values 30 below, 10 here and 60 above give a
                    // total of 40 and an absoluteSum of 100. That is 40 percent, and with height
                    // 200 the edge is 80 pixels from zeroY. When every value is zero or null,
                    // absoluteSum is 0 and the height stays 0.
                    float height = 0.0F;
                    if (absoluteSum != 0.0)
                    {
                        height = (float) Math.abs(total) * 100.0F / (float) absoluteSum
                                / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getHeight();
                    }

                    float pointY;
                    if (!valueAxis.isReversed())
                    {
                        if (total <= 0.0)
                        {
                            pointY = zeroY + height;
                        }
                        else
                        {
                            pointY = zeroY - height;
                        }
                    }
                    else if (total <= 0.0)
                    {
                        pointY = zeroY - height;
                    }
                    else
                    {
                        pointY = zeroY + height;
                    }

                    PointF2 point = new PointF2((float) x, pointY);
                    ChartLayoutHelper.insertSorted(point, rowPoints, rowIndices, index);
                    if (current.equals(series) && series.getTrendLine() != null)
                    {
                        ShapeContext trendLine = series.getTrendLine();
                        double plus = 0.0;
                        double minus = 0.0;
                        float plusHeight = 0.0F;
                        float minusHeight = 0.0F;
                        if (trendLine != null)
                        {
                            switch (trendLine.getValueType())
                            {
                                case 0:
                                    plus = trendLine.getPlusValues().size() > index
                                            ? trendLine.toValue(trendLine.getPlusValues().get(index)) : 0.0;
                                    minus = trendLine.getMinusValues().size() > index
                                            ? trendLine.toValue(trendLine.getMinusValues().get(index)) : 0.0;
                                    break;

                                case 1:
                                    plus = trendLine.getAmount();
                                    minus = plus;
                                    break;

                                case 2:
                                    plus = trendLine.getAmount() * pointValue / 100.0;
                                    minus = plus;
                                    break;

                                default:
                                    break;
                            }

                            // Trend-line amounts are turned into percent of the same absoluteSum
                            // before the pixel scaling, so error bars use the same units as the
                            // heights. Example: an amount of 5 with an absoluteSum of 50 is 10
                            // percent.
                            double minusPercent = minus * 100.0 / absoluteSum;
                            plusHeight = (float) (plus * 100.0 / absoluteSum)
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getHeight();
                            minusHeight = (float) minusPercent
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getHeight();
                        }

                        trendLine.addMarker(point, plusHeight, minusHeight);
                    }
                }
            }

            ListUtil.add(pointRows, (Object) rowPoints);
            ListUtil.add(indexRows, (Object) rowIndices);
        }

        drawStackedSegments(gDrawingContext, drawn, pointRows, indexRows, groupIndex, showBorders, border,
                            labels, categoryAxis, plotArea);
        return labels;
    }

    /**
     * Lays out the points of a 100% stacked area series on a date category axis and draws its area.
     *
     * @param gDrawingContext the drawing context
     * @param chart           the chart model
     * @param series          the data series
     * @param plotArea        the plot area bounds
     * @param groupIndex      the Y position of the baseline
     * @param axisIndex       the axis group of the series
     * @return the data label placements
     */
    private static ArrayList layoutRadialStackedSeries(RenderingContext gDrawingContext, Chart chart,
                                                       ChartSeries series, PlotArea plotArea,
                                                       float groupIndex, int axisIndex) throws Exception
    {
        ArrayList labels = new ArrayList<>();
        int stackType = 2;
        ChartGroupCollection groups = chart.getSeriesCollection();
        groups.getCount();
        // No series in the 100% group means nothing to draw; otherwise the first series of the
        // group supplies the drop-line settings.
        ChartSeries first = chart.getSeriesCollection().getFirstSeries(axisIndex, stackType);
        if (first == null)
        {
            return labels;
        }

        Axis2 categoryAxis;
        Axis2 valueAxis;
        ArrayList tickLabels;
        if (axisIndex == 1)
        {
            categoryAxis = chart.getPrimaryCategoryAxis();
            valueAxis = chart.getPrimaryValueAxis();
            tickLabels = SeriesListFactory.createList(chart.getSeriesCollection().getCategories(), chart.getDateSystem());
        }
        else
        {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
            tickLabels = SeriesListFactory.createList(chart.getSeriesCollection().getSecondaryCategories(),
                                                      chart.getDateSystem());
        }

        float startY = 0.0F;
        float zeroY;
        if (!valueAxis.isReversed())
        {
            zeroY = plotArea.getY() + (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getHeight();
        }
        else
        {
            zeroY = plotArea.getBottom() - (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getHeight();
        }

        valueAxis.getMinimum();
        valueAxis.getMaximum();
        boolean showBorders = first.hasDropLines();
        SecondaryStore border = first.getDropLines();
        int size = tickLabels.size();
        int baseUnit = categoryAxis.getBaseUnit();
        int minimumDate = (int) categoryAxis.getMinimum();
        int maximumDate = (int) categoryAxis.getMaximum();
        int firstPoint = 0;
        int segments;
        if (!categoryAxis.isCrossBetween() && !chart.isPlottedBetweenCategories())
        {
            segments = AxisLabelLayout.unitsBetween(baseUnit, maximumDate, minimumDate, chart.getDateSystem());
            if (segments == 0)
            {
                segments = 1;
            }
        }
        else
        {
            segments = AxisLabelLayout.unitsBetween(baseUnit, maximumDate, minimumDate, chart.getDateSystem()) + 1;
        }

        double step = (double) plotArea.getWidth() / segments;
        float startOffset = 0.0F;
        ArrayList pointRows = new ArrayList<>();
        ArrayList indexRows = new ArrayList<>();
        // The stack order, the row below and the row loop follow the stacked date layout; only the
        // height rule differs.
        List stacked = groups.getGroupSeries(axisIndex, stackType);
        ArrayList drawn = new ArrayList<>();
        int position = groups.indexOf(series, axisIndex, stackType);
        ChartSeries previous = null;
        if (position > 0)
        {
            previous = groups.getSeriesAt(position - 1, axisIndex, stackType);
        }

        if (previous != null)
        {
            ListUtil.add(drawn, previous);
        }

        ListUtil.add(drawn, series);
        for (int row = 0; row < drawn.size(); row++)
        {
            ChartSeries current = (ChartSeries) drawn.get(row);
            int currentPosition = groups.indexOf(current, axisIndex, stackType);
            int currentIndex = current.getIndex();
            ArrayList rowPoints = new ArrayList<>();
            ArrayList rowIndices = new ArrayList<>();
            for (int index = 0; index < size; index++)
            {
                DrawingShape shape = groups.get(currentIndex).getPoints().get(index);
                int date = AxisLabelLayout.truncateToUnit(baseUnit,
                        SeriesIndexMapper.toInt(StringBuilderUtil.unbox(tickLabels.get(index))),
                        chart.getDateSystem());
                float offset = (float) (step * AxisLabelLayout.unitsBetween(baseUnit, date, minimumDate,
                                                                            chart.getDateSystem()));
                float nextOffset = (float) (step * AxisLabelLayout.unitsBetween(baseUnit,
                        AxisLabelLayout.addMajorUnit(categoryAxis.getBaseUnit(), categoryAxis.getMajorUnitScale(),
                                                     (int) categoryAxis.getMajorUnit(), date, chart.getDateSystem()),
                        date, chart.getDateSystem()));
                if (categoryAxis.isCrossBetween() || chart.isPlottedBetweenCategories())
                {
                    offset += (float) (step / 2.0);
                }

                float pointWidth = 0.0F;
                float x;
                if (categoryAxis.isReversed())
                {
                    x = plotArea.getX() + plotArea.getWidth() - offset;
                }
                else
                {
                    x = plotArea.getX() + offset;
                }

                if (shape == null || shape.isBlank())
                {
                    PointF2 point = new PointF2(x, groupIndex);
                    for (int earlier = row; earlier > 0; earlier--)
                    {
                        if (((ArrayList) pointRows.get(earlier - 1)).get(index) != null)
                        {
                            point = (PointF2) ((ArrayList) pointRows.get(earlier - 1)).get(index);
                            break;
                        }
                    }

                    if (row == 0)
                    {
                        point = new PointF2(x, groupIndex);
                    }

                    ChartLayoutHelper.insertSorted(point, rowPoints, rowIndices, index);
                }
                else
                {
                    double pointValue = shape.getValue();
                    double total = pointValue;
                    // absoluteSum gathers the sizes of every series at this index so the height
                    // can be expressed as a percent of the whole column.
                    double absoluteSum = 0.0;
                    for (int below = 0; below < currentPosition; below++)
                    {
                        DrawingShape belowShape = ((ChartSeries) stacked.get(below)).getPoints().get(index);
                        if (belowShape != null)
                        {
                            total += belowShape.getValue();
                        }
                    }

                    for (int other = 0; other < stacked.size(); other++)
                    {
                        DrawingShape otherShape = ((ChartSeries) stacked.get(other)).getPoints().get(index);
                        if (otherShape != null)
                        {
                            absoluteSum += Math.abs(otherShape.getValue());
                        }
                    }

                    // A zero absoluteSum leaves the height at 0, putting the point on the zero row
                    // instead of dividing by zero.
                    float height = 0.0F;
                    if (absoluteSum != 0.0)
                    {
                        height = (float) Math.abs(total) * 100.0F / (float) absoluteSum
                                / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getHeight();
                    }

                    float pointY;
                    if (!valueAxis.isReversed())
                    {
                        if (total <= 0.0)
                        {
                            pointY = zeroY + height;
                        }
                        else
                        {
                            pointY = zeroY - height;
                        }
                    }
                    else if (total <= 0.0)
                    {
                        pointY = zeroY - height;
                    }
                    else
                    {
                        pointY = zeroY + height;
                    }

                    PointF2 point = new PointF2(x, pointY);
                    ChartLayoutHelper.insertSorted(point, rowPoints, rowIndices, index);
                    if (current.equals(series) && series.getTrendLine() != null)
                    {
                        ShapeContext trendLine = series.getTrendLine();
                        double plus = 0.0;
                        double minus = 0.0;
                        float plusHeight = 0.0F;
                        float minusHeight = 0.0F;
                        if (trendLine != null)
                        {
                            switch (trendLine.getValueType())
                            {
                                case 0:
                                    plus = trendLine.getPlusValues().size() > index
                                            ? trendLine.toValue(trendLine.getPlusValues().get(index)) : 0.0;
                                    minus = trendLine.getMinusValues().size() > index
                                            ? trendLine.toValue(trendLine.getMinusValues().get(index)) : 0.0;
                                    break;

                                case 1:
                                    plus = trendLine.getAmount();
                                    minus = plus;
                                    break;

                                case 2:
                                    plus = trendLine.getAmount() * pointValue / 100.0;
                                    minus = plus;
                                    break;

                                default:
                                    break;
                            }

                            // Error amounts are converted to percent of the column's absoluteSum
                            // before scaling, matching the percent heights.
                            double minusPercent = minus * 100.0 / absoluteSum;
                            plusHeight = (float) (plus * 100.0 / absoluteSum)
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getHeight();
                            minusHeight = (float) minusPercent
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getHeight();
                        }

                        trendLine.addMarker(point, plusHeight, minusHeight);
                    }
                }
            }

            ListUtil.add(pointRows, (Object) rowPoints);
            ListUtil.add(indexRows, (Object) rowIndices);
        }

        drawStackedSegments(gDrawingContext, drawn, pointRows, indexRows, groupIndex, showBorders, border,
                            labels, categoryAxis, plotArea);
        return labels;
    }

    // -- Bounding box computation --

    /**
     * Computes the axis-aligned bounding rectangle that encloses all of the given points.
     *
     * @param pointFs the points to enclose
     * @return a rectangle spanning the min/max X and Y of the input points
     */
    static RectangleF2 boundsOf(PointF2[] pointFs)
    {
        // An empty array leaves all four extremes at zero and gives an empty rectangle at the
        // origin.
        float minX = 0.0F;
        float maxX = 0.0F;
        float minY = 0.0F;
        float maxY = 0.0F;
        if (pointFs.length > 0)
        {
            minX = pointFs[0].getX();
            maxX = pointFs[0].getX();
            minY = pointFs[0].getY();
            maxY = pointFs[0].getY();
        }

        // The first point seeds the extremes, so the scan starts at the second. Example: points
        // (2, 5) and (6, 1) give X 2, Y 1, width 4 and height 4.
        for (int i = 1; i < pointFs.length; i++)
        {
            PointF2 pointF = pointFs[i];
            if (pointF.getX() < minX)
            {
                minX = pointF.getX();
            }

            if (pointF.getX() > maxX)
            {
                maxX = pointF.getX();
            }

            if (pointF.getY() < minY)
            {
                minY = pointF.getY();
            }

            if (pointF.getY() > maxY)
            {
                maxY = pointF.getY();
            }
        }

        return new RectangleF2(minX, minY, maxX - minX, maxY - minY);
    }

    // -- Area drawing --

    /**
     * Stores the point geometry on the data points, collects the label placements and fills
     * the area between the series line and the baseline, split at missing points.
     *
     * @param gDrawingContext the drawing context
     * @param series          the data series
     * @param points          the computed points
     * @param indices         the data point index of each point
     * @param missing         the indices of missing points
     * @param y               the Y position of the baseline
     * @param showBorders     whether drop lines are drawn
     * @param border          the drop line format
     * @param labels          the list receiving label placements
     * @param yAxis           the category axis
     * @param plotArea        the plot area bounds
     * @param value           the sign combination of the values
     */
    private static void drawSeriesSegments(RenderingContext gDrawingContext, ChartSeries series,
                                           List points, List indices,
                                           ArrayList missing, float y,
                                           boolean showBorders, SecondaryStore border,
                                           ArrayList labels, Axis2 yAxis,
                                           PlotArea plotArea, int value) throws Exception
    {
        // Geometry is stored before anything is drawn, even when too few points remain to fill.
        // Each data point gets a zero-size bounds at its position plus one more top point and one
        // more base point, the latter at the same X on the baseline. These lists are appended to,
        // not replaced.
        for (int i = 0; i < points.size(); i++)
        {
            PointF2 point = (PointF2) points.get(i);
            // indices maps each position back to a data point index, because null points left out
            // of the list mean positions and data indices can differ.
            DrawingShape shape = series.getPoints().get(((Integer) indices.get(i)).intValue());
            if (shape != null)
            {
                shape.setBounds(new RectangleF2(point.getX(), point.getY(), 0.0F, 0.0F));
                ListUtil.add(shape.topPoints, new PointF2(point.getX(), point.getY()));
                ListUtil.add(shape.basePoints, new PointF2(point.getX(), y));
            }
        }

        // With fewer than two points there is nothing to fill, so no labels, fill or drop lines
        // follow; the geometry stored above stays.
        if (points.size() < 2)
        {
            return;
        }

        // The clip starts one pixel below the plot top and runs two pixels past its width, so the
        // pushed last point and the right edge of the fill are not cut off.
        PlotArea clip = new PlotArea(plotArea.getX(), plotArea.getY() + 1, plotArea.getWidth() + 2,
                                     plotArea.getHeight());
        // The graphics state is saved before the clip is replaced and restored at the end, so the
        // caller's clip comes back once the area is drawn.
        GraphicsState state = gDrawingContext.save();
        gDrawingContext.resetClip();
        gDrawingContext.setClipArea(clip);
        // Label anchors are four-item arrays: series index, data point index, anchor position and
        // the category axis. Per-point anchors sit halfway between each point and the baseline.
        // Missing positions and points without a label object are skipped.
        if (!series.hasSingleLabel())
        {
            for (int i = 0; i < points.size(); i++)
            {
                PointF2 point = (PointF2) points.get(i);
                if (!containsIndex(i, missing) && series.getDataLabels().getLabel(i) != null)
                {
                    Object[] item = new Object[4];
                    item[0] = series.getIndex();
                    item[1] = (Integer) indices.get(i);
                    item[2] = new PointF2(point.getX(), (point.getY() + y) / 2.0F);
                    item[3] = yAxis;
                    ListUtil.add(labels, (Object) item);
                }
            }
        }
        else
        {
            // A single series label goes at the middle of the area. With an even point count it
            // averages the midpoints of the two central points; with an odd count it uses the
            // central point's midpoint. Example: four points use positions 1 and 2, five use
            // position 2. The item records data index 0 and is only added when label 0 exists.
            PointF2 center = PointF2.empty();
            if (points.size() % 2 == 0)
            {
                PointF2 right = (PointF2) points.get(points.size() / 2);
                PointF2 left = (PointF2) points.get(points.size() / 2 - 1);
                center.setX((right.getX() + left.getX()) / 2.0F);
                center.setY(((right.getY() + y) / 2.0F + (left.getY() + y) / 2.0F) / 2.0F);
            }
            else
            {
                PointF2 middle = (PointF2) points.get(points.size() / 2);
                center = new PointF2(middle.getX(), (middle.getY() + y) / 2.0F);
            }

            if (series.getDataLabels().getLabel(0) != null)
            {
                Object[] item = new Object[4];
                item[0] = series.getIndex();
                item[1] = 0;
                item[2] = center;
                item[3] = yAxis;
                ListUtil.add(labels, (Object) item);
            }
        }

        // Points are grouped into runs broken at missing positions. Each point joins the current
        // run until a missing position or the last position closes it; the last position joins
        // first when it is not missing. A run of fewer than two points is dropped, leaving a gap
        // in the area.
        ArrayList run = new ArrayList<>();
        for (int i = 0; i < points.size(); i++)
        {
            PointF2 point = (PointF2) points.get(i);
            if (!containsIndex(i, missing) && i != points.size() - 1)
            {
                ListUtil.add(run, point);
            }
            else
            {
                if (!containsIndex(i, missing) && i == points.size() - 1)
                {
                    ListUtil.add(run, point);
                }

                if (run.size() > 1)
                {
                    // A run becomes a closed polygon: its points left to right, then the same X
                    // values on the baseline right to left. Example: a run p0, p1, p2 gives p0,
                    // p1, p2, (x2, y), (x1, y), (x0, y).
                    PointF2[] polygon = new PointF2[2 * run.size()];
                    LabelBuilder.fillEmpty(polygon);
                    for (int j = 0; j < run.size(); j++)
                    {
                        PointF2 runPoint = (PointF2) run.get(j);
                        polygon[j] = runPoint;
                        polygon[polygon.length - 1 - j] = new PointF2(runPoint.getX(), y);
                    }

                    RectangleF2 bounds = boundsOf(polygon);
                    // The fill brush is sized to the polygon's bounds and disposed in the finally
                    // block even if filling or outlining throws. The outline runs around the whole
                    // polygon, baseline included, with a pen from the series line format.
                    Brush2 brush = FillFactory.createFill(series.getFill(), bounds);
                    try
                    {
                        gDrawingContext.fillPolygon(brush, polygon);
                        gDrawingContext.drawLines(BorderDrawer.createBorderPen(series.getLineFormat()), polygon);
                    }
                    finally
                    {
                        if (brush != null)
                        {
                            brush.dispose();
                        }
                    }

                    // An extra stroke in the series line format runs from the run's first point
                    // straight down to the baseline, closing the left side of the area.
                    PointF2 firstPoint = polygon[0];
                    BorderDrawer.strokeBorder(gDrawingContext, firstPoint.getX(), firstPoint.getY(), firstPoint.getX(),
                                              y, series.getLineFormat());
                }

                // A fresh list starts after every close, so the next run does not carry points
                // from before the gap.
                run = new ArrayList<>();
            }
        }

        // Drop lines run from each interior point down to the baseline; the first and last
        // positions and missing ones get none.
        if (showBorders)
        {
            for (int i = 1; i < points.size() - 1; i++)
            {
                PointF2 point = (PointF2) points.get(i);
                if (!containsIndex(i, missing))
                {
                    BorderDrawer.strokeBorder(gDrawingContext, point.getX(), point.getY(), point.getX(), y, border);
                }
            }
        }

        gDrawingContext.restore(state);
    }

    /**
     * Returns {@code true} if the given index is present in the given index list.
     *
     * @param index the index value to search for
     * @param list  the list to search in
     * @return {@code true} if the index was found, otherwise {@code false}
     */
    private static boolean containsIndex(int index, ArrayList list)
    {
        // A linear scan over boxed integers. An empty list yields false, and any entry that is not
        // an Integer fails the cast.
        for (int i = 0; i < list.size(); i++)
        {
            if (((Integer) list.get(i)).intValue() == index)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Stores the point geometry of the topmost stacked series, collects its label placements and
     * fills the area between it and the series below it (or the baseline).
     *
     * @param gDrawingContext the drawing context
     * @param seriesList      the stacked series, one per row
     * @param pointRows       the point lists per series
     * @param indexRows       the data point index lists per series
     * @param y               the Y position of the baseline
     * @param showBorders     whether drop lines are drawn
     * @param border          the drop line format
     * @param labels          the list receiving label placements
     * @param yAxis           the category axis
     * @param plotArea        the plot area bounds
     */
    private static void drawStackedSegments(RenderingContext gDrawingContext, List seriesList,
                                            List pointRows, List indexRows,
                                            float y,
                                            boolean showBorders,
                                            SecondaryStore border,
                                            ArrayList labels, Axis2 yAxis,
                                            PlotArea plotArea) throws Exception
    {
        // The loop starts at the last row, so only the series being laid out gets geometry stored;
        // the row below is only read as the floor. Base points use the baseline Y, not the row
        // below.
        for (int row = pointRows.size() - 1; row < pointRows.size(); row++)
        {
            ArrayList rowPoints = (ArrayList) pointRows.get(row);
            ArrayList rowIndices = (ArrayList) indexRows.get(row);
            ChartSeries series = (ChartSeries) seriesList.get(row);
            for (int i = 0; i < rowPoints.size(); i++)
            {
                PointF2 point = (PointF2) rowPoints.get(i);
                DrawingShape shape = series.getPoints().get(((Integer) rowIndices.get(i)).intValue());
                if (shape != null)
                {
                    shape.setBounds(new RectangleF2(point.getX(), point.getY(), 0.0F, 0.0F));
                    ListUtil.add(shape.topPoints, new PointF2(point.getX(), point.getY()));
                    ListUtil.add(shape.basePoints, new PointF2(point.getX(), y));
                }
            }
        }

        // The clip is shifted down half a pixel and made one pixel taller than the plot; the
        // caller's state is saved first and restored at the end.
        RectangleF2 clip = new RectangleF2(plotArea.getX(), plotArea.getY() + 0.5F, plotArea.getWidth(),
                                           plotArea.getHeight() + 1);
        GraphicsState state = gDrawingContext.save();
        gDrawingContext.resetClip();
        gDrawingContext.setClipRect(clip);
        for (int row = pointRows.size() - 1; row < pointRows.size(); row++)
        {
            ArrayList rowPoints = (ArrayList) pointRows.get(row);
            ArrayList rowIndices = (ArrayList) indexRows.get(row);
            ChartSeries series = (ChartSeries) seriesList.get(row);
            ArrayList previousPoints = null;
            // The previous row's points form the floor of this area; with no previous row the
            // baseline is used instead.
            if (row > 0)
            {
                previousPoints = (ArrayList) pointRows.get(row - 1);
            }

            // At least two points are needed to fill; with fewer this row draws nothing and adds
            // no labels, though the drop lines below still run.
            if (rowPoints.size() >= 2)
            {
                PointF2 firstPoint = (PointF2) rowPoints.get(0);
                // The left-edge stroke is drawn before the fill, so the fill painted afterwards
                // can cover part of it.
                BorderDrawer.strokeBorder(gDrawingContext, firstPoint.getX(), firstPoint.getY(), firstPoint.getX(), y,
                                          series.getLineFormat());
                PointF2[] polygon = new PointF2[2 * rowPoints.size()];
                LabelBuilder.fillEmpty(polygon);
                // The polygon runs along this row left to right, then back along the floor right
                // to left. The floor is baseline points when there is no row below, or that row's
                // points at the same positions, which needs the row below to hold at least as many
                // points.
                for (int j = 0; j < rowPoints.size(); j++)
                {
                    PointF2 point = (PointF2) rowPoints.get(j);
                    polygon[j] = point;
                    if (previousPoints == null)
                    {
                        polygon[polygon.length - 1 - j] = new PointF2(point.getX(), y);
                    }
                    else
                    {
                        polygon[polygon.length - 1 - j] = (PointF2) previousPoints.get(j);
                    }
                }

                // Per-point anchors sit halfway between each top point and its floor point, which
                // is the polygon vertex mirrored across its middle. The label lookup uses the
                // position j.
                if (!series.hasSingleLabel())
                {
                    for (int j = 0; j < rowPoints.size(); j++)
                    {
                        if (series.getDataLabels().getLabel(j) != null)
                        {
                            PointF2 point = (PointF2) rowPoints.get(j);
                            Object[] item = new Object[4];
                            item[0] = series.getIndex();
                            item[1] = (Integer) rowIndices.get(j);
                            item[2] = new PointF2(point.getX(),
                                                  (point.getY() + polygon[polygon.length - 1 - j].getY()) / 2.0F);
                            item[3] = yAxis;
                            ListUtil.add(labels, (Object) item);
                        }
                    }
                }
                else
                {
                    // The single label sits at the centre of the middle band. Even counts average
                    // the two central columns and odd counts use the central one, each taking the
                    // midpoint between top and floor. Example: top Y 100 and floor Y 160 at the
                    // central column give an anchor Y of 130.
                    PointF2 center = PointF2.empty();
                    if (rowPoints.size() % 2 == 0)
                    {
                        PointF2 right = (PointF2) rowPoints.get(rowPoints.size() / 2);
                        PointF2 left = (PointF2) rowPoints.get(rowPoints.size() / 2 - 1);
                        if (previousPoints == null)
                        {
                            center.setX((right.getX() + left.getX()) / 2.0F);
                            center.setY(((right.getY() + y) / 2.0F + (left.getY() + y) / 2.0F) / 2.0F);
                        }
                        else
                        {
                            PointF2 belowRight = (PointF2) previousPoints.get(rowPoints.size() / 2);
                            PointF2 belowLeft = (PointF2) previousPoints.get(rowPoints.size() / 2 - 1);
                            center.setX((right.getX() + left.getX()) / 2.0F);
                            center.setY(((right.getY() + belowRight.getY()) / 2.0F
                                    + (left.getY() + belowLeft.getY()) / 2.0F) / 2.0F);
                        }
                    }
                    else
                    {
                        PointF2 middle = (PointF2) rowPoints.get(rowPoints.size() / 2);
                        if (previousPoints == null)
                        {
                            center = new PointF2(middle.getX(), (middle.getY() + y) / 2.0F);
                        }
                        else
                        {
                            PointF2 belowMiddle = (PointF2) previousPoints.get(rowPoints.size() / 2);
                            center = new PointF2(middle.getX(), (middle.getY() + belowMiddle.getY()) / 2.0F);
                        }
                    }

                    if (series.getDataLabels().getLabel(0) != null)
                    {
                        Object[] item = new Object[4];
                        item[0] = series.getIndex();
                        item[1] = 0;
                        item[2] = center;
                        item[3] = yAxis;
                        ListUtil.add(labels, (Object) item);
                    }
                }

                // The brush covers the polygon's bounds and is disposed in its finally block; the
                // outline is drawn afterwards, over the fill.
                RectangleF2 bounds = boundsOf(polygon);
                Brush2 brush = FillFactory.createFill(series.getFill(), bounds);
                try
                {
                    gDrawingContext.fillPolygon(brush, polygon);
                }
                finally
                {
                    if (brush != null)
                    {
                        brush.dispose();
                    }
                }

                gDrawingContext.drawLines(BorderDrawer.createBorderPen(series.getLineFormat()), polygon);
            }
        }

        // Drop lines are drawn for every row, including the row below, from each interior point
        // down to the baseline; the first and last points of a row get none.
        if (showBorders)
        {
            for (int row = 0; row < pointRows.size(); row++)
            {
                ArrayList rowPoints = (ArrayList) pointRows.get(row);
                for (int j = 1; j < rowPoints.size() - 1; j++)
                {
                    PointF2 point = (PointF2) rowPoints.get(j);
                    BorderDrawer.strokeBorder(gDrawingContext, point.getX(), point.getY(), point.getX(), y, border);
                }
            }
        }

        gDrawingContext.restore(state);
    }

    // -- 3-D area drawing --

    /**
     * Draws the series of a 3-D area chart one behind another and places their data labels,
     * choosing the drawing order from the chart rotation.
     *
     * @param gDrawingContext the drawing context
     * @param chart           the chart model
     * @param y               the depth position
     * @param value           the value at the baseline
     * @param count           the number of data points
     */
    static void drawValueLabels(RenderingContext gDrawingContext, Chart chart, float y, double value,
                                int count)
                                throws Exception
    {
        // Fewer than two points gives no area and no labels.
        if (count < 2)
        {
            return;
        }

        ChartGroupCollection groups = chart.getSeriesCollection();
        groups.getCount();
        Axis2 valueAxis = chart.getPrimaryValueAxis();
        Axis2 categoryAxis = chart.getPrimaryCategoryAxis();
        // Only the primary axes are read. A date category axis goes to the date variant, which
        // spaces columns by elapsed base units.
        if (categoryAxis.getCategoryType() == 2)
        {
            drawRadialLabels(gDrawingContext, chart, y, value);
            return;
        }

        // Depth and gap depth arrive as percents and become fractions. The 3-D thickness is the
        // category gap scaled by depth and shrunk by the gap. Example: plot width 400 with 5
        // points on ticks gives 4 gaps of 100; depth 100 and gap depth 150 give 100 x 1 / 2.5 =
        // 40.
        float depth = chart.getDepthPercent() / 100.0F;
        float gapDepth = chart.getGapDepth() / 100.0F;
        ArrayList labels = new ArrayList<>();
        int firstPoint = 0;
        // centered is 1 when points sit between categories, which adds a slot and shifts each X by
        // half a gap.
        int centered = !categoryAxis.isCrossBetween() && !chart.isPlottedBetweenCategories() ? 0 : 1;
        int segments;
        if (centered != 0)
        {
            segments = count;
        }
        else
        {
            segments = count - 1;
            if (segments == 0)
            {
                segments = 1;
            }
        }

        float gapWidth = chart.getPlotRectangle().getWidth() / segments;
        float thickness = gapWidth * depth / (1.0F + gapDepth);
        ArrayList segmentPoints = new ArrayList<>();
        List seriesList = groups.getSeriesList();
        // The rotation sets the order series are painted in. For [0, 90) they run last to first
        // and for [180, 270) first to last. The other branch runs first to last for [90, 180) and
        // last to first for [270, 360). A reversed series axis flips either order, and a rotation
        // outside 0 to 360 paints nothing.
        if (chart.getRotationX() >= 0 && chart.getRotationX() < 90
                || chart.getRotationX() >= 180 && chart.getRotationX() < 270)
        {
            for (int s = 0; s < seriesList.size(); s++)
            {
                int seriesPosition = seriesList.size() - 1 - s;
                if (chart.getRotationX() >= 180 && chart.getRotationX() < 270)
                {
                    seriesPosition = seriesList.size() - 1 - seriesPosition;
                }

                if (chart.getSeriesAxis().isReversed())
                {
                    seriesPosition = seriesList.size() - 1 - seriesPosition;
                }

                ChartSeries series = (ChartSeries) seriesList.get(seriesPosition);
                int seriesIndex = series.getIndex();
                ItemCollection items = series.getPoints();
                DrawingShape shape = null;
                ArrayList shapes = new ArrayList<>();
                for (int p = 0; p < count; p++)
                {
                    // Between 180 and 270 degrees the columns are also walked right to left. X
                    // follows the column, so this changes only the order in which the arrays are
                    // added.
                    int column = p;
                    if (chart.getRotationX() >= 180 && chart.getRotationX() < 270)
                    {
                        column = count - 1 - column;
                    }

                    float x = chart.getPlotRectangle().getLeft() + gapWidth * column;
                    if (centered != 0)
                    {
                        x += gapWidth / 2.0F;
                    }

                    // A reversed category axis keeps each column's X but reads the mirrored data
                    // point, so the last value is drawn at the left.
                    int pointIndex = column;
                    if (categoryAxis.isReversed())
                    {
                        pointIndex = count - 1 - column;
                    }

                    DrawingShape point = items.get(pointIndex);
                    ListUtil.add(shapes, point);
                    // A null or blank point keeps a value of 0, so its column still gets base and
                    // value arrays. shape remembers the last real point, and its fill and line
                    // format paint the whole series.
                    double pointValue = 0.0;
                    if (point != null && !point.isBlank())
                    {
                        pointValue = point.getValue();
                        shape = point;
                    }

                    // Height is the baseline value minus the point value as a share of the range,
                    // times the plot height. It is negated on a reversed axis before
                    // BarChartLayout2 turns it into corners. Example: baseline 0, value 50, range
                    // 100 and plot height 200 give -100.
                    float height = (float) ((value - pointValue) / (valueAxis.getMaximum() - valueAxis.getMinimum())
                            * chart.getPlotRectangle().getHeight());
                    if (valueAxis.isReversed())
                    {
                        height = -height;
                    }

                    // Base and value corner arrays are appended in pairs, base first, so column k
                    // has its base at 2k and its value at 2k + 1. drawSeriesLabelPoints reads them
                    // in that layout, in step with the shapes list.
                    PointF2[] basePoints = BarChartLayout2.computeSegmentPoints(gDrawingContext, chart, y, 0.0F, x,
                            thickness, seriesIndex + 1, seriesList.size());
                    ListUtil.add(segmentPoints, (Object) basePoints);
                    PointF2[] valuePoints = BarChartLayout2.computeSegmentPoints(gDrawingContext, chart, y, height, x,
                            thickness, seriesIndex + 1, seriesList.size());
                    ListUtil.add(segmentPoints, (Object) valuePoints);
                    if (point != null && !point.isBlank())
                    {
                        // Per-point anchors sit halfway between the base and value corners: corner
                        // 1 for rotations from 90 up to 270, corner 0 otherwise. These items hold
                        // three entries, without the axis used by the 2-D anchors.
                        if (!series.hasSingleLabel())
                        {
                            PointF2 labelPoint = new PointF2(0.0F, 0.0F);
                            if (chart.getRotationX() >= 90 && chart.getRotationX() < 270)
                            {
                                labelPoint.setX((basePoints[1].getX() + valuePoints[1].getX()) / 2.0F);
                                labelPoint.setY((basePoints[1].getY() + valuePoints[1].getY()) / 2.0F);
                            }
                            else
                            {
                                labelPoint.setX((basePoints[0].getX() + valuePoints[0].getX()) / 2.0F);
                                labelPoint.setY((basePoints[0].getY() + valuePoints[0].getY()) / 2.0F);
                            }

                            Object[] item = new Object[3];
                            item[0] = seriesIndex;
                            item[1] = pointIndex;
                            item[2] = labelPoint;
                            ListUtil.add(labels, (Object) item);
                        }
                        else if (pointIndex == 0)
                        {
                            float halfWidth = chart.getPlotRectangle().getWidth() / 2.0F;
                            float centerX = chart.getPlotRectangle().getLeft() + halfWidth;
                            double middleDefault = 0.0;
                            double middleValue;
                            if (count % 2 == 0)
                            {
                                DrawingShape right = items.get(count / 2);
                                DrawingShape left = items.get(count / 2 - 1);
                                middleValue = (right.getValue() + left.getValue()) / 2.0;
                            }
                            else
                            {
                                middleValue = items.get(count / 2).getValue();
                            }

                            float middleHeight = (float) (value - middleValue)
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                                    * chart.getPlotRectangle().getHeight();
                            if (valueAxis.isReversed())
                            {
                                middleHeight = -middleHeight;
                            }

                            PointF2[] middleBase = BarChartLayout2.computeSegmentPoints(gDrawingContext, chart, y, 0.0F,
                                    centerX, thickness, seriesIndex + 1, seriesList.size());
                            PointF2[] middleValuePoints = BarChartLayout2.computeSegmentPoints(gDrawingContext, chart, y,
                                    middleHeight, centerX, thickness, seriesIndex + 1, seriesList.size());
                            PointF2 labelPoint = new PointF2(0.0F, 0.0F);
                            if (chart.getRotationX() >= 90 && chart.getRotationX() < 270)
                            {
                                labelPoint.setX((middleBase[1].getX() + middleValuePoints[1].getX()) / 2.0F);
                                labelPoint.setY((middleBase[1].getY() + middleValuePoints[1].getY()) / 2.0F);
                            }
                            else
                            {
                                labelPoint.setX((middleBase[0].getX() + middleValuePoints[0].getX()) / 2.0F);
                                labelPoint.setY((middleBase[0].getY() + middleValuePoints[0].getY()) / 2.0F);
                            }

                            Object[] item = new Object[3];
                            item[0] = seriesIndex;
                            item[1] = pointIndex;
                            item[2] = labelPoint;
                            ListUtil.add(labels, (Object) item);
                        }
                    }
                }

                // Each series is finished before the next one starts. Its faces are drawn, the
                // shared lists are cleared for reuse, then its labels are drawn and cleared, so a
                // series painted later covers both the faces and the labels of earlier ones.
                drawSeriesLabelPoints(gDrawingContext, chart, series, shape, segmentPoints, shapes);
                shapes.clear();
                segmentPoints.clear();
                BarChartLayout2.drawDataLabels(gDrawingContext, chart, labels);
                labels.clear();
            }
        }
        else if (chart.getRotationX() >= 90 && chart.getRotationX() < 180
                || chart.getRotationX() >= 270 && chart.getRotationX() < 360)
        {
            for (int s = 0; s < seriesList.size(); s++)
            {
                int seriesPosition = s;
                if (chart.getRotationX() >= 270 && chart.getRotationX() < 360)
                {
                    seriesPosition = seriesList.size() - 1 - seriesPosition;
                }

                if (chart.getSeriesAxis().isReversed())
                {
                    seriesPosition = seriesList.size() - 1 - seriesPosition;
                }

                ChartSeries series = (ChartSeries) seriesList.get(seriesPosition);
                int seriesIndex = series.getIndex();
                ItemCollection items = series.getPoints();
                DrawingShape shape = null;
                ArrayList shapes = new ArrayList<>();
                for (int p = 0; p < count; p++)
                {
                    int column = p;
                    if (chart.getRotationX() >= 270 && chart.getRotationX() < 360)
                    {
                        column = count - 1 - column;
                    }

                    float x = chart.getPlotRectangle().getLeft() + gapWidth * column;
                    if (centered != 0)
                    {
                        x += gapWidth / 2.0F;
                    }

                    int pointIndex = column;
                    if (categoryAxis.isReversed())
                    {
                        pointIndex = count - 1 - column;
                    }

                    DrawingShape point = items.get(pointIndex);
                    ListUtil.add(shapes, point);
                    double pointValue = 0.0;
                    if (point != null && !point.isBlank())
                    {
                        pointValue = point.getValue();
                        shape = point;
                    }

                    float height = (float) ((value - pointValue) / (valueAxis.getMaximum() - valueAxis.getMinimum())
                            * chart.getPlotRectangle().getHeight());
                    if (valueAxis.isReversed())
                    {
                        height = -height;
                    }

                    PointF2[] basePoints = BarChartLayout2.computeSegmentPoints(gDrawingContext, chart, y, 0.0F, x,
                            thickness, seriesIndex + 1, seriesList.size());
                    ListUtil.add(segmentPoints, (Object) basePoints);
                    PointF2[] valuePoints = BarChartLayout2.computeSegmentPoints(gDrawingContext, chart, y, height, x,
                            thickness, seriesIndex + 1, seriesList.size());
                    ListUtil.add(segmentPoints, (Object) valuePoints);
                    if (point != null && !point.isBlank())
                    {
                        if (!series.hasSingleLabel())
                        {
                            PointF2 labelPoint = new PointF2(0.0F, 0.0F);
                            if (chart.getRotationX() >= 90 && chart.getRotationX() < 270)
                            {
                                labelPoint.setX((basePoints[1].getX() + valuePoints[1].getX()) / 2.0F);
                                labelPoint.setY((basePoints[1].getY() + valuePoints[1].getY()) / 2.0F);
                            }
                            else
                            {
                                labelPoint.setX((basePoints[0].getX() + valuePoints[0].getX()) / 2.0F);
                                labelPoint.setY((basePoints[0].getY() + valuePoints[0].getY()) / 2.0F);
                            }

                            Object[] item = new Object[3];
                            item[0] = seriesIndex;
                            item[1] = pointIndex;
                            item[2] = labelPoint;
                            ListUtil.add(labels, (Object) item);
                        }
                        else if (pointIndex == 0)
                        {
                            float halfWidth = chart.getPlotRectangle().getWidth() / 2.0F;
                            float centerX = chart.getPlotRectangle().getLeft() + halfWidth;
                            double middleDefault = 0.0;
                            double middleValue;
                            if (count % 2 == 0)
                            {
                                DrawingShape right = items.get(count / 2);
                                DrawingShape left = items.get(count / 2 - 1);
                                middleValue = (right.getValue() + left.getValue()) / 2.0;
                            }
                            else
                            {
                                middleValue = items.get(count / 2).getValue();
                            }

                            float middleHeight = (float) (value - middleValue)
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                                    * chart.getPlotRectangle().getHeight();
                            if (valueAxis.isReversed())
                            {
                                middleHeight = -middleHeight;
                            }

                            PointF2[] middleBase = BarChartLayout2.computeSegmentPoints(gDrawingContext, chart, y, 0.0F,
                                    centerX, thickness, seriesIndex + 1, seriesList.size());
                            PointF2[] middleValuePoints = BarChartLayout2.computeSegmentPoints(gDrawingContext, chart, y,
                                    middleHeight, centerX, thickness, seriesIndex + 1, seriesList.size());
                            PointF2 labelPoint = new PointF2(0.0F, 0.0F);
                            if (chart.getRotationX() >= 90 && chart.getRotationX() < 270)
                            {
                                labelPoint.setX((middleBase[1].getX() + middleValuePoints[1].getX()) / 2.0F);
                                labelPoint.setY((middleBase[1].getY() + middleValuePoints[1].getY()) / 2.0F);
                            }
                            else
                            {
                                labelPoint.setX((middleBase[0].getX() + middleValuePoints[0].getX()) / 2.0F);
                                labelPoint.setY((middleBase[0].getY() + middleValuePoints[0].getY()) / 2.0F);
                            }

                            Object[] item = new Object[3];
                            item[0] = seriesIndex;
                            item[1] = pointIndex;
                            item[2] = labelPoint;
                            ListUtil.add(labels, (Object) item);
                        }
                    }
                }

                drawSeriesLabelPoints(gDrawingContext, chart, series, shape, segmentPoints, shapes);
                shapes.clear();
                segmentPoints.clear();
                BarChartLayout2.drawDataLabels(gDrawingContext, chart, labels);
                labels.clear();
            }
        }
    }

    /**
     * Draws the series of a 3-D area chart on a date category axis and places their data labels.
     *
     * @param gDrawingContext the drawing context
     * @param chart           the chart model
     * @param y               the depth position
     * @param value           the value at the baseline
     */
    private static void drawRadialLabels(RenderingContext gDrawingContext, Chart chart, float y,
                                         double value)
                                         throws Exception
    {
        ChartGroupCollection groups = chart.getSeriesCollection();
        groups.getCount();
        Axis2 valueAxis = chart.getPrimaryValueAxis();
        Axis2 categoryAxis = chart.getPrimaryCategoryAxis();
        float depth = chart.getDepthPercent() / 100.0F;
        float gapDepth = chart.getGapDepth() / 100.0F;
        ArrayList labels = new ArrayList<>();
        int baseUnit = categoryAxis.getBaseUnit();
        int minimumDate = (int) categoryAxis.getMinimum();
        int maximumDate = (int) categoryAxis.getMaximum();
        int firstPoint = 0;
        // Gaps are counted in base units between the axis date limits, plus one when points are
        // centred between categories; a zero on-tick span becomes 1.
        int centered = !categoryAxis.isCrossBetween() && !chart.isPlottedBetweenCategories() ? 0 : 1;
        int segments;
        if (centered != 0)
        {
            segments = AxisLabelLayout.unitsBetween(baseUnit, maximumDate, minimumDate, chart.getDateSystem()) + 1;
        }
        else
        {
            segments = AxisLabelLayout.unitsBetween(baseUnit, maximumDate, minimumDate, chart.getDateSystem());
            if (segments == 0)
            {
                segments = 1;
            }
        }

        float gapWidth = chart.getPlotRectangle().getWidth() / segments;
        float thickness = gapWidth * depth / (1.0F + gapDepth);
        ArrayList segmentPoints = new ArrayList<>();
        List seriesList = groups.getSeriesList();
        // Only the primary categories are read, and their count sets the number of columns for
        // every series.
        ArrayList tickLabels = SeriesListFactory.createList(chart.getSeriesCollection().getCategories(),
                                                            chart.getDateSystem());
        int size = tickLabels.size();
        if (chart.getRotationX() >= 0 && chart.getRotationX() < 90
                || chart.getRotationX() >= 180 && chart.getRotationX() < 270)
        {
            for (int s = 0; s < seriesList.size(); s++)
            {
                int seriesPosition = seriesList.size() - 1 - s;
                if (chart.getRotationX() >= 180 && chart.getRotationX() < 270)
                {
                    seriesPosition = seriesList.size() - 1 - seriesPosition;
                }

                if (chart.getSeriesAxis().isReversed())
                {
                    seriesPosition = seriesList.size() - 1 - seriesPosition;
                }

                ChartSeries series = (ChartSeries) seriesList.get(seriesPosition);
                int seriesIndex = series.getIndex();
                ItemCollection items = series.getPoints();
                DrawingShape shape = null;
                ArrayList shapes = new ArrayList<>();
                for (int p = 0; p < size; p++)
                {
                    int column = p;
                    if (chart.getRotationX() >= 180 && chart.getRotationX() < 270)
                    {
                        column = size - 1 - column;
                    }

                    // X comes from the base units between the truncated category date and the axis
                    // minimum, times the gap width, not from the column number. With a gap of 50
                    // and a date 3 units in, x is 150 past the plot left.
                    float offset = gapWidth * AxisLabelLayout.unitsBetween(baseUnit,
                            AxisLabelLayout.truncateToUnit(baseUnit,
                                    SeriesIndexMapper.toInt(StringBuilderUtil.unbox(tickLabels.get(column))),
                                    chart.getDateSystem()), (int) categoryAxis.getMinimum(), chart.getDateSystem());
                    float x = chart.getPlotRectangle().getLeft() + offset;
                    if (centered != 0)
                    {
                        x += gapWidth / 2.0F;
                    }

                    // On a reversed category axis each column reads the mirrored data point;
                    // heights, corner pairs and label anchors then follow the category version.
                    int pointIndex = column;
                    if (categoryAxis.isReversed())
                    {
                        pointIndex = size - 1 - column;
                    }

                    DrawingShape point = items.get(pointIndex);
                    ListUtil.add(shapes, point);
                    double pointValue = 0.0;
                    if (point != null && !point.isBlank())
                    {
                        pointValue = point.getValue();
                        shape = point;
                    }

                    float height = (float) ((value - pointValue) / (valueAxis.getMaximum() - valueAxis.getMinimum())
                            * chart.getPlotRectangle().getHeight());
                    if (valueAxis.isReversed())
                    {
                        height = -height;
                    }

                    PointF2[] basePoints = BarChartLayout2.computeSegmentPoints(gDrawingContext, chart, y, 0.0F, x,
                            thickness, seriesIndex + 1, seriesList.size());
                    ListUtil.add(segmentPoints, (Object) basePoints);
                    PointF2[] valuePoints = BarChartLayout2.computeSegmentPoints(gDrawingContext, chart, y, height, x,
                            thickness, seriesIndex + 1, seriesList.size());
                    ListUtil.add(segmentPoints, (Object) valuePoints);
                    if (point != null && !point.isBlank())
                    {
                        if (!series.hasSingleLabel())
                        {
                            PointF2 labelPoint = new PointF2(0.0F, 0.0F);
                            if (chart.getRotationX() >= 90 && chart.getRotationX() < 270)
                            {
                                labelPoint.setX((basePoints[1].getX() + valuePoints[1].getX()) / 2.0F);
                                labelPoint.setY((basePoints[1].getY() + valuePoints[1].getY()) / 2.0F);
                            }
                            else
                            {
                                labelPoint.setX((basePoints[0].getX() + valuePoints[0].getX()) / 2.0F);
                                labelPoint.setY((basePoints[0].getY() + valuePoints[0].getY()) / 2.0F);
                            }

                            Object[] item = new Object[3];
                            item[0] = seriesIndex;
                            item[1] = pointIndex;
                            item[2] = labelPoint;
                            ListUtil.add(labels, (Object) item);
                        }
                        else if (pointIndex == 0)
                        {
                            float halfWidth = chart.getPlotRectangle().getWidth() / 2.0F;
                            float centerX = chart.getPlotRectangle().getLeft() + halfWidth;
                            double middleDefault = 0.0;
                            double middleValue;
                            if (size % 2 == 0)
                            {
                                DrawingShape right = items.get(size / 2);
                                DrawingShape left = items.get(size / 2 - 1);
                                middleValue = (right.getValue() + left.getValue()) / 2.0;
                            }
                            else
                            {
                                middleValue = items.get(size / 2).getValue();
                            }

                            float middleHeight = (float) (value - middleValue)
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                                    * chart.getPlotRectangle().getHeight();
                            if (valueAxis.isReversed())
                            {
                                middleHeight = -middleHeight;
                            }

                            PointF2[] middleBase = BarChartLayout2.computeSegmentPoints(gDrawingContext, chart, y, 0.0F,
                                    centerX, thickness, seriesIndex + 1, seriesList.size());
                            PointF2[] middleValuePoints = BarChartLayout2.computeSegmentPoints(gDrawingContext, chart, y,
                                    middleHeight, centerX, thickness, seriesIndex + 1, seriesList.size());
                            PointF2 labelPoint = new PointF2(0.0F, 0.0F);
                            if (chart.getRotationX() >= 90 && chart.getRotationX() < 270)
                            {
                                labelPoint.setX((middleBase[1].getX() + middleValuePoints[1].getX()) / 2.0F);
                                labelPoint.setY((middleBase[1].getY() + middleValuePoints[1].getY()) / 2.0F);
                            }
                            else
                            {
                                labelPoint.setX((middleBase[0].getX() + middleValuePoints[0].getX()) / 2.0F);
                                labelPoint.setY((middleBase[0].getY() + middleValuePoints[0].getY()) / 2.0F);
                            }

                            Object[] item = new Object[3];
                            item[0] = seriesIndex;
                            item[1] = pointIndex;
                            item[2] = labelPoint;
                            ListUtil.add(labels, (Object) item);
                        }
                    }
                }

                // As in the category version, each series' faces and labels are drawn before the
                // next series begins, and the shared lists are cleared between series.
                drawSeriesLabelPoints(gDrawingContext, chart, series, shape, segmentPoints, shapes);
                shapes.clear();
                segmentPoints.clear();
                BarChartLayout2.drawDataLabels(gDrawingContext, chart, labels);
                labels.clear();
            }
        }
        else if (chart.getRotationX() >= 90 && chart.getRotationX() < 180
                || chart.getRotationX() >= 270 && chart.getRotationX() < 360)
        {
            // The second rotation branch starts from the first series, flipped for 270 to 360 and
            // again for a reversed series axis.
            for (int s = 0; s < seriesList.size(); s++)
            {
                int seriesPosition = s;
                if (chart.getRotationX() >= 270 && chart.getRotationX() < 360)
                {
                    seriesPosition = seriesList.size() - 1 - seriesPosition;
                }

                if (chart.getSeriesAxis().isReversed())
                {
                    seriesPosition = seriesList.size() - 1 - seriesPosition;
                }

                ChartSeries series = (ChartSeries) seriesList.get(seriesPosition);
                int seriesIndex = series.getIndex();
                ItemCollection items = series.getPoints();
                DrawingShape shape = null;
                ArrayList shapes = new ArrayList<>();
                for (int p = 0; p < size; p++)
                {
                    int column = p;
                    if (chart.getRotationX() >= 270 && chart.getRotationX() < 360)
                    {
                        column = size - 1 - column;
                    }

                    float offset = gapWidth * AxisLabelLayout.unitsBetween(baseUnit,
                            AxisLabelLayout.truncateToUnit(baseUnit,
                                    SeriesIndexMapper.toInt(StringBuilderUtil.unbox(tickLabels.get(column))),
                                    chart.getDateSystem()), (int) categoryAxis.getMinimum(), chart.getDateSystem());
                    float x = chart.getPlotRectangle().getLeft() + offset;
                    if (centered != 0)
                    {
                        x += gapWidth / 2.0F;
                    }

                    int pointIndex = column;
                    if (categoryAxis.isReversed())
                    {
                        pointIndex = size - 1 - column;
                    }

                    DrawingShape point = items.get(pointIndex);
                    ListUtil.add(shapes, point);
                    double pointValue = 0.0;
                    if (point != null && !point.isBlank())
                    {
                        pointValue = point.getValue();
                        shape = point;
                    }

                    float height = (float) ((value - pointValue) / (valueAxis.getMaximum() - valueAxis.getMinimum())
                            * chart.getPlotRectangle().getHeight());
                    if (valueAxis.isReversed())
                    {
                        height = -height;
                    }

                    PointF2[] basePoints = BarChartLayout2.computeSegmentPoints(gDrawingContext, chart, y, 0.0F, x,
                            thickness, seriesIndex + 1, seriesList.size());
                    ListUtil.add(segmentPoints, (Object) basePoints);
                    PointF2[] valuePoints = BarChartLayout2.computeSegmentPoints(gDrawingContext, chart, y, height, x,
                            thickness, seriesIndex + 1, seriesList.size());
                    ListUtil.add(segmentPoints, (Object) valuePoints);
                    if (point != null && !point.isBlank())
                    {
                        if (!series.hasSingleLabel())
                        {
                            PointF2 labelPoint = new PointF2(0.0F, 0.0F);
                            if (chart.getRotationX() >= 90 && chart.getRotationX() < 270)
                            {
                                labelPoint.setX((basePoints[1].getX() + valuePoints[1].getX()) / 2.0F);
                                labelPoint.setY((basePoints[1].getY() + valuePoints[1].getY()) / 2.0F);
                            }
                            else
                            {
                                labelPoint.setX((basePoints[0].getX() + valuePoints[0].getX()) / 2.0F);
                                labelPoint.setY((basePoints[0].getY() + valuePoints[0].getY()) / 2.0F);
                            }

                            Object[] item = new Object[3];
                            item[0] = seriesIndex;
                            item[1] = pointIndex;
                            item[2] = labelPoint;
                            ListUtil.add(labels, (Object) item);
                        }
                        else if (pointIndex == 0)
                        {
                            float halfWidth = chart.getPlotRectangle().getWidth() / 2.0F;
                            float centerX = chart.getPlotRectangle().getLeft() + halfWidth;
                            double middleDefault = 0.0;
                            double middleValue;
                            if (size % 2 == 0)
                            {
                                DrawingShape right = items.get(size / 2);
                                DrawingShape left = items.get(size / 2 - 1);
                                middleValue = (right.getValue() + left.getValue()) / 2.0;
                            }
                            else
                            {
                                middleValue = items.get(size / 2).getValue();
                            }

                            float middleHeight = (float) (value - middleValue)
                                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                                    * chart.getPlotRectangle().getHeight();
                            if (valueAxis.isReversed())
                            {
                                middleHeight = -middleHeight;
                            }

                            PointF2[] middleBase = BarChartLayout2.computeSegmentPoints(gDrawingContext, chart, y, 0.0F,
                                    centerX, thickness, seriesIndex + 1, seriesList.size());
                            PointF2[] middleValuePoints = BarChartLayout2.computeSegmentPoints(gDrawingContext, chart, y,
                                    middleHeight, centerX, thickness, seriesIndex + 1, seriesList.size());
                            PointF2 labelPoint = new PointF2(0.0F, 0.0F);
                            if (chart.getRotationX() >= 90 && chart.getRotationX() < 270)
                            {
                                labelPoint.setX((middleBase[1].getX() + middleValuePoints[1].getX()) / 2.0F);
                                labelPoint.setY((middleBase[1].getY() + middleValuePoints[1].getY()) / 2.0F);
                            }
                            else
                            {
                                labelPoint.setX((middleBase[0].getX() + middleValuePoints[0].getX()) / 2.0F);
                                labelPoint.setY((middleBase[0].getY() + middleValuePoints[0].getY()) / 2.0F);
                            }

                            Object[] item = new Object[3];
                            item[0] = seriesIndex;
                            item[1] = pointIndex;
                            item[2] = labelPoint;
                            ListUtil.add(labels, (Object) item);
                        }
                    }
                }

                drawSeriesLabelPoints(gDrawingContext, chart, series, shape, segmentPoints, shapes);
                shapes.clear();
                segmentPoints.clear();
                BarChartLayout2.drawDataLabels(gDrawingContext, chart, labels);
                labels.clear();
            }
        }
    }

    /**
     * Draws the series of a stacked 3-D area chart and places their data labels.
     *
     * @param gDrawingContext the drawing context
     * @param chart           the chart model
     * @param y               the depth position
     * @param stackDirection  the value at the baseline
     * @param stackIndex      the number of data points
     * @param drawBorders     whether the chart is stacked to 100%
     */
    static void drawStackedLabels(RenderingContext gDrawingContext, Chart chart, float y,
                                  double stackDirection, int stackIndex, boolean drawBorders)
                                  throws Exception
    {
        // Here stackIndex is the point count, and fewer than two draws nothing. stackDirection is
        // only forwarded as the baseline value to the date variant, and drawBorders selects 100%
        // stacking.
        if (stackIndex < 2)
        {
            return;
        }

        ChartGroupCollection groups = chart.getSeriesCollection();
        groups.getCount();
        Axis2 valueAxis = chart.getPrimaryValueAxis();
        Axis2 categoryAxis = chart.getPrimaryCategoryAxis();
        if (categoryAxis.getCategoryType() == 2)
        {
            drawStackedRadialLabels(gDrawingContext, chart, y, stackDirection, drawBorders);
            return;
        }

        float depth = chart.getDepthPercent() / 100.0F;
        float gapDepth = chart.getGapDepth() / 100.0F;
        float heightPercent = chart.getHeightPercent() / 100.0F;
        float startY = 0.0F;
        float zeroY;
        // zeroY is the pixel row of value zero. On a normal axis, bottom minus height is the top,
        // so this is top plus maximum over range times height. A reversed axis counts the same
        // share up from the bottom. Example: top 20, height 200 and range -50 to 150 give 170.
        if (!valueAxis.isReversed())
        {
            zeroY = chart.getPlotRectangle().getBottom() - chart.getPlotRectangle().getHeight()
                    + (float) valueAxis.getMaximum() / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                    * chart.getPlotRectangle().getHeight();
        }
        else
        {
            zeroY = chart.getPlotRectangle().getBottom() - (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * chart.getPlotRectangle().getHeight();
        }

        ArrayList labels = new ArrayList<>();
        int firstPoint = 0;
        int centered = !categoryAxis.isCrossBetween() && !chart.isPlottedBetweenCategories() ? 0 : 1;
        int segments;
        if (centered != 0)
        {
            segments = stackIndex;
        }
        else
        {
            segments = stackIndex - 1;
            if (segments == 0)
            {
                segments = 1;
            }
        }

        float gapWidth = chart.getPlotRectangle().getWidth() / segments;
        float thickness = gapWidth * depth / (1.0F + gapDepth);
        ArrayList layers = new ArrayList<>();
        ArrayList baseLayer = new ArrayList<>();
        // The floor layer holds one near-and-far corner pair per column at zeroY and becomes
        // layers[0]. Each series then adds one layer, so layers.get(s + 1) belongs to series s.
        for (int p = 0; p < stackIndex; p++)
        {
            float x = chart.getPlotRectangle().getLeft() + gapWidth * p;
            if (centered != 0)
            {
                x += gapWidth / 2.0F;
            }

            ListUtil.add(baseLayer, (Object) computeCategoryPoints(chart, x, thickness, zeroY, gDrawingContext));
        }

        ListUtil.add(layers, (Object) baseLayer);
        List seriesList = groups.getSeriesList();
        DrawingShape[] lastShapes = new DrawingShape[seriesList.size()];
        ArrayList[] shapeLists = new ArrayList[seriesList.size()];
        ArrayList previousLayer = null;
        for (int s = 0; s < seriesList.size(); s++)
        {
            ChartSeries series = (ChartSeries) seriesList.get(s);
            int seriesIndex = series.getIndex();
            int position = s;
            ItemCollection items = series.getPoints();
            ArrayList layer = new ArrayList<>();
            // previousLayer starts at the floor and moves to each series' layer once that layer is
            // done, so labels and the 100% fallback read the layer directly below.
            if (s == 0)
            {
                previousLayer = baseLayer;
            }

            ArrayList shapes = new ArrayList<>();
            for (int p = 0; p < stackIndex; p++)
            {
                int column = p;
                float x = chart.getPlotRectangle().getLeft() + gapWidth * column;
                if (centered != 0)
                {
                    x += gapWidth / 2.0F;
                }

                int pointIndex = column;
                if (categoryAxis.isReversed())
                {
                    pointIndex = stackIndex - 1 - column;
                }

                DrawingShape shape = items.get(pointIndex);
                ListUtil.add(shapes, shape);
                double pointValue = 0.0;
                double total = 0.0;
                double absoluteSum = 0.0;
                // Stacking here adds sizes: total is the absolute value of this point plus the
                // absolute values of every point below it at the same index. Example: 10 below and
                // -5 here give a total of 15, so negative values still stack upward. A null point
                // keeps a total of 0.
                if (shape != null)
                {
                    lastShapes[s] = shape;
                    total = Math.abs(shape.getValue());
                    for (int below = 0; below < position; below++)
                    {
                        DrawingShape belowShape = ((ChartSeries) seriesList.get(below)).getPoints().get(pointIndex);
                        if (belowShape != null)
                        {
                            total += Math.abs(Math.abs(belowShape.getValue()));
                        }
                    }
                }

                // absoluteSum adds the sizes of every series at this index, the whole column, and
                // is only used for 100% stacking.
                for (int other = 0; other < seriesList.size(); other++)
                {
                    DrawingShape otherShape = ((ChartSeries) seriesList.get(other)).getPoints().get(pointIndex);
                    if (otherShape != null)
                    {
                        absoluteSum += Math.abs(otherShape.getValue());
                    }
                }

                float height;
                // Plain stacking scales the total over the axis range; 100% stacking first turns
                // it into percent of absoluteSum. When absoluteSum is 0, the layer reuses the
                // corner pair below it at this column and skips the label, so layers stay aligned
                // column for column.
                if (!drawBorders)
                {
                    height = (float) total / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                            * chart.getPlotRectangle().getHeight();
                }
                else
                {
                    if (absoluteSum == 0.0)
                    {
                        ListUtil.add(layer, previousLayer.get(column));
                        continue;
                    }

                    height = (float) total * 100.0F / (float) absoluteSum
                            / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                            * chart.getPlotRectangle().getHeight();
                }

                if (valueAxis.isReversed())
                {
                    height = -height;
                }

                // The corners are placed at zeroY minus the height, which was negated first on a
                // reversed axis.
                PointF2[] corners = computeCategoryPoints(chart, x, thickness, zeroY - height, gDrawingContext);
                ListUtil.add(layer, (Object) corners);
                if (shape != null && !shape.isBlank())
                {
                    // Per-point anchors take X from this layer's corner and Y halfway between this
                    // layer and the one below at the same column, using corner 1 for rotations
                    // from 90 up to 270 and corner 0 otherwise.
                    if (!series.hasSingleLabel() && previousLayer.size() > column)
                    {
                        PointF2 labelPoint = new PointF2(0.0F, 0.0F);
                        PointF2[] belowCorners = (PointF2[]) previousLayer.get(column);
                        if (chart.getRotationX() >= 90 && chart.getRotationX() < 270)
                        {
                            labelPoint.setX(corners[1].getX());
                            labelPoint.setY((belowCorners[1].getY() + corners[1].getY()) / 2.0F);
                        }
                        else
                        {
                            labelPoint.setX(corners[0].getX());
                            labelPoint.setY((belowCorners[0].getY() + corners[0].getY()) / 2.0F);
                        }

                        Object[] item = new Object[3];
                        item[0] = seriesIndex;
                        item[1] = pointIndex;
                        item[2] = labelPoint;
                        ListUtil.add(labels, (Object) item);
                    }

                    // The single series label is placed once the last column is done, at the
                    // average of four corners from this layer and the one below. For an even count
                    // n they sit at columns n/2 - 1 and n/2, for an odd one at n/2 - 1 and n/2 +
                    // 1. Example: 4 columns use 1 and 2; 5 use 1 and 3. Only the last column's own
                    // point is checked for being real.
                    if (series.hasSingleLabel() && p == stackIndex - 1)
                    {
                        PointF2[] upperLeft = (PointF2[]) layer.get(stackIndex / 2 - 1);
                        PointF2[] upperRight = (PointF2[]) layer.get(stackIndex / 2);
                        PointF2[] lowerLeft = (PointF2[]) previousLayer.get(stackIndex / 2 - 1);
                        PointF2[] lowerRight = (PointF2[]) previousLayer.get(stackIndex / 2);
                        if (stackIndex % 2 != 0)
                        {
                            upperRight = (PointF2[]) layer.get(stackIndex / 2 + 1);
                            lowerRight = (PointF2[]) previousLayer.get(stackIndex / 2 + 1);
                        }

                        PointF2 labelPoint = new PointF2(0.0F, 0.0F);
                        if (chart.getRotationX() >= 90 && chart.getRotationX() < 270)
                        {
                            labelPoint.setX((upperLeft[1].getX() + lowerLeft[1].getX() + upperRight[1].getX()
                                    + lowerRight[1].getX()) / 4.0F);
                            labelPoint.setY((upperLeft[1].getY() + lowerLeft[1].getY() + upperRight[1].getY()
                                    + lowerRight[1].getY()) / 4.0F);
                        }
                        else
                        {
                            labelPoint.setX((upperLeft[0].getX() + lowerLeft[0].getX() + upperRight[0].getX()
                                    + lowerRight[0].getX()) / 4.0F);
                            labelPoint.setY((upperLeft[0].getY() + lowerLeft[0].getY() + upperRight[0].getY()
                                    + lowerRight[0].getY()) / 4.0F);
                        }

                        Object[] item = new Object[3];
                        item[0] = seriesIndex;
                        item[1] = 0;
                        item[2] = labelPoint;
                        ListUtil.add(labels, (Object) item);
                    }
                }
            }

            // The finished layer is appended to layers and becomes the floor for the next series'
            // labels and fallback.
            ListUtil.add(layers, (Object) layer);
            shapeLists[s] = shapes;
            previousLayer = layer;
        }

        // All faces are drawn before any label, so labels lie on top of every layer.
        drawConnectorLines(gDrawingContext, chart, seriesList, lastShapes, layers, shapeLists);
        BarChartLayout2.drawDataLabels(gDrawingContext, chart, labels);
    }

    /**
     * Draws the series of a stacked 3-D area chart on a date category axis and places their data labels.
     *
     * @param gDrawingContext the drawing context
     * @param chart           the chart model
     * @param y               the depth position
     * @param value           the value at the baseline
     * @param drawBorders     whether the chart is stacked to 100%
     */
    private static void drawStackedRadialLabels(RenderingContext gDrawingContext, Chart chart,
                                                float y, double value,
                                                boolean drawBorders) throws Exception
    {
        ChartGroupCollection groups = chart.getSeriesCollection();
        groups.getCount();
        Axis2 valueAxis = chart.getPrimaryValueAxis();
        Axis2 categoryAxis = chart.getPrimaryCategoryAxis();
        float depth = chart.getDepthPercent() / 100.0F;
        float gapDepth = chart.getGapDepth() / 100.0F;
        float heightPercent = chart.getHeightPercent() / 100.0F;
        float startY = 0.0F;
        float zeroY;
        if (!valueAxis.isReversed())
        {
            zeroY = chart.getPlotRectangle().getBottom() - chart.getPlotRectangle().getHeight()
                    + (float) valueAxis.getMaximum() / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                    * chart.getPlotRectangle().getHeight();
        }
        else
        {
            zeroY = chart.getPlotRectangle().getBottom() - (float) valueAxis.getMaximum()
                    / (float) (valueAxis.getMaximum() - valueAxis.getMinimum()) * chart.getPlotRectangle().getHeight();
        }

        ArrayList labels = new ArrayList<>();
        int baseUnit = categoryAxis.getBaseUnit();
        int minimumDate = (int) categoryAxis.getMinimum();
        int maximumDate = (int) categoryAxis.getMaximum();
        int firstPoint = 0;
        int centered = !categoryAxis.isCrossBetween() && !chart.isPlottedBetweenCategories() ? 0 : 1;
        int segments;
        if (centered != 0)
        {
            segments = AxisLabelLayout.unitsBetween(baseUnit, maximumDate, minimumDate, chart.getDateSystem()) + 1;
        }
        else
        {
            segments = AxisLabelLayout.unitsBetween(baseUnit, maximumDate, minimumDate, chart.getDateSystem());
            if (segments == 0)
            {
                segments = 1;
            }
        }

        float gapWidth = chart.getPlotRectangle().getWidth() / segments;
        float thickness = gapWidth * depth / (1.0F + gapDepth);
        ArrayList tickLabels = SeriesListFactory.createList(chart.getSeriesCollection().getCategories(),
                                                            chart.getDateSystem());
        int size = tickLabels.size();
        ArrayList layers = new ArrayList<>();
        ArrayList baseLayer = new ArrayList<>();
        // Floor corners are placed by the elapsed base units of each primary category date, not by
        // column number.
        for (int p = 0; p < size; p++)
        {
            float offset = gapWidth * AxisLabelLayout.unitsBetween(baseUnit,
                    AxisLabelLayout.truncateToUnit(baseUnit,
                            SeriesIndexMapper.toInt(StringBuilderUtil.unbox(tickLabels.get(p))),
                            chart.getDateSystem()), (int) categoryAxis.getMinimum(), chart.getDateSystem());
            float x = chart.getPlotRectangle().getLeft() + offset;
            if (centered != 0)
            {
                x += gapWidth / 2.0F;
            }

            ListUtil.add(baseLayer, (Object) computeCategoryPoints(chart, x, thickness, zeroY, gDrawingContext));
        }

        ListUtil.add(layers, (Object) baseLayer);
        List seriesList = groups.getSeriesList();
        DrawingShape[] lastShapes = new DrawingShape[seriesList.size()];
        ArrayList[] shapeLists = new ArrayList[seriesList.size()];
        ArrayList previousLayer = null;
        for (int s = 0; s < seriesList.size(); s++)
        {
            ChartSeries series = (ChartSeries) seriesList.get(s);
            int seriesIndex = series.getIndex();
            int position = s;
            ItemCollection items = series.getPoints();
            ArrayList layer = new ArrayList<>();
            if (s == 0)
            {
                previousLayer = baseLayer;
            }

            ArrayList shapes = new ArrayList<>();
            for (int p = 0; p < size; p++)
            {
                int column = p;
                float offset = gapWidth * AxisLabelLayout.unitsBetween(baseUnit,
                        AxisLabelLayout.truncateToUnit(baseUnit,
                                SeriesIndexMapper.toInt(StringBuilderUtil.unbox(tickLabels.get(column))),
                                chart.getDateSystem()), (int) categoryAxis.getMinimum(), chart.getDateSystem());
                float x = chart.getPlotRectangle().getLeft() + offset;
                if (centered != 0)
                {
                    x += gapWidth / 2.0F;
                }

                // Only a reversed category axis mirrors the data point read; the column order does
                // not depend on rotation here.
                int pointIndex = column;
                if (categoryAxis.isReversed())
                {
                    pointIndex = size - 1 - column;
                }

                DrawingShape shape = items.get(pointIndex);
                ListUtil.add(shapes, shape);
                double pointValue = 0.0;
                double total = 0.0;
                double absoluteSum = 0.0;
                // The running total adds the sizes of this point and every point below it, as in
                // the category version, so negative values stack upward.
                if (shape != null)
                {
                    lastShapes[s] = shape;
                    pointValue = Math.abs(shape.getValue());
                    total = pointValue;
                    for (int below = 0; below < position; below++)
                    {
                        DrawingShape belowShape = ((ChartSeries) seriesList.get(below)).getPoints().get(pointIndex);
                        if (belowShape != null)
                        {
                            total += Math.abs(belowShape.getValue());
                        }
                    }
                }

                for (int other = 0; other < seriesList.size(); other++)
                {
                    DrawingShape otherShape = ((ChartSeries) seriesList.get(other)).getPoints().get(pointIndex);
                    if (otherShape != null)
                    {
                        absoluteSum += Math.abs(otherShape.getValue());
                    }
                }

                float pointHeight = (float) ((value - pointValue) / (valueAxis.getMaximum() - valueAxis.getMinimum())
                        * chart.getPlotRectangle().getHeight());
                float height;
                if (!drawBorders)
                {
                    height = (float) (total / (valueAxis.getMaximum() - valueAxis.getMinimum())
                            * chart.getPlotRectangle().getHeight());
                }
                else
                {
                    // A column whose values sum to zero reuses the pair below it, keeping the
                    // layer the same length as the floor.
                    if (absoluteSum == 0.0)
                    {
                        ListUtil.add(layer, previousLayer.get(column));
                        continue;
                    }

                    height = (float) total * 100.0F / (float) absoluteSum
                            / (float) (valueAxis.getMaximum() - valueAxis.getMinimum())
                            * chart.getPlotRectangle().getHeight();
                }

                if (valueAxis.isReversed())
                {
                    height = -height;
                }

                PointF2[] corners = computeCategoryPoints(chart, x, thickness, zeroY - height, gDrawingContext);
                ListUtil.add(layer, (Object) corners);
                if (shape != null && !shape.isBlank())
                {
                    if (!series.hasSingleLabel() && previousLayer.size() > column)
                    {
                        PointF2 labelPoint = new PointF2(0.0F, 0.0F);
                        PointF2[] belowCorners = (PointF2[]) previousLayer.get(column);
                        if (chart.getRotationX() >= 90 && chart.getRotationX() < 270)
                        {
                            labelPoint.setX(corners[1].getX());
                            labelPoint.setY((belowCorners[1].getY() + corners[1].getY()) / 2.0F);
                        }
                        else
                        {
                            labelPoint.setX(corners[0].getX());
                            labelPoint.setY((belowCorners[0].getY() + corners[0].getY()) / 2.0F);
                        }

                        Object[] item = new Object[3];
                        item[0] = seriesIndex;
                        item[1] = pointIndex;
                        item[2] = labelPoint;
                        ListUtil.add(labels, (Object) item);
                    }

                    // The single label uses the same four-corner average around the middle columns
                    // as the category version.
                    if (series.hasSingleLabel() && p == size - 1)
                    {
                        PointF2[] upperLeft = (PointF2[]) layer.get(size / 2 - 1);
                        PointF2[] upperRight = (PointF2[]) layer.get(size / 2);
                        PointF2[] lowerLeft = (PointF2[]) previousLayer.get(size / 2 - 1);
                        PointF2[] lowerRight = (PointF2[]) previousLayer.get(size / 2);
                        if (size % 2 != 0)
                        {
                            upperRight = (PointF2[]) layer.get(size / 2 + 1);
                            lowerRight = (PointF2[]) previousLayer.get(size / 2 + 1);
                        }

                        PointF2 labelPoint = new PointF2(0.0F, 0.0F);
                        if (chart.getRotationX() >= 90 && chart.getRotationX() < 270)
                        {
                            labelPoint.setX((upperLeft[1].getX() + lowerLeft[1].getX() + upperRight[1].getX()
                                    + lowerRight[1].getX()) / 4.0F);
                            labelPoint.setY((upperLeft[1].getY() + lowerLeft[1].getY() + upperRight[1].getY()
                                    + lowerRight[1].getY()) / 4.0F);
                        }
                        else
                        {
                            labelPoint.setX((upperLeft[0].getX() + lowerLeft[0].getX() + upperRight[0].getX()
                                    + lowerRight[0].getX()) / 4.0F);
                            labelPoint.setY((upperLeft[0].getY() + lowerLeft[0].getY() + upperRight[0].getY()
                                    + lowerRight[0].getY()) / 4.0F);
                        }

                        Object[] item = new Object[3];
                        item[0] = seriesIndex;
                        item[1] = 0;
                        item[2] = labelPoint;
                        ListUtil.add(labels, (Object) item);
                    }
                }
            }

            previousLayer = layer;
            shapeLists[s] = shapes;
            ListUtil.add(layers, (Object) layer);
        }

        // Faces are drawn from the floor and all layers first, then every queued label.
        drawConnectorLines(gDrawingContext, chart, seriesList, lastShapes, layers, shapeLists);
        BarChartLayout2.drawDataLabels(gDrawingContext, chart, labels);
    }

    // -- 3-D area faces --

    /**
     * Stores the segment geometry on the data points and draws the 3-D faces of one series,
     * splitting a segment where its base and value edges cross.
     *
     * @param gDrawingContext the drawing context
     * @param chart           the chart model
     * @param series          the data series
     * @param shape           the data point whose fill and line format are used
     * @param list            the base and value segment points, alternating
     * @param shapes          the data points of the series
     */
    private static void drawSeriesLabelPoints(RenderingContext gDrawingContext, Chart chart,
                                              ChartSeries series, DrawingShape shape,
                                              List list, ArrayList shapes)
                                              throws Exception
    {
        // Every non-null point gets all corners of its value array as top points and all corners
        // of its base array as base points, in index order. shapes and the pair list must
        // therefore have been filled in step, two arrays per shape.
        for (int i = 0; i < shapes.size(); i++)
        {
            DrawingShape point = (DrawingShape) shapes.get(i);
            if (point != null)
            {
                PointF2[] valuePoints = (PointF2[]) list.get(i * 2 + 1);
                PointF2[] basePoints = (PointF2[]) list.get(i * 2);
                for (int j = 0; j < valuePoints.length; j++)
                {
                    ListUtil.add(point.topPoints, valuePoints[j]);
                    ListUtil.add(point.basePoints, basePoints[j]);
                }
            }
        }

        // Faces need at least two columns, four arrays, plus a real point for the fill and line
        // format. A series whose points are all null or blank stores its geometry but draws
        // nothing.
        if (list.size() >= 4 && shape != null)
        {
            int count = list.size() / 2;
            PointF2[] baseNear = new PointF2[count];
            PointF2[] baseFar = new PointF2[count];
            PointF2[] valueNear = new PointF2[count];
            PointF2[] valueFar = new PointF2[count];
            LabelBuilder.fillEmpty(baseNear);
            LabelBuilder.fillEmpty(baseFar);
            LabelBuilder.fillEmpty(valueNear);
            LabelBuilder.fillEmpty(valueFar);
            // Each pair is split into four edges: corner 0 of every array forms the near base and
            // value edges, and corner 1 the far ones.
            for (int i = 0; i < list.size(); i += 2)
            {
                PointF2[] basePoints = (PointF2[]) list.get(i);
                PointF2[] valuePoints = (PointF2[]) list.get(i + 1);
                baseNear[i / 2] = basePoints[0];
                baseFar[i / 2] = basePoints[1];
                valueNear[i / 2] = valuePoints[0];
                valueFar[i / 2] = valuePoints[1];
            }

            // Each gap between neighbouring columns gives an eight-corner box, base face in 0-3
            // and value face in 4-7. When the near base and value edges cross, the far edges are
            // tested too. When both cross, the box is split at the two crossings into a left and a
            // right piece, so each piece has its value face on one side of the base.
            for (int i = 1; i < count; i++)
            {
                PointF2[] quad = new PointF2[8];
                LabelBuilder.fillEmpty(quad);
                PointF2 nearCrossing = null;
                PointF2 farCrossing = null;
                PointF2[] nearResult = {nearCrossing};
                boolean crossesNear = intersectSegments(baseNear[i - 1], baseNear[i], valueNear[i - 1], valueNear[i],
                                                        nearResult);
                PointF2 nearPoint = nearResult[0];
                if (crossesNear)
                {
                    PointF2[] farResult = {farCrossing};
                    boolean crossesFar = intersectSegments(baseFar[i - 1], baseFar[i], valueFar[i - 1], valueFar[i],
                                                           farResult);
                    PointF2 farPoint = farResult[0];
                    if (crossesFar)
                    {
                        quad[0] = baseNear[i - 1];
                        quad[1] = nearPoint;
                        quad[2] = farPoint;
                        quad[3] = baseFar[i - 1];
                        quad[4] = valueNear[i - 1];
                        quad[5] = nearPoint;
                        quad[6] = farPoint;
                        quad[7] = valueFar[i - 1];
                        drawSegmentQuad(gDrawingContext, chart, shape, quad);
                        quad[0] = nearPoint;
                        quad[1] = baseNear[i];
                        quad[2] = baseFar[i];
                        quad[3] = farPoint;
                        quad[4] = nearPoint;
                        quad[5] = valueNear[i];
                        quad[6] = valueFar[i];
                        quad[7] = farPoint;
                        drawSegmentQuad(gDrawingContext, chart, shape, quad);
                    }
                }
                else
                {
                    quad[0] = baseNear[i - 1];
                    quad[1] = baseNear[i];
                    quad[2] = baseFar[i];
                    quad[3] = baseFar[i - 1];
                    quad[4] = valueNear[i - 1];
                    quad[5] = valueNear[i];
                    quad[6] = valueFar[i];
                    quad[7] = valueFar[i - 1];
                    drawSegmentQuad(gDrawingContext, chart, shape, quad);
                }
            }

            // The front face is drawn last, after every segment box, across the full series.
            drawRingQuads(gDrawingContext, chart, shape, baseNear, baseFar, valueNear, valueFar);
            return;
        }
    }

    /**
     * Tests whether two line segments cross strictly inside both X ranges and computes the crossing point.
     *
     * @param pf1 the start of the first segment
     * @param pf2 the end of the first segment
     * @param pf3 the start of the second segment
     * @param pf4 the end of the second segment
     * @param pts receives the computed crossing point
     * @return {@code true} if the segments cross, otherwise {@code false}
     */
    private static boolean intersectSegments(PointF2 pf1, PointF2 pf2, PointF2 pf3, PointF2 pf4,
                                             PointF2[] pts)
    {
        // pts[0] is always replaced by a new point, even when false is returned, so the caller
        // never sees the null it passed in.
        pts[0] = new PointF2(0.0F, 0.0F);
        // A vertical segment has no finite slope, so it counts as not crossing.
        if (pf1.getX() != pf2.getX() && pf3.getX() != pf4.getX())
        {
            // Each segment becomes y = slope x + intercept; equal slopes, parallel or collinear,
            // give no single crossing.
            float slope1 = (pf1.getY() - pf2.getY()) / (pf1.getX() - pf2.getX());
            float intercept1 = pf1.getY() - slope1 * pf1.getX();
            float slope2 = (pf3.getY() - pf4.getY()) / (pf3.getX() - pf4.getX());
            float intercept2 = pf3.getY() - slope2 * pf3.getX();
            if (slope1 == slope2)
            {
                return false;
            }

            // Solving both line equations gives the crossing. Example: (0,0)-(10,10) and
            // (0,10)-(10,0) have slopes 1 and -1 and intercepts 0 and 10, so x = 10 / 2 = 5 and y
            // = 5.
            pts[0].setX((intercept2 - intercept1) / (slope1 - slope2));
            pts[0].setY(slope1 * pts[0].getX() + intercept1);
            // The crossing counts only when its X lies strictly inside both segments and both run
            // the same way along X. A crossing at an endpoint, or segments running opposite ways,
            // give false.
            if (pf1.getX() < pts[0].getX() && pf2.getX() > pts[0].getX() && pf3.getX() < pts[0].getX()
                    && pf4.getX() > pts[0].getX()
                    || pf1.getX() > pts[0].getX() && pf2.getX() < pts[0].getX() && pf3.getX() > pts[0].getX()
                    && pf4.getX() < pts[0].getX())
            {
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Fills and strokes the base face, the value face and the side face of one 3-D segment,
     * drawing the lower of the two first.
     *
     * @param gDrawingContext the drawing context
     * @param chart           the chart model
     * @param shape           the data point whose fill and line format are used
     * @param pointFs         the eight corners: base face in 0-3, value face in 4-7
     */
    private static void drawSegmentQuad(RenderingContext gDrawingContext, Chart chart,
                                        DrawingShape shape, PointF2[] pointFs) throws Exception
    {
        // The pen is closed in the outer finally, and each brush in its own finally, whichever
        // face throws.
        PrimaryStore fill = shape.getFill();
        Pen2 pen = BorderDrawer.createBorderPen(shape.getLineFormat());
        try
        {
            // baseBelow is 1 when the base corners' Y values add up to more than the value
            // corners', meaning the base face lies lower on screen.
            int baseBelow = pointFs[0].getY() + pointFs[1].getY() + pointFs[2].getY() + pointFs[3].getY()
                    > pointFs[4].getY() + pointFs[5].getY() + pointFs[6].getY() + pointFs[7].getY() ? 1 : 0;
            // With positive elevation the lower face is painted first and the upper one over it;
            // at zero or negative elevation the order flips and the upper face goes first. Both
            // faces use a shaded fill at 0.6666667 of the series fill.
            if (chart.getElevation() > 0)
            {
                if (baseBelow != 0)
                {
                    GraphicsPath2 basePath = new GraphicsPath2();
                    basePath.addPolygon(new PointF2[]{pointFs[0], pointFs[1], pointFs[2], pointFs[3]});
                    Brush2 baseBrush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(basePath), 0.6666667F);
                    try
                    {
                        gDrawingContext.fillPath(baseBrush, basePath);
                    }
                    finally
                    {
                        if (baseBrush != null)
                        {
                            baseBrush.dispose();
                        }
                    }

                    gDrawingContext.drawPath(pen, basePath);
                    GraphicsPath2 valuePath = new GraphicsPath2();
                    valuePath.addPolygon(new PointF2[]{pointFs[4], pointFs[5], pointFs[6], pointFs[7]});
                    Brush2 valueBrush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(valuePath), 0.6666667F);
                    try
                    {
                        gDrawingContext.fillPath(valueBrush, valuePath);
                    }
                    finally
                    {
                        if (valueBrush != null)
                        {
                            valueBrush.dispose();
                        }
                    }

                    gDrawingContext.drawPath(pen, valuePath);
                }
                else
                {
                    GraphicsPath2 valuePath = new GraphicsPath2();
                    valuePath.addPolygon(new PointF2[]{pointFs[4], pointFs[5], pointFs[6], pointFs[7]});
                    Brush2 valueBrush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(valuePath), 0.6666667F);
                    try
                    {
                        gDrawingContext.fillPath(valueBrush, valuePath);
                    }
                    finally
                    {
                        if (valueBrush != null)
                        {
                            valueBrush.dispose();
                        }
                    }

                    gDrawingContext.drawPath(pen, valuePath);
                    GraphicsPath2 basePath = new GraphicsPath2();
                    basePath.addPolygon(new PointF2[]{pointFs[0], pointFs[1], pointFs[2], pointFs[3]});
                    Brush2 baseBrush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(basePath), 0.6666667F);
                    try
                    {
                        gDrawingContext.fillPath(baseBrush, basePath);
                    }
                    finally
                    {
                        if (baseBrush != null)
                        {
                            baseBrush.dispose();
                        }
                    }

                    gDrawingContext.drawPath(pen, basePath);
                }
            }
            else if (baseBelow == 0)
            {
                GraphicsPath2 basePath = new GraphicsPath2();
                basePath.addPolygon(new PointF2[]{pointFs[0], pointFs[1], pointFs[2], pointFs[3]});
                Brush2 baseBrush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(basePath), 0.6666667F);
                try
                {
                    gDrawingContext.fillPath(baseBrush, basePath);
                }
                finally
                {
                    if (baseBrush != null)
                    {
                        baseBrush.dispose();
                    }
                }

                gDrawingContext.drawPath(pen, basePath);
                GraphicsPath2 valuePath = new GraphicsPath2();
                valuePath.addPolygon(new PointF2[]{pointFs[4], pointFs[5], pointFs[6], pointFs[7]});
                Brush2 valueBrush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(valuePath), 0.6666667F);
                try
                {
                    gDrawingContext.fillPath(valueBrush, valuePath);
                }
                finally
                {
                    if (valueBrush != null)
                    {
                        valueBrush.dispose();
                    }
                }

                gDrawingContext.drawPath(pen, valuePath);
            }
            else
            {
                GraphicsPath2 valuePath = new GraphicsPath2();
                valuePath.addPolygon(new PointF2[]{pointFs[4], pointFs[5], pointFs[6], pointFs[7]});
                Brush2 valueBrush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(valuePath), 0.6666667F);
                try
                {
                    gDrawingContext.fillPath(valueBrush, valuePath);
                }
                finally
                {
                    if (valueBrush != null)
                    {
                        valueBrush.dispose();
                    }
                }

                gDrawingContext.drawPath(pen, valuePath);
                GraphicsPath2 basePath = new GraphicsPath2();
                basePath.addPolygon(new PointF2[]{pointFs[0], pointFs[1], pointFs[2], pointFs[3]});
                Brush2 baseBrush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(basePath), 0.6666667F);
                try
                {
                    gDrawingContext.fillPath(baseBrush, basePath);
                }
                finally
                {
                    if (baseBrush != null)
                    {
                        baseBrush.dispose();
                    }
                }

                gDrawingContext.drawPath(pen, basePath);
            }

            // The side face joins corners 1, 2, 6 and 5, the end at the later column, with a 0.5
            // shade. Every rotation up to 360 paints the same face; only a rotation above 360
            // falls through all three ranges and paints none.
            if (chart.getRotationX() > 90 && chart.getRotationX() != 360)
            {
                if (chart.getRotationX() > 90 && chart.getRotationX() <= 180)
                {
                    GraphicsPath2 sidePath = new GraphicsPath2();
                    sidePath.addPolygon(new PointF2[]{pointFs[1], pointFs[2], pointFs[6], pointFs[5]});
                    Brush2 sideBrush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(sidePath), 0.5F);
                    try
                    {
                        gDrawingContext.fillPath(sideBrush, sidePath);
                    }
                    finally
                    {
                        if (sideBrush != null)
                        {
                            sideBrush.dispose();
                        }
                    }

                    gDrawingContext.drawPath(pen, sidePath);
                }
                else if (chart.getRotationX() > 180 && chart.getRotationX() <= 270)
                {
                    GraphicsPath2 sidePath = new GraphicsPath2();
                    sidePath.addPolygon(new PointF2[]{pointFs[1], pointFs[2], pointFs[6], pointFs[5]});
                    Brush2 sideBrush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(sidePath), 0.5F);
                    try
                    {
                        gDrawingContext.fillPath(sideBrush, sidePath);
                    }
                    finally
                    {
                        if (sideBrush != null)
                        {
                            sideBrush.dispose();
                        }
                    }

                    gDrawingContext.drawPath(pen, sidePath);
                }
                else if (chart.getRotationX() > 270 && chart.getRotationX() < 360)
                {
                    GraphicsPath2 sidePath = new GraphicsPath2();
                    sidePath.addPolygon(new PointF2[]{pointFs[1], pointFs[2], pointFs[6], pointFs[5]});
                    Brush2 sideBrush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(sidePath), 0.5F);
                    try
                    {
                        gDrawingContext.fillPath(sideBrush, sidePath);
                    }
                    finally
                    {
                        if (sideBrush != null)
                        {
                            sideBrush.dispose();
                        }
                    }

                    gDrawingContext.drawPath(pen, sidePath);
                }
            }
            else
            {
                GraphicsPath2 sidePath = new GraphicsPath2();
                sidePath.addPolygon(new PointF2[]{pointFs[1], pointFs[2], pointFs[6], pointFs[5]});
                Brush2 sideBrush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(sidePath), 0.5F);
                try
                {
                    gDrawingContext.fillPath(sideBrush, sidePath);
                }
                finally
                {
                    if (sideBrush != null)
                    {
                        sideBrush.dispose();
                    }
                }

                gDrawingContext.drawPath(pen, sidePath);
            }
        }
        finally
        {
            if (pen != null)
            {
                pen.close();
            }
        }
    }

    /**
     * Fills and strokes the front face of a 3-D area series, using the far or near edges
     * depending on the chart rotation.
     *
     * @param gDrawingContext the drawing context
     * @param chart           the chart model
     * @param shape           the data point whose fill and line format are used
     * @param baseNear        the near base edge points
     * @param baseFar         the far base edge points
     * @param valueNear       the near value edge points
     * @param valueFar        the far value edge points
     */
    private static void drawRingQuads(RenderingContext gDrawingContext, Chart chart,
                                      DrawingShape shape, PointF2[] baseNear,
                                      PointF2[] baseFar, PointF2[] valueNear,
                                      PointF2[] valueFar) throws Exception
    {
        PrimaryStore fill = shape.getFill();
        Pen2 pen = BorderDrawer.createBorderPen(shape.getLineFormat());
        try
        {
            // Rotations in (90, 270] outline the far edges: base left to right, then value right
            // to left. Rotations at or below 90 or in (270, 360] use the near edges, and a
            // rotation above 360 draws nothing. The front face uses the full series fill, not a
            // shaded one.
            if (chart.getRotationX() > 90 && chart.getRotationX() != 360
                    && (chart.getRotationX() <= 270 || chart.getRotationX() >= 360))
            {
                if (chart.getRotationX() > 90 && chart.getRotationX() <= 180
                        || chart.getRotationX() > 180 && chart.getRotationX() <= 270)
                {
                    PointF2[] outline = new PointF2[baseFar.length * 2];
                    LabelBuilder.fillEmpty(outline);
                    for (int i = 0; i < baseFar.length; i++)
                    {
                        outline[i] = baseFar[i];
                        outline[outline.length - 1 - i] = valueFar[i];
                    }

                    GraphicsPath2 path = new GraphicsPath2();
                    path.addPolygon(outline);
                    Brush2 brush = FillFactory.createFill(fill, BoundsFactory.getBounds(path));
                    try
                    {
                        gDrawingContext.fillPath(brush, path);
                    }
                    finally
                    {
                        if (brush != null)
                        {
                            brush.dispose();
                        }
                    }

                    gDrawingContext.drawPath(pen, path);
                }
            }
            else
            {
                PointF2[] outline = new PointF2[baseNear.length * 2];
                LabelBuilder.fillEmpty(outline);
                for (int i = 0; i < baseNear.length; i++)
                {
                    outline[i] = baseNear[i];
                    outline[outline.length - 1 - i] = valueNear[i];
                }

                GraphicsPath2 path = new GraphicsPath2();
                path.addPolygon(outline);
                Brush2 brush = FillFactory.createFill(fill, BoundsFactory.getBounds(path));
                try
                {
                    gDrawingContext.fillPath(brush, path);
                }
                finally
                {
                    if (brush != null)
                    {
                        brush.dispose();
                    }
                }

                gDrawingContext.drawPath(pen, path);
            }
        }
        finally
        {
            if (pen != null)
            {
                pen.close();
            }
        }
    }

    // -- Segment point computation --

    /**
     * Computes the near and far corner points at one category position of a stacked 3-D area.
     *
     * @param chart           the chart model
     * @param groupIndex      the X position of the category
     * @param y               the depth thickness
     * @param width           the Y position of the points
     * @param gDrawingContext the drawing context
     * @return the near and far points
     */
    private static PointF2[] computeCategoryPoints(Chart chart, float groupIndex, float y,
                                                   float width, RenderingContext gDrawingContext)
    {
        PointF2[] pointFs = new PointF2[2];
        LabelBuilder.fillEmpty(pointFs);
        // A column at or left of the plot's centre uses corner codes 0 and 3 of
        // BarChartLayout2.computeSegmentPoint, and one to the right uses 1 and 2. The distance
        // passed is twice the column's offset from the centre. Example: centre 300 and X 250 give
        // 100 and the left-hand codes.
        float centerX = chart.getPlotRectangle().getCenterX();
        if (groupIndex <= centerX)
        {
            float distance = 2.0F * (centerX - groupIndex);
            pointFs[0] = BarChartLayout2.computeSegmentPoint(chart, width, distance, y, 0);
            pointFs[1] = BarChartLayout2.computeSegmentPoint(chart, width, distance, y, 3);
        }
        else
        {
            float distance = 2.0F * (groupIndex - centerX);
            pointFs[0] = BarChartLayout2.computeSegmentPoint(chart, width, distance, y, 1);
            pointFs[1] = BarChartLayout2.computeSegmentPoint(chart, width, distance, y, 2);
        }

        return pointFs;
    }

    // -- Stacked 3-D area faces --

    /**
     * Stores the layer geometry on the data points and draws the floor, end and front faces
     * of a stacked 3-D area chart.
     *
     * @param gDrawingContext the drawing context
     * @param chart           the chart model
     * @param seriesList      the series in stacking order
     * @param lastShapes      the last non-null data point of each series
     * @param layers          the corner points of each layer, the base layer first
     * @param shapeLists      the data points of each series
     */
    private static void drawConnectorLines(RenderingContext gDrawingContext, Chart chart,
                                           List seriesList, DrawingShape[] lastShapes,
                                           List layers, ArrayList[] shapeLists)
                                           throws Exception
    {
        // Each series s pairs its own layer, layers.get(s + 1), with the floor layer. Its top
        // points come from its corners and its base points from the floor's corners at the same
        // column; null shapes are skipped.
        for (int s = 0; s < shapeLists.length; s++)
        {
            ArrayList shapes = shapeLists[s];
            List layer = (List) layers.get(s + 1);
            List firstLayer = (List) layers.get(0);
            for (int j = 0; j < shapes.size(); j++)
            {
                DrawingShape shape = (DrawingShape) shapes.get(j);
                PointF2[] layerPoints = (PointF2[]) layer.get(j);
                PointF2[] basePoints = (PointF2[]) firstLayer.get(j);
                for (int k = 0; shape != null && k < layerPoints.length; k++)
                {
                    ListUtil.add(shape.topPoints, layerPoints[k]);
                    ListUtil.add(shape.basePoints, basePoints[k]);
                }
            }
        }

        // Without the floor plus at least one series layer there is no face to draw.
        if (layers.size() < 2)
        {
            return;
        }

        List baseLayer = (List) layers.get(0);
        // Floor and top faces use the fill and line format of the last series in the list, the top
        // of the stack.
        ChartSeries lastSeries = (ChartSeries) seriesList.get(seriesList.size() - 1);
        PrimaryStore fill = lastSeries.getFill();
        if (layers.size() >= 2)
        {
            List firstLayer = (List) layers.get(1);
            List topLayer = (List) layers.get(layers.size() - 1);
            PointF2[] crossing = null;
            // For each gap, the top layer is compared with the floor. This only happens at
            // elevation 0 or above, and a pen is made and closed for every gap.
            for (int i = 1; i < baseLayer.size(); i++)
            {
                if (chart.getElevation() >= 0)
                {
                    int topIndex = layers.size() - 1;
                    Pen2 pen = BorderDrawer.createBorderPen(lastSeries.getLineFormat());
                    try
                    {
                        PointF2[][] result = {crossing};
                        boolean crosses = findCrossing(topLayer, baseLayer, i, result);
                        crossing = result[0];
                        // On a reversed value axis, faces are drawn only where the top layer's
                        // near edge crosses the floor's, as two quads per gap, one each side of
                        // the crossing. Each quad closes onto the floor corner when the crossing
                        // lies at or below the top corner on screen, otherwise onto the top
                        // corner. Gaps without a crossing get nothing.
                        if (chart.getPrimaryValueAxis().isReversed())
                        {
                            if (crosses)
                            {
                                List top = (List) layers.get(topIndex);
                                PointF2[] quad = new PointF2[4];
                                LabelBuilder.fillEmpty(quad);
                                PointF2[] previousTop = (PointF2[]) top.get(i - 1);
                                if (crossing[0].getY() >= previousTop[0].getY())
                                {
                                    PointF2[] previousBase = (PointF2[]) baseLayer.get(i - 1);
                                    quad[0] = previousBase[0];
                                    quad[1] = previousBase[1];
                                    quad[2] = crossing[1];
                                    quad[3] = crossing[0];
                                    GraphicsPath2 path = new GraphicsPath2();
                                    path.addPolygon(quad);
                                    Brush2 brush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(path),
                                                                                0.6666667F);
                                    try
                                    {
                                        gDrawingContext.fillPath(brush, path);
                                    }
                                    finally
                                    {
                                        if (brush != null)
                                        {
                                            brush.dispose();
                                        }
                                    }

                                    gDrawingContext.drawPath(pen, path);
                                }
                                else
                                {
                                    quad[0] = previousTop[0];
                                    quad[1] = previousTop[1];
                                    quad[2] = crossing[1];
                                    quad[3] = crossing[0];
                                    GraphicsPath2 path = new GraphicsPath2();
                                    path.addPolygon(quad);
                                    Brush2 brush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(path),
                                                                                0.6666667F);
                                    try
                                    {
                                        gDrawingContext.fillPath(brush, path);
                                    }
                                    finally
                                    {
                                        if (brush != null)
                                        {
                                            brush.dispose();
                                        }
                                    }

                                    gDrawingContext.drawPath(pen, path);
                                }

                                PointF2[] currentTop = (PointF2[]) top.get(i);
                                if (crossing[0].getY() >= currentTop[0].getY())
                                {
                                    PointF2[] currentBase = (PointF2[]) baseLayer.get(i);
                                    quad[0] = currentBase[0];
                                    quad[1] = currentBase[1];
                                    quad[2] = crossing[1];
                                    quad[3] = crossing[0];
                                    GraphicsPath2 path = new GraphicsPath2();
                                    path.addPolygon(quad);
                                    Brush2 brush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(path),
                                                                                0.6666667F);
                                    try
                                    {
                                        gDrawingContext.fillPath(brush, path);
                                    }
                                    finally
                                    {
                                        if (brush != null)
                                        {
                                            brush.dispose();
                                        }
                                    }

                                    gDrawingContext.drawPath(pen, path);
                                    continue;
                                }

                                quad[0] = currentTop[0];
                                quad[1] = currentTop[1];
                                quad[2] = crossing[1];
                                quad[3] = crossing[0];
                                GraphicsPath2 path = new GraphicsPath2();
                                path.addPolygon(quad);
                                Brush2 brush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(path),
                                                                            0.6666667F);
                                try
                                {
                                    gDrawingContext.fillPath(brush, path);
                                }
                                finally
                                {
                                    if (brush != null)
                                    {
                                        brush.dispose();
                                    }
                                }

                                gDrawingContext.drawPath(pen, path);
                            }

                            continue;
                        }

                        // On a normal axis, a gap gets a quad over the top layer's two corner
                        // pairs only when isBelowPrevious reports the top layer at or above the
                        // floor and the top layer reaches this column.
                        if (!isBelowPrevious(topLayer, baseLayer, i))
                        {
                            continue;
                        }

                        List top = (List) layers.get(topIndex);
                        if (top.size() > i)
                        {
                            PointF2[] quad = new PointF2[4];
                            LabelBuilder.fillEmpty(quad);
                            PointF2[] previousTop = (PointF2[]) top.get(i - 1);
                            quad[0] = previousTop[0];
                            quad[1] = previousTop[1];
                            PointF2[] currentTop = (PointF2[]) top.get(i);
                            quad[2] = currentTop[1];
                            quad[3] = currentTop[0];
                            GraphicsPath2 path = new GraphicsPath2();
                            path.addPolygon(quad);
                            Brush2 brush = FillFactory.createShadedFill(fill, BoundsFactory.getBounds(path), 0.6666667F);
                            try
                            {
                                gDrawingContext.fillPath(brush, path);
                            }
                            finally
                            {
                                if (brush != null)
                                {
                                    brush.dispose();
                                }
                            }

                            gDrawingContext.drawPath(pen, path);
                        }
                    }
                    finally
                    {
                        if (pen != null)
                        {
                            pen.close();
                        }
                    }
                }
            }

            // End faces: each series gets a 0.5-shaded quad between its layer and the one below,
            // in its own fill and line format. It sits at the last column for rotations up to 180
            // and at the first column otherwise.
            for (int i = 1; i < layers.size(); i++)
            {
                ChartSeries series = (ChartSeries) seriesList.get(i - 1);
                PrimaryStore seriesFill = series.getFill();
                Pen2 pen = BorderDrawer.createBorderPen(series.getLineFormat());
                try
                {
                    List lower = (List) layers.get(i - 1);
                    List upper = (List) layers.get(i);
                    PointF2[] lowerEnd;
                    PointF2[] upperEnd;
                    if (chart.getRotationX() <= 180)
                    {
                        lowerEnd = (PointF2[]) lower.get(lower.size() - 1);
                        upperEnd = (PointF2[]) upper.get(upper.size() - 1);
                    }
                    else
                    {
                        lowerEnd = (PointF2[]) lower.get(0);
                        upperEnd = (PointF2[]) upper.get(0);
                    }

                    GraphicsPath2 path = new GraphicsPath2();
                    path.addPolygon(new PointF2[]{lowerEnd[0], lowerEnd[1], upperEnd[1], upperEnd[0]});
                    Brush2 brush = FillFactory.createShadedFill(seriesFill, BoundsFactory.getBounds(path), 0.5F);
                    try
                    {
                        gDrawingContext.fillPath(brush, path);
                    }
                    finally
                    {
                        if (brush != null)
                        {
                            brush.dispose();
                        }
                    }

                    gDrawingContext.drawPath(pen, path);
                }
                finally
                {
                    if (pen != null)
                    {
                        pen.close();
                    }
                }
            }

            // Front faces are painted last, over the floor and end faces. Each series' band runs
            // along the lower layer and back along its own layer, using far corners for rotations
            // in (90, 270] or above 360 and near corners otherwise, as drawRingQuads does. The
            // outline is sized by the upper layer and filled where both layers have a column.
            for (int i = 1; i < layers.size(); i++)
            {
                ChartSeries series = (ChartSeries) seriesList.get(i - 1);
                PrimaryStore seriesFill = series.getFill();
                Pen2 pen = BorderDrawer.createBorderPen(series.getLineFormat());
                try
                {
                    List lower = (List) layers.get(i - 1);
                    List upper = (List) layers.get(i);
                    int length = upper.size() * 2;
                    PointF2[] outline = new PointF2[length];
                    LabelBuilder.fillEmpty(outline);
                    for (int j = 0; j < lower.size(); j++)
                    {
                        if (upper.size() > j)
                        {
                            PointF2[] lowerPoints = (PointF2[]) lower.get(j);
                            PointF2[] upperPoints = (PointF2[]) upper.get(j);
                            if (chart.getRotationX() > 90 && chart.getRotationX() != 360
                                    && (chart.getRotationX() <= 270 || chart.getRotationX() >= 360))
                            {
                                outline[j] = lowerPoints[1];
                                outline[length - j - 1] = upperPoints[1];
                            }
                            else
                            {
                                outline[j] = lowerPoints[0];
                                outline[length - j - 1] = upperPoints[0];
                            }
                        }
                    }

                    GraphicsPath2 path = new GraphicsPath2();
                    path.addPolygon(outline);
                    Brush2 brush = FillFactory.createFill(seriesFill, BoundsFactory.getBounds(path));
                    try
                    {
                        gDrawingContext.fillPath(brush, path);
                    }
                    finally
                    {
                        if (brush != null)
                        {
                            brush.dispose();
                        }
                    }

                    gDrawingContext.drawPath(pen, path);
                }
                finally
                {
                    if (pen != null)
                    {
                        pen.close();
                    }
                }
            }
        }
    }

    /**
     * Determines whether the near edge of the upper layer lies at or above the near edge of the
     * lower layer at both ends of the segment ending at the given index.
     *
     * @param upperLayer the points of the upper layer
     * @param lowerLayer the points of the lower layer
     * @param index      the index of the segment end
     * @return {@code true} if the upper layer has no point at the index or lies at or above the lower one
     */
    private static boolean isBelowPrevious(List upperLayer, List lowerLayer, int index)
    {
        // An upper layer too short to reach the index counts as true. Otherwise the near corners,
        // corner 0, at both ends of the gap are compared, and a smaller or equal Y means at or
        // above on screen.
        if (upperLayer.size() <= index)
        {
            return true;
        }

        PointF2 upperStart = ((PointF2[]) upperLayer.get(index - 1))[0];
        PointF2 upperEnd = ((PointF2[]) upperLayer.get(index))[0];
        PointF2 lowerStart = ((PointF2[]) lowerLayer.get(index - 1))[0];
        PointF2 lowerEnd = ((PointF2[]) lowerLayer.get(index))[0];
        if (upperStart.getY() <= lowerStart.getY() && upperEnd.getY() <= lowerEnd.getY())
        {
            return true;
        }

        return false;
    }

    /**
     * Computes where the near and far edges of two layers cross within the segment ending at the given index.
     *
     * @param upperLayer the points of the upper layer
     * @param lowerLayer the points of the lower layer
     * @param index      the index of the segment end
     * @param pts        receives the near and far crossing points
     * @return {@code true} if the near edges cross
     */
    private static boolean findCrossing(List upperLayer, List lowerLayer, int index, PointF2[][] pts)
    {
        // pts[0] always gets a fresh two-slot array. When the upper layer lacks the index, both
        // slots stay null and false is returned, so callers read the crossing only after a true
        // result.
        pts[0] = new PointF2[2];
        if (upperLayer.size() <= index)
        {
            return false;
        }

        PointF2 upperStart = ((PointF2[]) upperLayer.get(index - 1))[0];
        PointF2 upperEnd = ((PointF2[]) upperLayer.get(index))[0];
        PointF2 lowerStart = ((PointF2[]) lowerLayer.get(index - 1))[0];
        PointF2 lowerEnd = ((PointF2[]) lowerLayer.get(index))[0];
        PointF2 nearCrossing = null;
        PointF2 farCrossing = null;
        PointF2[] nearResult = {nearCrossing};
        // Only the near-edge crossing decides the result. The far edges are intersected anyway,
        // and their point goes into slot 1 whether or not they cross.
        boolean crosses = intersectSegments(upperStart, upperEnd, lowerStart, lowerEnd, nearResult);
        PointF2 nearPoint = nearResult[0];
        PointF2 upperFarStart = ((PointF2[]) upperLayer.get(index - 1))[1];
        PointF2 upperFarEnd = ((PointF2[]) upperLayer.get(index))[1];
        PointF2 lowerFarStart = ((PointF2[]) lowerLayer.get(index - 1))[1];
        PointF2 lowerFarEnd = ((PointF2[]) lowerLayer.get(index))[1];
        PointF2[] farResult = {farCrossing};
        intersectSegments(upperFarStart, upperFarEnd, lowerFarStart, lowerFarEnd, farResult);
        PointF2 farPoint = farResult[0];
        LabelBuilder.fillEmpty(pts[0]);
        pts[0][0] = nearPoint;
        pts[0][1] = farPoint;
        return crosses;
    }
}
