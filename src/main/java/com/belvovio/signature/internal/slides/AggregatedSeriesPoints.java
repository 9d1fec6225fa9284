/*
 * Rebuilds a chart series' derived data points from its raw data points. aggregatePoints is the
 * entry point: it snapshots the current derived points, clears the list and picks a builder by
 * series type code. The builders are per-category grouping, per-category sums, fixed-width bins,
 * count-based histogram bins and a cumulative Pareto line. Afterwards the old points' settings are
 * copied onto the new ones by position. The Pareto builder reads the derived points of another
 * series in the same chart, so that series must be aggregated before the Pareto series is.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Comparison;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Holds the derived points of one series, whose parent is reached through getSeries2, and exposes
 * them for enumeration and indexed access.
 */
class AggregatedSeriesPoints extends DomObject<ChartSeries> implements IGenericEnumerable<DataPoint2>
{
    @Override
    public final IGenericEnumerator<DataPoint2> iterator()
    {
        // Hands out the iterator of the live list, so calling aggregatePoints during an iteration
        // changes the points being walked.
        return this.points.iterator();
    }

    /**
     * Derived points. aggregatePoints replaces the contents but never the list itself, so existing
     * references see rebuilt points.
     */
    private final List<DataPoint2> points;

    public final DataPoint2 getPoint(int index)
    {
        return this.points.get_Item(index);
    }

    public final int getPointCount()
    {
        return this.points.size();
    }

    AggregatedSeriesPoints(ChartSeries series)
    {
        super(series);
        // The list is created against the chart's data object rather than as a plain list.
        this.points = new ChartDataList<DataPoint2>(series.getChart().getChartData());
    }

    final void aggregatePoints()
    {
        // The snapshot keeps the previous points so their settings survive the clear and rebuild
        // below.
        List<DataPoint2> stringListDataPoint = new List<DataPoint2>(this.points);
        this.points.clear();

        // Dispatches on the parent's series type code; any code other than the three handled ones
        // throws before the copy step, leaving the list empty.
        switch (((ChartSeries)getSeries2()).getType())
        {
            case 78:
                this.groupByCategory();
                break;
            case 76:
                this.aggregateByAxisType();
                break;
            case 77:
                this.buildParetoPoints();
                break;
            default:
                throw new InvalidOperationException("Aggregated data points are not supported for this series type.");
        }

        // Carries the old settings over positionally, because the rebuilt points are new objects.
        this.copyPointValues(stringListDataPoint, this.points);
    }

    /**
     * Returns a point's numeric value as a double, with NaN standing for a missing value.
     */
    final double getPointValue(IChartDataPoint point)
    {
        // For any data source type other than 2 the value comes from the point's value cell, where
        // a null cell value becomes NaN; for type 2 the point's own value is converted.
        if (((ChartData) getSeries2().getChart().getChartData()).getDataSource().getType() != 2)
        {
            return ((ChartDataPoint) point).getValueCell().getValue() == null ? Double.NaN : TypeHelper.unbox(((ChartDataPoint) point).getValueCell().getValue(), double.class).doubleValue();
        }
        return point.getValue().toDouble();
    }

    /**
     * Copies point by point up to the shorter list's length. With 5 old and 3 new points, only the
     * first 3 new points receive copyFrom; extra old points are dropped, and extra new points keep
     * their fresh state.
     */
    private void copyPointValues(List<DataPoint2> src, List<DataPoint2> dest)
    {
        int num = MathUtil.min(dest.size(), src.size());
        for (int i = 0; i < num; i++)
        {
            DataPoint2 point = src.get_Item(i);
            dest.get_Item(i).copyFrom(point);
        }
    }

    /**
     * Builds a cumulative-fraction line from the derived points of the first series in the chart
     * whose type code is 76.
     */
    private void buildParetoPoints()
    {
        // The search takes the first match in the chart's series order; later series of that type
        // are ignored.
        ChartSeries chartSeries = null;
        for(int i = 0; i < ( (ChartSeries)getSeries2()).getChart().getChartData().getSeries().size(); i++)
        {
            if (((ChartSeries)getSeries2()).getChart().getChartData().getSeries().get_Item(i).getType() == 76)
            {
                chartSeries = (ChartSeries) ((ChartSeries)getSeries2()).getChart().getChartData().getSeries().get_Item(i);
                break;
            }
        }
        if(chartSeries == null)
        {
            throw new InvalidOperationException("Owner series for Pareto line series can't be found");
        }
        // Sorts that series' derived points in place, largest offset first, so the running sum
        // below climbs from the biggest contributions.
        chartSeries.getAggregatedPoints().sortPoints();
        // The first pass totals all non-NaN offsets; NaN offsets add nothing to the total or to
        // the running sum.
        double num2 = 0.0;
        for(int i = 0; i < chartSeries.getAggregatedPoints().getPointCount(); i++)
        {
            if (!DoubleUtils.isNaN(TypeHelper.tryCast(chartSeries.getAggregatedPoints().getPoint(i), DataPoint2.class).getOffset()))
                num2 += TypeHelper.tryCast(chartSeries.getAggregatedPoints().getPoint(i), DataPoint2.class).getOffset();
        }
        double num3 = 0.0;
        for(int i = 0; i < chartSeries.getAggregatedPoints().getPointCount(); i++)
        {
            if (!DoubleUtils.isNaN(TypeHelper.tryCast(chartSeries.getAggregatedPoints().getPoint(i), DataPoint2.class).getOffset()))
                num3 += TypeHelper.tryCast(chartSeries.getAggregatedPoints().getPoint(i), DataPoint2.class).getOffset();

            DataPoint2 point = new DataPoint2(this);
            // A zero total is replaced by 1 so the division cannot yield NaN; every fraction is
            // then the running sum itself, which is 0 when all offsets are 0 or NaN.
            if (num2 == 0.0)
                num2 = 1.0;
            // Example: sorted offsets 5, 3, 2 give a total of 10 and fractions 0.5, 0.8 and 1.0,
            // one new point per source point.
            point.setOffset(num3 / num2);
            ((List<DataPoint2>)this.points).addItem(point);
        }
    }

    /**
     * Groups the raw points by category text, dropping NaN values, and makes one derived point per
     * group.
     */
    private void groupByCategory()
    {
        IChartCategoryCollection chartCategoryCollection = ((ChartSeries)getSeries2()).getChart().getChartData().getCategories();
        Dictionary<String, List<IChartDataPoint>> stringListDataPoints = new Dictionary<String, List<IChartDataPoint>>();
        List<String> stringList = new List<String>();

        for(int i = 0; i < ((ChartSeries)getSeries2()).getDataPoints().size(); i++)
        {
            // Points past the end of the category list, or whose category value is null, fall into
            // the empty-string group.
            String key = StringHelper.Empty;

            if (i < chartCategoryCollection.size())
            {
                if (((ChartCategory) chartCategoryCollection.get_Item(i)).getValue() != null)
                    key = ((ChartCategory) chartCategoryCollection.get_Item(i)).getValue().toString();
            }

            double num2 = getPointValue(((ChartSeries)getSeries2()).getDataPoints().get_Item(i));
            // A NaN value never creates a group, so a category whose points are all NaN produces
            // no derived point.
            if (stringListDataPoints.containsKey(key))
            {
                if (!DoubleUtils.isNaN(num2))
                    stringListDataPoints.get_Item(key).addItem(((ChartSeries)getSeries2()).getDataPoints().get_Item(i));
            }
            else
            {
                if (!DoubleUtils.isNaN(num2))
                {
                    List<IChartDataPoint> list = new List<IChartDataPoint>();
                    list.addItem(((ChartSeries)getSeries2()).getDataPoints().get_Item(i));
                    stringListDataPoints.addItem(key, list);
                    // stringList records keys in first-seen order, which fixes the order of the
                    // derived points, since the dictionary itself is not used for ordering.
                    stringList.addItem(key);
                }
            }
        }
        Iterator<String> it = stringList.iterator();

        try
        {
            while (it.hasNext())
            {
                String item = it.next();
                // Each group is sorted ascending by value before it is handed to the DataPoint2
                // constructor.
                stringListDataPoints.get_Item(item).sort(new Comparison<IChartDataPoint>()
                {
                    @Override
                    public int compare(IChartDataPoint uChartDataPoint1, IChartDataPoint uChartDataPoint2)
                    {
                        return DoubleUtils.compare(getPointValue(uChartDataPoint1), getPointValue(uChartDataPoint2));
                    }
                });
                DataPoint2 point2 = new DataPoint2(this, stringListDataPoints.get_Item(item));
                this.points.addItem(point2);
            }
        }
        finally
        {
            // The iterator is disposed only if it implements IDisposable; otherwise nothing needs
            // releasing.
            if (TypeHelper.isInstance(it, IDisposable.class))
            {
                ((IDisposable)it).dispose();
            }
        }
    }

    /**
     * Chooses how to aggregate from the horizontal axis's aggregation type code. Any code outside
     * 0 to 3 adds no points, leaving the cleared list empty.
     */
    private void aggregateByAxisType()
    {
        switch (((ChartSeries)getSeries2()).getChart().getAxes().getHorizontalAxis().getAggregationType())
        {
            case 0:
                this.sumByCategory();
                return;

            case 1:
                // Code 1 sums by category when categories exist; without them it falls back to
                // fixed-width bins, where buildFixedWidthBins computes the width itself for this
                // code.
                if (((ChartSeries)getSeries2()).getChart().getChartData().getCategories().size() > 0)
                    this.sumByCategory();
                else
                    this.buildFixedWidthBins();
                return;

            case 2:
                this.buildFixedWidthBins();
                return;

            case 3:
                this.buildHistogramBins();
                return;

            default:
                return;
        }
    }

    /**
     * Sums raw point values either into one unnamed total or per category key.
     */
    private void sumByCategory()
    {
        int num = ((ChartSeries)getSeries2()).getChart().getChartData().getCategories().size();
        // Without categories, a single point named by the empty string receives the sum of all
        // non-NaN values.
        if (num == 0)
        {
            DataPoint2 point = new DataPoint2(this);
            point.setName(StringHelper.Empty);
            point.setOffset(0.0);
            this.points.addItem(point);

            for (int i = 0; i < ((ChartSeries)getSeries2()).getDataPoints().size(); i++)
            {
                double value = getPointValue(((ChartSeries)getSeries2()).getDataPoints().get_Item(i));
                if (!DoubleUtils.isNaN(value))
                    point.setOffset(point.getOffset() + value);
            }
        }
        else
        {
            Dictionary<String, Double> doubles = new Dictionary<String, Double>();
            List<String> stringList = new List<String>();

            for (int i = 0; i < ((ChartSeries)getSeries2()).getDataPoints().size(); i++)
            {
                ChartCategory categoryLevel;
                // Points past the end of the category list, or with a null category, sum into the
                // empty-string key.
                String key = StringHelper.Empty;

                if (i < num)
                {
                    categoryLevel = (ChartCategory) ((ChartSeries)getSeries2()).getChart().getChartData().getCategories().get_Item(i);
                    if (categoryLevel != null)
                    {
                        // the innermost category level takes precedence over the category value
                        if (categoryLevel.getLevels().getCount() > 1 && categoryLevel.getLevels().get(categoryLevel.getLevels().getCount() - 1) != null)
                            key = categoryLevel.getLevels().get(categoryLevel.getLevels().getCount() - 1).toString();
                        else if (categoryLevel.getValue() != null)
                            key = categoryLevel.getValue().toString();
                    }
                }

                double num4 = getPointValue(((ChartSeries)getSeries2()).getDataPoints().get_Item(i));
                // NaN counts as 0 here, so unlike groupByCategory a key with only NaN values still
                // gets a point. Example: categories A, B, A with values 1, NaN, 4 give A = 5 and B
                // = 0, in that order.
                if (DoubleUtils.isNaN(num4))
                    num4 = 0.0;

                if (doubles.containsKey(key))
                    doubles.set_Item(key, doubles.get_Item(key) + num4);
                else
                {
                    doubles.addItem(key, Double.valueOf(num4));
                    stringList.addItem(key);
                }
            }

            Iterator<String> it = stringList.iterator();
            try
            {
                while (it.hasNext())
                {
                    String item = it.next();
                    DataPoint2 point2 = new DataPoint2(this);
                    point2.setName(item);
                    point2.setOffset(doubles.get_Item(item).doubleValue());
                    this.points.addItem(point2);
                }
            }
            finally
            {
                if (TypeHelper.isInstance(it, IDisposable.class))
                {
                    ((IDisposable)it).dispose();
                }
            }
        }
    }

    /**
     * Splits the value range into the axis's fixed number of equal bins and counts the values
     * falling into each.
     */
    private void buildHistogramBins()
    {
        IAxis horizontalAxis = ((ChartSeries)getSeries2()).getChart().getAxes().getHorizontalAxis();
        double num = 0.0;
        double num2 = 0.0;
        double[] numArray = new double[] { 0.0 };
        double[] numArray2 = new double[] { 0.0 };
        this.computeMinMax(numArray, numArray2);
        double num3 = numArray[0];
        double num4 = numArray2[0];
        double num5 = 0.0;
        double num6 = 0.0;
        long numberOfBins = horizontalAxis.getNumberOfBins();

        // First counts values beyond the non-automatic overflow and underflow thresholds. These
        // counts become separate edge points, not regular bins.
        if (horizontalAxis.isOverflowBin() || horizontalAxis.isUnderflowBin())
        {
            for (int i = 0; i < ((ChartSeries)getSeries2()).getDataPoints().size(); i++)
            {
                if (!horizontalAxis.isAutomaticOverflowBin() && getPointValue(((ChartSeries)getSeries2()).getDataPoints().get_Item(i)) > horizontalAxis.getOverflowBin())
                    num5 += 1.0;

                if (!horizontalAxis.isAutomaticUnderflowBin() && getPointValue(((ChartSeries)getSeries2()).getDataPoints().get_Item(i)) <= horizontalAxis.getUnderflowBin())
                    num6 += 1.0;
            }

            // When overflow values exist, the overflow threshold becomes the top of the range and
            // one bin is given up for the overflow point; underflow does the same at the bottom.
            if (num5 > 0.0)
            {
                num4 = horizontalAxis.getOverflowBin();
                numberOfBins -= 1L;
            }

            if (num6 > 0.0)
            {
                num3 = horizontalAxis.getUnderflowBin();
                numberOfBins -= 1L;
            }
        }

        // the bin count is taken as an unsigned 32-bit value
        double num8 = (num4 - num3) / (numberOfBins & 0xffffffffL);
        double num9 = num3;

        // getBinCount returns 0 for a zero or NaN width, so no bins are made in that case.
        int binCount = getBinCount(num4 - num3, num8);
        for (int i = 0; i < binCount; i++)
        {
            // Bins are labelled with their bounds; each start is built by repeatedly adding the
            // width, so later labels can carry floating-point drift.
            String str = StringHelper.format("[{0}, {1}]", new Object[] { Double.valueOf(num9), Double.valueOf(num9 + num8) });
            num9 += num8;
            DataPoint2 point = new DataPoint2(this);
            point.setName(str);
            point.setOffset(0.0);
            this.points.addItem(point);
        }

        for (int i = 0; i < ((ChartSeries)getSeries2()).getDataPoints().size(); i++)
        {
            double num12 = this.getPointValue(((ChartSeries)getSeries2()).getDataPoints().get_Item(i));
            // Values routed to an overflow or underflow point are skipped here so they are not
            // counted twice.
            if ((horizontalAxis.isAutomaticOverflowBin() || !(num12 > horizontalAxis.getOverflowBin())) && (horizontalAxis.isAutomaticUnderflowBin() || !(num12 <= horizontalAxis.getUnderflowBin())))
            {
                // The index is the ceiling of the offset from the minimum in bin widths, less one
                // when positive. With minimum 0 and width 2, value 0 goes to bin 0, value 2 to bin
                // 0, and value 2.1 to bin 1, so upper bounds are inclusive.
                int index = TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling((num12 - num3) / num8)), 14);

                if (index > 0)
                {
                    index--;
                }

                // Indices outside the built bins are ignored rather than clamped.
                if (index < 0 || index >= this.points.size())
                {
                    continue;
                }

                DataPoint2 point4 = TypeHelper.tryCast(this.points.get_Item(index), DataPoint2.class);
                point4.setOffset(TypeHelper.tryCast(this.points.get_Item(index), DataPoint2.class).getOffset() + 1.0);
            }
        }

        if (num5 > 0.0)
        {
            DataPoint2 point5 = new DataPoint2(this);
            point5.setName(StringHelper.concat(new String[] { "> ", DoubleUtils.toString(horizontalAxis.getOverflowBin()) }));
            point5.setOffset(num5);
            // The overflow point goes after the last bin, and the underflow point is inserted at
            // the front, so its insertion shifts every bin one place.
            this.points.insertItem(this.points.size(), point5);
        }

        if (num6 > 0.0)
        {
            DataPoint2 point6 = new DataPoint2(this);
            point6.setName(StringHelper.concat(new String[] { "<= ", DoubleUtils.toString(horizontalAxis.getUnderflowBin()) }));
            point6.setOffset(num6);
            this.points.insertItem(0, point6);
        }
    }

    /**
     * Builds bins of a fixed width starting at the data minimum and counts the values in each.
     */
    private void buildFixedWidthBins()
    {
        IAxis horizontalAxis = ((ChartSeries)getSeries2()).getChart().getAxes().getHorizontalAxis();
        // Aggregation code 1 derives the width from the data; any other code reads the axis's
        // configured bin width.
        double num = ((ChartSeries)getSeries2()).getChart().getAxes().getHorizontalAxis().getAggregationType() == 1 ? this.computeBinWidth() : horizontalAxis.getBinWidth();
        double num2 = 0.0;
        double num3 = 0.0;
        double num4 = 0.0;
        double num5 = 0.0;
        double[] numArray = new double[] { 0.0 };
        double[] numArray2 = new double[] { 0.0 };
        this.computeMinMax(numArray, numArray2);
        double num6 = numArray[0];
        double num7 = numArray2[0];

        if (horizontalAxis.isOverflowBin() || horizontalAxis.isUnderflowBin())
        {
            for (int i = 0; i < ((ChartSeries)getSeries2()).getDataPoints().size(); i++)
            {
                double num9 = getPointValue(((ChartSeries)getSeries2()).getDataPoints().get_Item(i));

                if (!horizontalAxis.isAutomaticOverflowBin() && num9 > horizontalAxis.getOverflowBin())
                {
                    num4 += 1.0;
                }

                if (!horizontalAxis.isAutomaticUnderflowBin() && num9 <= horizontalAxis.getUnderflowBin())
                {
                    num5 += 1.0;
                }
            }

            // A non-automatic threshold narrows the range only when it lies inside the data range.
            // Unlike the count-based builder, this does not depend on whether any value actually
            // lies beyond it.
            if (!horizontalAxis.isAutomaticOverflowBin() && horizontalAxis.getOverflowBin() < num7)
            {
                num7 = horizontalAxis.getOverflowBin();
            }

            if (!horizontalAxis.isAutomaticUnderflowBin() && horizontalAxis.getUnderflowBin() > num6)
            {
                num6 = horizontalAxis.getUnderflowBin();
            }
        }

        double num10 = num6;

        // Example: range 0 to 10 with width 3 gives 4 bins, starting at 0, 3, 6 and 9; the last
        // bin reaches past the maximum.
        int binCount = getBinCount(num7 - num6, num);
        for (int i = 0; i < binCount; i++)
        {
            String str = StringHelper.format("[{0}, {1}]", new Object[] { Double.valueOf(num10), Double.valueOf(num10 + num) });
            num10 += num;
            DataPoint2 point = new DataPoint2(this);
            point.setName(str);
            this.points.addItem(point);
        }

        for (int i = 0; i < ((ChartSeries)getSeries2()).getDataPoints().size(); i++)
        {
            double num12 = getPointValue(((ChartSeries)getSeries2()).getDataPoints().get_Item(i));
            // NaN values and a zero width are skipped before the index division, as are values
            // sent to the edge points.
            if (!DoubleUtils.isNaN(num12) && num != 0.0
                    && (horizontalAxis.isAutomaticOverflowBin() || !(num12 > horizontalAxis.getOverflowBin()))
                    && (horizontalAxis.isAutomaticUnderflowBin() || !(num12 <= horizontalAxis.getUnderflowBin())))
            {
                // The same ceiling-less-one rule as the count-based builder places a value lying
                // exactly on a boundary into the lower bin.
                int index = TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling((num12 - num6) / num)), 14);
                if (index > 0)
                {
                    index--;
                }

                if (index < 0 || index >= this.points.size())
                {
                    continue;
                }

                DataPoint2 point2 = this.points.get_Item(index);
                point2.setOffset(point2.getOffset() + 1.0);
            }
        }

        if (num4 > 0.0)
        {
            DataPoint2 point3 = new DataPoint2(this);
            point3.setName(StringHelper.concat(new String[] { "> ", DoubleUtils.toString(horizontalAxis.getOverflowBin()) }));
            point3.setOffset(num4);
            this.points.insertItem(this.points.size(), point3);
        }

        if (num5 > 0.0)
        {
            DataPoint2 point4 = new DataPoint2(this);
            point4.setName(StringHelper.concat(new String[] { "<= ", DoubleUtils.toString(horizontalAxis.getUnderflowBin()) }));
            point4.setOffset(num5);
            this.points.insertItem(0, point4);
        }
    }

    /**
     * Returns the number of bins needed to cover range at the given width, rounded up: range 10 at
     * width 3 gives 4. A width that is zero, negative or NaN fails the greater-than test and
     * yields 0.
     */
    private static int getBinCount(double range, double width)
    {
        if (!(width > 0.0))
        {
            return 0;
        }
        return TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling(range / width)), 14);
    }

    /**
     * Returns the spread of the series values: squared deviations from the mean are summed and
     * divided by the count less one.
     */
    private double computeStandardDeviation()
    {
        double num2;
        double num = 0.0;
        int num3 = ((ChartSeries)getSeries2()).getDataPoints().size();

        for (int i = 0; i < num3; i++)
        {
            if (!DoubleUtils.isNaN(getPointValue(((ChartSeries)getSeries2()).getDataPoints().get_Item(i))))
            {
                num += getPointValue(((ChartSeries)getSeries2()).getDataPoints().get_Item(i));
            }
        }

        // The mean divides the non-NaN sum by the full point count, NaN points included.
        double num5 = num / (double)num3;
        double num6 = 0.0;

        for (int i = 0; i < num3; i++)
        {
            num2 = getPointValue(((ChartSeries)getSeries2()).getDataPoints().get_Item(i));
            if (!DoubleUtils.isNaN(num2))
            {
                num6 += MathUtil.pow(num2 - num5, 2.0);
            }
        }

        return MathUtil.sqrt(num6 / (double)(num3 - 1));
    }

    /**
     * Derives a bin width as the floor of 3.5 times the spread, divided by the point count raised
     * to the given exponent. For example, a spread of 4 with a divisor of 2 gives floor(7) = 7.
     */
    private double computeBinWidth()
    {
        return MathUtil.floor(3.5 * this.computeStandardDeviation() / MathUtil.pow(((ChartSeries)getSeries2()).getDataPoints().size(), 0.3333333432674408));
    }

    /**
     * Sorts points by descending offset and keeps the previous order among equal offsets.
     */
    private void sortPoints()
    {
        // Stamping each point with its current position gives the comparator a tie-breaker.
        // Example: offsets 3, 5, 3 sort to 5, then the first 3, then the second 3.
        for (int i = 0; i < this.points.size(); i++)
        {
            this.points.get_Item(i).setLineIndex(i);
        }

        this.points.sort(new Comparison<DataPoint2>()
        {
            @Override
            public int compare(DataPoint2 uDataPoint21, DataPoint2 uDataPoint22)
            {
                if (uDataPoint21.getOffset() == uDataPoint22.getOffset())
                {
                    if (uDataPoint21.getLineIndex() < uDataPoint22.getLineIndex())
                    {
                        return -1;
                    }
                    return 1;
                }

                if (uDataPoint21.getOffset() > uDataPoint22.getOffset())
                {
                    return -1;
                }
                return 1;
            }
        });
    }

    /**
     * Reports the smallest and largest raw values through the first slot of each array, since Java
     * has no out-parameters.
     */
    private void computeMinMax(double[] min, double[] max)
    {
        // Index 0 is read unconditionally, so the series needs at least one data point. If it is
        // NaN, the scan moves to the first non-NaN value; if every value is NaN, both results stay
        // NaN.
        min[0] = getPointValue(((ChartSeries)getSeries2()).getDataPoints().get_Item(0));
        if (DoubleUtils.isNaN(min[0]))
        {
            for (int i = 0; i < ((ChartSeries)getSeries2()).getDataPoints().size(); i++)
            {
                min[0] = getPointValue(((ChartSeries)getSeries2()).getDataPoints().get_Item(i));

                if (!DoubleUtils.isNaN(min[0]))
                    break;
            }
        }

        max[0] = min[0];

        if (((ChartSeries)getSeries2()).getDataPoints().size() > 1)
        {
            // Comparisons with NaN are false, so NaN values never change the minimum or maximum.
            for (int i = 1; i < ((ChartSeries)getSeries2()).getDataPoints().size(); i++)
            {
                double num2 = getPointValue(((ChartSeries)getSeries2()).getDataPoints().get_Item(i));

                if (num2 > max[0])
                    max[0] = num2;

                if (num2 < min[0])
                    min[0] = num2;
            }
        }
    }

    /**
     * Returns the position of the given point in the derived list, as reported by the list's
     * indexOf.
     */
    final int indexOfPoint(DataPoint2 point)
    {
        return this.points.indexOf(point);
    }

    final ChartSeries getSeries2()
    {
        // The parent set in the constructor is the series these points were derived from.
        return parent;
    }
}
