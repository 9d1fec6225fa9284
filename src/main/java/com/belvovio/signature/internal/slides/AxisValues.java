/*
 * Computes the scales, tick values and category positions of chart axes, and places the plot and
 * title rectangles inside the chart layout. fitPlotArea and reserveTitleSpace set the plot
 * rectangle. computeAxisRange and the range helpers then derive each value axis's data limits from
 * its series, including stacked sums, percentages of category totals, error bars and trendline
 * extensions. fillAxisTicks turns those limits into an upper limit, lower limit, step and fill
 * mode through computeAxisScale, fills a largest-first tick list with fillTickValues, and widens
 * the step while measured labels overrun the axis length. buildAxisCategories handles category,
 * scatter, bubble and date axes, and may renumber point X values and choose date units, periods
 * and label rotation. Results come back through one-element arrays used as out parameters or are
 * written straight into the AxisRenderer, so later steps read what earlier steps stored there.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureHolder;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.FloatHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Static mathematical helpers for axis computations.
 */
class AxisValues extends CloneableBase
{
    /**
     * The class declares no fields. All axis work is done by the static methods, and the instance
     * members at the end only serve the copy, clone and equality contract.
     */
    public AxisValues()
    {
    }

    /**
     * Places the plot rectangle in bounds[0], a one-element holder the caller reads back. The
     * chart's plot-area X, Y, Width and Height are fractions of the layout size, and the result is
     * then clamped to the layout box. Example: a layout at x 10 that is 400 wide, with plot X 0.1
     * and Width 0.8, gives a rectangle starting at 10 + 40 = 50 that is 320 wide.
     */
    static void fitPlotArea(ChartLayout layout, Rectangle2[] bounds)
    {
        // The layout width and height are converted to int once and reused, so every fraction
        // below is scaled by the same whole-pixel size.
        int width = TypeHelper.toInt(Float.valueOf(layout.getWidth34()), 13);
        int height = TypeHelper.toInt(Float.valueOf(layout.getHeight33()), 13);
        IChartPlotArea plotArea = layout.getChart().getPlotArea();
        bounds[0].setX(TypeHelper.toInt(Float.valueOf(layout.getX7()), 13)
                + TypeHelper.toInt(Float.valueOf(width * plotArea.getX()), 13));
        bounds[0].setY(TypeHelper.toInt(Float.valueOf(layout.getY7()), 13)
                + TypeHelper.toInt(Float.valueOf(height * plotArea.getY()), 13));
        bounds[0].setWidth(TypeHelper.toInt(Float.valueOf(width * plotArea.getWidth()), 13));
        bounds[0].setHeight(TypeHelper.toInt(Float.valueOf(height * plotArea.getHeight()), 13));
        // If the top lies above the layout, the rectangle's Y is added to its height and the top
        // is pinned to the layout top. Example: layout Y 0, rectangle Y -20, height 300 gives
        // height 280 at Y 0.
        if (bounds[0].getY() < layout.getY7())
        {
            bounds[0].setHeight(bounds[0].getHeight() + bounds[0].getY());
            bounds[0].setY(TypeHelper.toInt(Float.valueOf(layout.getY7()), 13));
        }
        // The same correction on the left edge: the X offset is added to the width and the left
        // edge is pinned to the layout's X.
        if (bounds[0].getX() < layout.getX7())
        {
            bounds[0].setWidth(bounds[0].getWidth() + bounds[0].getX());
            bounds[0].setX(TypeHelper.toInt(Float.valueOf(layout.getX7()), 13));
        }
        // A rectangle running past the right edge is shifted left so that its right edge meets the
        // layout's right edge, keeping its width, and the layout is flagged through
        // setAxesSwapped(true). Example: layout x 0 and width 400 with a rectangle at x 100 that
        // is 350 wide moves it to x 50.
        if (bounds[0].getWidth() + bounds[0].getX() > layout.getX7() + width)
        {
            bounds[0].setX(TypeHelper.toInt(Float.valueOf(layout.getX7()), 13) + width - bounds[0].getWidth());
            layout.setAxesSwapped(true);
        }
        // The same shift for the bottom edge. It moves Y up so the bottom meets the layout bottom,
        // and it also sets the axes-swapped flag.
        if (bounds[0].getHeight() + bounds[0].getY() > layout.getY7() + height)
        {
            bounds[0].setY(TypeHelper.toInt(Float.valueOf(layout.getY7()), 13) + height - bounds[0].getHeight());
            layout.setAxesSwapped(true);
        }
        // A last clip against the layout's float right edge: if the right edge still lies outside
        // after the shift, the width is cut so that it ends at the int-converted layout right
        // edge.
        if (bounds[0].getRight() > layout.getX7() + layout.getWidth34())
            bounds[0].setWidth(TypeHelper.toInt(Float.valueOf(layout.getX7()), 13)
                    + TypeHelper.toInt(Float.valueOf(layout.getWidth34()), 13) - bounds[0].getX());
        // The same final clip for the bottom edge, which shortens the height.
        if (bounds[0].getBottom() > layout.getY7() + layout.getHeight33())
            bounds[0].setHeight(TypeHelper.toInt(Float.valueOf(layout.getY7()), 13)
                    + TypeHelper.toInt(Float.valueOf(layout.getHeight33()), 13) - bounds[0].getY());
    }

    /**
     * When the chart has a title, the title is measured, centred horizontally and placed 8 pixels
     * below the layout top. Unless the title overlays the chart, the plot rectangle in bounds[0]
     * is then moved down and shortened. The measuring box comes from bounds[0], so that rectangle
     * must already hold the plot area, as fitPlotArea leaves it.
     */
    static void reserveTitleSpace(ChartLayout layout, Rectangle2[] bounds)
    {
        if (layout.getChart().hasTitle())
        {
            // The title may use 83% of the plot width and half its height. Example: a 400x300 plot
            // gives a 332x150 box.
            SizeF2 available = new SizeF2(bounds[0].getWidth() * 0.83F, bounds[0].getHeight() * 0.5F);
            Size2 titleSize = layout.getTitle().measure(available.copy()).getSize();
            // Centring uses integer arithmetic on the layout width. Example: layout x 0, width 500
            // and a 120-wide title give x = 0 + 380 / 2 = 190 and y = layout Y + 8.
            layout.getTitle().frame.bounds = new Rectangle2(TypeHelper.toInt(Float.valueOf(layout.getX7()), 13)
                    + (TypeHelper.toInt(Float.valueOf(layout.getWidth34()), 13) - titleSize.getWidth()) / 2,
                    TypeHelper.toInt(Float.valueOf(layout.getY7()), 13) + 8, titleSize.getWidth(), titleSize.getHeight());
            // A title that is not an overlay reserves its own height plus a 6-pixel gap. Example:
            // a 20-high title moves the plot Y down by 26 and reduces its height by 26. An overlay
            // title leaves the plot rectangle unchanged.
            if (!layout.getChart().getChartTitle().getOverlay())
            {
                bounds[0].setY(bounds[0].getY() + (titleSize.getHeight() + 6));
                bounds[0].setHeight(bounds[0].getHeight() - (titleSize.getHeight() + 6));
            }
        }
    }

    /**
     * Map an axis value to a pixel coordinate.
     * @param start Starting pixel coordinate.
     * @param length Pixel length of the plot area.
     * @param inverted If true values are inverted.
     * @param axisRenderer Axis being mapped.
     * @return Pixel coordinate.
     */
    static float getAxisCoordinate(int start, int length, boolean inverted, AxisRenderer axisRenderer)
    {
        // Without an axis there is nothing to map. The result is 0 and setCurrentValue is not
        // called.
        if (axisRenderer.getAxis() == null)
            return 0.0F;
        float coordinate = 0.0F;
        boolean reversed;
        // The inverted flag flips the axis's own plot-order setting, so passing true for an axis
        // that is already reversed gives the normal order.
        if (inverted)
            reversed = !axisRenderer.getAxis().isPlotOrderReversed();
        else
            reversed = axisRenderer.getAxis().isPlotOrderReversed();
        double value = axisRenderer.getValue();
        double max = axisRenderer.getMax();
        double min = axisRenderer.getMin();
        // Cross type 1 replaces the renderer's value with the axis maximum before clamping.
        if (axisRenderer.getAxis().getCrossType() == 1)
            value = max;
        // The value is clamped into [min, max], so the coordinate stays between start and start +
        // length.
        if (value > max)
            value = max;
        if (value < min)
            value = min;
        // The clamped value is stored on the renderer, passed through toLogScale first on a
        // logarithmic axis. The pixel computation below still uses the unconverted clamped value.
        axisRenderer.setCurrentValue(axisRenderer.getAxis().isLogarithmic() ? (float) axisRenderer.toLogScale(value) : (float) value);
        // In normal order max maps to start and min to start + length. Example: min 0, max 100,
        // value 25, start 10, length 200 gives 10 + 75 / 100 * 200 = 160. Reversed order measures
        // from min instead and gives 10 + 25 / 100 * 200 = 60.
        if (!reversed)
            coordinate = (float) (start + (max - value) / (max - min) * length);
        else
            coordinate = (float) (start + (value - min) / (max - min) * length);
        return coordinate;
    }

    /**
     * Compute axis range from series values.
     * @param seriesList Series on this axis.
     * @param min On return, minimum value.
     * @param max On return, maximum value.
     * @param axisRenderer Axis being computed.
     */
    static void computeAxisRange(List<ChartSeriesWrapper> seriesList, double[] min, double[] max, AxisRenderer axisRenderer)
    {
        // Series are split into at most three groups by type. Each group's range is computed
        // separately and the groups are then merged.
        List groups = groupSeriesByType(seriesList);
        // Both outputs start at 0, so when there is no axis they are returned as 0..0.
        min[0] = 0.0;
        max[0] = 0.0;
        if (axisRenderer.getAxis() == null)
            return;
        // emptyGroups counts the leading run of groups that report no values. It decides which
        // group first seeds min and max.
        int emptyGroups = 0;
        for (int index = 0; index < groups.size(); index++)
        {
            double[] groupMinOut = new double[] {0.0};
            double[] groupMaxOut = new double[] {0.0};
            boolean hasValues = computeSeriesRange((List) groups.get_Item(index), groupMinOut, groupMaxOut, axisRenderer);
            double groupMin = groupMinOut[0];
            double groupMax = groupMaxOut[0];
            // The first group that reports values replaces the outputs, and every later group only
            // widens them. A later group with no values is still merged, with whatever range it
            // returned. Example: groups [none, 5..9, none returning 0..0] give 0..9.
            if (index == emptyGroups && !hasValues)
                emptyGroups++;
            else if (index == emptyGroups)
            {
                min[0] = groupMin;
                max[0] = groupMax;
            }
            else
            {
                if (groupMin < min[0])
                    min[0] = groupMin;
                if (groupMax > max[0])
                    max[0] = groupMax;
            }
        }
        // When every group is empty and exactly one end is automatic, the range becomes 0..1 and
        // the fixed end is reset on the renderer to 0 or 1. When both ends are automatic, an
        // all-empty axis keeps 0..0.
        if (emptyGroups == groups.size() && axisRenderer.getAxis().isAutomaticMinValue() != axisRenderer.getAxis().isAutomaticMaxValue())
        {
            min[0] = 0.0;
            max[0] = 1.0;
            if (!axisRenderer.getAxis().isAutomaticMinValue())
                axisRenderer.setMin(0.0);
            if (!axisRenderer.getAxis().isAutomaticMaxValue())
                axisRenderer.setMax(1.0);
        }
        else
        {
            // Otherwise any fixed end replaces the computed one with the renderer's stored limit,
            // so the data can only decide the automatic ends.
            if (!axisRenderer.getAxis().isAutomaticMinValue())
                min[0] = axisRenderer.getMin();
            if (!axisRenderer.getAxis().isAutomaticMaxValue())
                max[0] = axisRenderer.getMax();
        }
    }

    /**
     * Splits the series into up to three lists. The first holds series whose type matches the
     * first series' type through isTypeIn. The second holds series matching the type of the first
     * leftover series. The third holds everything still left, whatever its type. Input order is
     * kept inside each list, and empty lists are not added to the result.
     */
    private static List<List<ChartSeriesWrapper>> groupSeriesByType(List<ChartSeriesWrapper> seriesList)
    {
        ChartSeriesWrapper firstSeries = seriesList.get_Item(0);
        List groups = new List<>();
        List others = new List<>();
        List firstGroup = new List<>();
        Iterator iterator = seriesList.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ChartSeriesWrapper series = (ChartSeriesWrapper) iterator.next();
                if (series.isTypeIn(new int[] {firstSeries.getSeries().getType()}))
                {
                    firstGroup.addItem(series);
                    continue;
                }
                others.addItem(series);
            }
        }
        finally
        {
            // The iterator is disposed when it implements IDisposable, even if the loop throws.
            if (TypeHelper.implementsType(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        if (firstGroup.size() > 0)
            groups.addItem(firstGroup);
        // The second pass repeats the split on the leftovers, keyed by the first leftover's type.
        // others is copied to remaining, cleared, and refilled with whatever still does not match.
        List secondGroup = new List<>();
        if (others.size() > 0)
        {
            ChartSeriesWrapper secondSeries = (ChartSeriesWrapper) others.get_Item(0);
            List remaining = new List<>(others);
            others.clear();
            Iterator remainingIterator = remaining.iterator();
            try
            {
                while (remainingIterator.hasNext())
                {
                    ChartSeriesWrapper series = (ChartSeriesWrapper) remainingIterator.next();
                    if (series.isTypeIn(new int[] {secondSeries.getSeries().getType()}))
                    {
                        secondGroup.addItem(series);
                        continue;
                    }
                    others.addItem(series);
                }
            }
            finally
            {
                if (TypeHelper.implementsType(remainingIterator, IDisposable.class))
                    ((IDisposable) remainingIterator).dispose();
            }
        }
        if (secondGroup.size() > 0)
            groups.addItem(secondGroup);
        if (others.size() > 0)
            groups.addItem(others);
        return groups;
    }

    /**
     * Computes min and max for one group and returns whether any value was counted. The strategy
     * depends on the first series' type. When yw holds, values are summed per category: as a
     * running sum when n6 also holds, otherwise as separate positive and negative sums with error
     * bars. When e1 holds, values become percentages of each category's absolute total. Otherwise
     * the plain minimum and maximum of all points are taken. A last pass over all series widens
     * the result for visible error bars.
     */
    private static boolean computeSeriesRange(List<ChartSeriesWrapper> seriesList, double[] min, double[] max, AxisRenderer axisRenderer)
    {
        boolean hasValues = false;
        min[0] = 0.0;
        max[0] = 0.0;
        ChartSeriesWrapper firstSeries = seriesList.get_Item(0);
        // Y error-bar formats are read when the chart type is not a bar chart and the axis type is
        // 2 or 3. Otherwise the X formats are used, both here and in the last pass.
        boolean verticalErrorBars = !ChartTypeCharacterizer.isChartTypeBar(axisRenderer.getChartLayout().getChart().getType())
                && (axisRenderer.getAxisType() == 2 || axisRenderer.getAxisType() == 3);
        // The branch is chosen from the first series' type alone. The inner loops below stop at
        // the first series whose type fails the same test, so later series in the list do not add
        // to that category.
        if (ChartTypeCharacterizer.yw(firstSeries.getSeries().getType()))
        {
            if (ChartTypeCharacterizer.n6(firstSeries.getSeries().getType()))
            {
                // Running-sum case: for each category index, the values of the series are added in
                // list order, and every partial sum is a candidate for min and max. Example:
                // values 3, -5 and 4 give partial sums 3, -2 and 2, so the range is -2..3.
                int pointCount = ChartLayout.getMaxPointCount(seriesList);
                boolean first = true;
                for (int pointIndex = 0; pointIndex < pointCount; pointIndex++)
                {
                    double sum = 0.0;
                    for (int seriesIndex = 0; seriesIndex < seriesList.size(); seriesIndex++)
                    {
                        ChartSeriesWrapper series = seriesList.get_Item(seriesIndex);
                        if (!ChartTypeCharacterizer.yw(series.getSeries().getType()))
                            break;
                        DataPoint2 point = (DataPoint2) series.getPoints().get_Item(pointIndex);
                        // Null and empty points are skipped. The first counted partial sum seeds
                        // both limits and marks the group as having values.
                        if (point != null && !point.isEmpty())
                        {
                            sum += point.getValue();
                            if (first)
                            {
                                first = false;
                                hasValues = true;
                                min[0] = sum;
                                max[0] = sum;
                            }
                            else
                            {
                                if (sum < min[0])
                                    min[0] = sum;
                                if (sum > max[0])
                                    max[0] = sum;
                            }
                        }
                    }
                }
            }
            else
            {
                // Sign-split case: positives and negatives of a category are summed separately and
                // those totals widen the range. detectSignMode over the whole group decides which
                // limit the first value may seed.
                int signMode = detectSignMode(seriesList);
                int pointCount = ChartLayout.getMaxPointCount(seriesList);
                boolean first = true;
                for (int pointIndex = 0; pointIndex < pointCount; pointIndex++)
                {
                    double positiveSum = 0.0;
                    double negativeSum = 0.0;
                    boolean hasPositive = false;
                    boolean hasNegative = false;
                    boolean firstInCategory = true;
                    for (int seriesIndex = 0; seriesIndex < seriesList.size(); seriesIndex++)
                    {
                        ChartSeriesWrapper series = seriesList.get_Item(seriesIndex);
                        if (!ChartTypeCharacterizer.yw(series.getSeries().getType()))
                            break;
                        DataPoint2 point = (DataPoint2) series.getPoints().get_Item(pointIndex);
                        if (point != null && !point.isEmpty())
                        {
                            IErrorBarsFormat format = verticalErrorBars ? series.getSeries().getErrorBarsYFormat() : series.getSeries().getErrorBarsXFormat();
                            double value = point.getValue();
                            // The very first value seeds only min when all data is positive (mode
                            // 1) and only max when all data is negative (mode 2). The other limit
                            // stays at 0, which keeps zero in the range. With mixed signs (mode 3)
                            // neither limit is seeded here.
                            if (first)
                            {
                                first = false;
                                firstInCategory = false;
                                hasValues = true;
                                if (signMode == 1)
                                    min[0] = value;
                                else if (signMode == 2)
                                    max[0] = value;
                            }
                            else if (firstInCategory)
                            {
                                // The first value of each later category can only lower min in
                                // mode 1 or raise max in mode 2. Later values of the category act
                                // through the sums.
                                firstInCategory = false;
                                if (signMode == 1 && value < min[0])
                                    min[0] = value;
                                else if (signMode == 2 && value > max[0])
                                    max[0] = value;
                            }
                            // Zero values join neither sum, so they mark neither side as present.
                            if (value < 0.0)
                            {
                                hasNegative = true;
                                negativeSum += value;
                            }
                            if (value > 0.0)
                            {
                                hasPositive = true;
                                positiveSum += value;
                            }
                            // Each point's own error bar can push min or max before the category
                            // totals are applied.
                            applyErrorBarRange(min, max, format, verticalErrorBars, value, series, pointIndex);
                        }
                    }
                    // Category totals widen the range. Example: values 4, -1 and 3 give
                    // positiveSum 7 and negativeSum -1, so max becomes at least 7 and min at most
                    // -1.
                    if (hasNegative && negativeSum < min[0])
                        min[0] = negativeSum;
                    if (hasPositive && positiveSum > max[0])
                        max[0] = positiveSum;
                }
            }
        }
        else if (ChartTypeCharacterizer.e1(firstSeries.getSeries().getType()))
        {
            // In the e1 branch hasValues is set without looking at any point, so such a group is
            // never counted as empty by computeAxisRange.
            hasValues = true;
            if (ChartTypeCharacterizer.ek(firstSeries.getSeries().getType()))
            {
                // ek case: the lowest and highest running sums of each category are scaled to
                // percent of the category's absolute total and converted to int. The running
                // extremes start at 0, so min and max never leave 0 on the wrong side. Example:
                // values 30, -10 and 60 give an absolute total of 100 and partial sums 30, 20 and
                // 80, so max rises to at least 80.
                int pointCount = ChartLayout.getMaxPointCount(seriesList);
                for (int pointIndex = 0; pointIndex < pointCount; pointIndex++)
                {
                    double sum = 0.0;
                    double absoluteSum = 0.0;
                    double lowest = 0.0;
                    double highest = 0.0;
                    for (int seriesIndex = 0; seriesIndex < seriesList.size(); seriesIndex++)
                    {
                        ChartSeriesWrapper series = seriesList.get_Item(seriesIndex);
                        if (!ChartTypeCharacterizer.e1(series.getSeries().getType()))
                            break;
                        DataPoint2 point = (DataPoint2) series.getPoints().get_Item(pointIndex);
                        // Only null entries are skipped here. isEmpty is not checked in either e1
                        // sub-branch.
                        if (point != null)
                        {
                            double value = point.getValue();
                            sum += value;
                            absoluteSum += MathUtil.abs(value);
                            if (sum < lowest)
                                lowest = sum;
                            if (sum > highest)
                                highest = sum;
                        }
                    }
                    // A category whose absolute total is 0 is skipped, which avoids dividing by
                    // zero. Because min and max start at 0, the percent range always contains 0.
                    if (absoluteSum != 0.0)
                    {
                        int lowPercent = TypeHelper.toInt(Double.valueOf(100.0 * lowest / absoluteSum), 14);
                        if (lowPercent < min[0])
                            min[0] = lowPercent;
                        int highPercent = TypeHelper.toInt(Double.valueOf(100.0 * highest / absoluteSum), 14);
                        if (highPercent > max[0])
                            max[0] = highPercent;
                    }
                }
            }
            else
            {
                // The other e1 types express a category's positive and negative totals as percents
                // of its absolute total. Example: values 25 and -75 give a total of 100, so -75
                // lowers min and 25 raises max.
                int pointCount = ChartLayout.getMaxPointCount(seriesList);
                for (int pointIndex = 0; pointIndex < pointCount; pointIndex++)
                {
                    double absoluteSum = 0.0;
                    double positiveSum = 0.0;
                    double negativeSum = 0.0;
                    for (int seriesIndex = 0; seriesIndex < seriesList.size(); seriesIndex++)
                    {
                        ChartSeriesWrapper series = seriesList.get_Item(seriesIndex);
                        if (!ChartTypeCharacterizer.e1(series.getSeries().getType()))
                            break;
                        DataPoint2 point = (DataPoint2) series.getPoints().get_Item(pointIndex);
                        if (point != null)
                        {
                            double value = point.getValue();
                            absoluteSum += MathUtil.abs(value);
                            if (value < 0.0)
                                negativeSum += value;
                            if (value > 0.0)
                                positiveSum += value;
                        }
                    }
                    if (absoluteSum != 0.0)
                    {
                        if (TypeHelper.toInt(Double.valueOf(100.0 * negativeSum / absoluteSum), 14) < min[0])
                            min[0] = TypeHelper.toInt(Double.valueOf(100.0 * negativeSum / absoluteSum), 14);
                        if (TypeHelper.toInt(Double.valueOf(100.0 * positiveSum / absoluteSum), 14) > max[0])
                            max[0] = TypeHelper.toInt(Double.valueOf(100.0 * positiveSum / absoluteSum), 14);
                    }
                }
            }
        }
        else
        {
            // Plain types: every point of every series counts, and the first counted value seeds
            // both limits.
            boolean first = true;
            for (int seriesIndex = 0; seriesIndex < seriesList.size(); seriesIndex++)
            {
                List points = seriesList.get_Item(seriesIndex).getPoints();
                for (int pointIndex = 0; pointIndex < points.size(); pointIndex++)
                {
                    // A null entry counts as the value 0. A non-null entry counts only when it is
                    // not empty.
                    if (points.get_Item(pointIndex) == null || !((DataPoint2) points.get_Item(pointIndex)).isEmpty())
                    {
                        double value = points.get_Item(pointIndex) == null ? 0.0 : ((DataPoint2) points.get_Item(pointIndex)).getValue();
                        if (first)
                        {
                            min[0] = value;
                            max[0] = value;
                            hasValues = true;
                            first = false;
                        }
                        else
                        {
                            if (value < min[0])
                                min[0] = value;
                            if (value > max[0])
                                max[0] = value;
                        }
                    }
                }
            }
        }
        // Last pass, run after whichever branch above: every series whose error-bar format is
        // visible may widen the group's range, including series the earlier loops stopped before.
        for (int seriesIndex = 0; seriesIndex < seriesList.size(); seriesIndex++)
        {
            List points = seriesList.get_Item(seriesIndex).getPoints();
            ChartSeriesWrapper series = seriesList.get_Item(seriesIndex);
            IErrorBarsFormat format = verticalErrorBars ? series.getSeries().getErrorBarsYFormat() : series.getSeries().getErrorBarsXFormat();
            if (format != null && format.isVisible())
            {
                // highest and lowest collect the series' full value spread, with null entries
                // taken as 0. They are only used for value type 4.
                double highest = 0.0;
                double lowest = 0.0;
                for (int pointIndex = 0; pointIndex < points.size(); pointIndex++)
                {
                    double value = points.get_Item(pointIndex) == null ? 0.0 : ((DataPoint2) points.get_Item(pointIndex)).getValue();
                    if (pointIndex == 0)
                    {
                        highest = value;
                        lowest = value;
                    }
                    else
                    {
                        if (highest < value)
                            highest = value;
                        if (lowest > value)
                            lowest = value;
                    }
                    // Value types other than 4 are applied point by point through
                    // applyErrorBarRange. Type 4 is applied once per series below.
                    if (format.getValueType() != 4)
                        applyErrorBarRange(min, max, format, verticalErrorBars, value, series, pointIndex);
                }
                if (format.getValueType() == 4)
                {
                    // Value type 4 stores a quarter of the series' spread as its width ratio.
                    // Except for line charts, that amount is also added above max for types 0 and
                    // 2 and below min for types 0 and 1. Example: values 2..10 give 2, so with
                    // type 0 a range of 0..12 becomes -2..14.
                    double deviation = (highest - lowest) / 4.0;
                    series.setWidthRatio(deviation);
                    if (!ChartTypeCharacterizer.isChartTypeLine(firstSeries.getSeries().getType()))
                    {
                        if (max[0] + deviation > max[0] && (format.getType() == 0 || format.getType() == 2))
                            max[0] += deviation;
                        if (min[0] - deviation < min[0] && (format.getType() == 0 || format.getType() == 1))
                            min[0] -= deviation;
                    }
                }
            }
        }
        return hasValues;
    }

    /**
     * Widens min and max by the error bar of one point. The minus and plus amounts come from the
     * point's custom values (value type 0), one fixed amount (1) or a percent of the value (2).
     * Any other value type adds nothing. Type 0 and 2 apply the plus amount, type 0 and 1 the
     * minus amount. Negative amounts are applied on the opposite side of the value.
     */
    private static void applyErrorBarRange(double[] min, double[] max, IErrorBarsFormat format, boolean vertical, double value, ChartSeriesWrapper series, int pointIndex)
    {
        if (format == null || !format.isVisible())
            return;
        double minus = 0.0;
        double plus = 0.0;
        switch (format.getValueType())
        {
            case 0:
            {
                // Custom amounts are read from the point's custom error-bar values through
                // DoubleChartValue.ql. A point index at or beyond the series' point count gives 0,
                // and any RuntimeException while reading is swallowed, leaving the amount at 0.
                double custom = 0.0;
                try
                {
                    if (vertical)
                        custom = series.getPoints().size() > pointIndex
                                ? DoubleChartValue.ql(((DataPoint2) series.getPoints().get_Item(pointIndex)).getChartDataPoint()
                                .getErrorBarsCustomValues().getYMinus()) : 0.0;
                    else
                        custom = series.getPoints().size() > pointIndex
                                ? DoubleChartValue.ql(((DataPoint2) series.getPoints().get_Item(pointIndex)).getChartDataPoint()
                                .getErrorBarsCustomValues().getXMinus()) : 0.0;
                }
                catch (RuntimeException ex)
                {
                    PptHelper.ignore(ex);
                }
                minus = custom;
                try
                {
                    if (vertical)
                        custom = series.getPoints().size() > pointIndex
                                ? DoubleChartValue.ql(((DataPoint2) series.getPoints().get_Item(pointIndex)).getChartDataPoint()
                                .getErrorBarsCustomValues().getYPlus()) : 0.0;
                    else
                        custom = series.getPoints().size() > pointIndex
                                ? DoubleChartValue.ql(((DataPoint2) series.getPoints().get_Item(pointIndex)).getChartDataPoint()
                                .getErrorBarsCustomValues().getXPlus()) : 0.0;
                }
                catch (RuntimeException ex)
                {
                    PptHelper.ignore(ex);
                }
                plus = custom;
                break;
            }
            // A fixed amount uses the format value for both sides.
            case 1:
                minus = format.getValue();
                plus = minus;
                break;
            // A percent amount is the format value percent of the point's value. Example: 10 on a
            // value of 50 gives 5 on each side. A negative value makes both amounts negative,
            // which moves them to the opposite rules below.
            case 2:
                minus = format.getValue() * value / 100.0;
                plus = minus;
                break;
            default:
                break;
        }

        // Each rule moves a limit only when the new end lies beyond it. Example: type 0, value 50
        // and amounts of 5 raise max to 55 if it was lower and lower min to 45 if it was higher.
        if (plus > 0.0 && plus + value >= max[0] && (format.getType() == 0 || format.getType() == 2))
            max[0] = plus + value;
        if (plus < 0.0 && value + plus <= min[0] && (format.getType() == 0 || format.getType() == 2))
            min[0] = value + plus;
        if (minus > 0.0 && value - minus <= min[0] && (format.getType() == 0 || format.getType() == 1))
            min[0] = value - minus;
        if (minus < 0.0 && -minus + value >= max[0] && (format.getType() == 0 || format.getType() == 1))
            max[0] = -minus + value;
    }

    /**
     * Scans every non-null point of every series. Returns 1 when only positive values occur, 2
     * when only negative values occur, and 3 when both occur or neither does, for instance when
     * all values are 0 or there are no points.
     */
    static int detectSignMode(List<ChartSeriesWrapper> seriesList)
    {
        boolean hasPositive = false;
        boolean hasNegative = false;
        for (int seriesIndex = 0; seriesIndex < seriesList.size(); seriesIndex++)
        {
            List points = seriesList.get_Item(seriesIndex).getPoints();
            for (int pointIndex = 0; pointIndex < points.size(); pointIndex++)
            {
                if (points.get_Item(pointIndex) != null)
                {
                    double value = ((DataPoint2) points.get_Item(pointIndex)).getValue();
                    if (value > 0.0)
                        hasPositive = true;
                    else if (value < 0.0)
                        hasNegative = true;
                }
            }
        }
        if (hasPositive && !hasNegative)
            return 1;
        if (!hasPositive && hasNegative)
            return 2;
        return 3;
    }

    /**
     * Computes the X-value range of the series for the scatter and bubble branch of
     * buildAxisCategories. Horizontal error bars and trendline forward and backward extensions
     * widen the range, and fixed axis limits finally replace the computed ends.
     */
    private static void computeRangeWithErrorBars(List<ChartSeriesWrapper> seriesList, double[] min, double[] max, AxisRenderer axisRenderer)
    {
        // min starts at Integer.MAX_VALUE and max at Integer.MIN_VALUE, as doubles, so that the
        // first series replaces them. With no series and automatic limits they are returned
        // unchanged.
        min[0] = 2.147483647E09;
        max[0] = -2.147483648E09;
        boolean vertical = axisRenderer.getAxisType() == 2 || axisRenderer.getAxisType() == 3;
        for (int seriesIndex = 0; seriesIndex < seriesList.size(); seriesIndex++)
        {
            ChartSeriesWrapper series = seriesList.get_Item(seriesIndex);
            // Error-bar formats, custom values and trendlines are read from the layout's series
            // list at the same index as the passed series.
            ChartSeriesWrapper source = (ChartSeriesWrapper) axisRenderer.getChartLayout().getSeriesList().get_Item(seriesIndex);
            List points = series.getPoints();
            double seriesMin = 2.147483647E09;
            double seriesMax = -2.147483648E09;
            boolean first = true;
            IErrorBarsFormat format = vertical ? source.getSeries().getErrorBarsYFormat() : source.getSeries().getErrorBarsXFormat();
            // A series whose only point is empty is skipped entirely and does not affect the
            // range.
            if (points.size() == 1 && ((DataPoint2) points.get_Item(0)).isEmpty())
                continue;
            for (int pointIndex = 0; pointIndex < points.size(); pointIndex++)
            {
                if (points.get_Item(pointIndex) != null)
                {
                    double value = ((DataPoint2) points.get_Item(pointIndex)).getXValue();
                    // NaN X values are ignored. The first valid X value seeds the series limits.
                    if (!DoubleUtils.isNaN(value))
                    {
                        if (first)
                        {
                            seriesMin = value;
                            seriesMax = value;
                            first = false;
                        }
                        if (value < seriesMin)
                            seriesMin = value;
                        if (value > seriesMax)
                            seriesMax = value;
                        // Error bars only widen the range on a horizontal axis. On a vertical axis
                        // the range is the raw X values.
                        if (format != null && format.isVisible() && !vertical)
                        {
                            double minus = 0.0;
                            double plus = 0.0;
                            switch (format.getValueType())
                            {
                                case 0:
                                {
                                    double custom = 0.0;
                                    try
                                    {
                                        if (vertical)
                                            custom = source.getPoints().size() > pointIndex
                                                    ? DoubleChartValue.ql(((DataPoint2) source.getPoints().get_Item(pointIndex)).getChartDataPoint()
                                                    .getErrorBarsCustomValues().getYMinus()) : 0.0;
                                        else
                                            custom = source.getPoints().size() > pointIndex
                                                    ? DoubleChartValue.ql(((DataPoint2) source.getPoints().get_Item(pointIndex)).getChartDataPoint()
                                                    .getErrorBarsCustomValues().getXMinus()) : 0.0;
                                    }
                                    catch (RuntimeException ex)
                                    {
                                        PptHelper.ignore(ex);
                                    }
                                    minus = custom;
                                    try
                                    {
                                        if (vertical)
                                            custom = source.getPoints().size() > pointIndex
                                                    ? DoubleChartValue.ql(((DataPoint2) source.getPoints().get_Item(pointIndex)).getChartDataPoint()
                                                    .getErrorBarsCustomValues().getYPlus()) : 0.0;
                                        else
                                            custom = source.getPoints().size() > pointIndex
                                                    ? DoubleChartValue.ql(((DataPoint2) source.getPoints().get_Item(pointIndex)).getChartDataPoint()
                                                    .getErrorBarsCustomValues().getXPlus()) : 0.0;
                                    }
                                    catch (RuntimeException ex)
                                    {
                                        PptHelper.ignore(ex);
                                    }
                                    plus = custom;
                                    break;
                                }
                                case 1:
                                    minus = format.getValue();
                                    plus = minus;
                                    break;
                                case 2:
                                    minus = format.getValue() * value / 100.0;
                                    plus = minus;
                                    break;
                                default:
                                    break;
                            }

                            // On a logarithmic axis the X value is treated as an exponent: the bar
                            // is applied to base^value and both ends are converted back with log.
                            // Example: in base 10, value 2 with a fixed amount of 10 spans
                            // log(90)..log(110).
                            double scaled = axisRenderer.getAxis().isLogarithmic() ? MathUtil.pow(axisRenderer.getAxis().getLogBase(), value) : value;
                            double low = scaled - minus;
                            double high = scaled + plus;
                            if (axisRenderer.getAxis().isLogarithmic())
                            {
                                low = MathUtil.log(low, axisRenderer.getAxis().getLogBase());
                                high = MathUtil.log(high, axisRenderer.getAxis().getLogBase());
                            }
                            // These rules mirror applyErrorBarRange but widen the series' own
                            // limits rather than the overall ones.
                            if (plus > 0.0 && high >= seriesMax && (format.getType() == 0 || format.getType() == 2))
                                seriesMax = high;
                            if (plus < 0.0 && high <= seriesMin && (format.getType() == 0 || format.getType() == 2))
                                seriesMin = high;
                            if (minus > 0.0 && low <= seriesMin && (format.getType() == 0 || format.getType() == 1))
                                seriesMin = low;
                            if (minus < 0.0 && -minus + value >= seriesMax && (format.getType() == 0 || format.getType() == 1))
                                seriesMax = -minus + value;
                        }
                    }
                }
            }
            // A series with no valid X value contributes the range 0..0.
            if (first)
            {
                seriesMin = 0.0;
                seriesMax = 0.0;
            }
            // The trendlines of the layout series extend the range. NaN counts as 0, only the
            // largest forward and largest backward values are used, and only trendlines whose line
            // fill type is 0 take part. Example: a series range of 2..8 with forward 3 and
            // backward 1 becomes 1..11.
            double forwardMax = 0.0;
            double backwardMax = 0.0;
            for (int trendIndex = 0; trendIndex < source.getTrendLines().size(); trendIndex++)
            {
                TrendlineInfo trendline = (TrendlineInfo) source.getTrendLines().get_Item(trendIndex);
                double forward = DoubleUtils.isNaN(trendline.getTrendline().getForward()) ? 0.0 : trendline.getTrendline().getForward();
                double backward = DoubleUtils.isNaN(trendline.getTrendline().getBackward()) ? 0.0 : trendline.getTrendline().getBackward();
                if (trendline.getTrendline().getFormat().getLine().getFillFormat().getFillType() == 0)
                {
                    if (forward > forwardMax)
                        forwardMax = forward;
                    if (backward > backwardMax)
                        backwardMax = backward;
                }
            }
            double extendedMin = seriesMin - backwardMax;
            double extendedMax = seriesMax + forwardMax;
            if (extendedMin < min[0])
                min[0] = extendedMin;
            if (extendedMax > max[0])
                max[0] = extendedMax;
        }
        // Fixed axis limits replace the computed ends regardless of the data.
        if (!axisRenderer.getAxis().isAutomaticMinValue())
            min[0] = axisRenderer.getMin();
        if (!axisRenderer.getAxis().isAutomaticMaxValue())
            max[0] = axisRenderer.getMax();
    }

    /**
     * Generate axis tick values and ranges given data extents.
     * @param max Maximum value.
     * @param min Minimum value.
     * @param ticks On return, list of tick values.
     * @param chartType Chart type.
     * @param bounds Plot rectangle.
     * @param horizontal If true the axis is horizontal.
     * @param series First series.
     * @param axisRenderer Axis being computed.
     */
    static void fillAxisTicks(double max, double min, List<Object> ticks, int chartType, Rectangle2 bounds, boolean horizontal, ChartSeriesWrapper series, AxisRenderer axisRenderer)
    {
        // Passes a null font, so label measurement falls back to the renderer's own font.
        fillAxisTicks(max, min, ticks, chartType, bounds.copy(), horizontal, series, axisRenderer, null);
    }

    /**
     * Builds the major tick list of a value axis from the data limits, largest first, and stores
     * the resulting limits and units on the renderer. In order, it opens degenerate ranges, scales
     * percent units, gets the upper limit, lower limit, step and mode from computeAxisScale, and
     * fills the ticks. Then, while the major unit is automatic and the measured labels overrun the
     * available length, it enlarges the step and refills.
     */
    static void fillAxisTicks(double max, double min, List<Object> ticks, int chartType, Rectangle2 bounds, boolean horizontal, ChartSeriesWrapper series, AxisRenderer axisRenderer, TextFont font)
    {
        if (axisRenderer.getAxis() == null)
            return;
        ChartLayout layout = axisRenderer.getChartLayout();
        // Logarithmic axes use buildSimpleTicks instead and skip everything below.
        if (axisRenderer.getAxis().isLogarithmic())
        {
            buildSimpleTicks(max, min, ticks, chartType, bounds.copy(), horizontal, series, axisRenderer);
            return;
        }
        // dataMax and dataMin keep the data limits before the scale routines change them.
        // fillTickValues uses them to decide whether an end tick should be added or dropped.
        double dataMax = max;
        double dataMin = min;
        // An all-zero range gets a default span of 0..1, or -1..0 on an axis with reversed plot
        // order, so that a step can be derived. The local min stays 0.
        if (max == min && max == 0.0)
        {
            if (axisRenderer.getAxis().isPlotOrderReversed())
            {
                axisRenderer.setMax(0.0);
                max = 0.0;
                dataMax = 0.0;
                axisRenderer.setMin(-1.0);
            }
            else
            {
                axisRenderer.setMax(1.0);
                max = 1.0;
                dataMax = 1.0;
                axisRenderer.setMin(0.0);
            }
        }
        else if (max <= min)
        {
            // A collapsed or inverted range with exactly one fixed end is opened by one unit from
            // the fixed end. Example: fixed max 5 with an automatic min stores min 4. With both
            // ends fixed or both automatic nothing changes here.
            if (!axisRenderer.getAxis().isAutomaticMaxValue() && axisRenderer.getAxis().isAutomaticMinValue())
            {
                axisRenderer.setMin(max - 1.0);
                min = axisRenderer.getAutoMin();
            }
            else if (axisRenderer.getAxis().isAutomaticMaxValue() && !axisRenderer.getAxis().isAutomaticMinValue())
            {
                axisRenderer.setMax(min + 1.0);
                max = axisRenderer.getAutoMax();
            }
        }
        // These automatic flags go to the tick filler. The scale routines read the axis flags
        // again themselves and may treat an end as fixed after pinning it.
        boolean autoMax = axisRenderer.getAxis().isAutomaticMaxValue();
        boolean autoMin = axisRenderer.getAxis().isAutomaticMinValue();
        // Chart type 73 is replaced by the type of the chart's first series before the e1 test.
        boolean percent = ChartTypeCharacterizer.e1(chartType != 73 ? chartType : layout.getChart().getChartData().getSeries().get_Item(0).getType());
        if (percent)
        {
            // On percent axes a data limit of exactly 100 or -100 is stored as the axis limit when
            // that end is automatic, and the renderer's major unit is multiplied by 100.
            if (max == 100.0 && axisRenderer.getAxis().isAutomaticMaxValue())
                axisRenderer.setMax(100.0);
            if (min == -100.0 && axisRenderer.getAxis().isAutomaticMinValue())
                axisRenderer.setMin(-100.0);
            axisRenderer.setMajorUnit(axisRenderer.getMajorUnit() * 100.0);
        }
        // computeAxisScale writes its results into these one-element arrays. dataMinOut and
        // dataMaxOut start with the possibly adjusted limits.
        double[] upperOut = new double[] {0.0};
        double[] lowerOut = new double[] {0.0};
        double[] dataMinOut = new double[] {min};
        double[] dataMaxOut = new double[] {max};
        double[] stepOut = new double[] {0.0};
        int[] modeOut = new int[] {1};
        computeAxisScale(upperOut, lowerOut, dataMinOut, dataMaxOut, stepOut, modeOut, horizontal, dataMax, dataMin, autoMax, autoMin, axisRenderer);
        double upper = upperOut[0];
        double lower = lowerOut[0];
        double step = stepOut[0];
        int mode = modeOut[0];
        // With a fixed minor unit the step may not fall below the renderer's minimum unit, and a
        // fixed major unit smaller than that minimum is rejected with ArgumentException.
        if (!axisRenderer.isAutoMinorUnit())
        {
            if (!axisRenderer.isAutoMajorUnit() && axisRenderer.getMajorUnit() < axisRenderer.getMinimumUnit())
                throw new ArgumentException(StringHelper.concat(new String[] {"The numbers you specified can't be used because the interval for the minor unit",
                        "tick marks must be less than or equal to the interval for the major unit tick marks!"}));
            if (step < axisRenderer.getMinimumUnit())
                step = axisRenderer.getMinimumUnit();
        }
        // For 3-D bar charts that are not column charts, percent axes halve the step when the wall
        // aspect ratio is below 1.3 and multiply it by 2.5 above 2.4. Other axes make a trial fill
        // and measurement: when three times the label extent exceeds half the wall width and the
        // ratio exceeds 1.4, the step is multiplied by the ratio. The trial ticks are then
        // cleared.
        if (ChartTypeCharacterizer.isBar3DChart(layout.getChart().getType()) && !ChartTypeCharacterizer.isChartTypeColumn(layout.getChart().getType()))
        {
            if (percent)
            {
                if (layout.getWall().getAspectRatio() < 1.3)
                    step /= 2.0;
                else if (layout.getWall().getAspectRatio() > 2.4)
                    step *= 2.5;
            }
            else
            {
                fillTickValues(mode, step, lower, upper, ticks, dataMax, dataMin, autoMax, autoMin, percent, axisRenderer);
                if (3.0F * measureLabelExtent(horizontal, series, bounds.copy(), axisRenderer, font) / layout.getWall().getWidth() > 0.5F
                        && layout.getWall().getAspectRatio() > 1.4)
                    step *= (double) layout.getWall().getAspectRatio();
                axisRenderer.tickValues.clear();
                ticks.clear();
            }
        }
        // The main fill with the starting step. labelExtent is the total size of all labels along
        // the axis, as measured by measureLabelExtent.
        fillTickValues(mode, step, lower, upper, ticks, dataMax, dataMin, autoMax, autoMin, percent, axisRenderer);
        float labelExtent = measureLabelExtent(horizontal, series, bounds.copy(), axisRenderer, font);
        IChart chart = axisRenderer.getChartLayout().getChart();
        // The plot area counts as automatically laid out only when all four of its fractions are
        // NaN.
        boolean autoLayout = FloatHelper.isNaN(chart.getPlotArea().getWidth())
                && FloatHelper.isNaN(chart.getPlotArea().getHeight())
                && FloatHelper.isNaN(chart.getPlotArea().getX())
                && FloatHelper.isNaN(chart.getPlotArea().getY());
        // length is the pixel space the labels must fit into. It is the wall width or height on
        // 3-D charts, 45% of the plot width for horizontal axes of auto-laid-out bar charts, and
        // the plot width or height otherwise.
        int length;
        if (ChartTypeCharacterizer.is3DChart(layout.getChart().getType()))
        {
            if (horizontal)
                length = TypeHelper.toInt(Float.valueOf(layout.getWall().getWidth()), 13);
            else
                length = TypeHelper.toInt(Float.valueOf(layout.getWall().getHeight()), 13);
        }
        else if (horizontal)
        {
            if (ChartTypeCharacterizer.isChartTypeBar(layout.getChart().getType()) && autoLayout)
                length = TypeHelper.toInt(Double.valueOf(bounds.getWidth() * 0.45), 14);
            else
                length = bounds.getWidth();
        }
        else
            length = bounds.getHeight();
        if (ChartTypeCharacterizer.isChartTypeBar(layout.getChart().getType()) && !ChartTypeCharacterizer.is3DChart(layout.getChart().getType()))
        {
            // For 2-D bar charts, each round feeds the current step to computeNiceRange and uses
            // ten times the nice step as the new step. Example: step 20 gives nice step 5 (leading
            // digit 2), so the next step is 50. The loop ends once labels fit, two or fewer ticks
            // remain, or length is 0.
            while (axisRenderer.isAutoMajorUnit() && ticks.size() > 2 && labelExtent > length && length != 0)
            {
                double[] stepIn = new double[] {step};
                double[] niceMaxOut = new double[] {0.0};
                computeNiceRange(stepIn[0], stepIn, niceMaxOut, axisRenderer);
                step = stepIn[0] * 10.0;
                fillTickValues(mode, step, lower, upper, ticks, dataMax, dataMin, autoMax, autoMin, percent, axisRenderer);
                labelExtent = measureLabelExtent(horizontal, series, bounds.copy(), axisRenderer, font);
            }
        }
        else
        {
            // Other charts also widen the step when a horizontal axis on a manually laid-out plot
            // has a label size per tick times 3.937 at or above the space per tick. Both per-tick
            // figures divide by the renderer's tick count minus one and are recomputed after every
            // refill.
            float spacePerTick = (float) length / (axisRenderer.tickValues.size() - 1);
            float labelPerTick = measureLabelExtent(horizontal, series, bounds.copy(), axisRenderer, font) / (axisRenderer.tickValues.size() - 1);
            while (axisRenderer.isAutoMajorUnit() && ticks.size() > 2
                    && (labelExtent > length && length != 0 || !autoLayout && horizontal && labelPerTick * 3.937 >= spacePerTick))
            {
                double[] stepIn = new double[] {step};
                double[] niceMaxOut = new double[] {0.0};
                computeNiceRange(stepIn[0], stepIn, niceMaxOut, axisRenderer);
                step = stepIn[0] * 10.0;
                fillTickValues(mode, step, lower, upper, ticks, dataMax, dataMin, autoMax, autoMin, percent, axisRenderer);
                labelExtent = measureLabelExtent(horizontal, series, bounds.copy(), axisRenderer, font);
                spacePerTick = (float) length / (axisRenderer.tickValues.size() - 1);
                labelPerTick = measureLabelExtent(horizontal, series, bounds.copy(), axisRenderer, font) / (axisRenderer.tickValues.size() - 1);
            }
        }
        // Ticks are largest first, so the first becomes the axis maximum and the last the minimum.
        // Automatic units take the final step, with the minor unit one fifth of the major unit.
        // Example: ticks 100, 80, ..., 0 with step 20 give max 100, min 0 and minor unit 4.
        if (ticks.size() >= 2)
        {
            axisRenderer.setMax(TypeHelper.castTo(ticks.get_Item(0), double.class).doubleValue());
            axisRenderer.setMin(TypeHelper.castTo(ticks.get_Item(ticks.size() - 1), double.class).doubleValue());
            if (axisRenderer.isAutoMajorUnit())
                axisRenderer.setMajorUnit(step);
            if (axisRenderer.isAutoMinorUnit())
                axisRenderer.setMinorUnit(axisRenderer.getMajorUnit() / 5.0);
        }
    }

    /**
     * Dispatches on whether the major unit is automatic: computeLogScale derives a step from the
     * data, and computeLinearScale takes the renderer's fixed major unit. Both fill the same
     * outputs. These are the upper and lower limits, the adjusted data limits, the step, and the
     * mode, which is 1 to fill downward from upper, 2 upward from lower, and 3 outward from zero.
     */
    public static void computeAxisScale(double[] upper, double[] lower, double[] dataMin, double[] dataMax, double[] step, int[] mode, boolean horizontal, double max, double min, boolean autoMax, boolean autoMin, AxisRenderer axisRenderer)
    {
        if (axisRenderer.isAutoMajorUnit())
            computeLogScale(upper, lower, dataMin, dataMax, step, mode, horizontal, max, min, autoMax, autoMin, axisRenderer);
        else
            computeLinearScale(upper, lower, dataMin, dataMax, step, mode, axisRenderer);
    }

    /**
     * Scale for a fixed major unit. The step is the renderer's major unit and the limits start at
     * the data limits. For all-positive or all-negative data it decides whether the range should
     * reach zero or stay near the data. The fill mode then follows from which ends are still
     * automatic.
     */
    private static void computeLinearScale(double[] upper, double[] lower, double[] dataMin, double[] dataMax, double[] step, int[] mode, AxisRenderer axisRenderer)
    {
        boolean autoMin = axisRenderer.getAxis().isAutomaticMinValue();
        boolean autoMax = axisRenderer.getAxis().isAutomaticMaxValue();
        step[0] = axisRenderer.getMajorUnit();
        lower[0] = dataMin[0];
        upper[0] = dataMax[0];
        // All-positive data stays off zero only when min is at least five times the range.
        // Example: 100..110 has a ratio of 10, so it stays off zero. Smaller ratios drop the lower
        // limit to 0.
        if (dataMax[0] != dataMin[0] && dataMax[0] > 0.0 && dataMin[0] > 0.0)
        {
            double range = dataMax[0] - dataMin[0];
            double[] niceStepOut = new double[] {0.0};
            double[] niceMaxOut = new double[] {0.0};
            computeNiceRange(range, niceStepOut, niceMaxOut, axisRenderer);
            double niceStep = niceStepOut[0];
            double niceMax = niceMaxOut[0];
            if (dataMin[0] / range >= 5.0)
            {
                lower[0] = dataMin[0];
                upper[0] = dataMin[0] + niceMax;
                double absoluteStep = MathUtil.abs(niceStep);
                int digits = ChartValueHelper.getSignificantDigits(absoluteStep);
                double tick;
                // Walks up from 0 in nice steps, rounding each step to the step's significant
                // digits, to the first multiple at or above the lower limit. Example: range 10
                // gives nice step 2 and nice max 12, so data 100..110 stops the walk at 100 and
                // sets upper to 112.
                for (tick = 0.0; tick < lower[0]; tick = MathUtil.round(tick, digits) + absoluteStep)
                {
                }
                if (autoMin && autoMax)
                {
                    int unitDigits = ChartValueHelper.getSignificantDigits(step[0]);
                    for (double unitTick = 0.0; unitTick <= tick; unitTick = MathUtil.round(unitTick, unitDigits) + step[0])
                    {
                    }
                    // With both ends automatic, the minimum becomes one major unit below that tick
                    // and is treated as fixed from here on. Example: tick 100 with major unit 5
                    // gives min 95. lower and dataMin are then read back through getAutoMin.
                    axisRenderer.setMin(tick - step[0]);
                    autoMin = false;
                    dataMin[0] = axisRenderer.getAutoMin();
                    lower[0] = axisRenderer.getAutoMin();
                }
            }
            else
            {
                // Near zero, with both ends automatic, the minimum is pinned to 0 and treated as
                // fixed. lower becomes 0 in either case.
                if (autoMin && autoMax)
                {
                    axisRenderer.setMin(0.0);
                    autoMin = false;
                    dataMin[0] = axisRenderer.getAutoMin();
                }
                lower[0] = 0.0;
            }
        }
        else if (dataMax[0] != dataMin[0] && dataMax[0] < 0.0 && dataMin[0] < 0.0)
        {
            // All-negative data mirrors the positive case. Here range is min minus max, which is
            // negative, so computeNiceRange returns negative values and dataMin / range is
            // positive.
            double range = dataMin[0] - dataMax[0];
            double[] niceStepOut = new double[] {0.0};
            double[] niceMaxOut = new double[] {0.0};
            computeNiceRange(range, niceStepOut, niceMaxOut, axisRenderer);
            double niceStep = niceStepOut[0];
            double niceMax = niceMaxOut[0];
            if (dataMin[0] / range >= 5.0)
            {
                // upper moves above the data max by half the negative nice max, and lower becomes
                // max plus nice max. Example: max -100 and nice max -12 give upper -94 and lower
                // -112.
                upper[0] = dataMax[0] - niceMax / 2.0;
                lower[0] = dataMax[0] + niceMax;
                double absoluteStep = MathUtil.abs(niceStep);
                int digits = ChartValueHelper.getSignificantDigits(absoluteStep);
                double tick;
                // Walks down from 0 in nice steps to the first multiple at or below upper.
                for (tick = 0.0; tick > upper[0]; tick = MathUtil.round(tick, digits) - absoluteStep)
                {
                }
                if (autoMin && autoMax)
                {
                    // With both ends automatic, the maximum becomes the lowest multiple of the
                    // major unit at or above that tick and is treated as fixed. Example: tick -94
                    // with major unit 5 gives -90.
                    int unitDigits = ChartValueHelper.getSignificantDigits(step[0]);
                    double unitTick;
                    for (unitTick = 0.0; unitTick >= tick; unitTick = MathUtil.round(unitTick, unitDigits) - step[0])
                    {
                    }
                    axisRenderer.setMax(unitTick + step[0]);
                    dataMax[0] = axisRenderer.getAutoMax();
                    autoMax = false;
                    upper[0] = axisRenderer.getAutoMax();
                }
            }
            else
            {
                // Near zero, with both ends automatic, the maximum is pinned to 0. upper becomes 0
                // in either case.
                if (autoMin && autoMax)
                {
                    axisRenderer.setMax(0.0);
                    autoMax = false;
                    dataMax[0] = axisRenderer.getAutoMax();
                }
                upper[0] = 0.0;
            }
        }
        // With both ends still automatic the fill goes outward from zero (3). A data min of 0 pins
        // min and fills upward (2), and a data max of 0 pins max and fills downward (1). With one
        // fixed end the fill starts from that end's stored limit. With both fixed it goes upward
        // between the stored limits.
        if (autoMin && autoMax)
        {
            mode[0] = 3;
            if (dataMin[0] == 0.0)
            {
                axisRenderer.setMin(0.0);
                mode[0] = 2;
                lower[0] = 0.0;
            }
            if (dataMax[0] == 0.0)
            {
                axisRenderer.setMax(0.0);
                mode[0] = 1;
                upper[0] = 0.0;
            }
        }
        else if (autoMin && !autoMax)
        {
            mode[0] = 1;
            upper[0] = axisRenderer.getAutoMax();
            dataMax[0] = axisRenderer.getAutoMax();
        }
        else if (!autoMin && autoMax)
        {
            mode[0] = 2;
            lower[0] = axisRenderer.getAutoMin();
            dataMin[0] = axisRenderer.getAutoMin();
        }
        else
        {
            mode[0] = 2;
            lower[0] = axisRenderer.getAutoMin();
            upper[0] = axisRenderer.getAutoMax();
            dataMin[0] = axisRenderer.getAutoMin();
            dataMax[0] = axisRenderer.getAutoMax();
        }
    }

    /**
     * Scale for an automatic major unit. Nice values of the data min and max give starting limits
     * and a step. A branch for all-positive, all-negative or mixed-sign data then refines the step
     * and may lift the range off zero, and the mode is set as in computeLinearScale. On vertical
     * axes and bubble charts, adjustStepToRange finally tunes the step. autoMaxMode and
     * autoMinMode are only passed on to adjustStepToRange.
     */
    private static void computeLogScale(double[] upper, double[] lower, double[] dataMin, double[] dataMax, double[] step, int[] mode, boolean horizontal, double max, double min, boolean autoMaxMode, boolean autoMinMode, AxisRenderer axisRenderer)
    {
        boolean autoMin = axisRenderer.getAxis().isAutomaticMinValue();
        boolean autoMax = axisRenderer.getAxis().isAutomaticMaxValue();
        double[] minStepOut = new double[] {0.0};
        double[] minNiceOut = new double[] {0.0};
        // Each data limit is rounded to a nice value with its own step. Example: max 87 gives nice
        // max 90 and step 10.
        computeNiceRange(dataMin[0], minStepOut, minNiceOut, axisRenderer);
        double minStep = minStepOut[0];
        double minNice = minNiceOut[0];
        double[] maxStepOut = new double[] {0.0};
        double[] maxNiceOut = new double[] {0.0};
        computeNiceRange(dataMax[0], maxStepOut, maxNiceOut, axisRenderer);
        double maxStep = maxStepOut[0];
        double maxNice = maxNiceOut[0];
        // lower takes the smaller of the data min and its nice value, and upper the larger of the
        // data max and its nice value. 3-D charts keep upper at the data max. The larger of the
        // two step magnitudes becomes the step.
        lower[0] = dataMin[0] < minNice ? dataMin[0] : minNice;
        if (ChartTypeCharacterizer.is3DChart(axisRenderer.getChartLayout().getChart().getType()))
            maxNice = dataMax[0];
        upper[0] = dataMax[0] > maxNice ? dataMax[0] : maxNice;
        if (MathUtil.abs(maxStep) > MathUtil.abs(minStep))
            step[0] = MathUtil.abs(maxStep);
        else
            step[0] = MathUtil.abs(minStep);
        // All-positive data: as in computeLinearScale, the axis stays off zero only when min is at
        // least five times the range.
        if (dataMax[0] != dataMin[0] && dataMax[0] > 0.0 && dataMin[0] > 0.0)
        {
            double range = ChartValueHelper.subtractPrecise(dataMax[0], dataMin[0]);
            double[] rangeStepOut = new double[] {0.0};
            double[] rangeNiceOut = new double[] {0.0};
            computeNiceRange(range, rangeStepOut, rangeNiceOut, axisRenderer);
            double rangeStep = rangeStepOut[0];
            double rangeNice = rangeNiceOut[0];
            if (dataMin[0] / range >= 5.0)
            {
                // The step then comes from the range and is enlarged once when the range spans 8
                // or more steps.
                upper[0] = dataMin[0] + rangeNice;
                step[0] = MathUtil.abs(rangeStep);
                if (ChartValueHelper.subtractPrecise(dataMax[0], dataMin[0]) / step[0] >= 8.0)
                    increaseNiceStep(step);
                int digits = ChartValueHelper.getSignificantDigits(step[0]);
                // The automatic minimum is floor((3 * min - max) / (2 * step)) * step, rounded to
                // the step's digits. Example: 100..110 gives step 2 and only 5 steps, so no
                // increase, and (300 - 110) / 4 = 47.5 floors to 47, giving min 94.
                double newMin = MathUtil.round(MathUtil.floor(MathUtil.round(3.0 * dataMin[0] - dataMax[0], 10) / (2.0 * step[0])) * step[0], digits);
                if (autoMin && autoMax)
                {
                    axisRenderer.setMin(newMin);
                    autoMin = false;
                    lower[0] = newMin;
                }
            }
            else
            {
                // Otherwise the minimum is pinned to 0 when both ends are automatic, and lower
                // becomes 0 either way.
                if (autoMin && autoMax)
                {
                    axisRenderer.setMin(0.0);
                    autoMin = false;
                }
                lower[0] = 0.0;
            }
        }
        else if (dataMax[0] != dataMin[0] && dataMax[0] < 0.0 && dataMin[0] < 0.0)
        {
            // All-negative data uses the negative range min minus max, mirroring
            // computeLinearScale.
            double range = dataMin[0] - dataMax[0];
            double[] rangeStepOut = new double[] {0.0};
            double[] rangeNiceOut = new double[] {0.0};
            computeNiceRange(range, rangeStepOut, rangeNiceOut, axisRenderer);
            double rangeStep = rangeStepOut[0];
            double rangeNice = rangeNiceOut[0];
            if (dataMin[0] / range >= 5.0)
            {
                // Far from zero, upper and lower are set from the nice range, and the step is
                // enlarged once when the data spans 8 or more steps.
                upper[0] = dataMax[0] - rangeNice / 2.0;
                lower[0] = dataMax[0] + rangeNice;
                step[0] = MathUtil.abs(rangeStep);
                if ((dataMax[0] - dataMin[0]) / step[0] >= 8.0)
                    increaseNiceStep(step);
                int digits = ChartValueHelper.getSignificantDigits(step[0]);
                double tick;
                // Walks down from 0 to the first multiple of the step whose value minus three
                // steps is at or below the data max. With both ends automatic this becomes the
                // maximum. Example: max -100 and step 2 give -94.
                for (tick = 0.0; tick - 3.0 * step[0] > dataMax[0]; tick = MathUtil.round(tick, digits) - step[0])
                {
                }
                if (autoMin && autoMax)
                {
                    axisRenderer.setMax(tick);
                    upper[0] = tick;
                }
            }
            else
            {
                // Near zero the maximum is pinned to 0 when both ends are automatic, and upper
                // becomes 0 either way.
                if (autoMin && autoMax)
                {
                    axisRenderer.setMax(0.0);
                    autoMax = false;
                }
                upper[0] = 0.0;
            }
        }
        else if (dataMax[0] != dataMin[0] && dataMax[0] > 0.0 && dataMin[0] < 0.0)
        {
            // Mixed-sign data takes its step from the full span and enlarges it once if the span
            // covers more than 9 steps. Example: -30..60 gives range 90, step 10 and exactly 9
            // steps, so the step stays 10.
            double range = dataMax[0] - dataMin[0];
            double[] rangeStepOut = new double[] {0.0};
            double[] rangeNiceOut = new double[] {0.0};
            computeNiceRange(range, rangeStepOut, rangeNiceOut, axisRenderer);
            double rangeStep = rangeStepOut[0];
            step[0] = MathUtil.abs(rangeStep);
            if ((dataMax[0] - dataMin[0]) / step[0] > 9.0)
                increaseNiceStep(step);
        }
        // Mode choice matches computeLinearScale. In addition, a single positive value pins min to
        // 0 (mode 2) and a single negative value pins max to 0 (mode 1).
        if (autoMin && autoMax)
        {
            mode[0] = 3;
            if (dataMin[0] == 0.0 || dataMax[0] == dataMin[0] && dataMax[0] > 0.0)
            {
                axisRenderer.setMin(0.0);
                mode[0] = 2;
                lower[0] = 0.0;
            }
            if (dataMax[0] == 0.0 || dataMax[0] == dataMin[0] && dataMax[0] < 0.0)
            {
                axisRenderer.setMax(0.0);
                mode[0] = 1;
                upper[0] = 0.0;
            }
        }
        else if (autoMin && !autoMax)
        {
            mode[0] = 1;
            // With a fixed max on a 3-D chart, upper is pulled back to the data max only when it
            // lies a full step or more above it. 2-D charts use the stored maximum.
            if (ChartTypeCharacterizer.is3DChart(axisRenderer.getChartLayout().getChart().getType()))
            {
                if (upper[0] - dataMax[0] >= step[0])
                    upper[0] = dataMax[0];
            }
            else
                upper[0] = axisRenderer.getAutoMax();
            dataMax[0] = axisRenderer.getAutoMax();
        }
        else if (!autoMin && autoMax)
        {
            mode[0] = 2;
            lower[0] = axisRenderer.getAutoMin();
            dataMin[0] = axisRenderer.getAutoMin();
        }
        else
        {
            // With both ends fixed, the limits come from the renderer and the step is recomputed
            // from the fixed span.
            mode[0] = 2;
            lower[0] = axisRenderer.getAutoMin();
            upper[0] = axisRenderer.getAutoMax();
            dataMin[0] = axisRenderer.getAutoMin();
            dataMax[0] = axisRenderer.getAutoMax();
            double range = ChartValueHelper.subtractPrecise(dataMax[0], dataMin[0]);
            double[] rangeStepOut = new double[] {0.0};
            double[] rangeNiceOut = new double[] {0.0};
            computeNiceRange(range, rangeStepOut, rangeNiceOut, axisRenderer);
            step[0] = rangeStepOut[0];
        }
        // adjustStepToRange only runs for vertical axes and bubble charts. Horizontal axes of
        // other charts keep the step computed above.
        if (!horizontal || ChartTypeCharacterizer.isChartTypeBubble(axisRenderer.getChartLayout().getChart().getType()))
            adjustStepToRange(lower[0], upper[0], step, mode[0], max, min, autoMaxMode, autoMinMode, axisRenderer);
    }

    /**
     * Populate tick values in range moving backward or forward.
     * @param mode 1 = backward, 2 = forward, otherwise bi-directional.
     * @param step Major unit step.
     * @param lower Lower limit.
     * @param upper Upper limit.
     * @param ticks Tick values to fill.
     * @param dataMax Data maximum.
     * @param dataMin Data minimum.
     * @param autoMax AutoMax mode.
     * @param autoMin AutoMin mode.
     * @param percent Percent mode.
     * @param axisRenderer Axis being computed.
     */
    public static void fillTickValues(int mode, double step, double lower, double upper, List<Object> ticks, double dataMax, double dataMin, boolean autoMax, boolean autoMin, boolean percent, AxisRenderer axisRenderer)
    {
        // In every mode the list ends up largest first. Values are doubles rounded to the step's
        // significant digits, except where a fixed limit replaces a tick that overshoots it.
        ticks.clear();
        fill:
        {
            if (mode == 1)
            {
                // Mode 1 steps downward from upper using Decimal arithmetic, so repeated
                // subtraction of the step does not build up binary rounding error.
                Decimal current = TypeHelper.toDecimal(upper, 14).copy();
                int digits = ChartValueHelper.getSignificantDigits(step);
                while (true)
                {
                    // The loop stops once current is below lower by at least one full step, so one
                    // tick below lower may be added. Example: upper 100, lower 15 and step 20 give
                    // 100, 80, 60, 40, 20 and 0, and -20 ends the loop.
                    if (!Decimal.greaterThanOrEqual(current, TypeHelper.toDecimal(Double.valueOf(lower), 14))
                            && !Decimal.lessThan(Decimal.subtract(TypeHelper.toDecimal(Double.valueOf(lower), 14), current),
                            TypeHelper.toDecimal(Double.valueOf(step), 14)))
                    {
                        // With an automatic min, the last tick is checked against the data min
                        // using the ratio 0.952 (1/1.05). A last tick more than one step below the
                        // data min may be dropped. Otherwise, when the data min reaches past 95.2%
                        // of the span from upper to the last tick, one more tick is added.
                        // Example: upper 100, last tick 20 and data min 23 give 77/80 = 0.9625, so
                        // 0 is added.
                        if (autoMin)
                        {
                            double last = 2.147483647E09;
                            if (ticks.size() > 0)
                                last = TypeHelper.castTo(ticks.get_Item(ticks.size() - 1), double.class).doubleValue();
                            if (dataMin - last > step && last != 0.0)
                            {
                                if ((dataMin - upper) / (last + step - upper) <= 0.9523809523809523)
                                    ticks.removeAt(ticks.size() - 1);
                            }
                            else if ((dataMin - upper) / (last - upper) > 0.9523809523809523 && last != 0.0)
                            {
                                TypeHelper.toDecimal(MathUtil.round(last - step, digits), 14).copyTo(current);
                                ticks.addItem(current.copy());
                            }
                        }
                        // The extra tick is added as a Decimal, so every entry is converted to
                        // double before the loop exits.
                        for (int index = 0; index < ticks.size(); index++)
                            ticks.set_Item(index, Base64Util.toDouble(ticks.get_Item(index)));
                        break;
                    }
                    double value = MathUtil.round(TypeHelper.toDouble(current, 15), digits);
                    // With a fixed minimum, a tick below it is replaced by the minimum itself.
                    if (!axisRenderer.getAxis().isAutomaticMinValue() && value < axisRenderer.getAutoMin())
                        ticks.addItem(axisRenderer.getAutoMin());
                    else
                        ticks.addItem(value);
                    Decimal.subtract(current, TypeHelper.toDecimal(Double.valueOf(step), 14)).copyTo(current);
                }
            }
            else
            {
                if (mode == 2)
                {
                    // Mode 2 walks upward from lower and allows one tick past upper. It then
                    // reverses the list so it is largest first, and the labelled break skips the
                    // mode-3 code.
                    double tick = lower;
                    int digits = ChartValueHelper.getSignificantDigits(step);
                    while (true)
                    {
                        if (!(tick <= upper) && !(tick < upper + step))
                        {
                            // The top-end check mirrors mode 1 against the data max. Example:
                            // lower 0, step 20, last tick 100 and data max 96 give 96/100 > 0.952,
                            // so 120 is added.
                            if (autoMax)
                            {
                                double last = -2.147483648E09;
                                if (ticks.size() > 0)
                                    last = TypeHelper.castTo(ticks.get_Item(ticks.size() - 1), double.class).doubleValue();
                                if (ChartValueHelper.subtractPrecise(last, dataMax) > step && last != 0.0)
                                {
                                    if ((dataMax - lower) / (last - step - lower) <= 0.9523809523809523)
                                        ticks.removeAt(ticks.size() - 1);
                                }
                                else if ((dataMax - lower) / (last - lower) > 0.9523809523809523 && last != 0.0)
                                    ticks.addItem(MathUtil.round(last + step, digits));
                            }
                            ticks.reverse();
                            break fill;
                        }
                        double value = MathUtil.round(tick, digits);
                        if (!axisRenderer.getAxis().isAutomaticMaxValue() && value > axisRenderer.getAutoMax())
                            ticks.addItem(axisRenderer.getAutoMax());
                        else
                            ticks.addItem(value);
                        tick = value + step;
                    }
                }
                // Mode 3 walks up from 0 to past upper and reverses the list. It then continues
                // downward from -step to past lower, so the list runs from the top tick through 0
                // to the bottom tick.
                double tick = 0.0;
                int digits = ChartValueHelper.getSignificantDigits(step);
                while (true)
                {
                    if (!(tick <= upper) && !(ChartValueHelper.subtractPrecise(tick, upper) < step))
                    {
                        // The top-end check here measures from the data min instead of from lower.
                        if (autoMax)
                        {
                            double last = -2.147483648E09;
                            if (ticks.size() > 0)
                                last = TypeHelper.castTo(ticks.get_Item(ticks.size() - 1), double.class).doubleValue();
                            if (last - dataMax > step)
                            {
                                if ((dataMax - dataMin) / (last - step - dataMin) <= 0.9523809523809523)
                                    ticks.removeAt(ticks.size() - 1);
                            }
                            else if ((dataMax - dataMin) / (last - dataMin) > 0.9523809523809523)
                                ticks.addItem(MathUtil.round(last + step, digits));
                        }
                        ticks.reverse();
                        double downTick = 0.0 - step;
                        while (true)
                        {
                            if (!(downTick >= lower) && !(ChartValueHelper.subtractPrecise(lower, downTick) < step))
                            {
                                // The bottom-end check mirrors it against the data max. Example:
                                // data -38..60 with step 20 first adds 80 (98/98 > 0.952). The
                                // downward walk stops at -40, and (-98)/(-100) = 0.98 then adds
                                // -60.
                                if (autoMin)
                                {
                                    double last = 2.147483647E09;
                                    if (ticks.size() > 0)
                                        last = TypeHelper.castTo(ticks.get_Item(ticks.size() - 1), double.class).doubleValue();
                                    if (dataMin - last > step)
                                    {
                                        if ((dataMin - dataMax) / (last + step - dataMax) <= 0.9523809523809523)
                                            ticks.removeAt(ticks.size() - 1);
                                    }
                                    else if ((dataMin - dataMax) / (last - dataMax) > 0.9523809523809523)
                                        ticks.addItem(MathUtil.round(last - step, digits));
                                }
                                break;
                            }
                            double value = MathUtil.round(downTick, digits);
                            if (!axisRenderer.getAxis().isAutomaticMinValue() && value < axisRenderer.getAutoMin())
                                ticks.addItem(axisRenderer.getAutoMin());
                            else
                                ticks.addItem(value);
                            downTick = value - step;
                        }
                        break;
                    }
                    double value = MathUtil.round(tick, digits);
                    if (!axisRenderer.getAxis().isAutomaticMaxValue() && value > axisRenderer.getAutoMax())
                        ticks.addItem(axisRenderer.getAutoMax());
                    else
                        ticks.addItem(value);
                    tick = value + step;
                }
            }
        }
        // For percent axes, or when l0 holds for the chart, the first tick is dropped when it is
        // non-zero and at least one step above the data max. The last tick is likewise dropped
        // when it is non-zero and a step below the data min. Each applies only when that end is
        // automatic and at least three ticks remain.
        if (ticks.size() >= 2)
        {
            if ((percent || ChartTypeCharacterizer.l0(axisRenderer.getChartLayout().getChart()))
                    && TypeHelper.castTo(ticks.get_Item(0), double.class).doubleValue() >= dataMax + step
                    && TypeHelper.castTo(ticks.get_Item(0), double.class).doubleValue() != 0.0 && autoMax && ticks.size() >= 3)
                ticks.removeAt(0);
            if ((percent || ChartTypeCharacterizer.l0(axisRenderer.getChartLayout().getChart()))
                    && TypeHelper.castTo(ticks.get_Item(ticks.size() - 1), double.class).doubleValue() <= ChartValueHelper.subtractPrecise(dataMin, step)
                    && TypeHelper.castTo(ticks.get_Item(ticks.size() - 1), double.class).doubleValue() != 0.0 && autoMin && ticks.size() >= 3)
                ticks.removeAt(ticks.size() - 1);
        }
    }

    /**
     * Measures with the renderer's own font.
     */
    static float measureLabelExtent(boolean horizontal, ChartSeriesWrapper series, Rectangle2 bounds, AxisRenderer axisRenderer)
    {
        return measureLabelExtent(horizontal, series, bounds.copy(), axisRenderer, axisRenderer.getFont());
    }

    /**
     * Estimates the total length the axis labels need. Every tick value is formatted, the longest
     * string is measured at the renderer's rotation, and that size is multiplied by the tick count
     * minus one. The result is the width on horizontal axes and the height otherwise. It is 0 when
     * there is no axis or the tick label position is 3.
     */
    static float measureLabelExtent(boolean horizontal, ChartSeriesWrapper series, Rectangle2 bounds, AxisRenderer axisRenderer, TextFont font)
    {
        if (axisRenderer.getAxis() != null && axisRenderer.getAxis().getTickLabelPosition() != 3)
        {
            int type = series.getSeries().getType();
            String format = "";
            boolean formatFlag = false;
            String longestLabel = "";
            for (int index = 0; index < axisRenderer.tickValues.size(); index++)
            {
                double value = TypeHelper.castTo(axisRenderer.tickValues.get_Item(index), double.class).doubleValue();
                // Series types 32 and 2 show ticks as percents: the value is divided by 100 and
                // "0%" is used as the format on the date-format path.
                if (type == 32 || type == 2)
                {
                    value /= 100.0;
                    format = "0%";
                }
                String label = axisRenderer.isDateFormat() ? LabelFormatter.format(Double.valueOf(value), format, formatFlag)
                        : AxisLabelLayout4.formatValue(Double.valueOf(value), axisRenderer);
                // The longest label is chosen by character count, not by measured width, and on
                // ties the first is kept.
                if (label.length() > longestLabel.length())
                    longestLabel = label;
            }
            // The label is measured against the plot rectangle's size. Example: a 30-wide label
            // with 6 ticks on a horizontal axis gives 30 * 5 = 150.
            Size2 area = new Size2(bounds.getWidth(), bounds.getHeight());
            SizeF2 labelSize = new SizeF2();
            TextShapeHelper.measureRotatedText(longestLabel, axisRenderer.getRotation(), font != null ? font : axisRenderer.getFont(),
                    Size2.toSizeF(area).copy(), 1, 1).fillSize(labelSize);
            if (horizontal)
                return labelSize.getWidth() * (axisRenderer.tickValues.size() - 1);
            return labelSize.getHeight() * (axisRenderer.tickValues.size() - 1);
        }
        return 0.0F;
    }

    /**
     * Rounds a magnitude up to a nice maximum and picks a matching step, writing them to niceMax
     * and niceStep, and gives both the sign of the input. Example: 87 gives step 10 and max 90,
     * and -87 gives -10 and -90.
     */
    public static void computeNiceRange(double value, double[] niceStep, double[] niceMax, AxisRenderer axisRenderer)
    {
        boolean positive = !(value < 0.0);
        double absolute = MathUtil.abs(value);
        niceStep[0] = 0.0;
        niceMax[0] = 0.0;
        if (absolute > 1.0)
        {
            computeNiceRangeStep(absolute, niceStep, niceMax);
        }
        else
        {
            // Zero returns with both outputs at 0. Other magnitudes up to 1 are scaled up by
            // 10^digits, processed, and scaled back down.
            if (absolute == 0.0)
                return;
            int digits = ChartValueHelper.getSignificantDigits(absolute);
            computeNiceRangeStep(absolute * MathUtil.pow(10.0, digits), niceStep, niceMax);
            niceStep[0] /= MathUtil.pow(10.0, digits);
            niceMax[0] /= MathUtil.pow(10.0, digits);
        }
        if (!positive)
        {
            niceStep[0] = -niceStep[0];
            niceMax[0] = -niceMax[0];
        }
    }

    /**
     * Works on the decimal text of the value. The leading digit and the digit after it pick the
     * step pattern, and the number of integer digits gives the power of ten. A part in exponent
     * form is split off and reattached to both results.
     */
    private static void computeNiceRangeStep(double value, double[] niceStep, double[] niceMax)
    {
        // The current culture's decimal separator is the character that is skipped when reading
        // the second digit and searched for when counting integer digits.
        char separator = Base64Util.toChar(CultureHolder.getCurrent().getDecimalSeparator());
        double absolute = MathUtil.abs(value);
        String text = DoubleUtils.toString(absolute);
        String exponent = "";
        // Text in exponent form, such as 1.5E+20, is split into the mantissa and an "E..." suffix
        // that is appended back to both results at the end.
        if (StringHelper.indexOf(text, "E") > 0)
        {
            String[] parts = StringHelper.split(text, 'E');
            text = parts[0];
            exponent = StringHelper.concat(new String[] {"E", parts[1]});
        }
        // firstDigit is the first character of the mantissa. secondDigit is the next digit,
        // skipping one separator character, or 0 when the text has one character.
        int firstDigit = Int32Helper.parse(CharHelper.toString(text.charAt(0)));
        int secondDigit = 0;
        if (text.length() > 1)
            secondDigit = Int32Helper.parse(text.charAt(1) != separator ? CharHelper.toString(text.charAt(1)) : CharHelper.toString(text.charAt(2)));
        int fraction;
        if (firstDigit == 1)
        {
            // A leading 1 above 19047, with that limit scaled up by ten for each character beyond
            // five, takes the step-5 rule. Otherwise the step is 2 and the second digit becomes
            // the next even number. Example: 10 gives max 12, and 12 and 13 give 14.
            if (absolute > (text.length() <= 5 ? 19047.0 : 19047.0 * MathUtil.pow(10.0, text.length() - 5.0)))
            {
                if (secondDigit % 5 > 0)
                {
                    firstDigit++;
                    fraction = 0;
                }
                else
                    fraction = 5;
                niceStep[0] = 5.0;
            }
            else
            {
                int half = secondDigit / 2;
                half++;
                fraction = half * 2;
                niceStep[0] = 2.0;
            }
        }
        else if (firstDigit < 5)
        {
            // For a leading 2 to 4 the step is 5. A second digit of 0 or 5 puts 5 in the second
            // place, so 30 and 35 both give 35. Any other second digit rounds the first digit up,
            // so 34 gives 40.
            if (secondDigit % 5 > 0)
            {
                firstDigit++;
                fraction = 0;
            }
            else
                fraction = 5;
            niceStep[0] = 5.0;
        }
        else
        {
            // For a leading 5 to 9 the first digit is rounded up and the step is 10. Example: 87
            // gives 90, and 95 gives 100 because firstDigit becomes 10.
            firstDigit++;
            niceStep[0] = 10.0;
            fraction = 0;
        }
        // The two leading digits stand for tens, so both results are scaled by 10^(integer digits
        // - 2). Example: 870 has 3 integer digits and gives step 100 and max 900.
        int length = text.length();
        int separatorIndex = StringHelper.indexOfChar(text, separator, 0);
        if (separatorIndex > 0)
            length = separatorIndex;
        if ("".equals(exponent))
        {
            niceStep[0] *= MathUtil.pow(10.0, length - 2.0);
            niceMax[0] = (firstDigit * 10 + fraction) * MathUtil.pow(10.0, length - 2.0);
        }
        else
        {
            niceStep[0] *= MathUtil.pow(10.0, length - 2.0);
            niceMax[0] = (firstDigit * 10 + fraction) * MathUtil.pow(10.0, length - 2.0);
            niceStep[0] = Base64Util.parseDouble(StringHelper.concat(new String[] {DoubleUtils.toString(niceStep[0]), exponent}));
            niceMax[0] = Base64Util.parseDouble(StringHelper.concat(new String[] {DoubleUtils.toString(niceMax[0]), exponent}));
        }
    }

    /**
     * Increases the step to the next nice value.
     * @param step The number to operate on.
     */
    private static void increaseNiceStep(double[] step)
    {
        // The leading significant digit is read from the text. Values above 1 use the first
        // character, values below 1 the first character that is neither 0 nor the separator, and
        // exactly 1 keeps the default of 1.
        char separator = Base64Util.toChar(CultureHolder.getCurrent().getDecimalSeparator());
        boolean positive = !(step[0] < 0.0);
        step[0] = MathUtil.abs(step[0]);
        int leadingDigit = 1;
        if (step[0] > 1.0)
            leadingDigit = Int32Helper.parse(CharHelper.toString(DoubleUtils.toString(step[0]).charAt(0)));
        else if (step[0] == 0.0)
        {
            step[0] = 0.0;
            return;
        }
        if (step[0] < 1.0)
        {
            String text = DoubleUtils.toString(step[0]);
            for (int index = 0; index < text.length(); index++)
            {
                if (text.charAt(index) != '0' && text.charAt(index) != separator)
                {
                    leadingDigit = Int32Helper.parse(CharHelper.toString(text.charAt(index)));
                    break;
                }
            }
        }
        // Steps follow a 1, 2, 5 pattern. A leading 1 or 5 doubles (1 to 2, 5 to 10), and any
        // other leading digit multiplies by 2.5 (2 to 5). The sign is restored at the end, and 0
        // stays 0.
        if (leadingDigit != 1 && leadingDigit != 5)
            step[0] = step[0] * 5.0 / 2.0;
        else
            step[0] = 2.0 * step[0];
        if (!positive)
            step[0] = -step[0];
    }

    /**
     * Decreases the step to the previous nice value.
     * @param step The number to operate on.
     */
    private static void decreaseNiceStep(double[] step)
    {
        // The leading digit is found as in increaseNiceStep.
        char separator = Base64Util.toChar(CultureHolder.getCurrent().getDecimalSeparator());
        boolean positive = !(step[0] < 0.0);
        step[0] = MathUtil.abs(step[0]);
        int leadingDigit = 1;
        if (step[0] > 1.0)
            leadingDigit = Int32Helper.parse(CharHelper.toString(DoubleUtils.toString(step[0]).charAt(0)));
        else if (step[0] == 0.0)
        {
            step[0] = 0.0;
            return;
        }
        if (step[0] < 1.0)
        {
            String text = DoubleUtils.toString(step[0]);
            for (int index = 0; index < text.length(); index++)
            {
                if (text.charAt(index) != '0' && text.charAt(index) != separator)
                {
                    leadingDigit = Int32Helper.parse(CharHelper.toString(text.charAt(index)));
                    break;
                }
            }
        }
        // Reverse of increaseNiceStep: a leading 1 or 2 halves (2 to 1, 1 to 0.5), and other
        // leading digits multiply by 0.4 (5 to 2).
        if (leadingDigit != 1 && leadingDigit != 2)
            step[0] = step[0] * 2.0 / 5.0;
        else
            step[0] /= 2.0;
        if (!positive)
            step[0] = -step[0];
    }

    /**
     * Finds where the outer ticks would land for the current step and adjusts only the step, in
     * place. More than 11 steps across that span (10 on bubble charts) increases it. Otherwise it
     * is decreased, and the original is restored if the smaller step would give more than 10
     * steps. newLower and newUpper are local and not stored.
     */
    static void adjustStepToRange(double lower, double upper, double[] step, int mode, double dataMax, double dataMin, boolean autoMax, boolean autoMin, AxisRenderer axisRenderer)
    {
        double newLower = lower;
        double newUpper = upper;
        int digits = ChartValueHelper.getSignificantDigits(step[0]);
        // Mode 1 walks down from upper to the last tick within one step below lower. A fixed
        // minimum takes the stored value instead.
        if (mode == 1)
        {
            double tick = upper;
            if (axisRenderer.getAxis().isAutomaticMinValue())
            {
                double value;
                for (; tick >= lower || lower - tick < step[0]; tick = ChartValueHelper.subtractPrecise(value, step[0]))
                {
                    value = MathUtil.round(tick, digits);
                    newLower = value;
                }
                // When the data min lies within one step of the last tick and (dataMin - upper) /
                // (newLower - upper) exceeds 0.952, one more step is added below. A last tick of 0
                // is never extended. Example: upper 100, last tick 20 and data min 23 move it to
                // 0.
                if ((!(ChartValueHelper.subtractPrecise(dataMin, newLower) > step[0]) || newLower == 0.0)
                        && (dataMin - upper) / (newLower - upper) > 0.9523809523809523 && newLower != 0.0)
                    newLower = MathUtil.round(newLower - step[0], digits);
            }
            else
                newLower = axisRenderer.getAutoMin();
        }
        else if (mode == 2)
        {
            // Mode 2 walks up from lower with the mirrored rule at the top. That rule is skipped
            // on 3-D charts, and a fixed maximum takes the stored value instead.
            double tick = lower;
            if (axisRenderer.getAxis().isAutomaticMaxValue())
            {
                double value;
                for (; tick <= upper || tick < upper + step[0]; tick = ChartValueHelper.addPrecise(value, step[0]))
                {
                    value = MathUtil.round(tick, digits);
                    newUpper = value;
                }
                // The extra top step follows the same 0.952 test, measured from lower against the
                // data max.
                if ((!(ChartValueHelper.subtractPrecise(newUpper, dataMax) > step[0]) || newUpper == 0.0)
                        && !ChartTypeCharacterizer.is3DChart(axisRenderer.getChartLayout().getChart().getType())
                        && (dataMax - lower) / (newUpper - lower) > 0.9523809523809523 && newUpper != 0.0)
                    newUpper = MathUtil.round(newUpper + step[0], digits);
            }
            else
                newUpper = axisRenderer.getAutoMax();
        }
        else
        {
            // Mode 3 walks down from 0 to find the bottom tick with the mode 1 rule.
            double tick = 0.0;
            if (axisRenderer.getAxis().isAutomaticMinValue())
            {
                double value;
                for (; tick >= lower || lower - tick < step[0]; tick = ChartValueHelper.subtractPrecise(value, step[0]))
                {
                    value = MathUtil.round(tick, digits);
                    newLower = value;
                }
                if ((!(ChartValueHelper.subtractPrecise(dataMin, newLower) > step[0]) || newLower == 0.0)
                        && (dataMin - upper) / (newLower - upper) > 0.9523809523809523 && newLower != 0.0)
                    newLower = MathUtil.round(newLower - step[0], digits);
            }
            else
                newLower = axisRenderer.getAutoMin();
            // It then walks up from 0 to find the top tick with the mode 2 rule.
            double upTick = 0.0;
            if (axisRenderer.getAxis().isAutomaticMaxValue())
            {
                double value;
                for (; upTick <= upper || upTick < upper + step[0]; upTick = ChartValueHelper.addPrecise(value, step[0]))
                {
                    value = MathUtil.round(upTick, digits);
                    newUpper = value;
                }
                if ((!(ChartValueHelper.subtractPrecise(newUpper, dataMax) > step[0]) || newUpper == 0.0)
                        && (dataMax - lower) / (newUpper - lower) > 0.9523809523809523 && newUpper != 0.0)
                    newUpper = MathUtil.round(newUpper + step[0], digits);
            }
            else
                newUpper = axisRenderer.getAutoMin();
        }
        // Example: a span of 0..100 with step 5 has 20 steps, so the step increases to 10. A step
        // of 20 has 5 steps and is decreased to 10, and since 100/10 is not more than 10, 10 is
        // kept.
        double previousStep = step[0];
        if ((newUpper - newLower) / step[0] > (ChartTypeCharacterizer.isChartTypeBubble(axisRenderer.getChartLayout().getChart().getType()) ? 10 : 11))
            increaseNiceStep(step);
        else
        {
            decreaseNiceStep(step);
            if (newUpper - newLower > 10.0 * step[0])
                step[0] = previousStep;
        }
    }

    /**
     * Build an axis category collection for the given chart type and data.
     */
    static void buildAxisCategories(List<Object> categoryValues, Rectangle2 bounds, int chartType, List<ChartSeriesWrapper> seriesList, boolean vertical, AxisRenderer axisRenderer)
    {
        // categoryValues is rebuilt from scratch, and pointCount from ChartLayout.getMaxPointCount
        // limits how many categories are used.
        categoryValues.clear();
        ChartLayout layout = axisRenderer.getChartLayout();
        int pointCount = ChartLayout.getMaxPointCount(seriesList);
        // Scatter and bubble charts get a numeric X axis. The overall X range is computed, any
        // series whose X range is 0..0 is renumbered, the range is computed again, and
        // fillAxisTicks builds the ticks as a horizontal axis.
        if (ChartTypeCharacterizer.isChartTypeScatter(chartType) || ChartTypeCharacterizer.isChartTypeBubble(chartType))
        {
            double[] minOut = new double[] {0.0};
            double[] maxOut = new double[] {0.0};
            computeRangeWithErrorBars(seriesList, minOut, maxOut, axisRenderer);
            double min = minOut[0];
            double max = maxOut[0];
            // A bubble chart whose X range is 0..0 uses major unit 1.
            if (ChartTypeCharacterizer.isChartTypeBubble(chartType) && min == 0.0 && max == 0.0)
                axisRenderer.setMajorUnit(1.0);
            for (int seriesIndex = 0; seriesIndex < seriesList.size(); seriesIndex++)
            {
                ChartSeriesWrapper series = seriesList.get_Item(seriesIndex);
                List single = new List<>();
                single.addItem(series);
                double[] seriesMinOut = new double[] {0.0};
                double[] seriesMaxOut = new double[] {0.0};
                computeRangeWithErrorBars(single, seriesMinOut, seriesMaxOut, axisRenderer);
                double seriesMin = seriesMinOut[0];
                double seriesMax = seriesMaxOut[0];
                // A series whose X range is 0..0 gets X values 1, 2, 3 and so on by point
                // position, so its points spread across the axis.
                if (seriesMin == 0.0 && seriesMax == 0.0)
                {
                    List points = series.getPoints();
                    for (int pointIndex = 0; pointIndex < points.size(); pointIndex++)
                        ((DataPoint2) points.get_Item(pointIndex)).setXValue(pointIndex + 1.0);
                }
            }
            minOut[0] = min;
            maxOut[0] = max;
            // The range is computed again after renumbering so that the new X values count.
            computeRangeWithErrorBars(seriesList, minOut, maxOut, axisRenderer);
            double newMin = minOut[0];
            fillAxisTicks(maxOut[0], newMin, categoryValues, chartType, bounds.copy(), true, seriesList.get_Item(0), axisRenderer);
        }
        else
        {
            // Other chart types may first be switched to category axis type 1, which takes the
            // date path, when their categories qualify.
            detectDateCategoryAxis(axisRenderer);
            if (axisRenderer.getAxis() != null && axisRenderer.getAxis().getCategoryAxisType() == 1)
            {
                buildDateCategories(bounds.copy(), chartType, seriesList, vertical, axisRenderer);
            }
            else
            {
                // Axis type 0 reads the layout's primary categories, and any other type the
                // secondary ones.
                List categories = axisRenderer.getAxisType() == 0 ? layout.getPrimaryCategories() : layout.getSecondaryCategories2();
                if (categories.size() > 0)
                {
                    // When any category is text, non-text leaf values are converted through
                    // ChartValueHelper.toDateTime and formatted by NumberFormatter with the node's
                    // label and visibility. Other nodes contribute their raw value.
                    boolean hasText = hasTextCategories(categories);
                    for (int index = 0; index < categories.size() && index < pointCount; index++)
                    {
                        CategoryNode node = (CategoryNode) categories.get_Item(index);
                        if (node.isLeaf() && hasText && !TypeHelper.isType(node.getValue(), String.class))
                            categoryValues.addItem(NumberFormatter.format(ChartValueHelper.toDateTime(Base64Util.toDouble(node.getValue()),
                                    false).getDate().getDate(), node.getLabel(), node.isVisible()));
                        else
                            categoryValues.addItem(node.getValue());
                    }
                    // Points of series whose type does not use X values as coordinates are
                    // renumbered 1..n by position, so they sit on category positions.
                    for (int seriesIndex = 0; seriesIndex < seriesList.size(); seriesIndex++)
                    {
                        ChartSeriesWrapper series = seriesList.get_Item(seriesIndex);
                        if (!ChartTypeCharacterizer.isSeriesUsesXValueCoordinate(series.getSeries().getType()))
                        {
                            for (int pointIndex = 0; pointIndex < series.getPoints().size(); pointIndex++)
                                ((DataPoint2) series.getPoints().get_Item(pointIndex)).setXValue(pointIndex + 1.0);
                        }
                    }
                }
                else if (chartType == 26)
                {
                    // Chart type 26 with no categories numbers them by the first series' point
                    // count and adds matching nodes to the layout's category list. Point X values
                    // are left unchanged here.
                    for (int index = 1; index <= seriesList.get_Item(0).getPoints().size(); index++)
                    {
                        categoryValues.addItem(index);
                        categories.addItem(new CategoryNode(null, Integer.valueOf(index)));
                    }
                }
                else
                {
                    // Without categories, the numbers 1..pointCount serve as categories, are added
                    // to the layout's category list, and every series' points are renumbered by
                    // position.
                    for (int index = 1; index <= pointCount; index++)
                    {
                        categoryValues.addItem(index);
                        categories.addItem(new CategoryNode(null, Integer.valueOf(index)));
                    }
                    for (int seriesIndex = 0; seriesIndex < seriesList.size(); seriesIndex++)
                    {
                        ChartSeriesWrapper series = seriesList.get_Item(seriesIndex);
                        for (int pointIndex = 0; pointIndex < series.getPoints().size(); pointIndex++)
                            ((DataPoint2) series.getPoints().get_Item(pointIndex)).setXValue(pointIndex + 1.0);
                    }
                }
                // Points sit on tick marks (1..n) unless the axis places them between tick marks
                // or the chart has a data table. In that case half a unit of padding is added at
                // each side, so 4 points give 0.5..4.5 instead of 1..4. Both units are then fixed
                // at 1 and 0.5.
                if (!axisRenderer.isBetweenTickMarks() && !axisRenderer.getChartLayout().getChart().hasDataTable())
                {
                    axisRenderer.setMin(1.0);
                    axisRenderer.setMax((double) pointCount);
                }
                else
                {
                    axisRenderer.setMin(0.5);
                    axisRenderer.setMax(pointCount + 0.5);
                }
                axisRenderer.setMajorUnit(1.0);
                axisRenderer.setMinorUnit(axisRenderer.getMajorUnit() / 2.0);
            }
        }
    }

    /**
     * Returns true as soon as any category value is a String. An empty list gives false.
     */
    private static boolean hasTextCategories(List<CategoryNode> categories)
    {
        for (int index = 0; index < categories.size(); index++)
        {
            if (TypeHelper.isType(categories.get_Item(index).getValue(), String.class))
                return true;
        }
        return false;
    }

    /**
     * Switches the axis to category axis type 1, the type buildAxisCategories routes to
     * buildDateCategories. The first category must be a leaf whose label passes isDateFormatCode,
     * and every non-collapsed category needs a usable value. It does nothing when there is no axis
     * or the type is already 1.
     */
    private static void detectDateCategoryAxis(AxisRenderer axisRenderer)
    {
        if (axisRenderer.getAxis() != null && axisRenderer.getAxis().getCategoryAxisType() != 1)
        {
            ChartLayout layout = axisRenderer.getChartLayout();
            List categories;
            if (axisRenderer.getAxisType() == 0)
                categories = layout.getPrimaryCategories();
            else
                categories = layout.getSecondaryCategories2();
            if (categories.size() > 0)
            {
                CategoryNode firstNode = (CategoryNode) categories.get_Item(0);
                // Only the first category's label is checked for a date format code.
                if (firstNode.isLeaf() && isDateFormatCode(firstNode.getLabel()))
                {
                    boolean allDates = true;
                    for (int index = 0; index < categories.size(); index++)
                    {
                        CategoryNode node = (CategoryNode) categories.get_Item(index);
                        // Collapsed nodes are skipped. A non-collapsed node whose value is null or
                        // the empty string stops the check.
                        if (!node.isCollapsed())
                        {
                            boolean empty = node.getValue() == null;
                            if ("".equals(node.getValue()))
                                empty = true;
                            if (empty)
                            {
                                allDates = false;
                                break;
                            }
                            // The accepted value types are Double, Integer, Boolean and DateTime2.
                            // A String or any other type stops the check.
                            boolean isDateValue = TypeHelper.isType(node.getValue(), Double.class)
                                    || TypeHelper.isType(node.getValue(), Integer.class)
                                    || TypeHelper.isType(node.getValue(), Boolean.class)
                                    || TypeHelper.isType(node.getValue(), DateTime2.class);
                            if (!isDateValue)
                            {
                                allDates = false;
                                break;
                            }
                        }
                    }
                    if (allDates)
                        axisRenderer.getAxis().setCategoryAxisType(1);
                }
            }
        }
    }

    /**
     * Case-insensitive test on the format text. Null gives false.
     */
    private static boolean isDateFormatCode(String formatCode)
    {
        if (formatCode == null)
            return false;
        String lower = StringHelper.toLower(formatCode);
        // A y or d anywhere makes it a date code, and so does an m when neither h nor s occurs. So
        // "mmm" counts, while "mm:ss" and "h:mm" do not.
        if (StringHelper.indexOf(lower, "y") == -1 && StringHelper.indexOf(lower, "d") == -1
                && (StringHelper.indexOf(lower, "m") == -1 || StringHelper.indexOf(lower, "h") != -1 || StringHelper.indexOf(lower, "s") != -1))
            return false;
        return true;
    }

    /**
     * Lays out a date category axis. Categories are converted to date serials; when they are
     * missing or unusable, 1..pointCount is generated with a default format. Those serials go into
     * the points' X values, and the automatic limits come from the earliest and latest dates
     * rounded to the base unit. layoutDateAxisLabels picks units and rotation, and tickValues is
     * filled by stepping major units from min to max.
     */
    private static void buildDateCategories(Rectangle2 bounds, int chartType, List<ChartSeriesWrapper> seriesList, boolean vertical, AxisRenderer axisRenderer)
    {
        List tickValues = axisRenderer.tickValues;
        ChartLayout layout = axisRenderer.getChartLayout();
        List categories = axisRenderer.getAxisType() == 0 ? layout.getPrimaryCategories() : layout.getSecondaryCategories2();
        int pointCount = ChartLayout.getMaxPointCount(seriesList);
        boolean generated = categories.size() == 0;
        List dates = new List<>();
        if (categories.size() > 0)
        {
            // Categories beyond the point count are removed from the end of the layout's list.
            while (categories.size() > pointCount)
                categories.removeAt(categories.size() - 1);
            for (int index = 0; index < categories.size(); index++)
            {
                CategoryNode node = (CategoryNode) categories.get_Item(index);
                // Categories whose value text is "#N/A" are removed from the list itself, and
                // index is stepped back so that the next entry is not skipped.
                if (node.getValue() != null && StringHelper.areEqual(node.getValue().toString(), "#N/A"))
                {
                    categories.removeAt(index);
                    index--;
                }
                else
                {
                    // A non-negative serial is kept. A negative one on a non-collapsed node
                    // abandons the real categories and switches to generated ones, while a
                    // negative one on a collapsed node is simply left out of dates.
                    int date = toAxisValue(node.getValue(), false);
                    if (date >= 0)
                    {
                        dates.addItem(date);
                    }
                    else if (!node.isCollapsed())
                    {
                        generated = true;
                        dates.clear();
                        categories.clear();
                        break;
                    }
                }
            }
        }
        if (generated)
        {
            String formatCode;
            // Generated categories use the format "M/d/yyyy" for base unit scale 0 or 1, "MMM-yy"
            // for 2 and "yyyy" for any other. Each node is marked not visible.
            if (axisRenderer.getAxis().getBaseUnitScale() != 1 && axisRenderer.getAxis().getBaseUnitScale() != 0)
            {
                if (axisRenderer.getAxis().getBaseUnitScale() == 2)
                    formatCode = "MMM-yy";
                else
                    formatCode = "yyyy";
            }
            else
                formatCode = "M/d/yyyy";
            for (int index = 1; index <= pointCount; index++)
            {
                CategoryNode node = new CategoryNode(null, Integer.valueOf(index));
                node.setVisible(false);
                node.setLabel(formatCode);
                categories.addItem(node);
                dates.addItem(index);
            }
        }
        // Each point, up to the smaller of the category and point counts, gets its category's
        // serial as X value. Null points are skipped.
        for (int seriesIndex = 0; seriesIndex < seriesList.size(); seriesIndex++)
        {
            ChartSeriesWrapper series = seriesList.get_Item(seriesIndex);
            int count = MathUtil.min(categories.size(), series.getPoints().size());
            for (int pointIndex = 0; pointIndex < count; pointIndex++)
            {
                DataPoint2 point = (DataPoint2) series.getPoints().get_Item(pointIndex);
                if (point != null)
                    point.setXValue(toAxisValue(((CategoryNode) categories.get_Item(pointIndex)).getValue(), false));
            }
        }
        // A sorted copy of the serials gives the earliest and latest date. When those ends are
        // automatic, they are rounded through AxisLabelLayout4.roundDateUnit for the base unit and
        // stored as limits.
        List sortedDates = new List<>(dates);
        sortedDates.sort();
        if (axisRenderer.getAxis().isAutomaticMaxValue())
            axisRenderer.setMax((double) AxisLabelLayout4.roundDateUnit(axisRenderer.getAxis().getBaseUnitScale(),
                    ((Integer) sortedDates.get_Item(sortedDates.size() - 1)).intValue(), false));
        if (axisRenderer.getAxis().isAutomaticMinValue())
            axisRenderer.setMin((double) AxisLabelLayout4.roundDateUnit(axisRenderer.getAxis().getBaseUnitScale(),
                    ((Integer) sortedDates.get_Item(0)).intValue(), false));
        layoutDateAxisLabels(bounds.copy(), vertical, generated, axisRenderer);
        // When both units are automatic on the axis and the base unit scale is not 1, the period
        // becomes the base unit with major and minor units of 1, replacing any units
        // layoutDateAxisLabels set.
        if (axisRenderer.getAxis().isAutomaticMajorUnit() && axisRenderer.getAxis().isAutomaticMinorUnit() && axisRenderer.getAxis().getBaseUnitScale() != 1)
        {
            axisRenderer.setPeriod(axisRenderer.getAxis().getBaseUnitScale());
            axisRenderer.setMinorPeriod(1);
            axisRenderer.setMajorUnit(1.0);
            axisRenderer.setMinorUnit(1.0);
            axisRenderer.setAutoMajorUnit(true);
            axisRenderer.setAutoMinorUnit(true);
        }
        // The limits are converted to int, and ticks start at the minimum and advance by the major
        // unit in the current period through AxisLabelLayout4.addDateUnits. The maximum is
        // included when a step lands on it exactly.
        int start = TypeHelper.toInt(Double.valueOf(axisRenderer.getAutoMin()), 14);
        int end = TypeHelper.toInt(Double.valueOf(axisRenderer.getAutoMax()), 14);
        int current = start;
        tickValues.clear();
        tickValues.addItem(start);
        for (int next = AxisLabelLayout4.addDateUnits(axisRenderer.getAxis().getBaseUnitScale(), axisRenderer.getPeriod(),
                TypeHelper.toInt(Double.valueOf(axisRenderer.getMajorUnit()), 14), current, false); end - next >= 0;
                next = AxisLabelLayout4.addDateUnits(axisRenderer.getAxis().getBaseUnitScale(), axisRenderer.getPeriod(),
                TypeHelper.toInt(Double.valueOf(axisRenderer.getMajorUnit()), 14), next, false))
        {
            tickValues.addItem(next);
        }
    }

    /**
     * Convert a category label/value to a numeric date value.
     */
    static int toAxisValue(Object value, boolean unusedFlag)
    {
        // -10000 marks an unusable value, and buildDateCategories treats any negative result as
        // unusable.
        int invalid = -10000;
        if (value == null)
            return invalid;
        // An empty string, or one that does not parse as a number under the invariant culture,
        // gives -10000. A numeric string is converted with Int32Helper.parse.
        if (TypeHelper.isType(value, String.class))
        {
            String text = value.toString();
            if ("".equals(text))
                return invalid;
            double[] parsed = new double[] {0.0};
            boolean isNumber = DoubleUtils.tryParse(text, 7, CultureInfo2.getInvariantCulture(), parsed);
            if (isNumber)
                return Int32Helper.parse(text);
            return invalid;
        }
        // DateTime2 values become a serial through AxisLabelLayout4.toDateSerial. Other
        // non-numeric objects go through Base64Util.convertToInt32 and give -10000 if that throws.
        // Double, Integer and Boolean values are converted with Base64Util.toInt32.
        if (!TypeHelper.isType(value, Double.class) && !TypeHelper.isType(value, Integer.class) && !TypeHelper.isType(value, Boolean.class))
        {
            if (TypeHelper.isType(value, DateTime2.class))
                return AxisLabelLayout4.toDateSerial(TypeHelper.castTo(value, DateTime2.class).getDate().getDate(), false);
            try
            {
                return Base64Util.convertToInt32(value);
            }
            catch (RuntimeException ex)
            {
                PptHelper.ignore(ex);
                return invalid;
            }
        }
        return Base64Util.toInt32(value);
    }

    /**
     * Measures the formatted axis maximum as the typical label and chooses units, periods and
     * rotation so that the labels fit the axis length. With both units automatic, rotatable axes
     * on real dates escalate the rotation and then coarsen the unit. All other cases go to the
     * adjustDateUnits helper that matches which units are automatic.
     */
    private static void layoutDateAxisLabels(Rectangle2 bounds, boolean vertical, boolean generated, AxisRenderer axisRenderer)
    {
        float spacing = 0.0F;
        String label = AxisLabelLayout4.formatValue(Double.valueOf(axisRenderer.getAutoMax()), axisRenderer);
        SizeF2 area = new SizeF2(bounds.getWidth(), bounds.getHeight());
        boolean rotated = axisRenderer.isRotated();
        // A single "0" is also measured, and its width is added to the label extent when isRotated
        // holds on a horizontal axis.
        Size2 labelSize = TextShapeHelper.measureText(label, 0, axisRenderer.getFont(), area.copy(), 1, 1).getSize();
        Size2 digitSize = TextShapeHelper.measureString("0", axisRenderer.getFont()).getSize();
        float available;
        float labelExtent;
        // labelExtent is the space one label takes along the axis. On vertical axes it is the
        // label height. On horizontal axes it is the width (plus one digit when isRotated holds),
        // height / cos(angle) for slanted text, or the height at ±90 degrees. Example: height 12
        // at 45 degrees gives about 17.
        if (vertical)
        {
            available = bounds.getHeight();
            labelExtent = labelSize.getHeight();
        }
        else
        {
            available = bounds.getWidth();
            if (rotated)
                labelExtent = (float) labelSize.getWidth() + digitSize.getWidth();
            else if (axisRenderer.getRotation() == 0)
                labelExtent = labelSize.getWidth();
            else if (axisRenderer.getRotation() != 90 && axisRenderer.getRotation() != -90)
                labelExtent = (float) (labelSize.getHeight()
                        / MathUtil.cos(MathUtil.abs(axisRenderer.getRotation()) * 3.141592653589793 / 180.0));
            else
                labelExtent = labelSize.getHeight();
        }
        int baseUnitScale = axisRenderer.getAxis().getBaseUnitScale();
        int tickCount = axisRenderer.getTickCount();
        if (axisRenderer.isAutoMajorUnit() && axisRenderer.isAutoMinorUnit())
        {
            // Rotatable axes on real dates start with period 1 and units of 1. While tickCount
            // labels overrun, the rotation goes from 0 to 45 and then to 90, where the extent is
            // doubled, and after that the unit is coarsened and the rotation reset to 0.
            if (rotated && !generated)
            {
                axisRenderer.setPeriod(1);
                axisRenderer.setMinorPeriod(1);
                axisRenderer.setMajorUnit(1.0);
                axisRenderer.setMinorUnit(1.0);
                while (tickCount * (labelExtent + spacing) > available)
                {
                    switch (axisRenderer.getRotation())
                    {
                        case 0:
                            axisRenderer.setRotation(45);
                            labelExtent = (float) (labelSize.getHeight()
                                    / MathUtil.cos(MathUtil.abs(axisRenderer.getRotation()) * 3.141592653589793 / 180.0));
                            continue;
                        case 45:
                            axisRenderer.setRotation(90);
                            labelExtent = labelSize.getHeight() * 2.0F;
                            continue;
                        // At 90 degrees the unit is coarsened by base unit scale. Scale 1 goes
                        // from 1 to 2 to 7 and then switches to scale 2 with unit 1. Scale 2 goes
                        // from 1 to 2 and then switches to scale 3. Scale 3 adds 1 to the major
                        // unit.
                        case 90:
                        {
                            switch (baseUnitScale)
                            {
                                case 1:
                                    if (axisRenderer.getMajorUnit() == 1.0)
                                    {
                                        axisRenderer.setMajorUnit(2.0);
                                        break;
                                    }
                                    if (axisRenderer.getMajorUnit() == 2.0)
                                    {
                                        axisRenderer.setMajorUnit(7.0);
                                        break;
                                    }
                                    axisRenderer.setMajorUnit(1.0);
                                    baseUnitScale = 2;
                                    axisRenderer.setPeriod(2);
                                    axisRenderer.setMinorPeriod(2);
                                    break;
                                case 2:
                                    if (axisRenderer.getMajorUnit() == 1.0)
                                    {
                                        axisRenderer.setMajorUnit(2.0);
                                        break;
                                    }
                                    axisRenderer.setMajorUnit(1.0);
                                    baseUnitScale = 3;
                                    axisRenderer.setPeriod(3);
                                    axisRenderer.setMinorPeriod(3);
                                    break;
                                case 3:
                                    axisRenderer.setMajorUnit(axisRenderer.getMajorUnit() + 1.0);
                                    break;
                                default:
                                    break;
                            }
                            axisRenderer.setRotation(0);
                            labelExtent = labelSize.getWidth();
                            // The tick count is recomputed as getUnitDays of the current scale
                            // divided by the major unit, with 0 days counted as 1.
                            int unitDays = axisRenderer.getUnitDays(baseUnitScale);
                            if (unitDays == 0)
                                unitDays = 1;
                            tickCount = TypeHelper.toInt(Double.valueOf(unitDays / axisRenderer.getMajorUnit()), 14);
                            continue;
                        }
                        default:
                            continue;
                    }
                }
            }
            else
                adjustDateUnitsForBase(axisRenderer, tickCount, labelExtent, available);
        }
        else if (axisRenderer.isAutoMajorUnit() && !axisRenderer.isAutoMinorUnit())
            adjustDateUnitsRotated(tickCount, generated, axisRenderer, labelExtent, available, labelSize.copy());
        else if (!axisRenderer.isAutoMajorUnit() && axisRenderer.isAutoMinorUnit())
            adjustDateUnitsLeft(tickCount, generated, axisRenderer, labelExtent, available, labelSize.copy());
        else
            adjustDateUnitsHorizontal(tickCount, generated, axisRenderer, labelExtent, available, labelSize.copy());
    }

    /**
     * If every tick fits, labels use unit 1 of the base period. Otherwise ratio is how many ticks
     * share one label, rounded up: 300 available at extent 40 fits 7, so 20 ticks give 3. Minor
     * units are half the major unit, truncated but at least 1. If not even one label fits,
     * perLabel counts as 1.
     */
    private static void adjustDateUnitsForBase(AxisRenderer axisRenderer, int tickCount, float labelExtent, float available)
    {
        float spacing = 0.0F;
        if (tickCount * (labelExtent + spacing) < available)
        {
            axisRenderer.setMajorUnit(1.0);
            axisRenderer.setMinorUnit(1.0);
            axisRenderer.setPeriod(axisRenderer.getAxis().getBaseUnitScale());
            axisRenderer.setMinorPeriod(axisRenderer.getAxis().getBaseUnitScale());
        }
        else
        {
            int perLabel = Math.max(1, TypeHelper.toInt(Float.valueOf(available / (labelExtent + spacing)), 13));
            int ratio = tickCount % perLabel == 0 ? tickCount / perLabel : tickCount / perLabel + 1;
            // Base scale 1: ratios up to 2 use the ratio itself, 3 to 7 use 7, and 8 to 14 use 14
            // with minor unit 7. Up to 360 the period is 2 with major unit ratio / 30 rounded up,
            // and beyond that period 3 with ratio / 360 rounded up. Example: ratio 45 gives period
            // 2, major unit 2 and minor unit 1.
            if (axisRenderer.getAxis().getBaseUnitScale() == 1)
            {
                if (ratio <= 2)
                {
                    axisRenderer.setMajorUnit((double) ratio);
                    axisRenderer.setMinorUnit(1.0);
                    axisRenderer.setPeriod(axisRenderer.getAxis().getBaseUnitScale());
                    axisRenderer.setMinorPeriod(axisRenderer.getAxis().getBaseUnitScale());
                }
                else if (ratio > 2 && ratio <= 7)
                {
                    axisRenderer.setMajorUnit(7.0);
                    axisRenderer.setMinorUnit(1.0);
                    axisRenderer.setPeriod(axisRenderer.getAxis().getBaseUnitScale());
                    axisRenderer.setMinorPeriod(axisRenderer.getAxis().getBaseUnitScale());
                }
                else if (ratio > 7 && ratio <= 14)
                {
                    axisRenderer.setMajorUnit(14.0);
                    axisRenderer.setMinorUnit(7.0);
                    axisRenderer.setPeriod(axisRenderer.getAxis().getBaseUnitScale());
                    axisRenderer.setMinorPeriod(axisRenderer.getAxis().getBaseUnitScale());
                }
                else if (ratio > 14 && ratio <= 30)
                {
                    axisRenderer.setMajorUnit(1.0);
                    axisRenderer.setMinorUnit(1.0);
                    axisRenderer.setPeriod(2);
                    axisRenderer.setMinorPeriod(2);
                }
                else if (ratio > 30 && ratio <= 360)
                {
                    axisRenderer.setMajorUnit(ratio % 30 == 0 ? (double) (ratio / 30) : ratio / 30 + 1);
                    axisRenderer.setMinorUnit(TypeHelper.toInt(Double.valueOf(axisRenderer.getMajorUnit() / 2.0), 14) == 0 ? 1.0
                            : TypeHelper.toInt(Double.valueOf(axisRenderer.getMajorUnit() / 2.0), 14));
                    axisRenderer.setPeriod(2);
                    axisRenderer.setMinorPeriod(2);
                }
                else
                {
                    axisRenderer.setMajorUnit(ratio % 360 == 0 ? (double) (ratio / 360) : ratio / 360 + 1);
                    axisRenderer.setMinorUnit(TypeHelper.toInt(Double.valueOf(axisRenderer.getMajorUnit() / 2.0), 14) == 0 ? 1.0
                            : TypeHelper.toInt(Double.valueOf(axisRenderer.getMajorUnit() / 2.0), 14));
                    axisRenderer.setPeriod(3);
                    axisRenderer.setMinorPeriod(3);
                }
            }
            else if (axisRenderer.getAxis().getBaseUnitScale() == 2)
            {
                // Base scale 2: below 12 the ratio is the major unit in period 2. From 12 up,
                // period 3 is used with ratio / 12 rounded up, so 25 gives 3.
                if (ratio < 12)
                {
                    axisRenderer.setMajorUnit((double) ratio);
                    axisRenderer.setMinorUnit(TypeHelper.toInt(Double.valueOf(axisRenderer.getMajorUnit() / 2.0), 14) == 0 ? 1.0
                            : TypeHelper.toInt(Double.valueOf(axisRenderer.getMajorUnit() / 2.0), 14));
                    axisRenderer.setPeriod(2);
                    axisRenderer.setMinorPeriod(2);
                }
                else
                {
                    axisRenderer.setMajorUnit(ratio % 12 == 0 ? (double) (ratio / 12) : ratio / 12 + 1);
                    axisRenderer.setMinorUnit(TypeHelper.toInt(Double.valueOf(axisRenderer.getMajorUnit() / 2.0), 14) == 0 ? 1.0
                            : TypeHelper.toInt(Double.valueOf(axisRenderer.getMajorUnit() / 2.0), 14));
                    axisRenderer.setPeriod(3);
                    axisRenderer.setMinorPeriod(3);
                }
            }
            else
            {
                // Any other base scale uses the ratio as major unit in period 3.
                axisRenderer.setMajorUnit((double) ratio);
                axisRenderer.setMinorUnit(TypeHelper.toInt(Double.valueOf(axisRenderer.getMajorUnit() / 2.0), 14) == 0 ? 1.0
                        : TypeHelper.toInt(Double.valueOf(axisRenderer.getMajorUnit() / 2.0), 14));
                axisRenderer.setPeriod(3);
                axisRenderer.setMinorPeriod(3);
            }
        }
    }

    /**
     * Picks the major unit and period when only the major unit is automatic, never going below the
     * renderer's minimum unit. If the labels fit, the major unit equals the minimum unit in the
     * minor period. Otherwise rotation may escalate, and the labels-per-slot ratio maps to a
     * period and unit with the thresholds of adjustDateUnitsForBase.
     */
    private static void adjustDateUnitsRotated(int tickCount, boolean generated, AxisRenderer axisRenderer, float labelExtent, float available, Size2 labelSize)
    {
        int max = TypeHelper.toInt(Double.valueOf(axisRenderer.getAutoMax()), 14);
        int min = TypeHelper.toInt(Double.valueOf(axisRenderer.getAutoMin()), 14);
        float spacing = 0.0F;
        boolean rotated = axisRenderer.isRotated();
        // steps is the date span in minor periods, from AxisLabelLayout4.dateDifferenceRounded,
        // divided by the minimum unit and rounded up.
        int steps = ChartValueHelper.ceilingToInt((float) (AxisLabelLayout4.dateDifferenceRounded(axisRenderer.getMinorPeriod(), max, min, false)
                / axisRenderer.getMinimumUnit()));
        int count;
        // The label count equals steps, at least 1, when points sit on tick marks. It is steps + 1
        // when labels go between tick marks or a data table is shown.
        if (!axisRenderer.isBetweenTickMarks() && !axisRenderer.getChartLayout().getChart().hasDataTable())
        {
            count = steps;
            if (count == 0)
                count = 1;
        }
        else
            count = steps + 1;
        while (true)
        {
            if (count * (labelExtent + spacing) < available)
            {
                axisRenderer.setPeriod(axisRenderer.getMinorPeriod());
                axisRenderer.setMajorUnit(axisRenderer.getMinimumUnit());
                return;
            }
            // Without rotation, or with generated categories, no rotation is tried and the ratio
            // logic runs at once. A rotatable axis tries 45 and then 90 degrees before falling
            // through.
            if (!rotated || generated)
                break;
            if (axisRenderer.getRotation() == 0)
            {
                axisRenderer.setRotation(45);
                labelExtent = (float) (labelSize.getHeight()
                        / MathUtil.cos(MathUtil.abs(axisRenderer.getRotation()) * 3.141592653589793 / 180.0));
                continue;
            }
            if (axisRenderer.getRotation() == 45)
            {
                axisRenderer.setRotation(90);
                labelExtent = labelSize.getHeight();
            }
            break;
        }
        // On real dates, a label rotated above 0 counts double, as in layoutDateAxisLabels.
        if (rotated && !generated && axisRenderer.getRotation() > 0)
            labelExtent *= 2.0F;
        // perLabel is how many labels fit, at least 1. ratio is the label count per fitting slot,
        // rounded up. Example: 50 labels and 8 slots give 7.
        int perLabel = Math.max(1, TypeHelper.toInt(Float.valueOf(available / (labelExtent + spacing)), 13));
        int ratio = count % perLabel == 0 ? count / perLabel : count / perLabel + 1;
        if (axisRenderer.getAxis().getBaseUnitScale() == 1)
        {
            if (ratio <= 2)
            {
                // For base scale 1, a minor period coarser than the base keeps the minor period
                // and the minimum unit. Otherwise the thresholds match adjustDateUnitsForBase, and
                // the result is raised to the minimum unit when smaller.
                if (axisRenderer.getMinorPeriod() > axisRenderer.getAxis().getBaseUnitScale())
                {
                    axisRenderer.setPeriod(axisRenderer.getMinorPeriod());
                    axisRenderer.setMajorUnit(axisRenderer.getMinimumUnit());
                }
                else
                {
                    axisRenderer.setPeriod(axisRenderer.getAxis().getBaseUnitScale());
                    axisRenderer.setMajorUnit((double) ratio);
                    if (axisRenderer.getMajorUnit() < axisRenderer.getMinimumUnit())
                        axisRenderer.setMajorUnit(axisRenderer.getMinimumUnit());
                }
            }
            else if (ratio > 2 && ratio <= 7)
            {
                if (axisRenderer.getMinorPeriod() > axisRenderer.getAxis().getBaseUnitScale())
                {
                    axisRenderer.setPeriod(axisRenderer.getMinorPeriod());
                    axisRenderer.setMajorUnit(axisRenderer.getMinimumUnit());
                }
                else
                {
                    axisRenderer.setPeriod(axisRenderer.getAxis().getBaseUnitScale());
                    axisRenderer.setMajorUnit(7.0);
                    if (axisRenderer.getMajorUnit() < axisRenderer.getMinimumUnit())
                        axisRenderer.setMajorUnit(axisRenderer.getMinimumUnit());
                }
            }
            else if (ratio > 7 && ratio <= 14)
            {
                if (axisRenderer.getMinorPeriod() > axisRenderer.getAxis().getBaseUnitScale())
                {
                    axisRenderer.setPeriod(axisRenderer.getMinorPeriod());
                    axisRenderer.setMajorUnit(axisRenderer.getMinimumUnit());
                }
                else
                {
                    axisRenderer.setPeriod(axisRenderer.getAxis().getBaseUnitScale());
                    axisRenderer.setMajorUnit(14.0);
                    if (axisRenderer.getMajorUnit() < axisRenderer.getMinimumUnit())
                        axisRenderer.setMajorUnit(axisRenderer.getMinimumUnit());
                }
            }
            else if (ratio > 14 && ratio <= 30)
            {
                // Above 14 the period becomes 2, unless the minor period is already 3, in which
                // case the minor period and the minimum unit are kept.
                if (axisRenderer.getMinorPeriod() == 3)
                {
                    axisRenderer.setPeriod(axisRenderer.getMinorPeriod());
                    axisRenderer.setMajorUnit(axisRenderer.getMinimumUnit());
                }
                else
                {
                    axisRenderer.setPeriod(2);
                    axisRenderer.setMajorUnit(1.0);
                    if (axisRenderer.getMajorUnit() < axisRenderer.getMinimumUnit() && axisRenderer.getMinorPeriod() == 2)
                        axisRenderer.setMajorUnit(axisRenderer.getMinimumUnit());
                }
            }
            else if (ratio > 30 && ratio <= 360)
            {
                if (axisRenderer.getMinorPeriod() == 3)
                {
                    axisRenderer.setPeriod(axisRenderer.getMinorPeriod());
                    axisRenderer.setMajorUnit(axisRenderer.getMinimumUnit());
                }
                else
                {
                    axisRenderer.setPeriod(2);
                    axisRenderer.setMajorUnit(ratio % 30 == 0 ? (double) (ratio / 30) : ratio / 30 + 1);
                    if (axisRenderer.getMajorUnit() < axisRenderer.getMinimumUnit() && axisRenderer.getMinorPeriod() == 2)
                        axisRenderer.setMajorUnit(axisRenderer.getMinimumUnit());
                }
            }
            else
            {
                axisRenderer.setMajorUnit(ratio % 360 == 0 ? (double) (ratio / 360) : ratio / 360 + 1);
                axisRenderer.setPeriod(3);
                if (axisRenderer.getMajorUnit() < axisRenderer.getMinimumUnit() && axisRenderer.getMinorPeriod() == 3)
                    axisRenderer.setMajorUnit(axisRenderer.getMinimumUnit());
            }
        }
        else if (axisRenderer.getAxis().getBaseUnitScale() == 2)
        {
            // Base scale 2: below 12, a minor period of 2 uses the larger of ratio and minimum
            // unit in period 2, and any other minor period uses the minimum unit in period 3. From
            // 12 up, ratio / 12 rounded up is used in period 3, raised to the minimum unit only
            // when the minor period is not 2.
            if (ratio < 12)
            {
                if (axisRenderer.getMinorPeriod() == 2)
                {
                    if (axisRenderer.getMinimumUnit() <= ratio)
                    {
                        axisRenderer.setMajorUnit((double) ratio);
                        axisRenderer.setPeriod(2);
                    }
                    else
                    {
                        axisRenderer.setMajorUnit(axisRenderer.getMinimumUnit());
                        axisRenderer.setPeriod(2);
                    }
                }
                else
                {
                    axisRenderer.setMajorUnit(axisRenderer.getMinimumUnit());
                    axisRenderer.setPeriod(3);
                }
            }
            else
            {
                int years = ratio % 12 == 0 ? ratio / 12 : ratio / 12 + 1;
                if (axisRenderer.getMinorPeriod() == 2)
                {
                    axisRenderer.setMajorUnit((double) years);
                    axisRenderer.setPeriod(3);
                }
                else if (axisRenderer.getMinimumUnit() <= years)
                {
                    axisRenderer.setMajorUnit((double) years);
                    axisRenderer.setPeriod(3);
                }
                else
                {
                    axisRenderer.setMajorUnit(axisRenderer.getMinimumUnit());
                    axisRenderer.setPeriod(3);
                }
            }
        }
        else
        {
            // Other base scales use period 3 with the larger of ratio and minimum unit.
            if (axisRenderer.getMinimumUnit() <= ratio)
                axisRenderer.setMajorUnit((double) ratio);
            else
                axisRenderer.setMajorUnit(axisRenderer.getMinimumUnit());
            axisRenderer.setPeriod(3);
        }
    }

    /**
     * Used when only the minor unit is automatic. The minor unit follows the fixed major unit in
     * the same period, and only the rotation may change afterwards.
     */
    private static void adjustDateUnitsLeft(int tickCount, boolean generated, AxisRenderer axisRenderer, float labelExtent, float available, Size2 labelSize)
    {
        boolean rotated = axisRenderer.isRotated();
        int max = TypeHelper.toInt(Double.valueOf(axisRenderer.getAutoMax()), 14);
        int min = TypeHelper.toInt(Double.valueOf(axisRenderer.getAutoMin()), 14);
        float spacing = 0.0F;
        // The minor unit is half the major unit, truncated but at least 1. Example: major 5 gives
        // 2, and major 1 gives 1.
        axisRenderer.setMinorUnit(TypeHelper.toInt(Double.valueOf(axisRenderer.getMajorUnit() / 2.0), 14) == 0 ? 1.0
                : TypeHelper.toInt(Double.valueOf(axisRenderer.getMajorUnit() / 2.0), 14));
        axisRenderer.setMinorPeriod(axisRenderer.getPeriod());
        // Rotation is only considered when isRotated holds and the categories are real dates. The
        // label count is the span in major units, adjusted for tick-mark placement as in
        // adjustDateUnitsRotated. While labels overrun, 0 degrees becomes 45 and is tested again,
        // 45 becomes 90 and stops, and any other rotation stops unchanged.
        if (rotated && !generated)
        {
            int steps = ChartValueHelper.ceilingToInt((float) (AxisLabelLayout4.dateDifferenceRounded(axisRenderer.getPeriod(), max, min, false)
                    / axisRenderer.getMajorUnit()));
            int count;
            if (!axisRenderer.isBetweenTickMarks() && !axisRenderer.getChartLayout().getChart().hasDataTable())
            {
                count = steps;
                if (count == 0)
                    count = 1;
            }
            else
                count = steps + 1;
            while (count * (labelExtent + spacing) > available)
            {
                if (axisRenderer.getRotation() == 0)
                {
                    axisRenderer.setRotation(45);
                    labelExtent = (float) (labelSize.getHeight()
                            / MathUtil.cos(MathUtil.abs(axisRenderer.getRotation()) * 3.141592653589793 / 180.0));
                    continue;
                }
                if (axisRenderer.getRotation() == 45)
                    axisRenderer.setRotation(90);
                return;
            }
        }
    }

    /**
     * Used when both units are fixed. The units are left alone, and only the rotation may go from
     * 0 to 45 to 90 degrees.
     */
    private static void adjustDateUnitsHorizontal(int tickCount, boolean generated, AxisRenderer axisRenderer, float labelExtent, float available, Size2 labelSize)
    {
        boolean rotated = axisRenderer.isRotated();
        int max = TypeHelper.toInt(Double.valueOf(axisRenderer.getAutoMax()), 14);
        int min = TypeHelper.toInt(Double.valueOf(axisRenderer.getAutoMin()), 14);
        float spacing = 0.0F;
        // The label count is the span in whole periods of the current period, at least 1, and does
        // not use the major unit.
        if (rotated && !generated)
        {
            int count = ChartValueHelper.ceilingToInt(AxisLabelLayout4.dateDifferenceRounded(axisRenderer.getPeriod(), max, min, false));
            if (count == 0)
                count = 1;
            while (count * (labelExtent + spacing) > available)
            {
                if (axisRenderer.getRotation() == 0)
                {
                    axisRenderer.setRotation(45);
                    labelExtent = (float) (labelSize.getHeight()
                            / MathUtil.cos(MathUtil.abs(axisRenderer.getRotation()) * 3.141592653589793 / 180.0));
                    continue;
                }
                if (axisRenderer.getRotation() == 45)
                    axisRenderer.setRotation(90);
                return;
            }
        }
    }

    /**
     * Converts each category value with toAxisValue in list order. Unusable values come back as
     * -10000.
     */
    static List<Integer> toCategoryAxisValues(List<CategoryNode> categories, boolean unusedFlag)
    {
        List<Integer> values = new List<>();
        for (int index = 0; index < categories.size(); index++)
            values.addItem(toAxisValue(categories.get_Item(index).getValue(), false));
        return values;
    }

    /**
     * Tick builder for logarithmic axes. computeLogScaleSimple picks whole-number limits and a
     * step, the step grows by 1 while the labels overlap, and the results are stored on the
     * renderer after conversion with toLogScale.
     */
    static void buildSimpleTicks(double max, double min, List<Object> ticks, int chartType, Rectangle2 bounds, boolean horizontal, ChartSeriesWrapper series, AxisRenderer axisRenderer)
    {
        ChartLayout layout = axisRenderer.getChartLayout();
        // An all-zero range defaults to 1..10 on the renderer, and 10 is used as the max below.
        if (max == min && max == 0.0)
        {
            axisRenderer.setMax(10.0);
            max = 10.0;
            axisRenderer.setMin(1.0);
        }
        // When e1 holds for the series type, a data max of 100 is stored as the axis max and a
        // data min of at least 1 sets the axis min to 1, each only when that end is automatic.
        if (ChartTypeCharacterizer.e1(series.getSeries().getType()))
        {
            if (max == 100.0 && axisRenderer.getAxis().isAutomaticMaxValue())
                axisRenderer.setMax(100.0);
            if (min >= 1.0 && axisRenderer.getAxis().isAutomaticMinValue())
                axisRenderer.setMin(1.0);
        }
        double[] upperOut = new double[] {0.0};
        double[] lowerOut = new double[] {0.0};
        double[] dataMinOut = new double[] {min};
        double[] dataMaxOut = new double[] {max};
        double[] stepOut = new double[] {0.0};
        int[] modeOut = new int[] {1};
        computeLogScaleSimple(upperOut, lowerOut, dataMinOut, dataMaxOut, stepOut, modeOut, horizontal, axisRenderer);
        double upper = upperOut[0];
        double lower = lowerOut[0];
        double step = stepOut[0];
        int mode = modeOut[0];
        fillTickValuesSimple(mode, step, lower, upper, ticks, axisRenderer);
        // measureCategoryOverlap gives the summed label length of the current ticks.
        int labelExtent = measureCategoryOverlap(horizontal, series, bounds.copy(), axisRenderer);
        int length;
        if (ChartTypeCharacterizer.is3DChart(layout.getChart().getType()))
        {
            if (horizontal)
                length = TypeHelper.toInt(Float.valueOf(layout.getWall().getWidth()), 13);
            else
                length = TypeHelper.toInt(Float.valueOf(layout.getWall().getHeight()), 13);
        }
        else if (horizontal)
            length = bounds.getWidth();
        else
            length = bounds.getHeight();
        // While the major unit is automatic, more than three ticks remain, length is not 0 and the
        // labels are longer than the axis, the step grows by 1 and the ticks are refilled.
        while (axisRenderer.isAutoMajorUnit() && ticks.size() > 3 && labelExtent > length && length != 0)
        {
            step += 1.0;
            fillTickValuesSimple(mode, step, lower, upper, ticks, axisRenderer);
            labelExtent = measureCategoryOverlap(horizontal, series, bounds.copy(), axisRenderer);
        }
        // The ticks are largest first, so the first gives the maximum and the last the minimum,
        // each only when automatic. The minor unit equals the major unit.
        if (ticks.size() >= 2)
        {
            if (axisRenderer.getAxis().isAutomaticMaxValue())
                axisRenderer.setMax(axisRenderer.toLogScale(TypeHelper.castTo(ticks.get_Item(0), double.class).doubleValue()));
            if (axisRenderer.getAxis().isAutomaticMinValue())
                axisRenderer.setMin(axisRenderer.toLogScale(TypeHelper.castTo(ticks.get_Item(ticks.size() - 1), double.class).doubleValue()));
            if (axisRenderer.isAutoMajorUnit())
                axisRenderer.setMajorUnit(axisRenderer.toLogScale(step));
            if (axisRenderer.isAutoMinorUnit())
                axisRenderer.setMinorUnit(axisRenderer.getMajorUnit());
        }
    }

    /**
     * Chooses mode, limits and step for buildSimpleTicks. The mode follows which ends are
     * automatic, as in computeLinearScale, except that with both automatic the fill always goes
     * upward from lower, which is pinned to 0 when both limits are non-negative.
     */
    private static void computeLogScaleSimple(double[] upper, double[] lower, double[] dataMin, double[] dataMax, double[] step, int[] mode, boolean horizontal, AxisRenderer axisRenderer)
    {
        step[0] = 1.0;
        // A fixed major unit is converted with fromLog into the step. The data limits are
        // truncated to int, with one step added above. If fromLog gives 0, the default step of 1
        // stays and the automatic branch runs.
        if (!axisRenderer.isAutoMajorUnit() && axisRenderer.fromLog(axisRenderer.getMajorUnit()) != 0.0)
        {
            step[0] = axisRenderer.fromLog(axisRenderer.getMajorUnit());
            double newLower = TypeHelper.toInt(Double.valueOf(dataMin[0]), 14);
            double newUpper = TypeHelper.toInt(Double.valueOf(dataMax[0]), 14) + step[0];
            lower[0] = newLower;
            upper[0] = newUpper;
            if (axisRenderer.getAxis().isAutomaticMaxValue() && axisRenderer.getAxis().isAutomaticMinValue())
            {
                if (newLower >= 0.0 && newUpper >= 0.0)
                {
                    axisRenderer.setMin(axisRenderer.toLogScale(0.0));
                    mode[0] = 2;
                    lower[0] = 0.0;
                }
                else
                {
                    axisRenderer.setMin(axisRenderer.toLogScale(newLower));
                    mode[0] = 2;
                    lower[0] = newLower;
                }
            }
            else if (!axisRenderer.getAxis().isAutomaticMaxValue() && axisRenderer.getAxis().isAutomaticMinValue())
            {
                mode[0] = 1;
                upper[0] = axisRenderer.fromLog(axisRenderer.getAutoMax());
                dataMax[0] = upper[0];
            }
            else if (axisRenderer.getAxis().isAutomaticMaxValue() && !axisRenderer.getAxis().isAutomaticMinValue())
            {
                mode[0] = 2;
                lower[0] = axisRenderer.fromLog(axisRenderer.getAutoMin());
                dataMin[0] = lower[0];
            }
            else
            {
                mode[0] = 2;
                lower[0] = axisRenderer.fromLog(axisRenderer.getAutoMin());
                upper[0] = axisRenderer.fromLog(axisRenderer.getAutoMax());
                dataMin[0] = axisRenderer.fromLog(axisRenderer.getAutoMin());
                dataMax[0] = axisRenderer.fromLog(axisRenderer.getAutoMax());
            }
        }
        else
        {
            // Automatic step: the limits are rounded outward to whole numbers by
            // roundDownMagnitude and roundUpMagnitude.
            double newLower = roundDownMagnitude(dataMin[0]);
            double newUpper = roundUpMagnitude(dataMax[0]);
            lower[0] = newLower;
            upper[0] = newUpper;
            if (axisRenderer.getAxis().isAutomaticMaxValue() && axisRenderer.getAxis().isAutomaticMinValue())
            {
                if (newLower >= 0.0 && newUpper >= 0.0)
                {
                    axisRenderer.setMin(axisRenderer.toLogScale(0.0));
                    mode[0] = 2;
                    lower[0] = 0.0;
                }
                else
                {
                    axisRenderer.setMin(axisRenderer.toLogScale(newLower));
                    mode[0] = 2;
                    lower[0] = newLower;
                }
            }
            else if (!axisRenderer.getAxis().isAutomaticMaxValue() && axisRenderer.getAxis().isAutomaticMinValue())
            {
                mode[0] = 1;
                upper[0] = axisRenderer.fromLog(axisRenderer.getAutoMax());
                dataMax[0] = upper[0];
            }
            else if (axisRenderer.getAxis().isAutomaticMaxValue() && !axisRenderer.getAxis().isAutomaticMinValue())
            {
                mode[0] = 2;
                lower[0] = axisRenderer.fromLog(axisRenderer.getAutoMin());
                dataMin[0] = lower[0];
            }
            else
            {
                mode[0] = 2;
                lower[0] = axisRenderer.fromLog(axisRenderer.getAutoMin());
                upper[0] = axisRenderer.fromLog(axisRenderer.getAutoMax());
                dataMin[0] = axisRenderer.fromLog(axisRenderer.getAutoMin());
                dataMax[0] = axisRenderer.fromLog(axisRenderer.getAutoMax());
            }
        }
    }

    /**
     * Plain double stepping for logarithmic axes, largest first, without digit rounding or
     * end-tick checks. Each walk allows up to one tick beyond its limit, and a fixed limit
     * replaces any tick that overshoots it.
     */
    private static void fillTickValuesSimple(int mode, double step, double lower, double upper, List<Object> ticks, AxisRenderer axisRenderer)
    {
        ticks.clear();
        if (mode == 1)
        {
            // Mode 1 walks down from upper. Example: upper 5, lower 0 and step 1 give 5 down to 0.
            for (double tick = upper; tick >= lower || ChartValueHelper.subtractPrecise(lower, tick) < step; tick -= step)
            {
                if (!axisRenderer.getAxis().isAutomaticMinValue() && tick < axisRenderer.getMin())
                    ticks.addItem(axisRenderer.getMin());
                else
                    ticks.addItem(tick);
            }
            return;
        }
        // Mode 2 walks up from lower and reverses the list to largest first.
        if (mode == 2)
        {
            for (double tick = lower; tick <= upper || tick < upper + step; tick += step)
            {
                if (!axisRenderer.getAxis().isAutomaticMaxValue() && tick > axisRenderer.getMax())
                    ticks.addItem(axisRenderer.getMax());
                else
                    ticks.addItem(tick);
            }
            ticks.reverse();
            return;
        }
        // Other modes walk up from 0 and, after reversing, down from -step, so 0 sits between the
        // positive and negative ticks.
        for (double tick = 0.0; tick <= upper || ChartValueHelper.subtractPrecise(tick, upper) < step; tick += step)
        {
            if (!axisRenderer.getAxis().isAutomaticMaxValue() && tick > axisRenderer.getMax())
                ticks.addItem(axisRenderer.getMax());
            else
                ticks.addItem(tick);
        }
        ticks.reverse();
        for (double tick = 0.0 - step; tick >= lower || ChartValueHelper.subtractPrecise(lower, tick) < step; tick -= step)
        {
            if (!axisRenderer.getAxis().isAutomaticMinValue() && tick < axisRenderer.getMin())
                ticks.addItem(axisRenderer.getMin());
            else
                ticks.addItem(tick);
        }
    }

    /**
     * Sums the sizes of all tick labels along the axis, measured at the renderer's rotation after
     * converting each tick value with toLogScale. Returns 0 when the tick label position is 3.
     */
    private static int measureCategoryOverlap(boolean horizontal, ChartSeriesWrapper series, Rectangle2 bounds, AxisRenderer axisRenderer)
    {
        if (axisRenderer.getAxis().getTickLabelPosition() == 3)
            return 0;
        // The first point's number format is the default label format. When e1 holds for the
        // series type, values are divided by 100 and formatted with "0%".
        String format = ((DataPoint2) series.getPoints().get_Item(0)).getNumberFormat();
        boolean formatFlag = false;
        int total = 0;
        for (int index = 0; index < axisRenderer.tickValues.size(); index++)
        {
            double value = axisRenderer.toLogScale(TypeHelper.castTo(axisRenderer.tickValues.get_Item(index), double.class).doubleValue());
            if (ChartTypeCharacterizer.e1(series.getSeries().getType()))
            {
                value /= 100.0;
                format = "0%";
            }
            String label = axisRenderer.isDateFormat() ? LabelFormatter.format(Double.valueOf(value), format, formatFlag)
                    : AxisLabelLayout4.formatValue(Double.valueOf(value), axisRenderer);
            Size2 area = new Size2(bounds.getWidth(), bounds.getHeight());
            Size2 labelSize = TextShapeHelper.measureRotatedTextInSize(label, axisRenderer.getRotation(), axisRenderer.getFont(), area.copy(), 1, 1)
                    .getSize();
            // Horizontal axes add widths and vertical axes heights. The first and last labels
            // count half their size.
            if (horizontal)
            {
                if (index != 0 && index != axisRenderer.tickValues.size() - 1)
                    total += labelSize.getWidth();
                else
                    total += labelSize.getWidth() / 2;
            }
            else if (index != 0 && index != axisRenderer.tickValues.size() - 1)
                total += labelSize.getHeight();
            else
                total += labelSize.getHeight() / 2;
            // Each inner label also subtracts 2 and each end label 1, so the sum is a little below
            // the raw label sizes.
            if (index != 0 && index != axisRenderer.tickValues.size() - 1)
                total -= 2;
            else
                total--;
        }
        // Example: three labels 40 wide give 20 + 40 + 20 - 4 = 76, and 0.5 is added before the
        // int conversion.
        return TypeHelper.toInt(Double.valueOf(total + 0.5), 14);
    }

    /**
     * A non-negative value gives ChartValueHelper.roundToInt of the value, plus 1 when that
     * differs from the value. A negative value gives the negated roundToInt of its magnitude.
     * Whole numbers come back unchanged, so 3 gives 3 and -3 gives -3.
     */
    private static double roundUpMagnitude(double value)
    {
        boolean positive = !(value < 0.0);
        double absolute = MathUtil.abs(value);
        if (positive)
        {
            double rounded = ChartValueHelper.roundToInt(absolute);
            if (rounded != absolute)
                rounded += 1.0;
            return rounded;
        }
        return -(double) ChartValueHelper.roundToInt(absolute);
    }

    /**
     * The mirror of roundUpMagnitude. A negative value that is not whole moves one further from
     * zero after roundToInt of its magnitude, and a non-negative value gives roundToInt directly.
     */
    private static double roundDownMagnitude(double value)
    {
        boolean positive = value >= 0.0;
        double absolute = MathUtil.abs(value);
        if (!positive)
        {
            double rounded = ChartValueHelper.roundToInt(absolute);
            if (rounded != absolute)
                rounded += 1.0;
            return -rounded;
        }
        return ChartValueHelper.roundToInt(absolute);
    }

    /**
     * There are no fields, so there is nothing to copy.
     */
    public void copyStateFrom(AxisValues other)
    {
    }

    /**
     * Returns a new instance. With no fields, it is equal to this one under equals.
     */
    public AxisValues copy()
    {
        AxisValues result = new AxisValues();
        copyStateFrom(result);
        return result;
    }

    /**
     * Delegates to copy(), so the result is a new AxisValues built by the constructor rather than
     * by Object.clone.
     */
    @Override
    public Object clone()
    {
        return copy();
    }

    /**
     * With no fields, the states of any two instances are equal.
     */
    private boolean equalsState(AxisValues other)
    {
        return true;
    }

    /**
     * Any non-null AxisValues equals any other. null and objects of other types are unequal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof AxisValues))
            return false;
        return equalsState((AxisValues) obj);
    }

    /**
     * Delegates to copy(), like clone().
     */
    @Override
    public Object Clone()
    {
        return copy();
    }

    /**
     * Calls copyStateFrom on this instance with target, which has no effect as there are no
     * fields. A target that is not an AxisValues makes the cast throw ClassCastException.
     */
    @Override
    public void CloneTo(Object target)
    {
        copyStateFrom((AxisValues) target);
    }
}
