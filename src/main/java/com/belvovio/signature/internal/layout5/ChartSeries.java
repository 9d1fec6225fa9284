/*
 * Models one chart data series: its series-wide formatting (a default point, per-point overrides,
 * data labels, trendlines and a name) and its data, kept in X, Y and bubble range objects that are
 * created on first access. Values are added, inserted and removed through a lazily created
 * SeriesValueStore, and the X, Y and bubble collection views all wrap that same store. Wrong-type
 * input on add or insert only sends a warning through chart.notifyOwner, while bad indexes and
 * data on a series type that takes no data throw. Count and last index merge the Y and X ranges,
 * and the category range used for lookups is resolved once and cached together with a sorted copy
 * of its values. For chart type 16 the ranges are looked up in workbook items through itemIndex,
 * which is why copy() drops them and clears every cache, so the copy rebuilds them for itself.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;


/**
 * The IChartDataPoint members forward to the default point, so setting explosion, marker or
 * bubble3D here styles every point that has no override of its own; Cloneable lets memberwiseClone
 * start the copy.
 */
public class ChartSeries implements IChartDataPoint, ExtensionsHolder, Cloneable {

    /**
     * Zero-based position in the chart, also used for the generated name: index 0 gives "Series1".
     */
    private int index;
    private int order;
    private int defaultSize = 6;
    /**
     * The three ranges below are null until their getters run; each getter builds a StyleValue on
     * a holder chosen by chart type and seriesKind.
     */
    private StyleValue xRange;
    /**
     * Cache filled by getResolvedValues; copy() sets it back to null.
     */
    private StyleValue resolvedValues;
    private StyleValue yRange;
    private StyleValue bubbleRange;
    private StyleValue trendRange;
    /**
     * Views over the value store, built on first access and reset by copy().
     */
    private ChartXValueCollection xValues;
    private ChartYValueCollection yValues;
    private BubbleSizeCollection bubbleSizes;
    private ChartDataLabelCollection dataLabels;
    private ArrayList<TrendlineModel> trendlines = new ArrayList<TrendlineModel>();
    private boolean dataLabelsShown;
    private LabelLines labelLines;
    /**
     * Holds the series-wide formatting and is created on first use with the chart current at that
     * time.
     */
    private ChartDataPoint defaultPoint;
    private ChartDataPointCollection dataPoints;
    private TickLabelFormat xLabelFormat;
    private TickLabelFormat yLabelFormat;
    private ChartBase chart;
    /**
     * Extension entries keyed by brace-wrapped identifier strings; the trend range and the
     * invert-if-negative shape properties are both read from here.
     */
    private ExtensionList<XmlNodeInfo> extensions;
    private ChartSeriesOptions options;
    /**
     * Chooses the series type code for chart type 16 and which workbook item type feeds the Y
     * range.
     */
    private int seriesKind;
    private boolean hidden;
    private ChartSeries parent;

    /**
     * These three indexes use -1 for unset; getWorkbookItem only looks an item up once itemIndex
     * is 0 or more.
     */
    private int primaryIndex = -1;
    private int itemIndex = -1;
    private int secondaryIndex = -1;
    private boolean smooth;
    private PropertyBag2 smoothProperties;
    private DataSeriesAnalyzer analyzer = new DataSeriesAnalyzer();
    /**
     * Built by getValueStore on first use; copy() clears it so the copy does not edit the source's
     * store.
     */
    private SeriesValueStore valueStore;

    /**
     * Only the point collection and the chart are set here; every other part is built on first
     * access.
     */
    ChartSeries(ChartBase chart) {
        this.dataPoints = new ChartDataPointCollection(this);
        this.chart = chart;
    }

    /**
     * No Y value and a NaN bubble size are passed, which is how this overload marks those parts as
     * absent.
     */
    public void add(ChartXValue x) {
        checkSeriesType();

        getValueStore().append(x, null, Double.NaN);
    }

    public void add(ChartXValue x, ChartYValue y) {
        checkSeriesType();

        // Only a warning: the append below still runs even when the store takes no Y value.
        if (!getValueStore().allowsY()) {
            chart.notifyOwner(1, "Please make sure you are using correct chart type. There is no way to set Y value for this chart type.");
        }

        getValueStore().append(x, y, Double.NaN);
    }

    public void add(ChartXValue x, ChartYValue y, double bubbleSize) {
        checkSeriesType();

        if (!getValueStore().allowsY()) {
            chart.notifyOwner(1, "Please make sure you are using correct chart type. There is no way to set Y value for this chart type.");
        }

        if (!getValueStore().allowsBubble()) {
            chart.notifyOwner(1, "Please make sure you are using correct chart type. There is no way to set bubble size for non-bubble chart.");
        }

        getValueStore().append(x, y, bubbleSize);
    }

    /**
     * Only the series type is checked here; insertValue then validates the index.
     */
    public void insert(int index, ChartXValue x) {
        checkSeriesType();
        insertValue(index, x, null, Double.NaN);
    }

    public void insert(int index, ChartXValue x, ChartYValue y) {
        checkSeriesType();

        if (!getValueStore().allowsY()) {
            chart.notifyOwner(1, "Please make sure you are using correct chart type. There is no way to set Y value for this chart type.");
        }

        insertValue(index, x, y, Double.NaN);
    }

    public void insert(int index, ChartXValue x, ChartYValue y, double bubbleSize) {
        checkSeriesType();

        if (!getValueStore().allowsY()) {
            chart.notifyOwner(1, "Please make sure you are using correct chart type. There is no way to set Y value for this chart type.");
        }

        if (!getValueStore().allowsBubble()) {
            chart.notifyOwner(1, "Please make sure you are using correct chart type. There is no way to set bubble size for non-bubble chart.");
        }

        insertValue(index, x, y, bubbleSize);
    }

    /**
     * Valid indexes run from 0 to count - 1, so with 3 values only 0, 1 and 2 are accepted;
     * anything else throws before the store is touched.
     */
    public void remove(int index) {
        if ((index < 0) || (index >= getValueStore().getCount())) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
        }

        getValueStore().removeAt(index);
    }

    /**
     * Removes the values and resets point and label formatting; getDataLabels builds the label
     * collection if none exists yet. Use clearValues to keep the formatting.
     */
    public void clear() {
        clearValues();
        getDataPoints().clearFormat();
        getDataLabels().clearFormat();
    }

    public void clearValues() {
        getValueStore().clearAll();
    }

    /**
     * Rebinds every part that holds a chart reference: the default point, each explicit point and,
     * when already built, the data labels. Parts created later take the new chart from the field.
     */
    final void setChart(ChartBase value) {
        this.chart = value;

        if (this.defaultPoint != null) {
            this.defaultPoint.setChart(value);
        }

        for (ChartDataPoint point : this.dataPoints.getPoints()) {
            point.setChart(value);
        }

        if (this.dataLabels != null) {
            this.dataLabels.bind(value, this);
        }
    }

    /**
     * Starts from a shallow clone, so every mutable part that would otherwise be shared with the
     * source is replaced by a copy below.
     */
    final ChartSeries copy() {
        ChartSeries series = (ChartSeries) this.memberwiseClone();

        if (this.defaultPoint != null) {
            series.defaultPoint = this.defaultPoint.copy();
        }

        // Ranges for chart type 16 belong to workbook items; setting them to null makes the copy's
        // getters look them up again through its own itemIndex.
        if (isWord2016Chart()) {
            series.xRange = null;
            series.yRange = null;
            series.bubbleRange = null;
        } else {
            if (this.xRange != null) {
                series.xRange = this.xRange.deepCopy();
            }

            if (this.yRange != null) {
                series.yRange = this.yRange.deepCopy();
            }

            if (this.bubbleRange != null) {
                series.bubbleRange = this.bubbleRange.deepCopy();
            }
        }

        if (this.xLabelFormat != null) {
            series.xLabelFormat = this.xLabelFormat.copy();
            // Rebinding is needed because the copied format still points at the source series.
            series.xLabelFormat.bindTo(series);
        }

        if (this.yLabelFormat != null) {
            series.yLabelFormat = this.yLabelFormat.copy();
            series.yLabelFormat.bindTo(series);
        }

        if (this.labelLines != null) {
            series.labelLines = this.labelLines.copy();
        }

        if (this.dataLabels != null) {
            series.dataLabels = this.dataLabels.copy();
        }

        if (series.hasDataLabels() != this.hasDataLabels()) {
            series.hasDataLabels(this.hasDataLabels());
        }

        // A new list is required since the clone shares the source's list; each trendline copy is
        // pointed at the new series.
        series.trendlines = new ArrayList<TrendlineModel>();
        for (TrendlineModel trendline : this.trendlines) {
            TrendlineModel trendline3 = trendline.copy();
            trendline3.setSeries(series);
            ListUtil.add(series.trendlines, trendline3);
        }

        series.dataPoints = this.dataPoints.copy();
        // Points in the copied collection must refer back to the copy, not to the source.
        series.dataPoints.setOwner(series);

        if (this.smoothProperties != null) {
            series.smoothProperties = this.smoothProperties.deepCopy();
        }

        if (this.options != null) {
            series.options = this.options.copy();
        }

        if (this.extensions != null) {
            series.extensions = ChartElement.copyExtensions(this.extensions);
        }

        // Derived caches and views are reset so they rebuild from the copy's own ranges; with
        // valueStore null, getValueStore creates a store bound to the copy.
        series.resolvedValues = null;
        series.trendRange = null;
        series.xValues = null;
        series.yValues = null;
        series.bubbleSizes = null;
        series.valueStore = null;

        return series;
    }

    /**
     * Unlike remove, index may equal the count, which appends: with 3 values, 0 to 3 are accepted.
     */
    private void insertValue(int index, ChartXValue x, ChartYValue y, double bubbleSize) {
        if ((index < 0) || (index > getValueStore().getCount())) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
        }

        getValueStore().insertAt(index, x, y, bubbleSize);
    }

    /**
     * Throws only when the store takes none of X, Y or bubble values; a store that takes any one
     * of them passes.
     */
    private void checkSeriesType() {
        if (!getValueStore().allowsX() && !getValueStore().allowsY() && !getValueStore().allowsBubble())
            throw new IllegalStateException("This series type cannot have data.");
    }

    /**
     * Lazy creation means a series that never reads point formatting carries no default point.
     */
    final ChartDataPoint getDefaultPoint() {
        if (this.defaultPoint == null) {
            this.defaultPoint = new ChartDataPoint(chart);
        }

        return this.defaultPoint;
    }

    @Override
    public int getExplosion() {
        return getDefaultPoint().getExplosion();
    }

    @Override
    public void setExplosion(int value) {
        getDefaultPoint().setExplosion(value);
    }

    @Override
    public boolean getInvertIfNegative() {
        return getDefaultPoint().getInvertIfNegative();
    }

    @Override
    public void setInvertIfNegative(boolean value) {
        getDefaultPoint().setInvertIfNegative(value);
    }

    @Override
    public ChartMarker getMarker() {
        return getDefaultPoint().getMarker();
    }

    @Override
    public boolean getBubble3D() {
        return getDefaultPoint().getBubble3D();
    }

    @Override
    public void setBubble3D(boolean value) {
        getDefaultPoint().setBubble3D(value);
    }

    /**
     * Represents the individual data points in the chart.
     */
    public ChartDataPointCollection getDataPoints() {
        return this.dataPoints;
    }

    /**
     * Gets or set the name of this {@link ChartSeries}.
     */
    public String getName() {
        // Without label lines the name is generated from the index: index 2 gives "Series3".
        if (this.labelLines == null) {
            return StringUtil.format("Series{0}", this.index + 1);
        } else {
            return this.labelLines.getText();
        }
    }

    public void setName(String value) {
        // When StringUtil2.hasText rejects the value, the name is cleared and the owner warned, so
        // getName falls back to the generated name.
        if (!StringUtil2.hasText(value)) {
            {
                this.labelLines = null;
                this.chart.notifyOwner(1, "Series name cannot be empty, name as Series plus one based index will be generated.");
            }
        } else {
            if (this.labelLines == null) {
                this.labelLines = new LabelLines();
            }

            this.labelLines.setText(value);
        }
    }

    /**
     * Specifies if lines appears smoothed (curved) for this {@link ChartSeries}.
     */
    public boolean getSmooth() {
        return this.smooth;
    }

    public void setSmooth(boolean value) {
        this.smooth = value;
    }

    /**
     * Specifies if data labels are shown for this series.
     */
    public boolean hasDataLabels() {
        return this.dataLabelsShown;
    }

    public void hasDataLabels(boolean value) {
        this.dataLabelsShown = value;
    }

    /**
     * Represents the appearance and positioning of data labels.
     */
    public ChartDataLabelCollection getDataLabels() {
        if (this.dataLabels == null) {
            this.dataLabels = new ChartDataLabelCollection(chart, this);
        }

        return this.dataLabels;
    }

    final void setDataLabels(ChartDataLabelCollection value) {
        this.dataLabels = value;
    }

    /**
     * Represents the appearance of the series.
     */
    public ChartFormat getFormat() {
        return getDefaultPoint().getFormat();
    }

    /**
     * Represents the entry of the series in the chart legend.
     */
    public ChartLegendEntry getLegendEntry() {
        // Has the side effect of creating a legend when the chart has none, so that an entry can
        // always be looked up.
        ChartElements elements = this.chart.getOwner().getElements();
        if (elements.getLegend() == null) {
            elements.setLegend(new ChartLegend(elements));
        }

        return elements.getLegend().getLegendEntries().findEntry(this);
    }

    /**
     * Maps chart type and chart properties to a series type code. Most types use label spacing
     * (and sometimes label count) as a sub-case, e.g. chart type 1 with spacing 2 returns 4 and
     * with spacing 0 returns 3. Chart type 16 uses seriesKind instead. Combinations that are not
     * mapped throw IllegalStateException.
     */
    public int getSeriesType() {
        ChartProperties n = this.chart.getChartProperties();
        switch (this.chart.getChartType()) {
            case 0:
                switch (n.getLabelSpacing()) {
                    case 1:
                        return 2;
                    case 2:
                        return 1;
                    default:
                        return 0;
                }
            case 1:
                switch (n.getLabelSpacing()) {
                    case 1:
                        return 5;
                    case 2:
                        return 4;
                    default:
                        return 3;
                }
            case 2:
                switch (n.getLabelSpacing()) {
                    case 1:
                        return 24;
                    case 2:
                        return 23;
                    default:
                        return 22;
                }
            case 3:
                return 25;
            case 4:
                return 32;
            case 5:
                return 30;
            case 6:
                return 31;
            case 7:
                return 26;
            case 8:
                return 27;
            case 9:
                return 21;
            case 10:
                switch (n.getLabelCount()) {
                    case 0:
                        switch (n.getLabelSpacing()) {
                            case 1:
                                return 8;
                            case 2:
                                return 7;
                            default:
                                return 6;
                        }
                    case 1:
                        switch (n.getLabelSpacing()) {
                            case 1:
                                return 16;
                            case 2:
                                return 15;
                            default:
                                return 14;
                        }
                    default:
                        throw new IllegalStateException("Unknown bar or column chart.");
                }
            case 11:
                switch (n.getLabelCount()) {
                    case 0:
                        switch (n.getLabelSpacing()) {
                            case 1:
                                return 11;
                            case 2:
                                return 10;
                            default:
                                return 9;
                        }
                    case 1:
                        switch (n.getLabelSpacing()) {
                            case 0:
                                return 20;
                            case 1:
                                return 19;
                            case 2:
                                return 18;
                            default:
                                return 17;
                        }
                    default:
                        throw new IllegalStateException();
                }
            case 12:
                // Line width 0 gives 28 and any other width gives 29.
                switch (n.getLineWidth())
                {
                    case 0:
                        return 28;
                    default:
                        return 29;
                }
            case 13:
                return 33;
            case 14:
                return 34;
            case 15:
                // The explicit flag alone decides between 13 and 12.
                if (this.chart.isExplicit()) {
                    return 13;
                }
                return 12;

            case 16:
                switch (this.seriesKind) {
                    case 0:
                        return 40;
                    case 1:
                        // Same smoothing test as usesSingleSource: an unsmoothed kind-1 series
                        // (37) reads X and Y from a single workbook item.
                        if (getSmoothProperties().isSmooth()) {
                            return 38;
                        }

                        return 37;
                    case 2:
                        return 42;
                    case 3:
                        return 39;
                    case 4:
                        return 43;
                    case 5:
                        return 36;
                    case 6:
                        return 35;
                    case 7:
                        return 41;
                    default:
                        throw new IllegalStateException("Unknown chart of Word 2016 or later.");
                }

            default:
                throw new IllegalStateException("Unknown chart type.");
        }
    }

    /**
     * When the store takes X values and the X range has no data yet, the range is seeded with a
     * CellCollection2(2) before the view is built; the view is cached afterwards.
     */
    public ChartXValueCollection getXValues() {
        if (this.xValues == null) {
            if (getValueStore().allowsX()) {
                if (this.getXRange().getData() == null) {
                    this.getXRange().setData(new CellCollection2(2));
                }
            }

            this.xValues = new ChartXValueCollection(getValueStore());
        }

        return this.xValues;
    }

    /**
     * Same seeding as getXValues, applied to the Y range.
     */
    public ChartYValueCollection getYValues() {
        if (this.yValues == null) {
            if (getValueStore().allowsY()) {
                if (this.getYRange().getData() == null) {
                    this.getYRange().setData(new CellCollection2(2));
                }
            }

            this.yValues = new ChartYValueCollection(getValueStore());
        }

        return this.yValues;
    }

    /**
     * Same seeding as getXValues, applied to the bubble range.
     */
    public BubbleSizeCollection getBubbleSizes() {
        if (this.bubbleSizes == null) {
            if (getValueStore().allowsBubble()) {
                if (this.getBubbleRange().getData() == null) {
                    this.getBubbleRange().setData(new CellCollection2(2));
                }
            }

            this.bubbleSizes = new BubbleSizeCollection(getValueStore());
        }

        return this.bubbleSizes;
    }

    /**
     * The format is bound to this series first; kind 0 becomes the X format and any other kind the
     * Y format, replacing any earlier one.
     */
    final void setLabelFormat(TickLabelFormat labelFormat) {
        labelFormat.bindTo(this);

        switch (labelFormat.getKind()) {
            case 0:
                this.xLabelFormat = labelFormat;
                break;
            default:
                this.yLabelFormat = labelFormat;
                break;
        }
    }

    final void addTrendline(TrendlineModel trendline) {
        trendline.setSeries(this);
        ListUtil.add(trendlines, trendline);
    }

    /**
     * Filled by buildSortedValues and returned as-is by later calls.
     */
    private NumericValue3[] valuesSorted;

    /**
     * With no wrapper on the resolved range, synthetic values are made for positions 0 through
     * getLastIndex, e.g. last index 2 gives (0,1), (1,2), (2,3). Otherwise the first getCount
     * items are taken with NaN entries skipped. Either list is sorted with NumericValueComparer
     * and cached.
     */
    private NumericValue3[] buildSortedValues() {
        if (this.valuesSorted != null) {
            return this.valuesSorted;
        }

        ArrayList<NumericValue3> values = new ArrayList<NumericValue3>();

        if (getResolvedValues().getWrapper() == null) {
            for (int i = 0; i <= getLastIndex(); i++) {
                ListUtil.add(values, new ConstantValue(i, i + 1));
            }
        } else {
            for (int i = 0; i < getCount(); i++) {
                NumericValue3 value = getResolvedValues().getItem(i);

                if (!NumericValue3.isNaNValue(value)) {
                    ListUtil.add(values, value);
                }
            }
        }

        Collections.sort(values, new NumericValueComparer());

        // The empty array only tells toArray the element type; a correctly sized array is
        // allocated.
        NumericValue3[] t = new NumericValue3[]{};

        this.valuesSorted = values.toArray(t);
        return this.valuesSorted;
    }

    /**
     * For a composite X range the position is found by binary search in the sorted values, which
     * yields a negative insertion point when the value is absent; otherwise the value's own index
     * is used. Null gives -1.
     */
    final int indexOfValue(NumericValue3 value) {
        if (value == null) {
            return -1;
        }

        if (getXRange().isComposite()) {
            return Arrays.binarySearch(buildSortedValues(), value);
        }

        return value.getIndex();
    }

    final NumericValue3 getValueAt(int index) {
        // For composite, non-stock X ranges, index means rank in sorted order and indexes past the
        // end return null; otherwise it is a direct lookup in the resolved range.
        if (getXRange().isComposite() && !this.isStockLike()) {
            if (index < this.buildSortedValues().length) {
                return this.buildSortedValues()[index];
            }

            return null;
        }

        return getResolvedValues().getItem(index);
    }

    /**
     * An explicit point is used when one exists at a non-negative index; otherwise the default
     * point is used.
     */
    final ChartDataPoint getDataPoint(int index) {
        ChartDataPoint point = (index >= 0 && this.getDataPoints().hasIndex(index)) ? this.getDataPoints().get(index) : this.getDefaultPoint();

        if (!this.chart.isColumnType()) {
            return point;
        }

        // Only column charts reach here: a negative Y value combined with invert-if-negative on
        // the default point switches to the shape properties stored in the extension entry.
        NumericValue3 orig = this.getYRange().getItem(index);

        if (this.getDefaultPoint().getInvertIfNegative() && !NumericValue3.isNaNValue(orig) && (orig.getValue() < 0)) {
            XmlNodeInfo ext = this.getExtensions() == null ? null : (XmlNodeInfo) this.getExtensions().get(
                    "{6F2FDCE9-48DA-4B69-8628-5D25D57E5C99}");
            if (ext != null) {
                ShapeProperties10 isf = ext.getExtraData();
                // The point is copied first, so the stored point and the shared default keep their
                // own shape properties.
                point = point.copy();
                point.setShapeProperties(isf);
            }
        }

        return point;
    }

    /**
     * Pads the X range so it covers every index up to getLastIndex, e.g. last index 4 gives length
     * 5; skipped for chart type 16 and for an empty X range.
     */
    final void syncLength() {
        if (!isWord2016Chart() && !getXRange().isEmpty()) {
            getXRange().getWrapper().ensureLength(getLastIndex() + 1);
        }
    }

    final int getIndex() {
        return index;
    }

    final void setIndex(int value) {
        this.index = value;
    }

    final int getOrder() {
        return this.order;
    }

    final void setOrder(int value) {
        this.order = value;
    }

    final int getDefaultSize() {
        return this.defaultSize;
    }

    final void setDefaultSize(int value) {
        this.defaultSize = value;
    }

    final StyleValue getResolvedValues() {
        if (this.resolvedValues == null) {
            this.resolvedValues = resolveValues();
        }

        return this.resolvedValues;
    }

    final NumericValue3[] getSortedValues() {
        return buildSortedValues();
    }

    /**
     * Stock-like charts use their own X range. Otherwise the own X range is tried, then the
     * primary series' X range when that is empty, and the result is accepted only if its length
     * equals the Y range's length. Failing that, a range from another chart on the same primary
     * axis is tried, and the unmatched range (possibly empty) is the final fallback.
     */
    private StyleValue resolveValues() {
        if (this.isStockLike()) {
            return this.getXRange();
        }

        StyleValue range = getXRange();

        if (range.isEmpty()) {
            range = this.chart.getPrimarySeries().getXRange();
        }

        if (!range.isEmpty()) {
            if (range.getWrapper().getLength() == getYRange().getWrapper().getLength()) {
                return range;
            }
        }

        StyleValue value = findMatchingRange();
        if (value != null) {
            return value;
        }

        return range;
    }

    /**
     * Only charts with axes take part. Every chart of the owner is scanned, this one included, and
     * the first one on the same primary axis whose primary X range matches the Y data by last
     * index or by length wins.
     */
    private StyleValue findMatchingRange() {
        AxisPair ypc = ObjectUtil.asType(chart, AxisPair.class);
        if (ypc == null) {
            return null;
        }

        // The loop variable hides the field: inside the loop, chart is the scanned chart and
        // this.chart is this series' own chart.
        for (ChartBase chart : this.chart.getOwner().getChartsList()) {
            AxisPair ypc1 = ObjectUtil.asType(chart, AxisPair.class);
            if (ypc1 == null) {
                continue;
            }

            if (ypc1.getPrimaryAxis().getAxisId() == ypc.getPrimaryAxis().getAxisId()) {
                StyleValue range = chart.getPrimarySeries().getXRange();
                if (!range.isEmpty()) {
                    if ((range.getData().getLastIndex() == getYRange().getData().getLastIndex())
                            || (range.getData().getLength() == getYRange().getData().getLength())) {
                        return range;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns -1 for an empty range or a length of 0 or less, so combine can tell "no data" apart
     * from a real count. Bar-group charts count items and others use length.
     */
    private int countOf(StyleValue range) {
        if (range.isEmpty()) {
            return -1;
        }

        int length = chart.isBarGroup() ? range.getWrapper().getItemCount() : range.getWrapper().getLength();
        if (length > 0) {
            return length;
        }

        return -1;
    }

    /**
     * Gives an item only for chart type 16 with itemIndex set and a workbook present; every other
     * case gets null, so the range getters fall back to detached holders.
     */
    final ItemList4 getWorkbookItem() {
        if (isWord2016Chart() && this.itemIndex >= 0 && this.chart.getWorkbook() != null) {
            return this.chart.getWorkbook().getItemList().findItemAt(this.itemIndex);
        } else {
            return null;
        }
    }

    final StyleValue getXRange() {
        if (this.xRange == null) {
            ListStateHolder stateHolder;
            if (this.getWorkbookItem() != null) {
                // Single-source series take their X values from item type 0, others from type 4.
                stateHolder = this.getWorkbookItem().findItemByType(usesSingleSource() ? 0 : 4);
            } else {
                stateHolder = new ListStateHolder();
            }

            this.xRange = new StyleValue(stateHolder);
        }

        return this.xRange;
    }

    /**
     * Y item type follows seriesKind: 4 maps to 5, 5 and 6 map to 3, and any other kind to 0.
     * Single-source series get a detached holder, so X and Y are not both bound to item type 0.
     */
    final StyleValue getYRange() {
        if (this.yRange == null) {
            ListStateHolder stateHolder;
            if (this.getWorkbookItem() != null && !usesSingleSource()) {
                int v15iType = 0;

                switch (this.seriesKind) {
                    case 4:
                        v15iType = 5;
                        break;
                    case 5:
                    case 6:
                        v15iType = 3;
                        break;
                }

                stateHolder = this.getWorkbookItem().findItemByType(v15iType);
            } else {
                stateHolder = new ListStateHolder();
            }

            this.yRange = new StyleValue(stateHolder);
        }

        return this.yRange;
    }

    /**
     * Always detached; bubble data never comes from a workbook item.
     */
    final StyleValue getBubbleRange() {
        if (this.bubbleRange == null) {
            this.bubbleRange = new StyleValue(new ListStateHolder());
        }

        return this.bubbleRange;
    }

    /**
     * Counts Y and X through combine and floors the result at 0. Example: Y 5 and X 3 gives 3 on a
     * stock-like chart and 5 otherwise; Y empty and X 3 gives 3; both empty gives 0.
     */
    final int getCount() {
        return Math.max(combine(countOf(getYRange()), countOf(getXRange())), 0);
    }

    /**
     * Not floored: returns -1 when both ranges are empty.
     */
    final int getLastIndex() {
        return combine(getYRange().isEmpty() ? -1 : getYRange().getWrapper().getLastIndex(), getXRange().isEmpty() ? -1 : getXRange()
                .getWrapper().getLastIndex());
    }

    final TickLabelFormat getXLabelFormat() {
        return this.xLabelFormat;
    }

    final TickLabelFormat getYLabelFormat() {
        return this.yLabelFormat;
    }

    final ArrayList<TrendlineModel> getTrendlines() {
        return this.trendlines;
    }

    final LabelLines getLabelLines() {
        return this.labelLines;
    }

    final void setLabelLines(LabelLines value) {
        this.labelLines = value;
    }

    /**
     * Retrieves chart series extension list.
     *
     * @return Extensions associated with this Chart element
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public ExtensionList<XmlNodeInfo> getExtensions() {
        return this.extensions;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setExtensions(ExtensionList<XmlNodeInfo> value) {
        this.extensions = value;
    }

    final ChartBase getChart() {
        return this.chart;
    }

    /**
     * Reads the field directly, so checking for values never creates an empty Y range as a side
     * effect.
     */
    final boolean hasYRangeValues() {
        if (yRange == null || yRange.isEmpty() || yRange.getData().getLength() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Once the trend range is built, the answer depends on its wrapper; before that, the extension
     * entry's data is checked without creating anything.
     */
    final boolean hasTrendRange() {
        if (this.trendRange != null) {
            if (this.trendRange.getWrapper() != null) {
                return true;
            } else {
                return false;
            }
        } else if (extensions == null) {
            return false;
        } else {
            XmlNodeInfo yfn = extensions.get("{02D57815-91ED-43cb-92C2-25804820EDAC}");
            if (yfn == null) {
                return false;
            } else {
                if (yfn.getVariables().getData() != null) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Creates the extension list and the trend entry on demand, so the first call changes what
     * getExtensions returns.
     */
    final StyleValue getTrendRange() {
        if (trendRange == null) {
            if (this.extensions == null) {
                this.extensions = new ExtensionList<XmlNodeInfo>();
            }

            XmlNodeInfo range = XmlNodeInfo.getOrAdd(this.extensions, "{02D57815-91ED-43cb-92C2-25804820EDAC}");
            this.trendRange = new StyleValue(range.getVariables());
        }

        return trendRange;
    }

    final ChartSeriesOptions getOptions() {
        return options;
    }

    final void setOptions(ChartSeriesOptions value) {
        this.options = value;
    }

    final int getSeriesKind() {
        return seriesKind;
    }

    final void setSeriesKind(int value) {
        this.seriesKind = value;
    }

    final boolean getHidden() {
        return hidden;
    }

    final void setHidden(boolean value) {
        this.hidden = value;
    }

    final ChartSeries getParent() {
        return this.parent;
    }

    final void setParent(ChartSeries value) {
        this.parent = value;
    }

    private String sourceName;

    final String getSourceName() {
        return this.sourceName;
    }

    final void setSourceName(String value) {
        this.sourceName = value;
    }

    final int getPrimaryIndex() {
        return this.primaryIndex;
    }

    final void setPrimaryIndex(int value) {
        this.primaryIndex = value;
    }

    final int getItemIndex() {
        return this.itemIndex;
    }

    final void setItemIndex(int value) {
        this.itemIndex = value;
    }

    final int getSecondaryIndex() {
        return this.secondaryIndex;
    }

    final void setSecondaryIndex(int value) {
        this.secondaryIndex = value;
    }

    final PropertyBag2 getSmoothProperties() {
        if (this.smoothProperties == null) {
            this.smoothProperties = new PropertyBag2();
        }

        return this.smoothProperties;
    }

    /**
     * Chart type 6 counts as stock-like together with true stock charts; this switches count
     * merging and value resolution to their stock behaviour.
     */
    final boolean isStockLike() {
        switch (chart.getChartType()) {
            case 6:
                return true;
            default:
                return this.isStock();
        }
    }

    final boolean isStock() {
        return this.chart.isStockType();
    }

    final boolean isBarLike() {
        return this.chart.isBarLike();
    }

    final DataSeriesAnalyzer getAnalyzer() {
        return this.analyzer;
    }

    private boolean isWord2016Chart() {
        if (this.chart.getChartType() == 16) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for an unsmoothed kind-1 series on chart type 16; such a series reads X from item
     * type 0 and gets no workbook Y range.
     */
    private boolean usesSingleSource() {
        if (isWord2016Chart() && (this.seriesKind == 1) && !getSmoothProperties()
                .isSmooth()) {
            return true;
        } else {
            return false;
        }
    }

    private SeriesValueStore getValueStore() {
        if (this.valueStore == null) {
            this.valueStore = new SeriesValueStore(this);
        }

        return this.valueStore;
    }

    /**
     * For stock-like charts with two positive counts the smaller one wins; otherwise the first
     * non-negative value wins, so a first value of 0 beats the second. Example: first -1, second 4
     * gives 4.
     */
    private int combine(int first, int second) {
        if (isStockLike() && (first > 0) && (second > 0)) {
            return Math.min(first, second);
        }

        if (first >= 0) {
            return first;
        }

        return second;
    }

    /**
     * Object.clone makes the shallow copy that copy() starts from; the checked exception cannot
     * occur for a Cloneable class, and it is wrapped if it ever does.
     */
    protected Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
