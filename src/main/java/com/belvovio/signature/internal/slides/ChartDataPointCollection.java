/*
 * Holds the ordered data points of one chart series and controls how each one enters the list.
 * Every add method builds a ChartDataPoint bound to this collection, fills its value slots and
 * hands it to appendPoint, which stamps the point with its current position before storing it.
 * Each public add method first checks the parent series' chart type. It then checks the
 * data-source codes kept in the IntHolder fields: 0, 1 and 2, which the messages name Worksheet,
 * StringLiterals and DoubleLiterals. A value is therefore accepted only in the form the series is
 * set to use. Removal goes through each point's own remove method, getPointLevel maps a flat level
 * number onto points by walking the chart's category hierarchy, and the remaining string, flag and
 * offset fields are plain state for other package classes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Extends DomObject with the owning ChartSeries as parent. getSeries reads that parent, and every
 * chart-type check below goes through it, so a collection is only usable with a series that has a
 * chart.
 */
public class ChartDataPointCollection extends DomObject<ChartSeries> implements IChartDataPointCollection {
    /**
     * These string fields, and the flag and offset further down, are only stored and returned
     * through the package-level accessors near the end of the class. No method here reads them to
     * make a decision.
     */
    private String labelText;
    private String formatCode;
    private String seriesName;
    private String sourceRef;
    private String xValueRef;
    private String yValueRef;
    private String bubbleRef;
    private String sizeRef;
    private String colorRef;
    private String errorRef;
    private boolean autoFlag;
    private long offsetValue;
    /**
     * Created once per collection and handed out as the same instance by getDataCache; nothing in
     * this class writes to it.
     */
    private final TiffRasterWriter dataCache = new TiffRasterWriter();
    /**
     * One data-source code per value slot. Each IntHolder is final and its getter returns the
     * holder itself, so package code that changes a holder directly changes what the add methods
     * check, without going through the validating setters.
     */
    private final IntHolder xValueSource = new IntHolder();
    private final IntHolder yValueSource = new IntHolder();
    private final IntHolder bubbleSizeSource = new IntHolder();
    private final IntHolder valueSource = new IntHolder();
    /**
     * These two holders are exposed only through getErrorBarSource and getColorSource; no check in
     * this class reads them.
     */
    private final IntHolder errorBarSource = new IntHolder();
    private final IntHolder colorSource = new IntHolder();
    /**
     * Backing list in insertion order, built in the constructor from the chart data of the parent
     * series.
     */
    private final ChartDataList<IChartDataPoint> points;
    /**
     * Single instance shared by both error-bar axes. It is returned whenever either the X or the Y
     * error-bar format has value type 0.
     */
    private final DataSourceTypeForErrorBarsCustomValues errorBarsValues = new DataSourceTypeForErrorBarsCustomValues();

    /**
     * Positional lookup delegated to the backing list; no range check is done at this level.
     */
    @Override
    public final IChartDataPoint get_Item(int index) {
        return points.get_Item(index);
    }

    /**
     * Overload taking a point rather than a position. It returns the point's position through
     * indexOf, the same lookup indexOfDataPoint uses.
     */
    @Override
    public final int get_Item(IChartDataPoint value) {
        return points.indexOf(value);
    }

    @Override
    public final int getDataSourceTypeForXValues() {
        return xValueSource.getValue();
    }

    /**
     * Unlike the Y, bubble-size and value setters, this one stores any code without validation.
     * The X slot is the only one the String overloads require to be 1.
     */
    @Override
    public final void setDataSourceTypeForXValues(int value) {
        xValueSource.setValue(value);
    }

    @Override
    public final int getDataSourceTypeForYValues() {
        return yValueSource.getValue();
    }

    /**
     * Accepts only 0 and 2. Code 1 or any other value throws before the holder is touched, so a
     * failed call leaves the previous code in place; for example, setDataSourceTypeForYValues(1)
     * throws and the old Y code stays.
     */
    @Override
    public final void setDataSourceTypeForYValues(int value) {
        if ((value != 0) && (value != 2))
            throw new InvalidOperationException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues can be ", "DataSourceType.Worksheet or DataSourceType.DoubleLiterals"}));

        yValueSource.setValue(value);
    }

    @Override
    public final int getDataSourceTypeForBubbleSizes() {
        return bubbleSizeSource.getValue();
    }

    /**
     * Same 0-or-2 rule as the Y setter. The bubble overloads read this code to decide whether a
     * size may be a cell or a double.
     */
    @Override
    public final void setDataSourceTypeForBubbleSizes(int value) {
        if ((value != 0) && (value != 2))
            throw new InvalidOperationException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForBubbleSizes can be ", "DataSourceType.Worksheet or DataSourceType.DoubleLiterals"}));

        bubbleSizeSource.setValue(value);
    }

    @Override
    public final int getDataSourceTypeForValues() {
        return valueSource.getValue();
    }

    /**
     * Same 0-or-2 rule. addValueCellPoint, addSizePoint and addColorPoint require 0, and
     * addValueLiteralPoint requires 2.
     */
    @Override
    public final void setDataSourceTypeForValues(int value) {
        if ((value != 0) && (value != 2))
            throw new InvalidOperationException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForValues can be ", "DataSourceType.Worksheet or DataSourceType.DoubleLiterals"}));

        valueSource.setValue(value);
    }

    @Override
    public final IDataSourceTypeForErrorBarsCustomValues getDataSourceTypeForErrorBarsCustomValues() {
        // The X error-bar format is tested first, then Y. Either one present with value type 0
        // yields the shared errorBarsValues; in every other case, including both formats being
        // null, the result is null, so callers must handle null.
        if ((getSeries().getErrorBarsXFormat() != null) && (getSeries().getErrorBarsXFormat().getValueType() == 0))
            return errorBarsValues;
        else if ((getSeries().getErrorBarsYFormat() != null) && (getSeries().getErrorBarsYFormat().getValueType() == 0))
            return errorBarsValues;
        else
            return null;
    }

    /**
     * Grows the list with blank points until the requested position exists, then returns the point
     * there. Points already present are left untouched and no chart-type or data-source check is
     * made.
     */
    @Override
    public final IChartDataPoint getOrCreateDataPointByIdx(long index) {
        if ((index & 0xFFFFFFFFL) < 0)
            throw new ArgumentOutOfRangeException();

        // Example: with 2 points and index 4 the loop appends new points at positions 2, 3 and 4,
        // each stamped by appendPoint, then returns the one at 4. With index 1 nothing is
        // appended.
        while (points.size() <= (index & 0xFFFFFFFFL))
            appendPoint(new ChartDataPoint(this));

        // The long index is narrowed to int for the list lookup; after the loop that position is
        // known to exist.
        return points.get_Item((int) index);
    }

    /**
     * Appends one blank point with no chart-type or data-source check and returns it, so its
     * values are left for the caller to fill.
     */
    final IChartDataPoint appendNewPoint() {
        ChartDataPoint point = new ChartDataPoint(this);
        appendPoint(point);
        return point;
    }

    @Override
    public final int size() {
        return points.size();
    }

    @Override
    public final void copyTo(com.belvovio.signature.internal.slides.ms.System.SystemArray array, int index) {
        // Copies the points into array starting at index; bounds handling is left to the backing
        // list.
        points.copyTo(array, index);
    }

    /**
     * Reports no built-in synchronization and offers the collection itself as the lock object. Of
     * the methods here, only clear locks, and it locks on the backing list rather than on this.
     */
    @Override
    public final boolean isSynchronized() {
        return false;
    }

    @Override
    public final Object getSyncRoot() {
        return this;
    }

    @Override
    public final IGenericEnumerator<IChartDataPoint> iterator() {
        // Both iterator forms come straight from the backing list.
        return points.iterator();
    }

    @Override
    public final IGenericEnumerator<IChartDataPoint> iteratorJava() {
        return points.iteratorJava();
    }

    @Override
    public final IChartDataPoint addDataPointForStockSeries(IChartDataCell xValue) {
        // The stock-type test runs before any data-source test. On a non-stock series the
        // InvalidOperationException is thrown even when the value form is also wrong. The cell
        // path then needs values code 0.
        if (!ChartTypeCharacterizer.isChartTypeStock(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Stock series.");

        return addValueCellPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForStockSeries(double xValue) {
        // Literal overload: same stock test, then addValueLiteralPoint requires values code 2.
        if (!ChartTypeCharacterizer.isChartTypeStock(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Stock series.");

        return addValueLiteralPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForLineSeries(IChartDataCell xValue) {
        // Line overloads follow the stock pattern: type test first, then the shared cell or
        // literal helper.
        if (!ChartTypeCharacterizer.isChartTypeLine(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Line series.");

        return addValueCellPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForLineSeries(double xValue) {
        if (!ChartTypeCharacterizer.isChartTypeLine(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Line series.");

        return addValueLiteralPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForScatterSeries(IChartDataCell xValue, IChartDataCell yValue) {
        // Six scatter overloads cover every mix of cell, double or string x with cell or double y.
        // Each checks the series type, then the X code, then the Y code, and throws on the first
        // mismatch.
        if (!ChartTypeCharacterizer.isChartTypeScatter(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Scatter series.");

        // A cell x needs X code 0. No point is created until every check passes, so a rejected
        // call appends nothing.
        if (getDataSourceTypeForXValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.Worksheet and so ", "xValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(xValue).getTypeName(), " type."}));

        if (getDataSourceTypeForYValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.Worksheet and so ", "yValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(yValue).getTypeName(), " type."}));

        // The point is bound to this collection at construction, but it joins the list and gets
        // its index only in appendPoint, after both values are set.
        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsCell(xValue);
        point.getYValue().setAsCell(yValue);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForScatterSeries(double xValue, IChartDataCell yValue) {
        if (!ChartTypeCharacterizer.isChartTypeScatter(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Scatter series.");

        // A double x needs X code 2, while the cell y still needs Y code 0.
        if (getDataSourceTypeForXValues() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.DoubleLiterals and so ", "xValue cannot be of System.Double type."}));

        if (getDataSourceTypeForYValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.Worksheet and so ", "yValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(yValue).getTypeName(), " type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsLiteralDouble(xValue);
        point.getYValue().setAsCell(yValue);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForScatterSeries(String xValue, IChartDataCell yValue) {
        if (!ChartTypeCharacterizer.isChartTypeScatter(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Scatter series.");

        // A string x is the only form that needs X code 1; the string is stored as a literal in
        // the X slot.
        if (getDataSourceTypeForXValues() != 1)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.StringLiterals and so ", "xValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(xValue).getTypeName(), " type."}));

        if (getDataSourceTypeForYValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.Worksheet and so ", "yValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(yValue).getTypeName(), " type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsLiteralString(xValue);
        point.getYValue().setAsCell(yValue);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForScatterSeries(IChartDataCell xValue, double yValue) {
        if (!ChartTypeCharacterizer.isChartTypeScatter(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Scatter series.");

        if (getDataSourceTypeForXValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.Worksheet and so ", "xValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(xValue).getTypeName(), " type."}));

        // A double y needs Y code 2, which the Y setter allows, while x stays a cell with X code
        // 0.
        if (getDataSourceTypeForYValues() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.DoubleLiterals and so ", "yValue cannot be of System.Double type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsCell(xValue);
        point.getYValue().setAsLiteralDouble(yValue);
        appendPoint(point);
        return point;
    }


    @Override
    public final IChartDataPoint addDataPointForScatterSeries(double xValue, double yValue) {
        if (!ChartTypeCharacterizer.isChartTypeScatter(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Scatter series.");

        // All-literal scatter: both X and Y codes must be 2.
        if (getDataSourceTypeForXValues() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.DoubleLiterals and so ", "xValue cannot be of System.Double type."}));

        if (getDataSourceTypeForYValues() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.DoubleLiterals and so ", "yValue cannot be of System.Double type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsLiteralDouble(xValue);
        point.getYValue().setAsLiteralDouble(yValue);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForScatterSeries(String xValue, double yValue) {
        if (!ChartTypeCharacterizer.isChartTypeScatter(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Scatter series.");

        // String x with double y: X code 1 and Y code 2.
        if (getDataSourceTypeForXValues() != 1)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.StringLiterals and so ", "xValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(xValue).getTypeName(), " type."}));

        if (getDataSourceTypeForYValues() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.DoubleLiterals and so ", "yValue cannot be of System.Double type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsLiteralString(xValue);
        point.getYValue().setAsLiteralDouble(yValue);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForRadarSeries(IChartDataCell xValue) {
        // Radar overloads follow the same single-value pattern as stock and line.
        if (!ChartTypeCharacterizer.isChartTypeRadar(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Radar series.");

        return addValueCellPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForRadarSeries(double xValue) {
        if (!ChartTypeCharacterizer.isChartTypeRadar(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Radar series.");

        return addValueLiteralPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForBarSeries(IChartDataCell xValue) {
        // Accepts either a column or a bar type. Each test calls getSeries().getType() separately,
        // and the cell or literal helper runs only if one of them matches.
        if (!(ChartTypeCharacterizer.isChartTypeColumn(getSeries().getType()) || ChartTypeCharacterizer.isChartTypeBar(getSeries().getType())))
            throw new InvalidOperationException("Parent series is not Column or Bar series.");

        return addValueCellPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForBarSeries(double xValue) {
        if (!(ChartTypeCharacterizer.isChartTypeColumn(getSeries().getType()) || ChartTypeCharacterizer.isChartTypeBar(getSeries().getType())))
            throw new InvalidOperationException("Parent series is not Column or Bar series.");

        return addValueLiteralPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForAreaSeries(IChartDataCell xValue) {
        // Area, pie, doughnut and surface overloads below all use the same type-then-helper
        // pattern; only the characterizer test and message differ.
        if (!ChartTypeCharacterizer.isChartTypeArea(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Area series.");

        return addValueCellPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForAreaSeries(double xValue) {
        if (!ChartTypeCharacterizer.isChartTypeArea(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Area series.");

        return addValueLiteralPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForPieSeries(IChartDataCell xValue) {
        // Pie type is tested before the helper's values-code check.
        if (!ChartTypeCharacterizer.isChartTypePie(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Pie series.");

        return addValueCellPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForPieSeries(double xValue) {
        if (!ChartTypeCharacterizer.isChartTypePie(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Pie series.");

        return addValueLiteralPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForDoughnutSeries(IChartDataCell xValue) {
        // Doughnut type is tested before the helper's values-code check.
        if (!ChartTypeCharacterizer.isChartTypeDoughnut(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Doughnut series.");

        return addValueCellPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForDoughnutSeries(double xValue) {
        if (!ChartTypeCharacterizer.isChartTypeDoughnut(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Doughnut series.");

        return addValueLiteralPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForBubbleSeries(IChartDataCell xValue, IChartDataCell yValue, IChartDataCell bubbleSize) {
        // Twelve bubble overloads cover every mix of cell, double or string x, cell or double y,
        // and cell or double size. Each checks the series type, then the X, Y and bubble-size
        // codes in that order, and throws on the first mismatch.
        if (!ChartTypeCharacterizer.isChartTypeBubble(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Bubble series.");

        if (getDataSourceTypeForXValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.Worksheet and so ", "xValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(xValue).getTypeName(), " type."}));

        if (getDataSourceTypeForYValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.Worksheet and so ", "yValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(yValue).getTypeName(), " type."}));

        // A cell bubble size needs bubble-size code 0; the setter only lets this code be 0 or 2.
        if (getDataSourceTypeForBubbleSizes() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForBubbleSizes != DataSourceType.Worksheet and so ", "bubbleSize cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(bubbleSize).getTypeName(), " type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsCell(xValue);
        point.getYValue().setAsCell(yValue);
        // The size is written to its own slot through getBubbleSize, separate from the Y slot.
        point.getBubbleSize().setAsCell(bubbleSize);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForBubbleSeries(double xValue, IChartDataCell yValue, IChartDataCell bubbleSize) {
        if (!ChartTypeCharacterizer.isChartTypeBubble(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Bubble series.");

        // A double x needs X code 2; y and size stay cells with codes 0.
        if (getDataSourceTypeForXValues() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.DoubleLiterals and so ", "xValue cannot be of System.Double type."}));

        if (getDataSourceTypeForYValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.Worksheet and so ", "yValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(yValue).getTypeName(), " type."}));

        if (getDataSourceTypeForBubbleSizes() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForBubbleSizes != DataSourceType.Worksheet and so ", "bubbleSize cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(bubbleSize).getTypeName(), " type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsLiteralDouble(xValue);
        point.getYValue().setAsCell(yValue);
        point.getBubbleSize().setAsCell(bubbleSize);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForBubbleSeries(String xValue, IChartDataCell yValue, IChartDataCell bubbleSize) {
        if (!ChartTypeCharacterizer.isChartTypeBubble(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Bubble series.");

        // A string x needs X code 1, the one code the X setter alone can store.
        if (getDataSourceTypeForXValues() != 1)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.StringLiterals and so ", "xValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(xValue).getTypeName(), " type."}));

        if (getDataSourceTypeForYValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.Worksheet and so ", "yValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(yValue).getTypeName(), " type."}));

        if (getDataSourceTypeForBubbleSizes() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForBubbleSizes != DataSourceType.Worksheet and so ", "bubbleSize cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(bubbleSize).getTypeName(), " type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsLiteralString(xValue);
        point.getYValue().setAsCell(yValue);
        point.getBubbleSize().setAsCell(bubbleSize);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForBubbleSeries(IChartDataCell xValue, double yValue, IChartDataCell bubbleSize) {
        if (!ChartTypeCharacterizer.isChartTypeBubble(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Bubble series.");

        if (getDataSourceTypeForXValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.Worksheet and so ", "xValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(xValue).getTypeName(), " type."}));

        // A double y needs Y code 2, with x and size still cells.
        if (getDataSourceTypeForYValues() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.DoubleLiterals and so ", "yValue cannot be of System.Double type."}));

        if (getDataSourceTypeForBubbleSizes() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForBubbleSizes != DataSourceType.Worksheet and so ", "bubbleSize cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(bubbleSize).getTypeName(), " type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsCell(xValue);
        point.getYValue().setAsLiteralDouble(yValue);
        point.getBubbleSize().setAsCell(bubbleSize);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForBubbleSeries(double xValue, double yValue, IChartDataCell bubbleSize) {
        if (!ChartTypeCharacterizer.isChartTypeBubble(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Bubble series.");

        if (getDataSourceTypeForXValues() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.DoubleLiterals and so ", "xValue cannot be of System.Double type."}));

        if (getDataSourceTypeForYValues() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.DoubleLiterals and so ", "yValue cannot be of System.Double type."}));

        if (getDataSourceTypeForBubbleSizes() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForBubbleSizes != DataSourceType.Worksheet and so ", "bubbleSize cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(bubbleSize).getTypeName(), " type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsLiteralDouble(xValue);
        point.getYValue().setAsLiteralDouble(yValue);
        point.getBubbleSize().setAsCell(bubbleSize);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForBubbleSeries(String xValue, double yValue, IChartDataCell bubbleSize) {
        if (!ChartTypeCharacterizer.isChartTypeBubble(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Bubble series.");

        if (getDataSourceTypeForXValues() != 1)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.StringLiterals and so ", "xValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(xValue).getTypeName(), " type."}));

        if (getDataSourceTypeForYValues() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.DoubleLiterals and so ", "yValue cannot be of System.Double type."}));

        if (getDataSourceTypeForBubbleSizes() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForBubbleSizes != DataSourceType.Worksheet and so ", "bubbleSize cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(bubbleSize).getTypeName(), " type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsLiteralString(xValue);
        point.getYValue().setAsLiteralDouble(yValue);
        point.getBubbleSize().setAsCell(bubbleSize);
        appendPoint(point);
        return point;
    }

    /**
     * First of the six overloads with a literal bubble size; these need bubble-size code 2.
     */
    @Override
    public final IChartDataPoint addDataPointForBubbleSeries(IChartDataCell xValue, IChartDataCell yValue, double bubbleSize) {
        if (!ChartTypeCharacterizer.isChartTypeBubble(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Bubble series.");

        if (getDataSourceTypeForXValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.Worksheet and so ", "xValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(xValue).getTypeName(), " type."}));

        if (getDataSourceTypeForYValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.Worksheet and so ", "yValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(yValue).getTypeName(), " type."}));

        if (getDataSourceTypeForBubbleSizes() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForBubbleSizes != DataSourceType.DoubleLiterals and so ", "bubbleSize cannot be of System.Double type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsCell(xValue);
        point.getYValue().setAsCell(yValue);
        point.getBubbleSize().setAsLiteralDouble(bubbleSize);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForBubbleSeries(double xValue, IChartDataCell yValue, double bubbleSize) {
        if (!ChartTypeCharacterizer.isChartTypeBubble(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Bubble series.");

        // Double x and double size around a cell y: codes 2, 0 and 2.
        if (getDataSourceTypeForXValues() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.DoubleLiterals and so ", "xValue cannot be of System.Double type."}));

        if (getDataSourceTypeForYValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.Worksheet and so ", "yValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(yValue).getTypeName(), " type."}));

        if (getDataSourceTypeForBubbleSizes() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForBubbleSizes != DataSourceType.DoubleLiterals and so ", "bubbleSize cannot be of System.Double type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsLiteralDouble(xValue);
        point.getYValue().setAsCell(yValue);
        point.getBubbleSize().setAsLiteralDouble(bubbleSize);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForBubbleSeries(String xValue, IChartDataCell yValue, double bubbleSize) {
        if (!ChartTypeCharacterizer.isChartTypeBubble(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Bubble series.");

        // String x, cell y, double size: codes 1, 0 and 2.
        if (getDataSourceTypeForXValues() != 1)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.StringLiterals and so ", "xValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(xValue).getTypeName(), " type."}));

        if (getDataSourceTypeForYValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.Worksheet and so ", "yValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(yValue).getTypeName(), " type."}));

        if (getDataSourceTypeForBubbleSizes() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForBubbleSizes != DataSourceType.DoubleLiterals and so ", "bubbleSize cannot be of System.Double type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsLiteralString(xValue);
        point.getYValue().setAsCell(yValue);
        point.getBubbleSize().setAsLiteralDouble(bubbleSize);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForBubbleSeries(IChartDataCell xValue, double yValue, double bubbleSize) {
        if (!ChartTypeCharacterizer.isChartTypeBubble(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Bubble series.");

        if (getDataSourceTypeForXValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.Worksheet and so ", "xValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(xValue).getTypeName(), " type."}));

        // Cell x with double y and double size: codes 0, 2 and 2.
        if (getDataSourceTypeForYValues() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.DoubleLiterals and so ", "yValue cannot be of System.Double type."}));

        if (getDataSourceTypeForBubbleSizes() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForBubbleSizes != DataSourceType.DoubleLiterals and so ", "bubbleSize cannot be of System.Double type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsCell(xValue);
        point.getYValue().setAsLiteralDouble(yValue);
        point.getBubbleSize().setAsLiteralDouble(bubbleSize);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForBubbleSeries(double xValue, double yValue, double bubbleSize) {
        if (!ChartTypeCharacterizer.isChartTypeBubble(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Bubble series.");

        // All-literal form: X, Y and bubble-size codes must all be 2. Example: with all three
        // codes set to 2, a call with (1.0, 2.0, 3.0) appends one point holding three doubles,
        // indexed at the old list size.
        if (getDataSourceTypeForXValues() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.DoubleLiterals and so ", "xValue cannot be of System.Double type."}));

        if (getDataSourceTypeForYValues() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.DoubleLiterals and so ", "yValue cannot be of System.Double type."}));

        if (getDataSourceTypeForBubbleSizes() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForBubbleSizes != DataSourceType.DoubleLiterals and so ", "bubbleSize cannot be of System.Double type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsLiteralDouble(xValue);
        point.getYValue().setAsLiteralDouble(yValue);
        point.getBubbleSize().setAsLiteralDouble(bubbleSize);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForBubbleSeries(String xValue, double yValue, double bubbleSize) {
        if (!ChartTypeCharacterizer.isChartTypeBubble(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Bubble series.");

        // String x with double y and size: codes 1, 2 and 2.
        if (getDataSourceTypeForXValues() != 1)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForXValues != DataSourceType.StringLiterals and so ", "xValue cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(xValue).getTypeName(), " type."}));

        if (getDataSourceTypeForYValues() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForYValues != DataSourceType.DoubleLiterals and so ", "yValue cannot be of System.Double type."}));

        if (getDataSourceTypeForBubbleSizes() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForBubbleSizes != DataSourceType.DoubleLiterals and so ", "bubbleSize cannot be of System.Double type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getXValue().setAsLiteralString(xValue);
        point.getYValue().setAsLiteralDouble(yValue);
        point.getBubbleSize().setAsLiteralDouble(bubbleSize);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForSurfaceSeries(IChartDataCell xValue) {
        // Surface uses the same pattern through the characterizer.
        if (!ChartTypeCharacterizer.isChartTypeSurface(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Surface series.");

        return addValueCellPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForSurfaceSeries(double xValue) {
        if (!ChartTypeCharacterizer.isChartTypeSurface(getSeries().getType()))
            throw new InvalidOperationException("Parent series is not Surface series.");

        return addValueLiteralPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForSunburstSeries(IChartDataCell xValue) {
        // Sunburst and treemap compare the raw type code against a single value instead of using a
        // characterizer test. They store the cell in the size slot through addSizePoint instead of
        // the value slot.
        if (getSeries().getType() != 75)
            throw new InvalidOperationException("Parent series is not Sunburst series.");

        return addSizePoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForTreemapSeries(IChartDataCell xValue) {
        // Same as sunburst, but against its own type code.
        if (getSeries().getType() != 74)
            throw new InvalidOperationException("Parent series is not Treemap series.");

        return addSizePoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForBoxAndWhiskerSeries(IChartDataCell xValue) {
        // Box-and-whisker, waterfall, histogram and funnel each accept only a cell, match one type
        // code and write to the plain value slot.
        if (getSeries().getType() != 78)
            throw new InvalidOperationException("Parent series is not BoxAndWhisker series.");

        return addValueCellPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForWaterfallSeries(IChartDataCell xValue) {
        // Waterfall: single type code, then the cell helper with values code 0.
        if (getSeries().getType() != 79)
            throw new InvalidOperationException("Parent series is not Waterfall series.");

        return addValueCellPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForHistogramSeries(IChartDataCell xValue) {
        // Histogram: single type code, then the cell helper with values code 0.
        if (getSeries().getType() != 76)
            throw new InvalidOperationException("Parent series is not Histogram series.");

        return addValueCellPoint(xValue);
    }

    @Override
    public final IChartDataPoint addDataPointForFunnelSeries(IChartDataCell xValue) {
        // Funnel: single type code, then the cell helper with values code 0.
        if (getSeries().getType() != 80)
            throw new InvalidOperationException("Parent series is not Funnel series.");

        return addValueCellPoint(xValue);
    }

    /**
     * Shared by every single-value cell overload: requires values code 0, writes the cell into the
     * value slot and appends. Type checks are left to the callers, so calling it directly skips
     * them.
     */
    final IChartDataPoint addValueCellPoint(IChartDataCell value) {
        if (getDataSourceTypeForValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForValues != DataSourceType.Worksheet and so ", "value cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(value).getTypeName(), " type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getValue().setAsCell(value);
        appendPoint(point);
        return point;
    }

    /**
     * Literal counterpart of addValueCellPoint: requires values code 2 and stores the double as a
     * literal in the value slot.
     */
    final IChartDataPoint addValueLiteralPoint(double value) {
        if (getDataSourceTypeForValues() != 2)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForValues != DataSourceType.DoubleLiterals and so ", "value cannot be of System.Double type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getValue().setAsLiteralDouble(value);
        appendPoint(point);
        return point;
    }

    /**
     * Same values-code-0 rule as addValueCellPoint, but the cell goes to the size slot; used by
     * the sunburst and treemap adders.
     */
    final IChartDataPoint addSizePoint(IChartDataCell value) {
        if (getDataSourceTypeForValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForValues != DataSourceType.Worksheet and so ", "value cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(value).getTypeName(), " type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getSizeValue().setAsCell(value);
        appendPoint(point);
        return point;
    }

    /**
     * Color-slot variant used by addDataPointForMapSeries. Its check reads the values code, so a
     * map series needs values code 0 to accept a cell.
     */
    final IChartDataPoint addColorPoint(IChartDataCell value) {
        if (getDataSourceTypeForValues() != 0)
            throw new ArgumentException(com.belvovio.signature.internal.slides.ms.System.StringHelper.joinStrings(new String[]{"DataSourceTypeForColorValues != DataSourceType.Worksheet and so ", "value cannot be of ", com.belvovio.signature.internal.slides.ms.System.ObjectUtils.getType(value).getTypeName(), " type."}));

        ChartDataPoint point = new ChartDataPoint(this);
        point.getColorValue().setAsCell(value);
        appendPoint(point);
        return point;
    }

    @Override
    public final IChartDataPoint addDataPointForMapSeries(IChartDataCell xValue) {
        // A map series matches one type code and stores its cell as a color value.
        if (getSeries().getType() != 81)
            throw new InvalidOperationException("Parent series is not Map series.");

        return addColorPoint(xValue);
    }

    @Override
    public final void clear() {
        // Locks on the backing list while every point removes itself.
        synchronized (points) {
            // iterate over a copy, since removing a point detaches it from this collection
            Iterator iterator = new List<IChartDataPoint>(points).iterator();
            // The finally block disposes the iterator only when it implements IDisposable, and it
            // does so even if a point's remove throws midway. Points removed before such a failure
            // stay removed.
            try {
                while (iterator.hasNext()) {
                    ((IChartDataPoint) iterator.next()).remove();
                }
            } finally {
                if (com.belvovio.signature.internal.slides.internal.operators.TypeCheck.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    @Override
    public final void remove(IChartDataPoint value) {
        // Removal is delegated to the point itself; no membership check happens at this level.
        value.remove();
    }

    @Override
    public final void removeAt(int index) {
        // Resolves the position to a point through get_Item, then removes it the same way as
        // remove.
        get_Item(index).remove();
    }

    /**
     * Package-level step that takes a point out of the backing list. A point that is not in the
     * list raises ArgumentException instead of being ignored, and the indexes of the remaining
     * points are not changed here.
     */
    final void removePoint(ChartDataPoint dataPoint) {
        if (!points.removeItem(dataPoint))
            throw new ArgumentException("The value parameter was not found in the collection.");
    }

    /**
     * Maps a flat level number to one entry in some point's level list, using the chart's
     * categories to decide which point and entry the number lands on.
     */
    final IChartDataPointLevel getPointLevel(int level) {
        ChartCategoryCollection categories = (ChartCategoryCollection) getSeries().getChart().getChartData().getCategories();
        // With a single grouping level, or no categories at all, level n simply means point n's
        // first level entry. Example: with 3 points, level 2 returns point 2's entry 0, and level
        // 3 returns null because the list has fewer than 4 points.
        if ((categories.getGroupingLevelCount() == 1) || (categories.size() == 0)) {
            return points.size() < level + 1 ? null : points.get_Item(level).getDataPointLevels().get_Item(0);
        }

        // Counts level values in the order the walk meets them. It starts at -1 so the first
        // counted value is number 0.
        int currLevel = -1;

        // Last value recorded on each grouping level, used to spot where a new group begins.
        String[] levelValues = new String[categories.getGroupingLevelCount()];

        for (int i = 0; i < categories.size(); i++) {
            // Within one category the deepest level index is visited first, down to 0. Null level
            // values are skipped and never counted.
            for (int j = categories.getGroupingLevelCount() - 1; j >= 0; j--) {
                if (((ChartCategory) categories.get_Item(i)).getLevelValue(j) == null) continue;

                String value = ((ChartCategory) categories.get_Item(i)).getLevelValue(j).toString();
                // The first category records and counts every non-null level value, including
                // empty strings.
                if (i == 0) {
                    levelValues[j] = value;
                    currLevel++;
                } else {
                    //we have a new value on this level
                    if (!(com.belvovio.signature.internal.slides.ms.System.StringHelper.equalStrings(value, levelValues[j])) && !(com.belvovio.signature.internal.slides.ms.System.StringHelper.isNullOrEmpty(value))) {
                        // Later categories count a level only when its value differs from the one
                        // last recorded there and is not null or empty. An empty value also leaves
                        // the recorded value unchanged.
                        levelValues[j] = value;
                        currLevel++;
                    }
                }
                // Example with two levels: category 0 holds level 1 'A' and level 0 'x', category
                // 1 holds 'A' and 'y'. The walk counts A=0, x=1, y=2, so level 2 returns point 1's
                // entry 0 and level 0 returns point 0's entry 1. A match on a category that has no
                // point returns null.
                if (currLevel == level) return points.size() < i + 1 ? null : points.get_Item(i).getDataPointLevels().get_Item(j);
            }
        }
        // Reached when level is higher than the number of values the walk counted.
        return null;
    }

    final ChartSeries getSeries() {
        // Returns the parent stored by DomObject, which the constructor set to the owning series.
        return parent;
    }

    /**
     * Package-private. The list is built from the chart data reached through parentSeries, so the
     * series must already belong to a chart when the collection is created.
     */
    ChartDataPointCollection(ChartSeries parentSeries) {
        super(parentSeries);
        points = new ChartDataList<IChartDataPoint>((parentSeries.getChart().getChartData()));
    }

    final TiffRasterWriter getDataCache() {
        // Always the same instance, so callers share and mutate it directly.
        return dataCache;
    }

    /**
     * Holder getters return the live holders. Writes through them bypass the 0-or-2 checks in the
     * public setters, and the add methods then read the new code.
     */
    final IntHolder getXValueSource() {
        return xValueSource;
    }

    final IntHolder getYValueSource() {
        return yValueSource;
    }

    final IntHolder getBubbleSizeSource() {
        return bubbleSizeSource;
    }

    final IntHolder getErrorBarSource() {
        return errorBarSource;
    }

    final IntHolder getValueSource() {
        return valueSource;
    }

    final IntHolder getColorSource() {
        return colorSource;
    }

    final int indexOfDataPoint(IChartDataPoint dataPoint) {
        // Same lookup as get_Item(IChartDataPoint).
        return points.indexOf(dataPoint);
    }

    final IChartDataPoint findPoint(com.belvovio.signature.internal.slides.ms.System.Func<IChartDataPoint> match) {
        // A null predicate is rejected up front with ArgumentNullException; otherwise the result
        // is whatever the backing list's find yields.
        if (match == null) {
            throw new ArgumentNullException("match");
        }

        return points.find(match);
    }

    /**
     * Plain accessors with no validation; a null value is stored as given.
     */
    final String getLabelText() {
        return labelText;
    }

    final void setLabelText(String value) {
        labelText = value;
    }

    final String getFormatCode() {
        return formatCode;
    }

    final void setFormatCode(String value) {
        formatCode = value;
    }

    final String getSeriesName() {
        return seriesName;
    }

    final void setSeriesName(String value) {
        seriesName = value;
    }

    final String getSourceRef() {
        return sourceRef;
    }

    final void setSourceRef(String value) {
        sourceRef = value;
    }

    final String getXValueRef() {
        return xValueRef;
    }

    final void setXValueRef(String value) {
        xValueRef = value;
    }

    final String getYValueRef() {
        return yValueRef;
    }

    final void setYValueRef(String value) {
        yValueRef = value;
    }

    final String getBubbleRef() {
        return bubbleRef;
    }

    final void setBubbleRef(String value) {
        bubbleRef = value;
    }

    final String getSizeRef() {
        return sizeRef;
    }

    final void setSizeRef(String value) {
        sizeRef = value;
    }

    final String getColorRef() {
        return colorRef;
    }

    final void setColorRef(String value) {
        colorRef = value;
    }

    final String getErrorRef() {
        return errorRef;
    }

    final void setErrorRef(String value) {
        errorRef = value;
    }

    /**
     * Flag with no logic attached in this class.
     */
    final boolean isAutoFlag() {
        return autoFlag;
    }

    final void setAutoFlag(boolean value) {
        autoFlag = value;
    }

    /**
     * Raw long with no range rule at this level.
     */
    final long getOffsetValue() {
        return offsetValue;
    }

    final void setOffsetValue(long value) {
        offsetValue = value;
    }

    /**
     * The only place in this class where points enter the list, so index stamping happens in one
     * spot. A null point throws before the list changes.
     */
    private void appendPoint(ChartDataPoint dataPoint) {
        if (dataPoint == null) {
            throw new ArgumentNullException("dataPoint");
        }

        // The index is taken before the add, so it equals the point's position at that moment:
        // with 3 points in the list the new one gets index 3 and the list grows to 4. The mask
        // widens the int size to a long without sign extension.
        dataPoint.setIndex(points.size() & 0xFFFFFFFFL);
        points.addItem(dataPoint);
    }

}
