/*
 * Lays out area-style chart series. It turns each series' data points into screen points, records
 * where data labels go, and fills the area between a series and either a baseline or the layer
 * beneath it. The flat layouts pick the category axis and value scale from the series grouping,
 * while the projected layouts use the value and series axes. When the category axis reports type
 * 2, each layout hands off to a sibling that places categories with AxisLabelRenderer period
 * arithmetic; otherwise categories are evenly spaced. Flat layouts pass sorted points to
 * drawSeriesSegments or drawStackedSegments, and projected layouts pass BarChartLayout corner
 * pairs to addSeriesMarkers or connectSeriesFills, which write bounds, positions and anchors onto
 * each DataPoint and render the fills. Each layout returns a list of Object[4] label records.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsState;
import com.belvovio.signature.internal.drawing.util.ListUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so each call depends only on its arguments. The mutable
 * objects it changes are the DataPoint, fill, line and label objects reachable from those
 * arguments.
 */
final class SeriesPointCalculator
{
    /**
     * Lays out one non-stacked area series on evenly spaced categories and returns its label
     * records. Each of the categories gets an x from the step width. Plottable points get a y from
     * their value relative to crossValue; unplottable ones are placed on baseline and recorded as
     * gaps. Label offsets go to the series' data labels as each point is placed.
     * drawSeriesSegments then stores geometry on the DataPoints and renders the fill from the
     * sorted point list.
     */
    static ArrayList layoutSeriesByValue(RenderingContext context, ChartModel chartModel, ChartOptions chartOptions, PlotArea plotArea, float baseline, double crossValue, int pointCount) throws Exception
    {
        final ArrayList list = new ArrayList();
        // An area needs at least two categories, so with zero or one point the method returns the
        // empty list before touching any DataPoint, label or fill.
        if (pointCount < 2) {
            return list;
        }
        Axis axis;
        Axis scaleAxis;
        // Grouping 1 places categories along the value axis and measures heights on the series
        // axis; any other grouping uses the category axis and the depth axis. Every flat layout in
        // this class makes the same choice.
        if (chartOptions.getGrouping() == 1) {
            axis = chartModel.getValueAxis();
            scaleAxis = chartModel.getSeriesAxis();
        }
        else {
            axis = chartModel.getCategoryAxis();
            scaleAxis = chartModel.getDepthAxis();
        }
        // On an axis of type 2 the whole layout is delegated, and crossValue is narrowed to float
        // on the way.
        if (axis.getAxisType() == 2) {
            return layoutSeriesByFloatValue(context, chartModel, chartOptions, plotArea, baseline, (float)crossValue);
        }
        chartModel.getSeriesCollection().getCount();
        // On a log scale the axis maximum, minimum and the crossing value all go through
        // toLogScale, so the height formula below divides by the range in the transformed space.
        final double maximum = scaleAxis.isLogScale() ? scaleAxis.toLogScale(scaleAxis.getMaximum()) : scaleAxis.getMaximum();
        final double minimum = scaleAxis.isLogScale() ? scaleAxis.toLogScale(scaleAxis.getMinimum()) : scaleAxis.getMinimum();
        final double crossing = scaleAxis.isLogScale() ? scaleAxis.toLogScale(crossValue) : crossValue;
        final boolean stroked = chartOptions.isStroked();
        final LineFormat3 border = chartOptions.getBorder();
        // With useFixedCount the category count comes from the axis maximum truncated to int
        // rather than from pointCount. Spacing then follows the axis range even if the series
        // holds fewer points.
        int categoryCount = pointCount;
        if (axis.useFixedCount) {
            categoryCount = (int)axis.getMaximum();
        }
        float divisions;
        // Points on tick marks span categoryCount - 1 intervals (5 categories give 4 divisions). A
        // single category would give 0, so it is forced to 1 to keep the step division finite, and
        // halfStep adds half an interval. Between ticks, or when the model is hidden, each
        // category owns a whole slot, so divisions equals categoryCount.
        if (!axis.isBetweenTicks() && !chartModel.isHidden()) {
            divisions = categoryCount - 1;
            if (divisions == 0.0f) {
                divisions = 1.0f;
            }
            if (axis.halfStep) {
                divisions += 0.5f;
            }
        }
        else {
            divisions = categoryCount;
        }
        // Width of one division in pixels. With width 400 and 5 points on ticks the step is 100
        // and x runs 0, 100, ..., 400 from the left. Between ticks the step is 80 and x runs 40,
        // 120, ..., 360 after the half-step shift below.
        final double step = (double)plotArea.getWidth() / divisions;
        chartOptions.getSeriesIndex();
        final ArrayList points = new ArrayList();
        final ArrayList indexes = new ArrayList();
        final ArrayList hiddenIndexes = new ArrayList();
        final SeriesCollection2 series = chartOptions.getSeries();
        for (int i = 0; i < pointCount; ++i) {
            final DataPoint pointAt = series.getPointAt(i);
            // The step is narrowed to float before multiplying, so positions carry float rounding
            // even though offset is a double.
            double offset = (float)step * i;
            // This condition must match the one that chose divisions; the half-step shift centres
            // each point in the slot counted for it.
            if (axis.isBetweenTicks() || chartModel.isHidden()) {
                offset += (float)(step / 2.0);
            }
            double x;
            // A reversed category axis measures the same offset back from the right edge, so
            // category 0 lands at the right side.
            if (axis.isReversed()) {
                x = plotArea.getLeft() + plotArea.getWidth() - offset;
            }
            else {
                x = plotArea.getLeft() + offset;
            }
            // A non-zero page count on the model overrides isPlottable, so null, empty or missing
            // points are then placed as real points, and a null point is given value 0.
            boolean plottable = isPlottable(pointAt);
            if (!plottable && chartModel.getPageCount() != 0) {
                plottable = true;
            }
            if (plottable) {
                final double value = (pointAt == null) ? 0.0 : pointAt.getValue();
                // Height is the value's distance from the crossing as a fraction of the scale
                // range, times the plot height. With min 0, max 100, crossing 0, value 25 and
                // height 200, this gives 50, so y = baseline - 50 unless the scale is reversed.
                final double height = (value - crossing) / (maximum - minimum) * plotArea.getHeight();
                double y;
                if (!scaleAxis.isReversed()) {
                    y = baseline - height;
                }
                else {
                    y = baseline + height;
                }
                final PointF2 point = new PointF2((float)x, (float)y);
                // insertSorted keeps points and indexes as parallel lists. indexes keeps the
                // original category i, because the drawing step looks the DataPoint up again by
                // that index after sorting.
                ChartLayoutHelper.insertSorted(point, points, indexes, i);
                final RenderSettings2 dataLabels = chartOptions.getDataLabels();
                float minusOffset = 0.0f;
                float plusOffset = 0.0f;
                // Stack offsets are computed only when the series has data labels, their
                // getLineCap() is not 2, and the point exists and is valid. Otherwise both offsets
                // stay 0.
                if (dataLabels != null && dataLabels.getLineCap() != 2 && pointAt != null && !pointAt.isInvalid()) {
                    // One-element arrays serve as out parameters, through which
                    // computeStackOffsets returns the below and above spans.
                    final double[] minus = { 0.0 };
                    final double[] plus = { 0.0 };
                    CornerCalculator.computeStackOffsets(scaleAxis, dataLabels, value, i, series, pointCount, minus, plus);
                    final double minusValue = minus[0];
                    final double plusValue = plus[0];
                    // On a linear scale each span is scaled directly: a span of 10 on a range of
                    // 100 with height 200 becomes 20 pixels. On a log scale the offsets are taken
                    // relative to the pixel height of the value itself.
                    if (!scaleAxis.isLogScale()) {
                        minusOffset = (float)minusValue / (float)(maximum - minimum) * plotArea.getHeight();
                        plusOffset = (float)plusValue / (float)(maximum - minimum) * plotArea.getHeight();
                    }
                    else {
                        final float valueHeight = (float)value / (float)(maximum - minimum) * plotArea.getHeight();
                        minusOffset = valueHeight - (float)minusValue / (float)(maximum - minimum) * plotArea.getHeight();
                        plusOffset = (float)plusValue / (float)(maximum - minimum) * plotArea.getHeight() - valueHeight;
                    }
                }
                // Each placed point is registered with its two pixel offsets, so the label
                // renderer gets every plottable point in category order.
                dataLabels.addPathPoint(point, minusOffset, plusOffset);
            }
            else {
                // Points that cannot be plotted lie on the baseline and are remembered as gaps.
                ChartLayoutHelper.insertSorted(new PointF2((float)x, baseline), points, indexes, i);
                // hiddenIndexes holds category indexes, not sorted positions. drawSeriesSegments
                // checks it to end a filled segment at a gap.
                ListUtil.add(hiddenIndexes, Integer.valueOf(i));
            }
        }
        // Drawing happens only after every category is placed, because segments, labels and
        // strokes need the complete sorted list.
        drawSeriesSegments(context, chartOptions, points, indexes, hiddenIndexes, baseline, stroked, border, list, axis, plotArea);
        return list;
    }
    
    /**
     * A point counts as plottable unless it is null, empty, or missing on a chart whose page count
     * is zero. A missing point on a chart with pages is still plotted.
     */
    private static boolean isPlottable(final DataPoint dataPoint) {
        if (dataPoint == null) {
            return false;
        }
        if (dataPoint.isEmpty()) {
            return false;
        }
        if (dataPoint.getChart().getPageCount() == 0 && dataPoint.isMissing()) {
            return false;
        }
        return true;
    }
    
    /**
     * Variant of layoutSeriesByValue for a category axis of type 2. The category count comes from
     * a CategoryIndexes built from the primary or secondary series items, and each x comes from
     * how many base units the category's period start lies past the axis minimum. It has no
     * two-point guard, and it uses the scale bounds and crossing without log conversion.
     */
    private static ArrayList layoutSeriesByFloatValue(RenderingContext context, ChartModel chartModel, ChartOptions chartOptions, PlotArea plotArea, float baseline, final float crossing) throws Exception {
        final ArrayList list = new ArrayList();
        final int grouping = chartOptions.getGrouping();
        chartModel.getSeriesCollection().getCount();
        Axis axis;
        Axis scaleAxis;
        CategoryIndexes categoryIndexes;
        if (grouping == 1) {
            axis = chartModel.getValueAxis();
            scaleAxis = chartModel.getSeriesAxis();
            // Index building depends on isRounded, and the same flag is passed to every
            // AxisLabelRenderer call below, so periods and indexes are computed consistently.
            categoryIndexes = IndexUtils.buildIndexes(chartModel.getSeriesCollection().getPrimaryItems(), chartModel.isRounded());
        }
        else {
            axis = chartModel.getCategoryAxis();
            scaleAxis = chartModel.getDepthAxis();
            categoryIndexes = IndexUtils.buildIndexes(chartModel.getSeriesCollection().getSecondaryItems(), chartModel.isRounded());
        }
        final double minimum = scaleAxis.getMinimum();
        final double maximum = scaleAxis.getMaximum();
        final boolean stroked = chartOptions.isStroked();
        final LineFormat3 border = chartOptions.getBorder();
        final int count = categoryIndexes.size();
        // The axis tick count is the base unit for all period arithmetic. The axis bounds are
        // truncated to int, because AxisLabelRenderer works on int positions.
        final int baseUnit = axis.getTickCount();
        final int axisMinimum = (int)axis.getMinimum();
        final int axisMaximum = (int)axis.getMaximum();
        float divisions;
        if (!axis.isBetweenTicks() && !chartModel.isHidden()) {
            // Divisions are the number of base units between axis minimum and maximum as counted
            // by diffDates; between ticks one more slot is added. If diffDates returns 6, there
            // are 6 divisions on ticks or 7 between them; a zero count on ticks becomes 1.
            divisions = AxisLabelRenderer.diffDates(baseUnit, axisMaximum, axisMinimum, chartModel.isRounded());
            if (divisions == 0.0f) {
                divisions = 1.0f;
            }
            if (axis.halfStep) {
                divisions += 0.5f;
            }
        }
        else {
            divisions = AxisLabelRenderer.diffDates(baseUnit, axisMaximum, axisMinimum, chartModel.isRounded()) + 1;
        }
        final double step = (double)plotArea.getWidth() / divisions;
        chartOptions.getSeriesIndex();
        final ArrayList points = new ArrayList();
        final ArrayList indexes = new ArrayList();
        final ArrayList hiddenIndexes = new ArrayList();
        for (int i = 0; i < count; ++i) {
            final DataPoint pointAt = chartOptions.getSeries().getPointAt(i);
            // Each category index is snapped to the start of its period, and the pixel offset is
            // step times the units from the axis minimum. With step 50 and a start three units
            // past the minimum, the offset is 150.
            final int startOfPeriod = AxisLabelRenderer.startOfPeriod(baseUnit, categoryIndexes.getIndex(i), chartModel.isRounded());
            float offset = (float)(step * AxisLabelRenderer.diffDates(baseUnit, startOfPeriod, axisMinimum, chartModel.isRounded()));
            final float periodWidth = (float)(step * AxisLabelRenderer.diffDates(baseUnit, AxisLabelRenderer.addDateUnits(axis.getTickCount(), axis.getBase(), (int)axis.getUnit(), startOfPeriod, chartModel.isRounded()), startOfPeriod, chartModel.isRounded()));
            if (axis.isBetweenTicks() || chartModel.isHidden()) {
                offset += (float)(step / 2.0);
            }
            float x;
            if (axis.isReversed()) {
                x = plotArea.getLeft() + plotArea.getWidth() - offset;
            }
            else {
                x = plotArea.getLeft() + offset;
            }
            // A category whose period start is -1000 is treated like an unplottable point and
            // placed on the baseline as a gap, even if its DataPoint holds a value.
            if (isPlottable(pointAt) && startOfPeriod != -1000) {
                // The value is narrowed to float here, so height and label offsets are computed in
                // float precision.
                final float value = (float)pointAt.getValue();
                final float height = (float)((value - crossing) / (maximum - minimum) * plotArea.getHeight());
                float y;
                if (!scaleAxis.isReversed()) {
                    y = baseline - height;
                }
                else {
                    y = baseline + height;
                }
                final PointF2 point = new PointF2(x, y);
                ChartLayoutHelper.insertSorted(point, points, indexes, i);
                final RenderSettings2 dataLabels = chartOptions.getDataLabels();
                float minusOffset = 0.0f;
                float plusOffset = 0.0f;
                if (dataLabels != null && dataLabels.getLineCap() != 2 && !pointAt.isInvalid()) {
                    final double[] minus = { 0.0 };
                    final double[] plus = { 0.0 };
                    // The category count from CategoryIndexes, not a caller-supplied point count,
                    // is passed as the number of points for the offset calculation.
                    CornerCalculator.computeStackOffsets(scaleAxis, dataLabels, value, i, chartOptions.getSeries(), count, minus, plus);
                    final double minusValue = minus[0];
                    final double plusValue = plus[0];
                    if (!scaleAxis.isLogScale()) {
                        minusOffset = (float)minusValue / (float)(maximum - minimum) * plotArea.getHeight();
                        plusOffset = (float)plusValue / (float)(maximum - minimum) * plotArea.getHeight();
                    }
                    else {
                        final float valueHeight = value / (float)(maximum - minimum) * plotArea.getHeight();
                        minusOffset = valueHeight - (float)minusValue / (float)(maximum - minimum) * plotArea.getHeight();
                        plusOffset = (float)plusValue / (float)(maximum - minimum) * plotArea.getHeight() - valueHeight;
                    }
                }
                dataLabels.addPathPoint(point, minusOffset, plusOffset);
            }
            else {
                // Gaps follow the same rule as in the evenly spaced layout: the point sits on the
                // baseline and its category index is recorded in hiddenIndexes.
                ChartLayoutHelper.insertSorted(new PointF2(x, baseline), points, indexes, i);
                ListUtil.add(hiddenIndexes, Integer.valueOf(i));
            }
        }
        drawSeriesSegments(context, chartOptions, points, indexes, hiddenIndexes, baseline, stroked, border, list, axis, plotArea);
        return list;
    }
    
    /**
     * Lays out one layer of a stacked area chart on evenly spaced categories. The layer's top edge
     * is the running sum of its own value and the values of all stacked series before it. Only the
     * layer directly below is recomputed, to supply the lower edge of the band.
     * drawStackedSegments renders the band between the two and returns label records through the
     * shared list.
     */
    static ArrayList layoutStackedSeries(RenderingContext context, ChartModel chartModel, ChartOptions chartOptions, PlotArea plotArea, float baseline, int pointCount) throws Exception {
        final ArrayList list = new ArrayList();
        // As in the other layouts, fewer than two points produce no geometry and an empty result.
        if (pointCount < 2) {
            return list;
        }
        final int grouping = chartOptions.getGrouping();
        Axis axis;
        Axis scaleAxis;
        if (grouping == 1) {
            axis = chartModel.getValueAxis();
            scaleAxis = chartModel.getSeriesAxis();
        }
        else {
            axis = chartModel.getCategoryAxis();
            scaleAxis = chartModel.getDepthAxis();
        }
        // For an axis of type 2 the stacked layout is delegated with the grouping already read.
        if (axis.getAxisType() == 2) {
            return layoutSingleStackedSeries(context, chartModel, chartOptions, plotArea, baseline, grouping);
        }
        float zeroY;
        // zeroY is the pixel row of value 0. Example: with top 10, height 200, min -50 and max
        // 150, zeroY = 10 + 150 / 200 * 200 = 160. A reversed scale measures the same distance up
        // from the bottom.
        if (!scaleAxis.isReversed()) {
            zeroY = plotArea.getTop() + (float)scaleAxis.getMaximum() / (float)(scaleAxis.getMaximum() - scaleAxis.getMinimum()) * plotArea.getHeight();
        }
        else {
            zeroY = plotArea.getBottom() - (float)scaleAxis.getMaximum() / (float)(scaleAxis.getMaximum() - scaleAxis.getMinimum()) * plotArea.getHeight();
        }
        final ShapeCollection6 seriesCollection = chartModel.getSeriesCollection();
        seriesCollection.getCount();
        final double minimum = scaleAxis.getMinimum();
        final double maximum = scaleAxis.getMaximum();
        final boolean stroked = chartOptions.isStroked();
        final LineFormat3 border = chartOptions.getBorder();
        int categoryCount = pointCount;
        // The fixed-count rule is the same as in layoutSeriesByValue: the axis maximum replaces
        // pointCount for spacing only, while the loop still visits pointCount categories.
        if (axis.useFixedCount) {
            categoryCount = (int)axis.getMaximum();
        }
        float divisions;
        if (!axis.isBetweenTicks() && !chartModel.isHidden()) {
            divisions = categoryCount - 1;
            if (divisions == 0.0f) {
                divisions = 1.0f;
            }
            if (axis.halfStep) {
                divisions += 0.5f;
            }
        }
        else {
            divisions = categoryCount;
        }
        final double step = (double)plotArea.getWidth() / divisions;
        final ArrayList pointLists = new ArrayList();
        final ArrayList indexLists = new ArrayList();
        // stackedItems lists every series in this grouping that carries stack flag 1, in
        // collection order. Its order decides which layers are summed beneath each series.
        final List stackedItems = seriesCollection.findItemsWithFlag(grouping, 1);
        final ArrayList seriesList = new ArrayList();
        final int position = seriesCollection.indexOfItem(chartOptions, grouping, 1);
        ChartOptions previous = null;
        // Only the immediately preceding stacked series is added, so seriesList holds at most two
        // entries: the layer below first, then the series being laid out.
        if (position > 0) {
            previous = seriesCollection.getItemAt(position - 1, grouping, 1);
        }
        if (previous != null) {
            ListUtil.add(seriesList, previous);
        }
        ListUtil.add(seriesList, chartOptions);
        for (int i = 0; i < seriesList.size(); ++i) {
            final ChartOptions current = (ChartOptions)seriesList.get(i);
            // stackPosition is the number of stacked series before current, and it bounds the
            // summing loop below.
            final int stackPosition = seriesCollection.indexOfItem(current, grouping, 1);
            final int seriesIndex = current.getSeriesIndex();
            final ArrayList points = new ArrayList();
            final ArrayList indexes = new ArrayList();
            // Points are read from the collection item at the series index, not from current
            // directly. The summing loop instead reads the stackedItems entries' own series.
            final SeriesCollection2 series = seriesCollection.getItem(seriesIndex).getSeries();
            for (int j = 0; j < pointCount; ++j) {
                final DataPoint pointAt = series.getPointAt(j);
                double offset = (float)step * j;
                if (axis.isBetweenTicks() || chartModel.isHidden()) {
                    offset += (float)(step / 2.0);
                }
                double x;
                if (axis.isReversed()) {
                    x = plotArea.getLeft() + plotArea.getWidth() - offset;
                }
                else {
                    x = plotArea.getLeft() + offset;
                }
                if (pointAt != null) {
                    final double value = pointAt.getValue();
                    double stackedValue = value;
                    // Cumulative value: with values 3, 5 and 2 at one category, the third layer
                    // (stackPosition 2) gets 2 + 3 + 5 = 10. Null points below add nothing.
                    for (int k = 0; k < stackPosition; ++k) {
                        final DataPoint below = ((ChartOptions)stackedItems.get(k)).getSeries().getPointAt(j);
                        if (below != null) {
                            stackedValue += below.getValue();
                        }
                    }
                    // Height uses the absolute cumulative value; its sign decides the side of
                    // zeroY. A total of 0 counts as non-positive, but with zero height it lands on
                    // zeroY either way.
                    final float height = (float)(Math.abs(stackedValue) / (scaleAxis.getMaximum() - scaleAxis.getMinimum()) * plotArea.getHeight());
                    float y;
                    if (!scaleAxis.isReversed()) {
                        if (stackedValue <= 0.0) {
                            y = zeroY + height;
                        }
                        else {
                            y = zeroY - height;
                        }
                    }
                    else if (stackedValue <= 0.0) {
                        y = zeroY - height;
                    }
                    else {
                        y = zeroY + height;
                    }
                    final PointF2 point = new PointF2((float)x, y);
                    ChartLayoutHelper.insertSorted(point, points, indexes, j);
                    // Only the series being laid out records label offsets. The lower layer is
                    // computed only to shape the band and must not register its points twice.
                    if (current.equals(chartOptions)) {
                        final RenderSettings2 dataLabels = chartOptions.getDataLabels();
                        float minusOffset = 0.0f;
                        float plusOffset = 0.0f;
                        // pointAt is known to be non-null in this branch, so only the label
                        // settings and validity are checked.
                        if (dataLabels != null && dataLabels.getLineCap() != 2 && !pointAt.isInvalid()) {
                            final double[] minus = { 0.0 };
                            final double[] plus = { 0.0 };
                            CornerCalculator.computeStackOffsets(scaleAxis, dataLabels, value, j, series, pointCount, minus, plus);
                            final double minusValue = minus[0];
                            final double plusValue = plus[0];
                            if (!scaleAxis.isLogScale()) {
                                minusOffset = (float)minusValue / (float)(maximum - minimum) * plotArea.getHeight();
                                plusOffset = (float)plusValue / (float)(maximum - minimum) * plotArea.getHeight();
                            }
                            else {
                                final float valueHeight = (float)value / (float)(maximum - minimum) * plotArea.getHeight();
                                minusOffset = valueHeight - (float)minusValue / (float)(maximum - minimum) * plotArea.getHeight();
                                plusOffset = (float)plusValue / (float)(maximum - minimum) * plotArea.getHeight() - valueHeight;
                            }
                        }
                        dataLabels.addPathPoint(point, minusOffset, plusOffset);
                    }
                }
                else if (!current.equals(chartOptions)) {
                    // A missing point takes the nearest point of a lower layer.
                    PointF2 point = new PointF2((float)x, baseline);
                    // With seriesList at most two long, this looks back only at the first layer's
                    // list at position j and reuses that point when it is non-null, so the upper
                    // layer drops onto the lower edge.
                    for (int k = i; k > 0; --k) {
                        if (((ArrayList)pointLists.get(k - 1)).get(j) != null) {
                            point = (PointF2)((ArrayList)pointLists.get(k - 1)).get(j);
                            break;
                        }
                    }
                    // For the first layer the search loop never runs, so the point stays on the
                    // baseline. When the missing point belongs to the series being laid out, no
                    // point is added for that category.
                    if (i == 0) {
                        point = new PointF2((float)x, baseline);
                    }
                    ChartLayoutHelper.insertSorted(point, points, indexes, j);
                }
            }
            // pointLists and indexLists grow in the same order as seriesList, so index i in each
            // refers to the same layer.
            ListUtil.add(pointLists, (Object)points);
            ListUtil.add(indexLists, (Object)indexes);
        }
        // Drawing happens after both layers exist, because the band polygon needs the lower layer
        // as its bottom edge.
        drawStackedSegments(context, seriesList, pointLists, indexLists, baseline, stroked, border, list, axis, plotArea);
        return list;
    }
    
    /**
     * Stacked layout for a category axis of type 2. It combines the period-based x placement of
     * layoutSeriesByFloatValue with the cumulative stacking of layoutStackedSeries, and unlike
     * that method it also fills in missing points for the series being laid out.
     */
    private static ArrayList layoutSingleStackedSeries(RenderingContext context, ChartModel chartModel, ChartOptions chartOptions, PlotArea plotArea, float baseline, int grouping) throws Exception {
        final ArrayList list = new ArrayList();
        final ShapeCollection6 seriesCollection = chartModel.getSeriesCollection();
        seriesCollection.getCount();
        // If the grouping has no series with stack flag 1, nothing is laid out. The found series
        // is the source of the stroke settings below.
        final ChartOptions item = chartModel.getSeriesCollection().findItem(grouping, 1);
        if (item == null) {
            return list;
        }
        Axis axis;
        Axis scaleAxis;
        CategoryIndexes categoryIndexes;
        if (grouping == 1) {
            axis = chartModel.getValueAxis();
            scaleAxis = chartModel.getSeriesAxis();
            categoryIndexes = IndexUtils.buildIndexes(chartModel.getSeriesCollection().getPrimaryItems(), chartModel.isRounded());
        }
        else {
            axis = chartModel.getCategoryAxis();
            scaleAxis = chartModel.getDepthAxis();
            categoryIndexes = IndexUtils.buildIndexes(chartModel.getSeriesCollection().getSecondaryItems(), chartModel.isRounded());
        }
        float zeroY;
        if (!scaleAxis.isReversed()) {
            zeroY = plotArea.getTop() + (float)scaleAxis.getMaximum() / (float)(scaleAxis.getMaximum() - scaleAxis.getMinimum()) * plotArea.getHeight();
        }
        else {
            zeroY = plotArea.getBottom() - (float)scaleAxis.getMaximum() / (float)(scaleAxis.getMaximum() - scaleAxis.getMinimum()) * plotArea.getHeight();
        }
        final double minimum = scaleAxis.getMinimum();
        final double maximum = scaleAxis.getMaximum();
        // Stroke flag and border come from the first stacked series found, not from chartOptions,
        // so every layer in the group shares one stroke style.
        final boolean stroked = item.isStroked();
        final LineFormat3 border = item.getBorder();
        final int count = categoryIndexes.size();
        final int baseUnit = axis.getTickCount();
        final int axisMinimum = (int)axis.getMinimum();
        final int axisMaximum = (int)axis.getMaximum();
        float divisions;
        if (!axis.isBetweenTicks() && !chartModel.isHidden()) {
            divisions = AxisLabelRenderer.diffDates(baseUnit, axisMaximum, axisMinimum, chartModel.isRounded());
            if (divisions == 0.0f) {
                divisions = 1.0f;
            }
            if (axis.halfStep) {
                divisions += 0.5f;
            }
        }
        else {
            // Between ticks one extra slot is added to the period count, matching the rule in
            // layoutSeriesByFloatValue.
            divisions = AxisLabelRenderer.diffDates(baseUnit, axisMaximum, axisMinimum, chartModel.isRounded()) + 1;
        }
        final double step = (double)plotArea.getWidth() / divisions;
        final ArrayList pointLists = new ArrayList();
        final ArrayList indexLists = new ArrayList();
        final List stackedItems = seriesCollection.findItemsWithFlag(grouping, 1);
        final ArrayList seriesList = new ArrayList();
        final int position = seriesCollection.indexOfItem(chartOptions, grouping, 1);
        ChartOptions previous = null;
        if (position > 0) {
            previous = seriesCollection.getItemAt(position - 1, grouping, 1);
        }
        if (previous != null) {
            ListUtil.add(seriesList, previous);
        }
        ListUtil.add(seriesList, chartOptions);
        for (int i = 0; i < seriesList.size(); ++i) {
            final ChartOptions current = (ChartOptions)seriesList.get(i);
            final int stackPosition = seriesCollection.indexOfItem(current, grouping, 1);
            final int seriesIndex = current.getSeriesIndex();
            final ArrayList points = new ArrayList();
            final ArrayList indexes = new ArrayList();
            for (int j = 0; j < count; ++j) {
                // The DataPoint is fetched from the collection item at the layer's series index on
                // every iteration, so both layers read their own series.
                final DataPoint pointAt = seriesCollection.getItem(seriesIndex).getSeries().getPointAt(j);
                final int startOfPeriod = AxisLabelRenderer.startOfPeriod(baseUnit, categoryIndexes.getIndex(j), chartModel.isRounded());
                float offset = (float)(step * AxisLabelRenderer.diffDates(baseUnit, startOfPeriod, axisMinimum, chartModel.isRounded()));
                final float periodWidth = (float)(step * AxisLabelRenderer.diffDates(baseUnit, AxisLabelRenderer.addDateUnits(axis.getTickCount(), axis.getBase(), (int)axis.getUnit(), startOfPeriod, chartModel.isRounded()), startOfPeriod, chartModel.isRounded()));
                if (axis.isBetweenTicks() || chartModel.isHidden()) {
                    offset += (float)(step / 2.0);
                }
                float x;
                if (axis.isReversed()) {
                    x = plotArea.getLeft() + plotArea.getWidth() - offset;
                }
                else {
                    x = plotArea.getLeft() + offset;
                }
                // Missing points in either layer take the point of the lower layer at the same
                // position, or sit on the baseline for the first layer. Both lists therefore keep
                // one point per category.
                if (pointAt == null) {
                    PointF2 point = new PointF2(x, baseline);
                    for (int k = i; k > 0; --k) {
                        if (((ArrayList)pointLists.get(k - 1)).get(j) != null) {
                            point = (PointF2)((ArrayList)pointLists.get(k - 1)).get(j);
                            break;
                        }
                    }
                    if (i == 0) {
                        point = new PointF2(x, baseline);
                    }
                    ChartLayoutHelper.insertSorted(point, points, indexes, j);
                }
                else {
                    final double value = pointAt.getValue();
                    double stackedValue = value;
                    // Cumulative values are summed exactly as in layoutStackedSeries; only how x
                    // is found differs.
                    for (int k = 0; k < stackPosition; ++k) {
                        final DataPoint below = ((ChartOptions)stackedItems.get(k)).getSeries().getPointAt(j);
                        if (below != null) {
                            stackedValue += below.getValue();
                        }
                    }
                    final float height = (float)(Math.abs(stackedValue) / (scaleAxis.getMaximum() - scaleAxis.getMinimum()) * plotArea.getHeight());
                    float y;
                    if (!scaleAxis.isReversed()) {
                        if (stackedValue <= 0.0) {
                            y = zeroY + height;
                        }
                        else {
                            y = zeroY - height;
                        }
                    }
                    else if (stackedValue <= 0.0) {
                        y = zeroY - height;
                    }
                    else {
                        y = zeroY + height;
                    }
                    final PointF2 point = new PointF2(x, y);
                    ChartLayoutHelper.insertSorted(point, points, indexes, j);
                    if (current.equals(chartOptions)) {
                        final RenderSettings2 dataLabels = chartOptions.getDataLabels();
                        float minusOffset = 0.0f;
                        float plusOffset = 0.0f;
                        if (dataLabels != null && dataLabels.getLineCap() != 2 && !pointAt.isInvalid()) {
                            final double[] minus = { 0.0 };
                            final double[] plus = { 0.0 };
                            // count, the size of CategoryIndexes, is passed as the number of
                            // points for the offset calculation.
                            CornerCalculator.computeStackOffsets(scaleAxis, dataLabels, value, j, chartOptions.getSeries(), count, minus, plus);
                            final double minusValue = minus[0];
                            final double plusValue = plus[0];
                            if (!scaleAxis.isLogScale()) {
                                minusOffset = (float)minusValue / (float)(maximum - minimum) * plotArea.getHeight();
                                plusOffset = (float)plusValue / (float)(maximum - minimum) * plotArea.getHeight();
                            }
                            else {
                                final float valueHeight = (float)value / (float)(maximum - minimum) * plotArea.getHeight();
                                minusOffset = valueHeight - (float)minusValue / (float)(maximum - minimum) * plotArea.getHeight();
                                plusOffset = (float)plusValue / (float)(maximum - minimum) * plotArea.getHeight() - valueHeight;
                            }
                        }
                        dataLabels.addPathPoint(point, minusOffset, plusOffset);
                    }
                }
            }
            ListUtil.add(pointLists, (Object)points);
            ListUtil.add(indexLists, (Object)indexes);
        }
        // Stroke settings from the first stacked series are used here, as described above.
        drawStackedSegments(context, seriesList, pointLists, indexLists, baseline, stroked, border, list, axis, plotArea);
        return list;
    }
    
    /**
     * Lays out one layer of a 100 percent stacked area chart on evenly spaced categories. Each
     * cumulative value is divided by the sum of absolute values of every stacked layer at that
     * category before scaling, so layers fill a fixed share of the range. Apart from that
     * normalisation and the use of stack flag 2, control follows layoutStackedSeries.
     */
    static ArrayList layoutPercentSeries(RenderingContext context, ChartModel chartModel, ChartOptions chartOptions, PlotArea plotArea, float baseline, int pointCount) throws Exception {
        ArrayList list = new ArrayList();
        if (pointCount < 2) {
            return list;
        }
        int grouping = chartOptions.getGrouping();
        Axis axis;
        Axis scaleAxis;
        if (grouping == 1) {
            axis = chartModel.getValueAxis();
            scaleAxis = chartModel.getSeriesAxis();
        }
        else {
            axis = chartModel.getCategoryAxis();
            scaleAxis = chartModel.getDepthAxis();
        }
        // For an axis of type 2 the percent layout is delegated to its period-based sibling.
        if (axis.getAxisType() == 2) {
            return layoutPercentSeriesAt(context, chartModel, chartOptions, plotArea, baseline, grouping);
        }
        float zeroY;
        if (!scaleAxis.isReversed()) {
            zeroY = plotArea.getTop() + (float)scaleAxis.getMaximum() / (float)(scaleAxis.getMaximum() - scaleAxis.getMinimum()) * plotArea.getHeight();
        }
        else {
            zeroY = plotArea.getBottom() - (float)scaleAxis.getMaximum() / (float)(scaleAxis.getMaximum() - scaleAxis.getMinimum()) * plotArea.getHeight();
        }
        ShapeCollection6 seriesCollection = chartModel.getSeriesCollection();
        seriesCollection.getCount();
        scaleAxis.getMinimum();
        scaleAxis.getMaximum();
        boolean stroked = chartOptions.isStroked();
        LineFormat3 border = chartOptions.getBorder();
        int categoryCount = pointCount;
        if (axis.useFixedCount) {
            categoryCount = (int)axis.getMaximum();
        }
        float divisions;
        if (!axis.isBetweenTicks() && !chartModel.isHidden()) {
            divisions = categoryCount - 1;
            if (divisions == 0.0f) {
                divisions = 1.0f;
            }
            if (axis.halfStep) {
                divisions += 0.5f;
            }
        }
        else {
            divisions = categoryCount;
        }
        double step = (double)plotArea.getWidth() / divisions;
        ArrayList pointLists = new ArrayList();
        ArrayList indexLists = new ArrayList();
        // Percent stacks are found with stack flag 2, so they form a separate group from the
        // flag-1 stacks of layoutStackedSeries.
        List stackedItems = seriesCollection.findItemsWithFlag(grouping, 2);
        ArrayList seriesList = new ArrayList();
        int position = seriesCollection.indexOfItem(chartOptions, grouping, 2);
        ChartOptions previous = null;
        if (position > 0) {
            previous = seriesCollection.getItemAt(position - 1, grouping, 2);
        }
        if (previous != null) {
            ListUtil.add(seriesList, previous);
        }
        ListUtil.add(seriesList, chartOptions);
        for (int i = 0; i < seriesList.size(); ++i) {
            ChartOptions current = (ChartOptions)seriesList.get(i);
            int stackPosition = seriesCollection.indexOfItem(current, grouping, 2);
            int seriesIndex = current.getSeriesIndex();
            ArrayList points = new ArrayList();
            ArrayList indexes = new ArrayList();
            SeriesCollection2 series = seriesCollection.getItem(seriesIndex).getSeries();
            for (int j = 0; j < pointCount; ++j) {
                DataPoint pointAt = series.getPointAt(j);
                double offset = (float)step * j;
                if (axis.isBetweenTicks() || chartModel.isHidden()) {
                    offset += (float)(step / 2.0);
                }
                double x;
                if (axis.isReversed()) {
                    x = plotArea.getLeft() + plotArea.getWidth() - offset;
                }
                else {
                    x = plotArea.getLeft() + offset;
                }
                if (pointAt == null) {
                    PointF2 point = new PointF2((float)x, baseline);
                    // Missing points reuse the lower layer's point or the baseline, as in the
                    // stacked layout, so each layer keeps one point per category.
                    for (int k = i; k > 0; --k) {
                        if (((ArrayList)pointLists.get(k - 1)).get(j) != null) {
                            point = (PointF2)((ArrayList)pointLists.get(k - 1)).get(j);
                            break;
                        }
                    }
                    if (i == 0) {
                        point = new PointF2((float)x, baseline);
                    }
                    ChartLayoutHelper.insertSorted(point, points, indexes, j);
                }
                else {
                    double value = pointAt.getValue();
                    double stackedValue = value;
                    double total = 0.0;
                    // Running sum of this layer and the layers before it, skipping null points.
                    for (int k = 0; k < stackPosition; ++k) {
                        DataPoint below = ((ChartOptions)stackedItems.get(k)).getSeries().getPointAt(j);
                        if (below != null) {
                            stackedValue += below.getValue();
                        }
                    }
                    // total covers every layer in the group, including those above this one, and
                    // uses absolute values so mixed signs still give a positive denominator.
                    for (int k = 0; k < stackedItems.size(); ++k) {
                        DataPoint layerPoint = ((ChartOptions)stackedItems.get(k)).getSeries().getPointAt(j);
                        if (layerPoint != null) {
                            total += Math.abs(layerPoint.getValue());
                        }
                    }
                    float height = 0.0f;
                    // When every layer is null or zero at this category, height stays 0 and the
                    // point sits on zeroY instead of dividing by zero.
                    if (total != 0.0) {
                        // Example: values 2, 3 and 5 give total 10; the second layer's cumulative
                        // 5 becomes 0.5. With a scale range of 1 and height 200, that is 100
                        // pixels from zeroY.
                        height = (float)Math.abs(stackedValue) / (float)total / (float)(scaleAxis.getMaximum() - scaleAxis.getMinimum()) * plotArea.getHeight();
                    }
                    float y;
                    if (!scaleAxis.isReversed()) {
                        if (stackedValue <= 0.0) {
                            y = zeroY + height;
                        }
                        else {
                            y = zeroY - height;
                        }
                    }
                    else if (stackedValue <= 0.0) {
                        y = zeroY - height;
                    }
                    else {
                        y = zeroY + height;
                    }
                    PointF2 point = new PointF2((float)x, y);
                    ChartLayoutHelper.insertSorted(point, points, indexes, j);
                    if (current.equals(chartOptions)) {
                        RenderSettings2 dataLabels = chartOptions.getDataLabels();
                        float minusOffset = 0.0f;
                        float plusOffset = 0.0f;
                        if (dataLabels != null && dataLabels.getLineCap() != 2 && !pointAt.isInvalid()) {
                            double[] minus = { 0.0 };
                            double[] plus = { 0.0 };
                            CornerCalculator.computeStackOffsets(scaleAxis, dataLabels, value, j, chartOptions.getSeries(), pointCount, minus, plus);
                            double minusValue = minus[0];
                            // Label spans are turned into percentages of total (times 100 over
                            // total) before scaling by the range. A span of 2 with total 10
                            // becomes 20.
                            double plusPercent = plus[0] * 100.0 / total;
                            minusOffset = (float)(minusValue * 100.0 / total) / (float)(scaleAxis.getMaximum() - scaleAxis.getMinimum()) * plotArea.getHeight();
                            plusOffset = (float)plusPercent / (float)(scaleAxis.getMaximum() - scaleAxis.getMinimum()) * plotArea.getHeight();
                        }
                        dataLabels.addPathPoint(point, minusOffset, plusOffset);
                    }
                }
            }
            ListUtil.add(pointLists, (Object)points);
            ListUtil.add(indexLists, (Object)indexes);
        }
        // As in the stacked layout, drawing uses both layers so the band's bottom follows the
        // layer below.
        drawStackedSegments(context, seriesList, pointLists, indexLists, baseline, stroked, border, list, axis, plotArea);
        return list;
    }
    
    /**
     * Percent stacked layout for a category axis of type 2. It uses period-based x positions and
     * takes the stroke settings from the first series with stack flag 2 in the grouping. It
     * returns an empty list if there is none.
     */
    private static ArrayList layoutPercentSeriesAt(RenderingContext context, ChartModel chartModel, ChartOptions chartOptions, PlotArea plotArea, float baseline, int grouping) throws Exception {
        final ArrayList list = new ArrayList();
        final ShapeCollection6 seriesCollection = chartModel.getSeriesCollection();
        seriesCollection.getCount();
        // The found series supplies the stroke flag and border for the whole group.
        final ChartOptions item = chartModel.getSeriesCollection().findItem(grouping, 2);
        if (item == null) {
            return list;
        }
        Axis axis;
        Axis scaleAxis;
        CategoryIndexes categoryIndexes;
        if (grouping == 1) {
            axis = chartModel.getValueAxis();
            scaleAxis = chartModel.getSeriesAxis();
            categoryIndexes = IndexUtils.buildIndexes(chartModel.getSeriesCollection().getPrimaryItems(), chartModel.isRounded());
        }
        else {
            axis = chartModel.getCategoryAxis();
            scaleAxis = chartModel.getDepthAxis();
            categoryIndexes = IndexUtils.buildIndexes(chartModel.getSeriesCollection().getSecondaryItems(), chartModel.isRounded());
        }
        float zeroY;
        if (!scaleAxis.isReversed()) {
            zeroY = plotArea.getTop() + (float)scaleAxis.getMaximum() / (float)(scaleAxis.getMaximum() - scaleAxis.getMinimum()) * plotArea.getHeight();
        }
        else {
            zeroY = plotArea.getBottom() - (float)scaleAxis.getMaximum() / (float)(scaleAxis.getMaximum() - scaleAxis.getMinimum()) * plotArea.getHeight();
        }
        scaleAxis.getMinimum();
        scaleAxis.getMaximum();
        final boolean stroked = item.isStroked();
        final LineFormat3 border = item.getBorder();
        final int count = categoryIndexes.size();
        final int baseUnit = axis.getTickCount();
        final int axisMinimum = (int)axis.getMinimum();
        final int axisMaximum = (int)axis.getMaximum();
        float divisions;
        if (!axis.isBetweenTicks() && !chartModel.isHidden()) {
            divisions = AxisLabelRenderer.diffDates(baseUnit, axisMaximum, axisMinimum, chartModel.isRounded());
            if (divisions == 0.0f) {
                divisions = 1.0f;
            }
            if (axis.halfStep) {
                divisions += 0.5f;
            }
        }
        else {
            divisions = AxisLabelRenderer.diffDates(baseUnit, axisMaximum, axisMinimum, chartModel.isRounded()) + 1;
        }
        final double step = (double)plotArea.getWidth() / divisions;
        final ArrayList pointLists = new ArrayList();
        final ArrayList indexLists = new ArrayList();
        final List stackedItems = seriesCollection.findItemsWithFlag(grouping, 2);
        final ArrayList seriesList = new ArrayList();
        final int position = seriesCollection.indexOfItem(chartOptions, grouping, 2);
        ChartOptions previous = null;
        if (position > 0) {
            previous = seriesCollection.getItemAt(position - 1, grouping, 2);
        }
        if (previous != null) {
            ListUtil.add(seriesList, previous);
        }
        ListUtil.add(seriesList, chartOptions);
        for (int i = 0; i < seriesList.size(); ++i) {
            final ChartOptions current = (ChartOptions)seriesList.get(i);
            final int stackPosition = seriesCollection.indexOfItem(current, grouping, 2);
            final int seriesIndex = current.getSeriesIndex();
            final ArrayList points = new ArrayList();
            final ArrayList indexes = new ArrayList();
            // The loop runs over the category indexes built from the series items, so the number
            // of points per layer follows the data rather than a caller-supplied count.
            for (int j = 0; j < count; ++j) {
                final DataPoint pointAt = seriesCollection.getItem(seriesIndex).getSeries().getPointAt(j);
                final int startOfPeriod = AxisLabelRenderer.startOfPeriod(baseUnit, categoryIndexes.getIndex(j), chartModel.isRounded());
                float offset = (float)(step * AxisLabelRenderer.diffDates(baseUnit, startOfPeriod, axisMinimum, chartModel.isRounded()));
                final float periodWidth = (float)(step * AxisLabelRenderer.diffDates(baseUnit, AxisLabelRenderer.addDateUnits(axis.getTickCount(), axis.getBase(), (int)axis.getUnit(), startOfPeriod, chartModel.isRounded()), startOfPeriod, chartModel.isRounded()));
                if (axis.isBetweenTicks() || chartModel.isHidden()) {
                    offset += (float)(step / 2.0);
                }
                float x;
                if (axis.isReversed()) {
                    x = plotArea.getLeft() + plotArea.getWidth() - offset;
                }
                else {
                    x = plotArea.getLeft() + offset;
                }
                if (pointAt == null) {
                    PointF2 point = new PointF2(x, baseline);
                    for (int k = i; k > 0; --k) {
                        if (((ArrayList)pointLists.get(k - 1)).get(j) != null) {
                            point = (PointF2)((ArrayList)pointLists.get(k - 1)).get(j);
                            break;
                        }
                    }
                    if (i == 0) {
                        point = new PointF2(x, baseline);
                    }
                    ChartLayoutHelper.insertSorted(point, points, indexes, j);
                }
                else {
                    final double value = pointAt.getValue();
                    double stackedValue = value;
                    double total = 0.0;
                    for (int k = 0; k < stackPosition; ++k) {
                        final DataPoint below = ((ChartOptions)stackedItems.get(k)).getSeries().getPointAt(j);
                        if (below != null) {
                            stackedValue += below.getValue();
                        }
                    }
                    // The denominator sums absolute values over all flag-2 layers at this
                    // position, exactly as in layoutPercentSeries.
                    for (int k = 0; k < stackedItems.size(); ++k) {
                        final DataPoint layerPoint = ((ChartOptions)stackedItems.get(k)).getSeries().getPointAt(j);
                        if (layerPoint != null) {
                            total += Math.abs(layerPoint.getValue());
                        }
                    }
                    float height = 0.0f;
                    // A zero total leaves the point on zeroY.
                    if (total != 0.0) {
                        height = (float)Math.abs(stackedValue) / (float)total / (float)(scaleAxis.getMaximum() - scaleAxis.getMinimum()) * plotArea.getHeight();
                    }
                    float y;
                    if (!scaleAxis.isReversed()) {
                        if (stackedValue <= 0.0) {
                            y = zeroY + height;
                        }
                        else {
                            y = zeroY - height;
                        }
                    }
                    else if (stackedValue <= 0.0) {
                        y = zeroY - height;
                    }
                    else {
                        y = zeroY + height;
                    }
                    PointF2 point = new PointF2(x, y);
                    ChartLayoutHelper.insertSorted(point, points, indexes, j);
                    if (current.equals(chartOptions)) {
                        RenderSettings2 dataLabels = chartOptions.getDataLabels();
                        float minusOffset = 0.0f;
                        float plusOffset = 0.0f;
                        if (dataLabels != null && dataLabels.getLineCap() != 2 && !pointAt.isInvalid()) {
                            double[] minus = { 0.0 };
                            double[] plus = { 0.0 };
                            CornerCalculator.computeStackOffsets(scaleAxis, dataLabels, value, j, chartOptions.getSeries(), count, minus, plus);
                            double minusValue = minus[0];
                            // Offsets are normalised to percentages of the same total before
                            // conversion to pixels.
                            double plusPercent = plus[0] * 100.0 / total;
                            minusOffset = (float)(minusValue * 100.0 / total) / (float)(scaleAxis.getMaximum() - scaleAxis.getMinimum()) * plotArea.getHeight();
                            plusOffset = (float)plusPercent / (float)(scaleAxis.getMaximum() - scaleAxis.getMinimum()) * plotArea.getHeight();
                        }
                        dataLabels.addPathPoint(point, minusOffset, plusOffset);
                    }
                }
            }
            ListUtil.add(pointLists, (Object)points);
            ListUtil.add(indexLists, (Object)indexes);
        }
        drawStackedSegments(context, seriesList, pointLists, indexLists, baseline, stroked, border, list, axis, plotArea);
        return list;
    }
    
    /**
     * Finishes a non-stacked area from its sorted points. It stores a zero-size bound, a position
     * and a baseline anchor on each DataPoint. It then clips to the plot, emits label records, and
     * fills each run of consecutive visible points down to the baseline. Interior points get
     * border strokes when the series is stroked, and the graphics state captured at the start is
     * handed back at the end.
     */
    private static void drawSeriesSegments(RenderingContext context, ChartOptions chartOptions, List points, List indexes, ArrayList hiddenIndexes, float baseline, boolean stroked, LineFormat3 border, ArrayList labels, Axis axis, PlotArea plotArea) throws Exception {
        // Geometry is written for every point before the two-point check, so even a single point
        // gets its bounds, position and anchor.
        for (int i = 0; i < points.size(); ++i) {
            final PointF2 point = (PointF2)points.get(i);
            final DataPoint pointAt = chartOptions.getSeries().getPointAt(((Integer)indexes.get(i)).intValue());
            if (pointAt != null) {
                pointAt.setBounds(new RectangleF2(point.getX(), point.getY(), 0.0f, 0.0f));
                pointAt.getPositions().add(new PointF2(point.getX(), point.getY()));
                ListUtil.add(pointAt.getAnchors(), new PointF2(point.getX(), baseline));
            }
        }
        // A fill needs two points; with fewer, the method returns before changing the clip or
        // adding labels.
        if (points.size() < 2) {
            return;
        }
        // The clip starts one unit below the plot top and extends one unit past the bottom edge.
        final PlotArea clip = new PlotArea(plotArea.getLeft(), plotArea.getTop() + 1.0f, plotArea.getWidth(), plotArea.getHeight() + 1.0f);
        // The state captured here, before the clip is set, is passed back to context.addEntry as
        // the last step, so the clip does not outlive this call.
        final GraphicsState entry = context.getEntry();
        context.getPoint();
        context.setClip(clip);
        // Unless the series is centred, each visible, non-missing point gets its own label record.
        // Centred series get a single record for the whole area.
        if (!chartOptions.isCentered()) {
            for (int i = 0; i < points.size(); ++i) {
                final PointF2 point = (PointF2)points.get(i);
                if (!containsIndex(i, hiddenIndexes)) {
                    final DataPoint pointAt = chartOptions.getSeries().getPointAt(((Integer)indexes.get(i)).intValue());
                    if (pointAt != null && !pointAt.isMissing()) {
                        final Object[] label = new Object[4];
                        label[0] = chartOptions.getSeriesIndex();
                        label[1] = (Integer)indexes.get(i);
                        // The label anchor sits halfway between the point and the baseline: a
                        // point at y 60 over baseline 200 gives 130. The point's own label
                        // position is placed LabelFormatter.offset above the point.
                        label[2] = new PointF2(point.getX(), (point.getY() + baseline) / 2.0f);
                        label[3] = axis;
                        ListUtil.add(labels, (Object)label);
                        pointAt.getLabel().position = new PointF2(point.getX(), point.getY() - LabelFormatter.offset);
                    }
                }
            }
        }
        else {
            // A centred label sits in the middle of the sorted points. With an even count it
            // averages the half-heights of the two central points: for 4 points, positions 1 and
            // 2.
            PointF2 labelPoint = PointF2.create();
            if (points.size() % 2 == 0) {
                final PointF2 right = (PointF2)points.get(points.size() / 2);
                final PointF2 left = (PointF2)points.get(points.size() / 2 - 1);
                labelPoint.setX((right.getX() + left.getX()) / 2.0f);
                labelPoint.setY(((right.getY() + baseline) / 2.0f + (left.getY() + baseline) / 2.0f) / 2.0f);
            }
            else {
                final PointF2 middle = (PointF2)points.get(points.size() / 2);
                labelPoint = new PointF2(middle.getX(), (middle.getY() + baseline) / 2.0f);
            }
            // The centred record uses point index 0 and is added only if the series' first point
            // exists and is not missing.
            final DataPoint firstPoint = chartOptions.getSeries().getPointAt(0);
            if (firstPoint != null && !firstPoint.isMissing()) {
                final Object[] label = new Object[4];
                label[0] = chartOptions.getSeriesIndex();
                label[1] = 0;
                label[2] = labelPoint;
                label[3] = axis;
                ListUtil.add(labels, (Object)label);
            }
        }
        // Consecutive visible points form one filled segment down to the baseline.
        ArrayList segment = new ArrayList();
        // A hidden category or the last position closes the current run. The last point joins the
        // run before it closes, unless it is hidden.
        for (int i = 0; i < points.size(); ++i) {
            final PointF2 point = (PointF2)points.get(i);
            final int index = (Integer)indexes.get(i);
            if (!containsIndex(index, hiddenIndexes) && i != points.size() - 1) {
                ListUtil.add(segment, point);
            }
            else {
                if (!containsIndex(index, hiddenIndexes) && i == points.size() - 1) {
                    ListUtil.add(segment, point);
                }
                // Only runs of two or more points become a shape. The array holds the run forward
                // and then the baseline projections in reverse, closing the outline: 3 points give
                // p0, p1, p2, b2, b1, b0.
                if (segment.size() > 1) {
                    final PointF2[] polygon = new PointF2[2 * segment.size()];
                    MathUtils2.fillWithEmpty(polygon);
                    for (int j = 0; j < segment.size(); ++j) {
                        final PointF2 segmentPoint = (PointF2)segment.get(j);
                        polygon[j] = segmentPoint;
                        polygon[polygon.length - 1 - j] = new PointF2(segmentPoint.getX(), baseline);
                    }
                    final GraphicsPath2 shapePath = new GraphicsPath2();
                    shapePath.setPoints(polygon);
                    chartOptions.getFill().render(shapePath);
                    // The line object receives the run's outline, and then a vertical line from
                    // the first point of the run down to the baseline.
                    chartOptions.getLine().setPath(shapePath);
                    final PointF2 first = polygon[0];
                    chartOptions.getLine().setPoints(first.getX(), first.getY(), first.getX(), baseline);
                }
                // A new list starts the next run, so points after a gap never connect to those
                // before it.
                segment = new ArrayList();
            }
        }
        // Border strokes go only to interior positions; the first and last positions are left out.
        // Each stroke is a vertical line from the point to the baseline.
        if (stroked) {
            for (int i = 1; i < points.size() - 1; ++i) {
                final PointF2 point = (PointF2)points.get(i);
                if (!containsIndex(i, hiddenIndexes)) {
                    border.setPoints(point.getX(), point.getY(), point.getX(), baseline);
                }
            }
        }
        // Hands back the state captured before clipping.
        context.addEntry(entry);
    }
    
    /**
     * Linear search through a list of Integer values for an exact int match. An empty list always
     * gives false.
     */
    private static boolean containsIndex(final int index, final ArrayList list) {
        for (int i = 0; i < list.size(); ++i) {
            if (((Integer)list.get(i)).intValue() == index) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Finishes a stacked or percent layer. The first two loops start at the last index, so only
     * the last entry in the lists (the series being laid out) gets geometry, a fill and labels.
     * The lower layer serves only as the band's bottom edge. Border strokes, when enabled, are
     * drawn for every layer in the lists.
     */
    private static void drawStackedSegments(RenderingContext context, List seriesList, List pointLists, List indexLists, float baseline, boolean stroked, LineFormat3 border, ArrayList labels, Axis axis, PlotArea plotArea) throws Exception {
        for (int i = pointLists.size() - 1; i < pointLists.size(); ++i) {
            final ArrayList points = (ArrayList)pointLists.get(i);
            final ArrayList indexes = (ArrayList)indexLists.get(i);
            final ChartOptions chartOptions = (ChartOptions)seriesList.get(i);
            for (int j = 0; j < points.size(); ++j) {
                final PointF2 point = (PointF2)points.get(j);
                final DataPoint pointAt = chartOptions.getSeries().getPointAt(((Integer)indexes.get(j)).intValue());
                if (pointAt != null) {
                    pointAt.setBounds(new RectangleF2(point.getX(), point.getY(), 0.0f, 0.0f));
                    pointAt.getPositions().add(new PointF2(point.getX(), point.getY()));
                    ListUtil.add(pointAt.getAnchors(), new PointF2(point.getX(), baseline));
                }
            }
        }
        // The clip starts half a unit below the plot top and extends one unit past the bottom. It
        // is applied through setPoint, and the state captured before it is restored at the end.
        final RectangleF2 clip = new RectangleF2(plotArea.getLeft(), plotArea.getTop() + 0.5f, plotArea.getWidth(), plotArea.getHeight() + 1.0f);
        final GraphicsState entry = context.getEntry();
        context.setPoint(clip);
        for (int i = pointLists.size() - 1; i < pointLists.size(); ++i) {
            final ArrayList points = (ArrayList)pointLists.get(i);
            final ArrayList indexes = (ArrayList)indexLists.get(i);
            final ChartOptions chartOptions = (ChartOptions)seriesList.get(i);
            ArrayList previousPoints = null;
            // The layer below supplies the band's bottom edge; without one, the band closes on the
            // baseline.
            if (i > 0) {
                previousPoints = (ArrayList)pointLists.get(i - 1);
            }
            // A layer with fewer than two points gets no line, polygon, label or fill.
            if (points.size() >= 2) {
                final PointF2 first = (PointF2)points.get(0);
                chartOptions.getLine().setPoints(first.getX(), first.getY(), first.getX(), baseline);
                // The band outline runs along this layer's points and back along the lower layer's
                // points in reverse, or along baseline projections when there is no lower layer.
                // The bottom point under top point j is therefore polygon[length - 1 - j].
                final PointF2[] polygon = new PointF2[2 * points.size()];
                MathUtils2.fillWithEmpty(polygon);
                for (int j = 0; j < points.size(); ++j) {
                    final PointF2 point = (PointF2)points.get(j);
                    polygon[j] = point;
                    if (previousPoints == null) {
                        polygon[polygon.length - 1 - j] = new PointF2(point.getX(), baseline);
                    }
                    else {
                        // Lower points are matched by position j, so this relies on both layers
                        // holding the same number of points in the same order.
                        polygon[polygon.length - 1 - j] = (PointF2)previousPoints.get(j);
                    }
                }
                // Non-centred layers get a label record for each position whose slot is non-null,
                // placed halfway between the top point and the point under it in the outline.
                if (!chartOptions.isCentered()) {
                    for (int j = 0; j < points.size(); ++j) {
                        if (chartOptions.getSlots().getSlot(j) != null) {
                            final PointF2 point = (PointF2)points.get(j);
                            final Object[] label = new Object[4];
                            label[0] = chartOptions.getSeriesIndex();
                            label[1] = (Integer)indexes.get(j);
                            label[2] = new PointF2(point.getX(), (point.getY() + polygon[polygon.length - 1 - j].getY()) / 2.0f);
                            label[3] = axis;
                            ListUtil.add(labels, (Object)label);
                        }
                    }
                }
                else {
                    // A centred layer gets one label in the middle of the band. With an even count
                    // it averages the midpoints at the two central positions, measured against the
                    // lower layer where one exists, or against the baseline otherwise.
                    PointF2 labelPoint = PointF2.create();
                    if (points.size() % 2 == 0) {
                        final PointF2 right = (PointF2)points.get(points.size() / 2);
                        final PointF2 left = (PointF2)points.get(points.size() / 2 - 1);
                        if (previousPoints == null) {
                            labelPoint.setX((right.getX() + left.getX()) / 2.0f);
                            labelPoint.setY(((right.getY() + baseline) / 2.0f + (left.getY() + baseline) / 2.0f) / 2.0f);
                        }
                        else {
                            final PointF2 previousRight = (PointF2)previousPoints.get(points.size() / 2);
                            final PointF2 previousLeft = (PointF2)previousPoints.get(points.size() / 2 - 1);
                            labelPoint.setX((right.getX() + left.getX()) / 2.0f);
                            labelPoint.setY(((right.getY() + previousRight.getY()) / 2.0f + (left.getY() + previousLeft.getY()) / 2.0f) / 2.0f);
                        }
                    }
                    else {
                        final PointF2 middle = (PointF2)points.get(points.size() / 2);
                        if (previousPoints == null) {
                            labelPoint = new PointF2(middle.getX(), (middle.getY() + baseline) / 2.0f);
                        }
                        else {
                            final PointF2 previousMiddle = (PointF2)previousPoints.get(points.size() / 2);
                            labelPoint = new PointF2(middle.getX(), (middle.getY() + previousMiddle.getY()) / 2.0f);
                        }
                    }
                    // The single centred record is added only if slot 0 is filled, and it uses
                    // point index 0.
                    if (chartOptions.getSlots().getSlot(0) != null) {
                        final Object[] label = new Object[4];
                        label[0] = chartOptions.getSeriesIndex();
                        label[1] = 0;
                        label[2] = labelPoint;
                        label[3] = axis;
                        ListUtil.add(labels, (Object)label);
                    }
                }
                final GraphicsPath2 shapePath = new GraphicsPath2();
                shapePath.setPoints(polygon);
                chartOptions.getFill().render(shapePath);
                chartOptions.getLine().setPath(shapePath);
            }
        }
        // Unlike the fill loops above, this loop runs over every layer, including the lower one,
        // stroking interior positions from point to baseline.
        if (stroked) {
            for (int i = 0; i < pointLists.size(); ++i) {
                final ArrayList points = (ArrayList)pointLists.get(i);
                for (int j = 1; j < points.size() - 1; ++j) {
                    final PointF2 point = (PointF2)points.get(j);
                    border.setPoints(point.getX(), point.getY(), point.getX(), baseline);
                }
            }
        }
        context.addEntry(entry);
    }
    
    /**
     * Lays out non-stacked areas in the projected view, one slab per series, and returns label
     * records. Each category gets a base corner pair at zero height and a top corner pair at the
     * value's height from BarChartLayout.computePointPair. addSeriesMarkers then turns these into
     * filled faces. The rotation chooses the order in which series and columns are visited, and no
     * layout happens for a rotation outside 0 to 360.
     */
    static ArrayList layoutAreaByIndex(final RenderingContext renderingContext, final ChartModel chartModel, float plotWidthValue, final double crossValue, int pointCount) throws Exception {
        final ArrayList list = new ArrayList();
        if (pointCount < 2) {
            return list;
        }
        final ShapeCollection6 seriesCollection = chartModel.getSeriesCollection();
        seriesCollection.getCount();
        final Axis seriesAxis = chartModel.getSeriesAxis();
        final Axis valueAxis = chartModel.getValueAxis();
        // A value axis of type 2 sends the layout to the period-based sibling, which needs no
        // point count.
        if (valueAxis.getAxisType() == 2) {
            return layoutAreaSeries(renderingContext, chartModel, plotWidthValue, crossValue);
        }
        // Plot width and gap width are percentages. The slab depth is step * widthRatio / (1 +
        // gapRatio): step 100, width 150 and gap 50 give 100 * 1.5 / 1.5 = 100.
        final float widthRatio = chartModel.getPlotWidth() / 100.0f;
        final float gapRatio = chartModel.getGapWidth() / 100.0f;
        final boolean betweenTicks = valueAxis.isBetweenTicks() || chartModel.isHidden();
        int divisions;
        // Between ticks each category has its own slot; on ticks n categories span n - 1
        // intervals, with a single interval as the minimum.
        if (betweenTicks) {
            divisions = pointCount;
        }
        else {
            divisions = pointCount - 1;
            if (divisions == 0) {
                divisions = 1;
            }
        }
        final float step = chartModel.getPrimaryLines().getWidth() / divisions;
        final float barWidth = step * widthRatio / (1.0f + gapRatio);
        final ArrayList corners = new ArrayList();
        final List sortedItems = seriesCollection.getSortedItems();
        // Rotations in [0, 90) or [180, 270) take this branch, and [90, 180) or [270, 360) take
        // the next one. Any other rotation skips both and returns the empty list.
        if ((chartModel.getRotation() >= 0 && chartModel.getRotation() < 90) || (chartModel.getRotation() >= 180 && chartModel.getRotation() < 270)) {
            for (int i = 0; i < sortedItems.size(); ++i) {
                // This branch visits series from last to first. A rotation in [180, 270) flips
                // that back, and a reversed wall axis flips it again. With 3 series and i = 0 the
                // order gives 2, the rotation flip gives 0, and both flips give 2.
                int seriesPosition = sortedItems.size() - 1 - i;
                if (chartModel.getRotation() >= 180 && chartModel.getRotation() < 270) {
                    seriesPosition = sortedItems.size() - 1 - seriesPosition;
                }
                if (chartModel.getWallAxis().isReversed()) {
                    seriesPosition = sortedItems.size() - 1 - seriesPosition;
                }
                final ChartOptions chartOptions = (ChartOptions)sortedItems.get(seriesPosition);
                final int seriesIndex = chartOptions.getSeriesIndex();
                final SeriesCollection2 series = chartOptions.getSeries();
                DataPoint lastPoint = null;
                final ArrayList seriesPoints = new ArrayList();
                for (int j = 0; j < pointCount; ++j) {
                    int column = j;
                    // In [180, 270) columns are walked right to left, so x positions come out in
                    // reverse order.
                    if (chartModel.getRotation() >= 180 && chartModel.getRotation() < 270) {
                        column = pointCount - 1 - column;
                    }
                    float x = chartModel.getPrimaryLines().getX() + step * column;
                    if (betweenTicks) {
                        x += step / 2.0f;
                    }
                    int pointIndex = column;
                    // A reversed value axis draws the last point at column 0, so pointIndex rather
                    // than j identifies the DataPoint.
                    if (valueAxis.isReversed()) {
                        pointIndex = pointCount - 1 - column;
                    }
                    final DataPoint pointAt = series.getPointAt(pointIndex);
                    ListUtil.add(seriesPoints, pointAt);
                    // Null and empty points count as 0. lastPoint keeps the most recent non-empty
                    // point, whose fill formats addSeriesMarkers uses for the whole slab.
                    double value = 0.0;
                    if (pointAt != null && !pointAt.isEmpty()) {
                        value = pointAt.getValue();
                        lastPoint = pointAt;
                    }
                    // The height is crossValue minus the value, so larger values give more
                    // negative heights. With crossing 0, value 50, range 100 and height 200, it is
                    // -100. A reversed series axis flips the sign.
                    float height = (float)((crossValue - value) / (seriesAxis.getMaximum() - seriesAxis.getMinimum()) * chartModel.getPrimaryLines().getHeight());
                    if (seriesAxis.isReversed()) {
                        height = -height;
                    }
                    // Two entries are added per category, base pair first and top pair second.
                    // addSeriesMarkers reads them as corners[2i] and corners[2i+1], so this order
                    // must be kept.
                    ListUtil.add(corners, (Object)BarChartLayout.computePointPair(renderingContext, chartModel, plotWidthValue, 0.0f, x, barWidth, seriesIndex + 1, sortedItems.size()));
                    ListUtil.add(corners, (Object)BarChartLayout.computePointPair(renderingContext, chartModel, plotWidthValue, height, x, barWidth, seriesIndex + 1, sortedItems.size()));
                    // Labels go to every non-empty point, or only to point index 0 for a centred
                    // series. Both anchors sit at mid-height, one at x and one at x plus the slab
                    // depth.
                    if (pointAt != null && !pointAt.isEmpty() && (!chartOptions.isCentered() || pointIndex == 0)) {
                        final PointF2 labelStart = BarChartLayout.anchorPointAtDistance(chartModel, x, 0.0f, plotWidthValue + height / 2.0f);
                        final PointF2 labelEnd = BarChartLayout.anchorPointAtDistance(chartModel, x, barWidth, plotWidthValue + height / 2.0f);
                        final Object[] label = new Object[4];
                        label[0] = seriesIndex;
                        label[1] = pointIndex;
                        label[2] = labelStart;
                        label[3] = labelEnd;
                        ListUtil.add(list, (Object)label);
                    }
                }
                addSeriesMarkers(renderingContext, chartModel, chartOptions, lastPoint, corners, seriesPoints);
                // Both lists are shared across series, so they are cleared after each slab.
                // Otherwise the next series would read earlier corners at the wrong indexes.
                seriesPoints.clear();
                corners.clear();
            }
        }
        else if ((chartModel.getRotation() >= 90 && chartModel.getRotation() < 180) || (chartModel.getRotation() >= 270 && chartModel.getRotation() < 360)) {
            for (int i = 0; i < sortedItems.size(); ++i) {
                // This branch visits series first to last. A rotation in [270, 360) reverses that,
                // and a reversed wall axis reverses it again.
                int seriesPosition = i;
                if (chartModel.getRotation() >= 270 && chartModel.getRotation() < 360) {
                    seriesPosition = sortedItems.size() - 1 - seriesPosition;
                }
                if (chartModel.getWallAxis().isReversed()) {
                    seriesPosition = sortedItems.size() - 1 - seriesPosition;
                }
                final ChartOptions chartOptions = (ChartOptions)sortedItems.get(seriesPosition);
                final int seriesIndex = chartOptions.getSeriesIndex();
                final SeriesCollection2 series = chartOptions.getSeries();
                DataPoint lastPoint = null;
                final ArrayList seriesPoints = new ArrayList();
                for (int j = 0; j < pointCount; ++j) {
                    int column = j;
                    // In [270, 360) columns are walked right to left, as in [180, 270) for the
                    // other branch.
                    if (chartModel.getRotation() >= 270 && chartModel.getRotation() < 360) {
                        column = pointCount - 1 - column;
                    }
                    float x = chartModel.getPrimaryLines().getX() + step * column;
                    if (betweenTicks) {
                        x += step / 2.0f;
                    }
                    int pointIndex = column;
                    if (valueAxis.isReversed()) {
                        pointIndex = pointCount - 1 - column;
                    }
                    final DataPoint pointAt = series.getPointAt(pointIndex);
                    ListUtil.add(seriesPoints, pointAt);
                    // Here a non-null empty point keeps its stored value for the height instead of
                    // 0, though lastPoint still skips it.
                    double value = (pointAt != null) ? pointAt.getValue() : 0.0;
                    if (pointAt != null && !pointAt.isEmpty()) {
                        value = pointAt.getValue();
                        lastPoint = pointAt;
                    }
                    float height = (float)((crossValue - value) / (seriesAxis.getMaximum() - seriesAxis.getMinimum()) * chartModel.getPrimaryLines().getHeight());
                    if (seriesAxis.isReversed()) {
                        height = -height;
                    }
                    ListUtil.add(corners, (Object)BarChartLayout.computePointPair(renderingContext, chartModel, plotWidthValue, 0.0f, x, barWidth, seriesIndex + 1, sortedItems.size()));
                    ListUtil.add(corners, (Object)BarChartLayout.computePointPair(renderingContext, chartModel, plotWidthValue, height, x, barWidth, seriesIndex + 1, sortedItems.size()));
                    if (pointAt != null && !pointAt.isEmpty() && (!chartOptions.isCentered() || pointIndex == 0)) {
                        final PointF2 labelStart = BarChartLayout.anchorPointAtDistance(chartModel, x, 0.0f, plotWidthValue + height / 2.0f);
                        final PointF2 labelEnd = BarChartLayout.anchorPointAtDistance(chartModel, x, barWidth, plotWidthValue + height / 2.0f);
                        final Object[] label = new Object[4];
                        label[0] = seriesIndex;
                        label[1] = pointIndex;
                        label[2] = labelStart;
                        label[3] = labelEnd;
                        ListUtil.add(list, (Object)label);
                    }
                }
                addSeriesMarkers(renderingContext, chartModel, chartOptions, lastPoint, corners, seriesPoints);
                seriesPoints.clear();
                corners.clear();
            }
        }
        return list;
    }
    
    /**
     * Variant of layoutAreaByIndex for a value axis of type 2. Categories come from the
     * CategoryIndexes of the primary series items, and x is the number of base units from the axis
     * minimum to each category's period start, times the step. Series order, column order,
     * heights, corner pairs and labels follow the same rules as the evenly spaced version.
     */
    private static ArrayList layoutAreaSeries(final RenderingContext renderingContext, final ChartModel chartModel, float plotWidthValue, final double crossValue) throws Exception {
        final ArrayList list = new ArrayList();
        final ShapeCollection6 seriesCollection = chartModel.getSeriesCollection();
        seriesCollection.getCount();
        final Axis seriesAxis = chartModel.getSeriesAxis();
        final Axis valueAxis = chartModel.getValueAxis();
        final float widthRatio = chartModel.getPlotWidth() / 100.0f;
        final float gapRatio = chartModel.getGapWidth() / 100.0f;
        final int baseUnit = valueAxis.getTickCount();
        final int axisMinimum = (int)valueAxis.getMinimum();
        final int axisMaximum = (int)valueAxis.getMaximum();
        final boolean betweenTicks = valueAxis.isBetweenTicks() || chartModel.isHidden();
        int divisions;
        if (betweenTicks) {
            // On ticks the slot count is the period count between the axis bounds, raised to 1 if
            // zero; between ticks one more slot is added.
            divisions = AxisLabelRenderer.diffDates(baseUnit, axisMaximum, axisMinimum, chartModel.isRounded()) + 1;
        }
        else {
            divisions = AxisLabelRenderer.diffDates(baseUnit, axisMaximum, axisMinimum, chartModel.isRounded());
            if (divisions == 0) {
                divisions = 1;
            }
        }
        final float step = chartModel.getPrimaryLines().getWidth() / divisions;
        final float barWidth = step * widthRatio / (1.0f + gapRatio);
        final ArrayList corners = new ArrayList();
        final List sortedItems = seriesCollection.getSortedItems();
        final CategoryIndexes categoryIndexes = IndexUtils.buildIndexes(chartModel.getSeriesCollection().getPrimaryItems(), chartModel.isRounded());
        // Every series is read over this number of categories, so a series with fewer points gives
        // null points that count as zero height.
        final int size = categoryIndexes.size();
        if ((chartModel.getRotation() >= 0 && chartModel.getRotation() < 90) || (chartModel.getRotation() >= 180 && chartModel.getRotation() < 270)) {
            for (int i = 0; i < sortedItems.size(); ++i) {
                int seriesPosition = sortedItems.size() - 1 - i;
                if (chartModel.getRotation() >= 180 && chartModel.getRotation() < 270) {
                    seriesPosition = sortedItems.size() - 1 - seriesPosition;
                }
                if (chartModel.getWallAxis().isReversed()) {
                    seriesPosition = sortedItems.size() - 1 - seriesPosition;
                }
                final ChartOptions chartOptions = (ChartOptions)sortedItems.get(seriesPosition);
                final int seriesIndex = chartOptions.getSeriesIndex();
                final SeriesCollection2 series = chartOptions.getSeries();
                DataPoint lastPoint = null;
                final ArrayList seriesPoints = new ArrayList();
                for (int j = 0; j < size; ++j) {
                    int column = j;
                    if (chartModel.getRotation() >= 180 && chartModel.getRotation() < 270) {
                        column = size - 1 - column;
                    }
                    // Each column's offset is the period difference from the axis minimum times
                    // the step, so unevenly spread dates produce uneven spacing.
                    final float offset = step * AxisLabelRenderer.diffDates(baseUnit, AxisLabelRenderer.startOfPeriod(baseUnit, categoryIndexes.getIndex(column), chartModel.isRounded()), (int)valueAxis.getMinimum(), chartModel.isRounded());
                    float x = chartModel.getPrimaryLines().getX() + offset;
                    if (betweenTicks) {
                        x += step / 2.0f;
                    }
                    int pointIndex = column;
                    if (valueAxis.isReversed()) {
                        pointIndex = size - 1 - column;
                    }
                    final DataPoint pointAt = series.getPointAt(pointIndex);
                    ListUtil.add(seriesPoints, pointAt);
                    double value = 0.0;
                    if (pointAt != null && !pointAt.isEmpty()) {
                        value = pointAt.getValue();
                        lastPoint = pointAt;
                    }
                    float height = (float)((crossValue - value) / (seriesAxis.getMaximum() - seriesAxis.getMinimum()) * chartModel.getPrimaryLines().getHeight());
                    if (seriesAxis.isReversed()) {
                        height = -height;
                    }
                    ListUtil.add(corners, (Object)BarChartLayout.computePointPair(renderingContext, chartModel, plotWidthValue, 0.0f, x, barWidth, seriesIndex + 1, sortedItems.size()));
                    ListUtil.add(corners, (Object)BarChartLayout.computePointPair(renderingContext, chartModel, plotWidthValue, height, x, barWidth, seriesIndex + 1, sortedItems.size()));
                    if (pointAt != null && !pointAt.isEmpty() && (!chartOptions.isCentered() || pointIndex == 0)) {
                        final PointF2 labelStart = BarChartLayout.anchorPointAtDistance(chartModel, x, 0.0f, plotWidthValue + height / 2.0f);
                        final PointF2 labelEnd = BarChartLayout.anchorPointAtDistance(chartModel, x, barWidth, plotWidthValue + height / 2.0f);
                        final Object[] label = new Object[4];
                        label[0] = seriesIndex;
                        label[1] = pointIndex;
                        label[2] = labelStart;
                        label[3] = labelEnd;
                        ListUtil.add(list, (Object)label);
                    }
                }
                addSeriesMarkers(renderingContext, chartModel, chartOptions, lastPoint, corners, seriesPoints);
                seriesPoints.clear();
                corners.clear();
            }
        }
        else if ((chartModel.getRotation() >= 90 && chartModel.getRotation() < 180) || (chartModel.getRotation() >= 270 && chartModel.getRotation() < 360)) {
            for (int i = 0; i < sortedItems.size(); ++i) {
                int seriesPosition = i;
                if (chartModel.getRotation() >= 270 && chartModel.getRotation() < 360) {
                    seriesPosition = sortedItems.size() - 1 - seriesPosition;
                }
                if (chartModel.getWallAxis().isReversed()) {
                    seriesPosition = sortedItems.size() - 1 - seriesPosition;
                }
                final ChartOptions chartOptions = (ChartOptions)sortedItems.get(seriesPosition);
                final int seriesIndex = chartOptions.getSeriesIndex();
                final SeriesCollection2 series = chartOptions.getSeries();
                DataPoint lastPoint = null;
                final ArrayList seriesPoints = new ArrayList();
                for (int j = 0; j < size; ++j) {
                    int column = j;
                    if (chartModel.getRotation() >= 270 && chartModel.getRotation() < 360) {
                        column = size - 1 - column;
                    }
                    final float offset = step * AxisLabelRenderer.diffDates(baseUnit, AxisLabelRenderer.startOfPeriod(baseUnit, categoryIndexes.getIndex(column), chartModel.isRounded()), (int)valueAxis.getMinimum(), chartModel.isRounded());
                    float x = chartModel.getPrimaryLines().getX() + offset;
                    if (betweenTicks) {
                        x += step / 2.0f;
                    }
                    int pointIndex = column;
                    if (valueAxis.isReversed()) {
                        pointIndex = size - 1 - column;
                    }
                    final DataPoint pointAt = series.getPointAt(pointIndex);
                    ListUtil.add(seriesPoints, pointAt);
                    // As in the evenly spaced version, this branch keeps an empty point's stored
                    // value for the height.
                    double value = (pointAt != null) ? pointAt.getValue() : 0.0;
                    if (pointAt != null && !pointAt.isEmpty()) {
                        value = pointAt.getValue();
                        lastPoint = pointAt;
                    }
                    float height = (float)((crossValue - value) / (seriesAxis.getMaximum() - seriesAxis.getMinimum()) * chartModel.getPrimaryLines().getHeight());
                    if (seriesAxis.isReversed()) {
                        height = -height;
                    }
                    ListUtil.add(corners, (Object)BarChartLayout.computePointPair(renderingContext, chartModel, plotWidthValue, 0.0f, x, barWidth, seriesIndex + 1, sortedItems.size()));
                    ListUtil.add(corners, (Object)BarChartLayout.computePointPair(renderingContext, chartModel, plotWidthValue, height, x, barWidth, seriesIndex + 1, sortedItems.size()));
                    if (pointAt != null && !pointAt.isEmpty() && (!chartOptions.isCentered() || pointIndex == 0)) {
                        final PointF2 labelStart = BarChartLayout.anchorPointAtDistance(chartModel, x, 0.0f, plotWidthValue + height / 2.0f);
                        final PointF2 labelEnd = BarChartLayout.anchorPointAtDistance(chartModel, x, barWidth, plotWidthValue + height / 2.0f);
                        final Object[] label = new Object[4];
                        label[0] = seriesIndex;
                        label[1] = pointIndex;
                        label[2] = labelStart;
                        label[3] = labelEnd;
                        ListUtil.add(list, (Object)label);
                    }
                }
                addSeriesMarkers(renderingContext, chartModel, chartOptions, lastPoint, corners, seriesPoints);
                seriesPoints.clear();
                corners.clear();
            }
        }
        return list;
    }
    
    /**
     * Lays out stacked areas in the projected view, as plain sums or, when percent is set, as
     * shares of each category's total. A base row of corner pairs along zeroY comes first. Then
     * each series in sorted order adds a row at its cumulative height. connectSeriesFills fills
     * between consecutive rows, so cornerLists holds one more row than there are series.
     */
    static ArrayList layoutErrorBars(final RenderingContext renderingContext, final ChartModel chartModel, float plotWidthValue, final double crossValue, int pointCount, final boolean percent) throws Exception {
        final ArrayList list = new ArrayList();
        if (pointCount < 2) {
            return list;
        }
        final ShapeCollection6 seriesCollection = chartModel.getSeriesCollection();
        seriesCollection.getCount();
        final Axis seriesAxis = chartModel.getSeriesAxis();
        final Axis valueAxis = chartModel.getValueAxis();
        if (valueAxis.getAxisType() == 2) {
            return layoutErrorBarsUnindexed(renderingContext, chartModel, plotWidthValue, crossValue, percent);
        }
        final float widthRatio = chartModel.getPlotWidth() / 100.0f;
        final float gapRatio = chartModel.getGapWidth() / 100.0f;
        chartModel.getGapDepth();
        float zeroY;
        if (!seriesAxis.isReversed()) {
            // zeroY is the pixel row of value 0 on the series axis. With bottom 300, height 200,
            // min -50 and max 150, it is 300 - 200 + 150 = 250.
            zeroY = chartModel.getPrimaryLines().getBottom() - chartModel.getPrimaryLines().getHeight() + (float)seriesAxis.getMaximum() / (float)(seriesAxis.getMaximum() - seriesAxis.getMinimum()) * chartModel.getPrimaryLines().getHeight();
        }
        else {
            zeroY = chartModel.getPrimaryLines().getBottom() - (float)seriesAxis.getMaximum() / (float)(seriesAxis.getMaximum() - seriesAxis.getMinimum()) * chartModel.getPrimaryLines().getHeight();
        }
        final boolean betweenTicks = valueAxis.isBetweenTicks() || chartModel.isHidden();
        int divisions;
        if (betweenTicks) {
            divisions = pointCount;
        }
        else {
            divisions = pointCount - 1;
            if (divisions == 0) {
                divisions = 1;
            }
        }
        final float step = chartModel.getPrimaryLines().getWidth() / divisions;
        final float barWidth = step * widthRatio / (1.0f + gapRatio);
        final ArrayList cornerLists = new ArrayList();
        final ArrayList baseCorners = new ArrayList();
        for (int i = 0; i < pointCount; ++i) {
            float x = chartModel.getPrimaryLines().getX() + step * i;
            if (betweenTicks) {
                x += step / 2.0f;
            }
            // Row 0 holds one corner pair per category at zeroY and is the floor for the first
            // series and the anchor row for every point.
            ListUtil.add(baseCorners, (Object)buildCornerPoints(chartModel, x, barWidth, zeroY, renderingContext));
        }
        ListUtil.add(cornerLists, (Object)baseCorners);
        final List sortedItems = seriesCollection.getSortedItems();
        // lastPoints[i] keeps the last non-null point of series i, and pointLists[i] keeps all its
        // points in column order for connectSeriesFills.
        final DataPoint[] lastPoints = new DataPoint[sortedItems.size()];
        final ArrayList[] pointLists = new ArrayList[sortedItems.size()];
        ArrayList previousCorners = null;
        for (int i = 0; i < sortedItems.size(); ++i) {
            final ChartOptions chartOptions = (ChartOptions)sortedItems.get(i);
            final int seriesIndex = chartOptions.getSeriesIndex();
            final SeriesCollection2 series = chartOptions.getSeries();
            final ArrayList corners = new ArrayList();
            // For the first series previousCorners starts as the base row. After each series it
            // becomes that series' row, so a skipped percent category copies the pair from the row
            // below.
            if (i == 0) {
                previousCorners = baseCorners;
            }
            final ArrayList seriesPoints = new ArrayList();
            for (int j = 0; j < pointCount; ++j) {
                float x = chartModel.getPrimaryLines().getX() + step * j;
                if (betweenTicks) {
                    x += step / 2.0f;
                }
                int pointIndex = j;
                if (valueAxis.isReversed()) {
                    pointIndex = pointCount - 1 - j;
                }
                final DataPoint pointAt = series.getPointAt(pointIndex);
                ListUtil.add(seriesPoints, pointAt);
                double stackedValue = 0.0;
                double total = 0.0;
                if (pointAt != null) {
                    lastPoints[i] = pointAt;
                    stackedValue = pointAt.getValue();
                    // The stacked value adds the same category of every series sorted before this
                    // one. A null point leaves stackedValue at 0 and skips the sum.
                    for (int k = 0; k < i; ++k) {
                        final DataPoint below = ((ChartOptions)sortedItems.get(k)).getSeries().getPointAt(pointIndex);
                        if (below != null) {
                            stackedValue += below.getValue();
                        }
                    }
                }
                // The total sums absolute values over all series at this category; only percent
                // mode uses it.
                for (int k = 0; k < sortedItems.size(); ++k) {
                    final DataPoint layerPoint = ((ChartOptions)sortedItems.get(k)).getSeries().getPointAt(pointIndex);
                    if (layerPoint != null) {
                        total += Math.abs(layerPoint.getValue());
                    }
                }
                // The label sits mid-band: stacked minus half of this series' own value. With 4
                // below and 6 here, the stacked value is 10 and the label value 7.
                final double labelValue = stackedValue - ((pointAt == null) ? 0.0 : pointAt.getValue()) / 2.0;
                float height;
                float labelHeight;
                if (!percent) {
                    height = (float)Math.abs(stackedValue) / (float)(seriesAxis.getMaximum() - seriesAxis.getMinimum()) * chartModel.getPrimaryLines().getHeight();
                    labelHeight = (float)Math.abs(labelValue) / (float)(seriesAxis.getMaximum() - seriesAxis.getMinimum()) * chartModel.getPrimaryLines().getHeight();
                }
                else {
                    // With a zero total in percent mode the category copies the row below and
                    // skips its label, leaving a zero-height band rather than dividing by zero.
                    if (total == 0.0) {
                        ListUtil.add(corners, previousCorners.get(j));
                        continue;
                    }
                    height = (float)Math.abs(stackedValue) / (float)total / (float)(seriesAxis.getMaximum() - seriesAxis.getMinimum()) * chartModel.getPrimaryLines().getHeight();
                    labelHeight = (float)Math.abs(labelValue) / (float)total / (float)(seriesAxis.getMaximum() - seriesAxis.getMinimum()) * chartModel.getPrimaryLines().getHeight();
                }
                float y;
                float labelY;
                if (!seriesAxis.isReversed()) {
                    if (stackedValue <= 0.0) {
                        y = zeroY + height;
                        labelY = zeroY + labelHeight;
                    }
                    else {
                        y = zeroY - height;
                        labelY = zeroY - labelHeight;
                    }
                }
                else if (stackedValue <= 0.0) {
                    y = zeroY - height;
                    labelY = zeroY - labelHeight;
                }
                else {
                    y = zeroY + height;
                    labelY = zeroY + labelHeight;
                }
                ListUtil.add(corners, (Object)buildCornerPoints(chartModel, x, barWidth, y, renderingContext));
                // Labels go to non-empty points, or only to the last column for a centred series.
                if (pointAt != null && !pointAt.isEmpty() && (!chartOptions.isCentered() || j == pointCount - 1)) {
                    final PointF2 labelStart = BarChartLayout.anchorPointAtDistance(chartModel, x, 0.0f, labelY);
                    final PointF2 labelEnd = BarChartLayout.anchorPointAtDistance(chartModel, x, barWidth, labelY);
                    final Object[] label = new Object[4];
                    label[0] = seriesIndex;
                    label[1] = pointIndex;
                    label[2] = labelStart;
                    label[3] = labelEnd;
                    ListUtil.add(list, (Object)label);
                }
            }
            ListUtil.add(cornerLists, (Object)corners);
            pointLists[i] = seriesPoints;
            // This row becomes the floor for the next series' zero-total categories.
            previousCorners = corners;
        }
        // Filling and point geometry run only after every row exists.
        connectSeriesFills(renderingContext, chartModel, sortedItems, lastPoints, cornerLists, pointLists);
        return list;
    }
    
    /**
     * Period-based variant of layoutErrorBars for a value axis of type 2, and callable directly.
     * Unlike the evenly spaced version it treats empty points like nulls, both when stacking and
     * when summing the percent total. It has no guard on the number of categories.
     */
    static ArrayList layoutErrorBarsUnindexed(final RenderingContext renderingContext, final ChartModel chartModel, float plotWidthValue, final double crossValue, final boolean percent) throws Exception {
        final ArrayList list = new ArrayList();
        final ShapeCollection6 seriesCollection = chartModel.getSeriesCollection();
        seriesCollection.getCount();
        final Axis seriesAxis = chartModel.getSeriesAxis();
        final Axis valueAxis = chartModel.getValueAxis();
        final float widthRatio = chartModel.getPlotWidth() / 100.0f;
        final float gapRatio = chartModel.getGapWidth() / 100.0f;
        chartModel.getGapDepth();
        float zeroY;
        if (!seriesAxis.isReversed()) {
            zeroY = chartModel.getPrimaryLines().getBottom() - chartModel.getPrimaryLines().getHeight() + (float)seriesAxis.getMaximum() / (float)(seriesAxis.getMaximum() - seriesAxis.getMinimum()) * chartModel.getPrimaryLines().getHeight();
        }
        else {
            zeroY = chartModel.getPrimaryLines().getBottom() - (float)seriesAxis.getMaximum() / (float)(seriesAxis.getMaximum() - seriesAxis.getMinimum()) * chartModel.getPrimaryLines().getHeight();
        }
        final int baseUnit = valueAxis.getTickCount();
        final int axisMinimum = (int)valueAxis.getMinimum();
        final int axisMaximum = (int)valueAxis.getMaximum();
        final boolean betweenTicks = valueAxis.isBetweenTicks() || chartModel.isHidden();
        int divisions;
        if (betweenTicks) {
            // Slot counting follows the same on-tick and between-tick rule as the other
            // period-based layouts.
            divisions = AxisLabelRenderer.diffDates(baseUnit, axisMaximum, axisMinimum, chartModel.isRounded()) + 1;
        }
        else {
            divisions = AxisLabelRenderer.diffDates(baseUnit, axisMaximum, axisMinimum, chartModel.isRounded());
            if (divisions == 0) {
                divisions = 1;
            }
        }
        final float step = chartModel.getPrimaryLines().getWidth() / divisions;
        final float barWidth = step * widthRatio / (1.0f + gapRatio);
        final CategoryIndexes categoryIndexes = IndexUtils.buildIndexes(chartModel.getSeriesCollection().getPrimaryItems(), chartModel.isRounded());
        final int size = categoryIndexes.size();
        final ArrayList cornerLists = new ArrayList();
        final ArrayList baseCorners = new ArrayList();
        for (int i = 0; i < size; ++i) {
            // The base row uses the same period-based x as each series row, so rows line up column
            // for column.
            final float offset = step * AxisLabelRenderer.diffDates(baseUnit, AxisLabelRenderer.startOfPeriod(baseUnit, categoryIndexes.getIndex(i), chartModel.isRounded()), (int)valueAxis.getMinimum(), chartModel.isRounded());
            float x = chartModel.getPrimaryLines().getX() + offset;
            if (betweenTicks) {
                x += step / 2.0f;
            }
            ListUtil.add(baseCorners, (Object)buildCornerPoints(chartModel, x, barWidth, zeroY, renderingContext));
        }
        ListUtil.add(cornerLists, (Object)baseCorners);
        final List sortedItems = seriesCollection.getSortedItems();
        final DataPoint[] lastPoints = new DataPoint[sortedItems.size()];
        final ArrayList[] pointLists = new ArrayList[sortedItems.size()];
        ArrayList previousCorners = null;
        for (int i = 0; i < sortedItems.size(); ++i) {
            final ChartOptions chartOptions = (ChartOptions)sortedItems.get(i);
            final int seriesIndex = chartOptions.getSeriesIndex();
            final SeriesCollection2 series = chartOptions.getSeries();
            final ArrayList corners = new ArrayList();
            if (i == 0) {
                previousCorners = baseCorners;
            }
            final ArrayList seriesPoints = new ArrayList();
            for (int j = 0; j < size; ++j) {
                final float offset = step * AxisLabelRenderer.diffDates(baseUnit, AxisLabelRenderer.startOfPeriod(baseUnit, categoryIndexes.getIndex(j), chartModel.isRounded()), (int)valueAxis.getMinimum(), chartModel.isRounded());
                float x = chartModel.getPrimaryLines().getX() + offset;
                if (betweenTicks) {
                    x += step / 2.0f;
                }
                int pointIndex = j;
                if (valueAxis.isReversed()) {
                    pointIndex = size - 1 - j;
                }
                final DataPoint pointAt = series.getPointAt(pointIndex);
                ListUtil.add(seriesPoints, pointAt);
                double stackedValue = 0.0;
                double total = 0.0;
                // An empty point contributes no stacked value of its own, and lastPoints is not
                // updated for it.
                if (pointAt != null && !pointAt.isEmpty()) {
                    lastPoints[i] = pointAt;
                    stackedValue = pointAt.getValue();
                    for (int k = 0; k < i; ++k) {
                        final DataPoint below = ((ChartOptions)sortedItems.get(k)).getSeries().getPointAt(pointIndex);
                        if (below != null) {
                            stackedValue += below.getValue();
                        }
                    }
                }
                for (int k = 0; k < sortedItems.size(); ++k) {
                    final DataPoint layerPoint = ((ChartOptions)sortedItems.get(k)).getSeries().getPointAt(pointIndex);
                    // Empty points are left out of the percent denominator as well.
                    if (layerPoint != null && !layerPoint.isEmpty()) {
                        total += Math.abs(layerPoint.getValue());
                    }
                }
                final double labelValue = stackedValue - ((pointAt == null) ? 0.0 : pointAt.getValue()) / 2.0;
                float height;
                float labelHeight;
                if (!percent) {
                    height = (float)(Math.abs(stackedValue) / (seriesAxis.getMaximum() - seriesAxis.getMinimum()) * chartModel.getPrimaryLines().getHeight());
                    labelHeight = (float)Math.abs(labelValue) / (float)(seriesAxis.getMaximum() - seriesAxis.getMinimum()) * chartModel.getPrimaryLines().getHeight();
                }
                else {
                    if (total == 0.0) {
                        ListUtil.add(corners, previousCorners.get(j));
                        continue;
                    }
                    height = (float)(Math.abs(stackedValue) / total / (seriesAxis.getMaximum() - seriesAxis.getMinimum()) * chartModel.getPrimaryLines().getHeight());
                    labelHeight = (float)(Math.abs(labelValue) / total / (seriesAxis.getMaximum() - seriesAxis.getMinimum()) * chartModel.getPrimaryLines().getHeight());
                }
                float y;
                float labelY;
                if (!seriesAxis.isReversed()) {
                    if (stackedValue <= 0.0) {
                        y = zeroY + height;
                        labelY = zeroY + labelHeight;
                    }
                    else {
                        y = zeroY - height;
                        labelY = zeroY - labelHeight;
                    }
                }
                else if (stackedValue <= 0.0) {
                    y = zeroY - height;
                    labelY = zeroY - labelHeight;
                }
                else {
                    y = zeroY + height;
                    labelY = zeroY + labelHeight;
                }
                ListUtil.add(corners, (Object)buildCornerPoints(chartModel, x, barWidth, y, renderingContext));
                if (pointAt != null && !pointAt.isEmpty() && (!chartOptions.isCentered() || j == size - 1)) {
                    final PointF2 labelStart = BarChartLayout.anchorPointAtDistance(chartModel, x, 0.0f, labelY);
                    final PointF2 labelEnd = BarChartLayout.anchorPointAtDistance(chartModel, x, barWidth, labelY);
                    final Object[] label = new Object[4];
                    label[0] = seriesIndex;
                    label[1] = pointIndex;
                    label[2] = labelStart;
                    label[3] = labelEnd;
                    ListUtil.add(list, (Object)label);
                }
            }
            // Updating previousCorners before storing the row makes no difference, since both
            // refer to the same list.
            previousCorners = corners;
            ListUtil.add(cornerLists, (Object)corners);
            pointLists[i] = seriesPoints;
        }
        connectSeriesFills(renderingContext, chartModel, sortedItems, lastPoints, cornerLists, pointLists);
        return list;
    }
    
    /**
     * Builds the slab for one projected area series. First each non-null point gets its top
     * corners as positions and its base corners as anchors. Then, if there are at least two
     * categories and a fill source point, four edges are gathered and each pair of neighbouring
     * categories is drawn as an eight-point piece. A piece is split where the top edge crosses the
     * base edge, and the end cap goes last.
     */
    private static void addSeriesMarkers(RenderingContext context, ChartModel chartModel, ChartOptions chartOptions, DataPoint dataPoint, List corners, ArrayList points) throws Exception {
        for (int i = 0; i < points.size(); ++i) {
            final DataPoint pointAt = (DataPoint)points.get(i);
            if (pointAt != null) {
                // corners holds a base pair then a top pair per category, so category i's entries
                // are at 2i and 2i+1.
                final PointF2[] top = (PointF2[])corners.get(i * 2 + 1);
                final PointF2[] base = (PointF2[])corners.get(i * 2);
                for (int j = 0; j < top.length; ++j) {
                    pointAt.getPositions().add(top[j]);
                    ListUtil.add(pointAt.getAnchors(), base[j]);
                }
            }
        }
        // Four entries mean at least two categories. Without a non-empty point there are no fill
        // formats, so nothing is drawn.
        if (corners.size() >= 4 && dataPoint != null) {
            final int count = corners.size() / 2;
            final PointF2[] baseStart = new PointF2[count];
            final PointF2[] baseEnd = new PointF2[count];
            final PointF2[] topStart = new PointF2[count];
            final PointF2[] topEnd = new PointF2[count];
            MathUtils2.fillWithEmpty(baseStart);
            MathUtils2.fillWithEmpty(baseEnd);
            MathUtils2.fillWithEmpty(topStart);
            MathUtils2.fillWithEmpty(topEnd);
            // Element 0 of each pair goes to the start arrays and element 1 to the end arrays,
            // giving two polylines each for the base and the top.
            for (int i = 0; i < corners.size(); i += 2) {
                final PointF2[] base = (PointF2[])corners.get(i);
                final PointF2[] top = (PointF2[])corners.get(i + 1);
                baseStart[i / 2] = base[0];
                baseEnd[i / 2] = base[1];
                topStart[i / 2] = top[0];
                topEnd[i / 2] = top[1];
            }
            for (int i = 1; i < count; ++i) {
                final PointF2[] quad = new PointF2[8];
                MathUtils2.fillWithEmpty(quad);
                final PointF2[] startResult = { null };
                // If the start edges of base and top cross between categories i - 1 and i, the end
                // edges are tested too. When both cross, the piece is drawn in two halves that
                // meet at the crossing points.
                final boolean startCrosses = segmentsIntersect(baseStart[i - 1], baseStart[i], topStart[i - 1], topStart[i], startResult);
                final PointF2 startCrossing = startResult[0];
                if (startCrosses) {
                    // The area crosses its baseline: split the piece at the crossing.
                    final PointF2[] endResult = { null };
                    final boolean endCrosses = segmentsIntersect(baseEnd[i - 1], baseEnd[i], topEnd[i - 1], topEnd[i], endResult);
                    final PointF2 endCrossing = endResult[0];
                    if (endCrosses) {
                        // Points 0 to 3 form the base face and points 4 to 7 the top face, each in
                        // the order previous start, current start, current end, previous end.
                        // addAreaFills depends on this layout.
                        quad[0] = baseStart[i - 1];
                        quad[1] = startCrossing;
                        quad[2] = endCrossing;
                        quad[3] = baseEnd[i - 1];
                        quad[4] = topStart[i - 1];
                        quad[5] = startCrossing;
                        quad[6] = endCrossing;
                        quad[7] = topEnd[i - 1];
                        addAreaFills(context, chartModel, dataPoint, quad);
                        quad[0] = startCrossing;
                        quad[1] = baseStart[i];
                        quad[2] = baseEnd[i];
                        quad[3] = endCrossing;
                        quad[4] = startCrossing;
                        quad[5] = topStart[i];
                        quad[6] = topEnd[i];
                        quad[7] = endCrossing;
                        addAreaFills(context, chartModel, dataPoint, quad);
                    }
                }
                else {
                    // Without a crossing the whole interval is one piece, built in the same
                    // eight-point order.
                    quad[0] = baseStart[i - 1];
                    quad[1] = baseStart[i];
                    quad[2] = baseEnd[i];
                    quad[3] = baseEnd[i - 1];
                    quad[4] = topStart[i - 1];
                    quad[5] = topStart[i];
                    quad[6] = topEnd[i];
                    quad[7] = topEnd[i - 1];
                    addAreaFills(context, chartModel, dataPoint, quad);
                }
            }
            // The end cap is drawn once per series after all pieces, on the side chosen by the
            // rotation.
            addAreaFillsPair(context, chartModel, dataPoint, baseStart, baseEnd, topStart, topEnd);
            return;
        }
    }
    
    /**
     * Treats both segments as lines y = m x + b and reports whether their intersection lies
     * strictly inside both x ranges, with both segments running in the same x direction. result[0]
     * is always replaced: it is (0, 0) for vertical or parallel segments, and otherwise the
     * computed intersection even when false is returned. Example: (0,0)-(10,10) against
     * (0,10)-(10,0) gives slopes 1 and -1 and intercepts 0 and 10, so x = 10 / 2 = 5, y = 5 and
     * true.
     */
    private static boolean segmentsIntersect(final PointF2 start1, final PointF2 end1, final PointF2 start2, final PointF2 end2, final PointF2[] result) {
        result[0] = new PointF2(0.0f, 0.0f);
        if (start1.getX() == end1.getX() || start2.getX() == end2.getX()) {
            return false;
        }
        final float slope1 = (start1.getY() - end1.getY()) / (start1.getX() - end1.getX());
        final float intercept1 = start1.getY() - slope1 * start1.getX();
        final float slope2 = (start2.getY() - end2.getY()) / (start2.getX() - end2.getX());
        final float intercept2 = start2.getY() - slope2 * start2.getX();
        if (slope1 == slope2) {
            return false;
        }
        result[0].setX((intercept2 - intercept1) / (slope1 - slope2));
        result[0].setY(slope1 * result[0].getX() + intercept1);
        return (start1.getX() < result[0].getX() && end1.getX() > result[0].getX() && start2.getX() < result[0].getX() && end2.getX() > result[0].getX()) || (start1.getX() > result[0].getX() && end1.getX() < result[0].getX() && start2.getX() > result[0].getX() && end2.getX() < result[0].getX());
    }
    
    /**
     * Draws one eight-point piece as two quadrilateral faces and one side face. Each face is
     * rendered by the point's fill format with a factor, then by its fill. The face with the
     * larger y sum is drawn first when the series gap is positive and second otherwise, so the
     * other face is drawn over it.
     */
    private static void addAreaFills(RenderingContext context, ChartModel chartModel, DataPoint dataPoint, PointF2[] quad) throws Exception {
        final ShapeFill fillFormat = dataPoint.getFillFormat();
        new GraphicsPath2().setPoints(quad);
        // firstIsLower is 1 when points 0 to 3 have a larger total y than points 4 to 7, meaning
        // the base face sits lower on screen than the top face.
        final int firstIsLower = (quad[0].getY() + quad[1].getY() + quad[2].getY() + quad[3].getY() > quad[4].getY() + quad[5].getY() + quad[6].getY() + quad[7].getY()) ? 1 : 0;
        if (chartModel.getSeriesGap() > 0) {
            if (firstIsLower != 0) {
                final GraphicsPath2 firstPath = new GraphicsPath2();
                firstPath.setPoints(new PointF2[] { quad[0], quad[1], quad[2], quad[3] });
                fillFormat.render(firstPath, 0.6666667f);
                dataPoint.getFill().render(firstPath);
                final GraphicsPath2 secondPath = new GraphicsPath2();
                secondPath.setPoints(new PointF2[] { quad[4], quad[5], quad[6], quad[7] });
                fillFormat.render(secondPath, 0.6666667f);
                dataPoint.getFill().render(secondPath);
            }
            else {
                final GraphicsPath2 firstPath = new GraphicsPath2();
                firstPath.setPoints(new PointF2[] { quad[4], quad[5], quad[6], quad[7] });
                fillFormat.render(firstPath, 0.6666667f);
                dataPoint.getFill().render(firstPath);
                final GraphicsPath2 secondPath = new GraphicsPath2();
                secondPath.setPoints(new PointF2[] { quad[0], quad[1], quad[2], quad[3] });
                fillFormat.render(secondPath, 0.6666667f);
                dataPoint.getFill().render(secondPath);
            }
        }
        else if (firstIsLower == 0) {
            final GraphicsPath2 firstPath = new GraphicsPath2();
            firstPath.setPoints(new PointF2[] { quad[0], quad[1], quad[2], quad[3] });
            fillFormat.render(firstPath, 0.6666667f);
            dataPoint.getFill().render(firstPath);
            final GraphicsPath2 secondPath = new GraphicsPath2();
            secondPath.setPoints(new PointF2[] { quad[4], quad[5], quad[6], quad[7] });
            fillFormat.render(secondPath, 0.6666667f);
            dataPoint.getFill().render(secondPath);
        }
        else {
            final GraphicsPath2 firstPath = new GraphicsPath2();
            firstPath.setPoints(new PointF2[] { quad[4], quad[5], quad[6], quad[7] });
            fillFormat.render(firstPath, 0.6666667f);
            dataPoint.getFill().render(firstPath);
            final GraphicsPath2 secondPath = new GraphicsPath2();
            secondPath.setPoints(new PointF2[] { quad[0], quad[1], quad[2], quad[3] });
            fillFormat.render(secondPath, 0.6666667f);
            dataPoint.getFill().render(secondPath);
        }
        // This condition holds for every rotation up to 360, so the side face through points 1, 2,
        // 6 and 5 is drawn in all such cases, with factor 0.5.
        if (chartModel.getRotation() <= 90 || chartModel.getRotation() == 360 || (chartModel.getRotation() > 90 && chartModel.getRotation() <= 180) || (chartModel.getRotation() > 180 && chartModel.getRotation() <= 270) || (chartModel.getRotation() > 270 && chartModel.getRotation() < 360)) {
            final GraphicsPath2 sidePath = new GraphicsPath2();
            sidePath.setPoints(new PointF2[] { quad[1], quad[2], quad[6], quad[5] });
            fillFormat.render(sidePath, 0.5f);
            dataPoint.getFill().render(sidePath);
        }
    }
    
    /**
     * Draws the end cap of a projected slab: base edge forward and top edge in reverse. Rotations
     * in (90, 270] close the shape along the end edges, rotations up to 90 or in (270, 360] use
     * the start edges, and rotations above 360 draw no cap.
     */
    private static void addAreaFillsPair(RenderingContext context, ChartModel chartModel, DataPoint dataPoint, PointF2[] baseStart, PointF2[] baseEnd, PointF2[] topStart, PointF2[] topEnd) throws Exception {
        final ShapeFill fillFormat = dataPoint.getFillFormat();
        if (chartModel.getRotation() > 90 && chartModel.getRotation() != 360 && (chartModel.getRotation() <= 270 || chartModel.getRotation() >= 360)) {
            if ((chartModel.getRotation() > 90 && chartModel.getRotation() <= 180) || (chartModel.getRotation() > 180 && chartModel.getRotation() <= 270)) {
                // Example: 3 categories give a six-point outline: base ends 0, 1, 2, then top ends
                // 2, 1, 0.
                final PointF2[] polygon = new PointF2[baseEnd.length * 2];
                MathUtils2.fillWithEmpty(polygon);
                for (int i = 0; i < baseEnd.length; ++i) {
                    polygon[i] = baseEnd[i];
                    polygon[polygon.length - 1 - i] = topEnd[i];
                }
                final GraphicsPath2 shapePath = new GraphicsPath2();
                shapePath.setPoints(polygon);
                fillFormat.render(shapePath);
                dataPoint.getFill().render(shapePath);
            }
        }
        else {
            final PointF2[] polygon = new PointF2[baseStart.length * 2];
            MathUtils2.fillWithEmpty(polygon);
            for (int i = 0; i < baseStart.length; ++i) {
                polygon[i] = baseStart[i];
                polygon[polygon.length - 1 - i] = topStart[i];
            }
            final GraphicsPath2 shapePath = new GraphicsPath2();
            shapePath.setPoints(polygon);
            fillFormat.render(shapePath);
            dataPoint.getFill().render(shapePath);
        }
    }
    
    /**
     * Returns the two projected corners for a category at x and row y. A category left of or at
     * the plot centre uses corner kinds 0 and 3, one to the right uses 1 and 2. The distance
     * passed is twice the gap to the centre: centre 200 and x 150 give 100 with kinds 0 and 3.
     */
    private static PointF2[] buildCornerPoints(final ChartModel chartModel, final float x, final float width, final float y, final RenderingContext renderingContext) {
        final PointF2[] corners = new PointF2[2];
        MathUtils2.fillWithEmpty(corners);
        final float centerX = chartModel.getPrimaryLines().getCenterX();
        if (x <= centerX) {
            final float distance = 2.0f * (centerX - x);
            corners[0] = BarChartLayout.computeCornerPoint(chartModel, y, distance, width, 0);
            corners[1] = BarChartLayout.computeCornerPoint(chartModel, y, distance, width, 3);
        }
        else {
            final float distance = 2.0f * (x - centerX);
            corners[0] = BarChartLayout.computeCornerPoint(chartModel, y, distance, width, 1);
            corners[1] = BarChartLayout.computeCornerPoint(chartModel, y, distance, width, 2);
        }
        return corners;
    }
    
    /**
     * Finishes the projected stacked layout. Every point gets its row's corners as positions and
     * the base row's corners as anchors. With at least two rows it draws the top surface of the
     * highest row against the base row, then an end cap per layer, then a band polygon per layer
     * between its row and the one below. Series i is painted between rows i and i + 1.
     */
    private static void connectSeriesFills(RenderingContext context, ChartModel chartModel, List seriesList, DataPoint[] lastPoints, List cornerLists, ArrayList[] pointLists) throws Exception {
        for (int i = 0; i < pointLists.length; ++i) {
            final ArrayList points = pointLists[i];
            // Row i + 1 belongs to series i, because row 0 is the base row.
            final List layer = (List)cornerLists.get(i + 1);
            final List baseLayer = (List)cornerLists.get(0);
            for (int j = 0; j < points.size(); ++j) {
                final DataPoint dataPoint = (DataPoint)points.get(j);
                final PointF2[] top = (PointF2[])layer.get(j);
                final PointF2[] base = (PointF2[])baseLayer.get(j);
                for (int k = 0; k < top.length; ++k) {
                    dataPoint.getPositions().add(top[k]);
                    ListUtil.add(dataPoint.getAnchors(), base[k]);
                }
            }
        }
        // With only the base row there is no layer to fill.
        if (cornerLists.size() < 2) {
            return;
        }
        final List baseCorners = (List)cornerLists.get(0);
        final ChartOptions topOptions = (ChartOptions)seriesList.get(seriesList.size() - 1);
        final ShapeFill topFill = topOptions.getFill();
        if (cornerLists.size() >= 2) {
            final List firstLayer = (List)cornerLists.get(1);
            final List topCorners = (List)cornerLists.get(cornerLists.size() - 1);
            PointF2[] crossing = null;
            // Runs once per interval between neighbouring categories, comparing the highest row
            // against the base row.
            for (int i = 1; i < baseCorners.size(); ++i) {
                if (chartModel.getSeriesGap() >= 0) {
                    final int lastLayer = cornerLists.size() - 1;
                    final PointF2[][] crossingResult = { crossing };
                    final boolean crosses = computeCrossing(topCorners, baseCorners, i, crossingResult);
                    crossing = crossingResult[0];
                    // On a non-reversed series axis, a top face is drawn for the interval only
                    // when the highest row lies at or above the base row (smaller or equal y) at
                    // both ends.
                    if (!chartModel.getSeriesAxis().isReversed()) {
                        if (isBelowPrevious(topCorners, baseCorners, i)) {
                            final List layer = (List)cornerLists.get(lastLayer);
                            final PointF2[] quad = new PointF2[4];
                            MathUtils2.fillWithEmpty(quad);
                            final PointF2[] previous = (PointF2[])layer.get(i - 1);
                            quad[0] = previous[0];
                            quad[1] = previous[1];
                            final PointF2[] current = (PointF2[])layer.get(i);
                            quad[2] = current[1];
                            quad[3] = current[0];
                            final GraphicsPath2 shapePath = new GraphicsPath2();
                            shapePath.setPoints(quad);
                            topFill.render(shapePath, 0.6666667f);
                            topOptions.getLine().setPath(shapePath);
                        }
                    }
                    else if (crosses) {
                        // On a reversed axis, an interval where the rows cross is drawn as two
                        // quads meeting at the crossing pair. On each side the base pair is used
                        // when the crossing is at or below the highest row's pair, and the highest
                        // row's pair otherwise.
                        final List layer = (List)cornerLists.get(lastLayer);
                        final PointF2[] quad = new PointF2[4];
                        MathUtils2.fillWithEmpty(quad);
                        final PointF2[] previous = (PointF2[])layer.get(i - 1);
                        if (crossing[0].getY() >= previous[0].getY()) {
                            final PointF2[] basePrevious = (PointF2[])baseCorners.get(i - 1);
                            quad[0] = basePrevious[0];
                            quad[1] = basePrevious[1];
                            quad[2] = crossing[1];
                            quad[3] = crossing[0];
                            final GraphicsPath2 shapePath = new GraphicsPath2();
                            shapePath.setPoints(quad);
                            topFill.render(shapePath, 0.6666667f);
                            topOptions.getLine().setPath(shapePath);
                        }
                        else {
                            quad[0] = previous[0];
                            quad[1] = previous[1];
                            quad[2] = crossing[1];
                            quad[3] = crossing[0];
                            final GraphicsPath2 shapePath = new GraphicsPath2();
                            shapePath.setPoints(quad);
                            topFill.render(shapePath, 0.6666667f);
                            topOptions.getLine().setPath(shapePath);
                        }
                        final PointF2[] current = (PointF2[])layer.get(i);
                        if (crossing[0].getY() >= current[0].getY()) {
                            final PointF2[] baseCurrent = (PointF2[])baseCorners.get(i);
                            quad[0] = baseCurrent[0];
                            quad[1] = baseCurrent[1];
                            quad[2] = crossing[1];
                            quad[3] = crossing[0];
                            final GraphicsPath2 shapePath = new GraphicsPath2();
                            shapePath.setPoints(quad);
                            topFill.render(shapePath, 0.6666667f);
                            topOptions.getLine().setPath(shapePath);
                        }
                        else {
                            quad[0] = current[0];
                            quad[1] = current[1];
                            quad[2] = crossing[1];
                            quad[3] = crossing[0];
                            final GraphicsPath2 shapePath = new GraphicsPath2();
                            shapePath.setPoints(quad);
                            topFill.render(shapePath, 0.6666667f);
                            topOptions.getLine().setPath(shapePath);
                        }
                    }
                }
                else if (!chartModel.getSeriesAxis().isReversed()) {}
            }
            // End caps per layer: rotations up to 180 use the last category's pairs, larger
            // rotations the first. Each cap joins the lower and upper pairs and is rendered with
            // factor 0.5.
            for (int i = 1; i < cornerLists.size(); ++i) {
                final ChartOptions chartOptions = (ChartOptions)seriesList.get(i - 1);
                final ShapeFill fill = chartOptions.getFill();
                final List lower = (List)cornerLists.get(i - 1);
                final List upper = (List)cornerLists.get(i);
                PointF2[] lowerEdge;
                PointF2[] upperEdge;
                if (chartModel.getRotation() <= 180) {
                    lowerEdge = (PointF2[])lower.get(lower.size() - 1);
                    upperEdge = (PointF2[])upper.get(upper.size() - 1);
                }
                else {
                    lowerEdge = (PointF2[])lower.get(0);
                    upperEdge = (PointF2[])upper.get(0);
                }
                final GraphicsPath2 shapePath = new GraphicsPath2();
                shapePath.setPoints(new PointF2[] { lowerEdge[0], lowerEdge[1], upperEdge[1], upperEdge[0] });
                fill.render(shapePath, 0.5f);
                chartOptions.getLine().setPath(shapePath);
            }
            // Band per layer: lower row forward and upper row in reverse, using pair element 1 for
            // rotations in (90, 270] or above 360 and element 0 otherwise. 3 categories give a
            // six-point polygon.
            for (int i = 1; i < cornerLists.size(); ++i) {
                final ChartOptions chartOptions = (ChartOptions)seriesList.get(i - 1);
                final ShapeFill fill = chartOptions.getFill();
                final List lower = (List)cornerLists.get(i - 1);
                final List upper = (List)cornerLists.get(i);
                final int length = upper.size() * 2;
                final PointF2[] polygon = new PointF2[length];
                MathUtils2.fillWithEmpty(polygon);
                for (int j = 0; j < lower.size(); ++j) {
                    final PointF2[] lowerCorners = (PointF2[])lower.get(j);
                    final PointF2[] upperCorners = (PointF2[])upper.get(j);
                    if (chartModel.getRotation() > 90 && chartModel.getRotation() != 360 && (chartModel.getRotation() <= 270 || chartModel.getRotation() >= 360)) {
                        polygon[j] = lowerCorners[1];
                        polygon[length - j - 1] = upperCorners[1];
                    }
                    else {
                        polygon[j] = lowerCorners[0];
                        polygon[length - j - 1] = upperCorners[0];
                    }
                }
                final GraphicsPath2 shapePath = new GraphicsPath2();
                shapePath.setPoints(polygon);
                fill.render(shapePath);
                chartOptions.getLine().setPath(shapePath);
            }
        }
    }
    
    /**
     * True when the upper row's start corner has a y at or below the lower row's start corner at
     * both index - 1 and index. Only element 0 of each pair is compared.
     */
    private static boolean isBelowPrevious(final List upper, final List lower, final int index) {
        final PointF2 upperPrevious = ((PointF2[])upper.get(index - 1))[0];
        final PointF2 upperCurrent = ((PointF2[])upper.get(index))[0];
        final PointF2 lowerPrevious = ((PointF2[])lower.get(index - 1))[0];
        final PointF2 lowerCurrent = ((PointF2[])lower.get(index))[0];
        return upperPrevious.getY() <= lowerPrevious.getY() && upperCurrent.getY() <= lowerCurrent.getY();
    }
    
    /**
     * Intersects the start edges (element 0) and the end edges (element 1) of two rows between
     * index - 1 and index. It returns only whether the start edges cross, and result[0] receives
     * both computed points, start then end. The end point is filled even if that pair does not
     * cross.
     */
    private static boolean computeCrossing(final List upper, final List lower, final int index, final PointF2[][] result) {
        final PointF2 upperPrevious = ((PointF2[])upper.get(index - 1))[0];
        final PointF2 upperCurrent = ((PointF2[])upper.get(index))[0];
        final PointF2 lowerPrevious = ((PointF2[])lower.get(index - 1))[0];
        final PointF2 lowerCurrent = ((PointF2[])lower.get(index))[0];
        final PointF2[] startResult = { null };
        final boolean crosses = segmentsIntersect(upperPrevious, upperCurrent, lowerPrevious, lowerCurrent, startResult);
        final PointF2 startCrossing = startResult[0];
        final PointF2 upperPreviousEnd = ((PointF2[])upper.get(index - 1))[1];
        final PointF2 upperCurrentEnd = ((PointF2[])upper.get(index))[1];
        final PointF2 lowerPreviousEnd = ((PointF2[])lower.get(index - 1))[1];
        final PointF2 lowerCurrentEnd = ((PointF2[])lower.get(index))[1];
        final PointF2[] endResult = { null };
        segmentsIntersect(upperPreviousEnd, upperCurrentEnd, lowerPreviousEnd, lowerCurrentEnd, endResult);
        final PointF2 endCrossing = endResult[0];
        result[0] = new PointF2[2];
        MathUtils2.fillWithEmpty(result[0]);
        result[0][0] = startCrossing;
        result[0][1] = endCrossing;
        return crosses;
    }
}
