/*
 * Base class for chart series renderers. renderSeries builds an ElementContext from the graphics
 * bounds and brackets the subclass's renderContent between pushing render cell 15 and popping it.
 * Legend entries come from one of two sources: when the legend is inverted, the first series'
 * category names; otherwise, one entry for each series that passes zzWnI. Each entry is built as a
 * ShapeResizer and added to the LegendLayout. For some chart types it also draws segments at each
 * point's extreme values, taken from two synthetic series that are built lazily from all series.
 * Queued data label layouts are finished by layoutAll.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import java.util.ArrayList;

abstract class ChartSeriesRenderer2
{
    /**
     * Set by each renderSeries call, so getContext returns null until the first one.
     */
    private ElementContext context;
    /**
     * Label layouts queued by addElement, with nulls never stored, and processed later by
     * layoutAll.
     */
    protected ArrayList<DataLabelLayout> elements;
    private ChartBase chart;
    /**
     * Created on first getHelper call and reused afterwards.
     */
    private SeriesRenderer2 helper;
    /**
     * minSeries and maxSeries are always built together by initExtremes, which runs on the first
     * call to either getter; both are cached after that.
     */
    private ChartSeries minSeries;
    private ChartSeries maxSeries;
    
    protected ChartSeriesRenderer2(final ChartBase chart) {
        this.elements = new ArrayList<DataLabelLayout>();
        this.chart = chart;
    }
    
    final void renderSeries(final GraphicsContext graphicsContext, final RenderContext4 renderContext4) throws Exception {
        this.context = new ElementContext(renderContext4, this.chart, graphicsContext.getBounds());
        // The cell pushed here is current only while renderContent runs, and popCell restores the
        // previous one.
        renderContext4.pushCell(renderContext4.getOrCreateCell(15));
        this.renderContent(graphicsContext, renderContext4);
        renderContext4.popCell();
    }
    
    protected abstract void renderContent(final GraphicsContext p0, final RenderContext4 p1) throws Exception;
    
    final void renderItem(final LegendLayout legendLayout, final RenderContext4 renderContext4) throws Exception {
        // An inverted legend lists the first series' categories instead of listing the series.
        if (legendLayout.isInverted()) {
            this.renderCategories(legendLayout, renderContext4);
        }
        else {
            this.renderSeriesPoints(legendLayout, renderContext4);
        }
    }
    
    final void renderLabel(final LegendLayout legendLayout, final RenderContext4 renderContext4) throws Exception {
        TrendlineWriter.writeTrendlines(this.chart, legendLayout, renderContext4);
    }
    
    final void layoutAll() throws Exception {
        // Two separate passes: leader lines are drawn for every label before any label has its
        // layout applied.
        for (final DataLabelLayout dataLabelLayout : this.elements) {
            dataLabelLayout.drawLeaderLine();
        }
        for (final DataLabelLayout dataLabelLayout2 : this.elements) {
            dataLabelLayout2.applyLayout();
        }
    }
    
    protected void renderCategories(final LegendLayout legendLayout, final RenderContext4 renderContext4) throws Exception {
        // Only series 0 supplies the category names; each entry uses that series' index and the
        // data point zzX0K(i) at the same position.
        final ChartSeries series = this.chart.getSeriesCollection().get(0);
        final String[] collectNames = collectNames(series);
        for (int i = 0; i < collectNames.length; ++i) {
            this.renderPointEntry(legendLayout, renderContext4, series.getIndex(), series.zzX0K(i), collectNames[i]);
        }
    }
    
    protected void renderSeriesPoints(final LegendLayout legendLayout, final RenderContext4 renderContext4) throws Exception {
        // In reversed order, series are visited from last to first and entries get no chart. The
        // forward loop passes this.chart with each entry.
        if (this.isReversedAxis(legendLayout.getPosition())) {
            for (int i = this.chart.getSeriesCollection().getCount() - 1; i >= 0; --i) {
                final ChartSeries series = this.chart.getSeriesCollection().get(i);
                if (series.zzWnI()) {
                    this.renderPointEntry(legendLayout, renderContext4, series.getIndex(), series.zzWzn(), series.getName());
                }
            }
        }
        else {
            for (final ChartSeries series : this.chart.getSeriesCollection()) {
                if (series.zzWnI()) {
                    this.renderPointEntry(legendLayout, renderContext4, series.getIndex(), series.zzWzn(), series.getName(), this.chart);
                }
            }
        }
    }
    
    /**
     * Overload used by subclasses; it passes a null chart to the entry.
     */
    protected final void renderPointEntry(final LegendLayout legendLayout, final RenderContext4 renderContext4, final int n, final ChartDataPoint chartDataPoint, final String s) throws Exception {
        this.renderPointEntry(legendLayout, renderContext4, n, chartDataPoint, s, null);
    }
    
    private void renderPointEntry(final LegendLayout legendLayout, final RenderContext4 renderContext4, final int n, final ChartDataPoint chartDataPoint, final String s, final ChartBase entryChart) throws Exception {
        legendLayout.addEntry(this.createEntry(n, chartDataPoint, legendLayout, renderContext4), s, entryChart);
    }
    
    /**
     * Overridable. The default builds a cell entry sized by the legend's maximum text width and
     * its current entry font size.
     */
    protected ShapeResizer createEntry(final int n, final ChartDataPoint chartDataPoint, final LegendLayout legendLayout, final RenderContext4 renderContext4) throws Exception {
        return TableUtil.createCellEntry(n, chartDataPoint, legendLayout.getMaxTextWidth(), legendLayout.getCurrentEntryFontSize(), renderContext4);
    }
    
    protected final void renderCurveSegments(final long[] array, final long n, final RenderContext4 renderContext4, final EmptyRenderResult renderGroup) throws Exception {
        // Only chart types 1 and 3 get these segments; any other type returns without adding
        // anything to renderGroup.
        if (this.chart.getChartType() != 1 && this.chart.getChartType() != 3) {
            return;
        }
        final ShapeProperties10 shapeProperties10 = (ShapeProperties10)this.chart.getChartProperties().getProperty(4);
        for (int length = array.length, i = 0; i < length; ++i) {
            final long lng = array[i];
            // Each array element is a packed point. The segment's other end combines the float
            // held in that point's low 32 bits with FloatBits.toFloat(n).
            addSegment(lng, FloatBits.pack(Float.intBitsToFloat((int)lng), FloatBits.toFloat(n)), shapeProperties10, renderContext4, renderGroup);
        }
    }
    
    protected final void renderPointMarkers(final GraphicsContext graphicsContext, final RenderContext4 renderContext4) throws Exception {
        // Markers are drawn for types 0, 2 and 4, and lines only for 2 and 4, so types 2 and 4 get
        // both.
        if (this.chart.getChartType() != 0 && this.chart.getChartType() != 2 && this.chart.getChartType() != 4) {
            return;
        }
        this.renderPairs(graphicsContext, renderContext4, true);
    }
    
    protected final void renderPointLines(final GraphicsContext graphicsContext, final RenderContext4 renderContext4) throws Exception {
        if (this.chart.getChartType() != 2 && this.chart.getChartType() != 4) {
            return;
        }
        this.renderPairs(graphicsContext, renderContext4, false);
    }
    
    /**
     * b true selects markers (property 4, cell 17); false selects lines (property 6, cell 18).
     */
    private void renderPairs(final GraphicsContext graphicsContext, final RenderContext4 renderContext4, final boolean b) throws Exception {
        final long handle = graphicsContext.getHandle();
        final ShapeProperties10 shapeProperties10 = b ? ((ShapeProperties10)this.chart.getChartProperties().getProperty(4)) : ((ShapeProperties10)this.chart.getChartProperties().getProperty(6));
        // The index runs up to the chart's maximum point count. A point is skipped when its x,
        // minimum or maximum value is NaN.
        for (int i = 0; i < this.chart.getMaxPointCount(); ++i) {
            // The x value comes from the minimum series; maxSeries receives the same x values.
            final NumericValue3 xValue = this.getMinSeries().zzX59().getAt(i);
            final NumericValue3 minValue = this.getMinSeries().zzXj0().getAt(i);
            final NumericValue3 maxValue = this.getMaxSeries().zzXj0().getAt(i);
            if (!NumericValue3.isNaNValue(xValue) && !NumericValue3.isNaNValue(minValue) && !NumericValue3.isNaNValue(maxValue)) {
                final long point = graphicsContext.lookupPoint(xValue.getValue(), minValue.getValue());
                final long point2 = graphicsContext.lookupPoint(xValue.getValue(), maxValue.getValue());
                if (b) {
                    final EmptyRenderResult renderGroup = renderContext4.getOrCreateCell(17);
                    // Both the minimum and the maximum point are joined to one shared end. That
                    // end is built from the float in the low 32 bits of the minimum point and the
                    // graphics handle.
                    final long pack = FloatBits.pack(Float.intBitsToFloat((int)point), FloatBits.toFloat(handle));
                    addSegment(point, pack, shapeProperties10, renderContext4, renderGroup);
                    addSegment(point2, pack, shapeProperties10, renderContext4, renderGroup);
                }
                else {
                    // In line mode there is one segment per point, running from the minimum point
                    // to the maximum point.
                    addSegment(point, point2, shapeProperties10, renderContext4, renderContext4.getOrCreateCell(18));
                }
            }
        }
    }
    
    private static void addSegment(final long n, final long n2, final ShapeProperties10 shapeProperties10, final RenderContext4 renderContext4, final EmptyRenderResult renderGroup) throws Exception {
        final ShapeItem2 create;
        (create = ShapeItem2.create(n, n2)).setTransform(ChartCalculator.computeTransform(shapeProperties10, renderContext4.getMetrics().getScaleFactor(), 0));
        renderGroup.add(create);
    }
    
    static String[] collectNames(final ChartSeries series) {
        // Null values become empty strings, so the returned array holds no nulls.
        final String[] array = new String[series.zzc4()];
        for (int i = 0; i < series.zzc4(); ++i) {
            final NumericValue3 value = series.zzX59().getAt(i);
            array[i] = ((value != null) ? value.getStringValue() : "");
        }
        return array;
    }
    
    final void addElement(final DataLabelLayout dataLabelLayout) {
        if (dataLabelLayout != null) {
            ListUtil.add(this.elements, dataLabelLayout);
        }
    }
    
    final void addElements(final DataLabelLayout[] array) {
        for (final DataLabelLayout dataLabelLayout : array) {
            this.addElement(dataLabelLayout);
        }
    }
    
    protected final SeriesRenderer2 getHelper() {
        if (this.helper == null) {
            this.helper = new SeriesRenderer2(this.chart);
        }
        return this.helper;
    }
    
    /**
     * Both synthetic series start empty, with value types copied from series 0.
     */
    private void initExtremes() {
        final ChartSeries series = this.chart.getSeriesCollection().get(0);
        (this.minSeries = new ChartSeries(this.chart)).zzX59().setValues(new CellCollection2(series.zzX59().getValueType()));
        this.minSeries.zzXj0().setValues(new CellCollection2(series.zzXj0().getValueType()));
        (this.maxSeries = new ChartSeries(this.chart)).zzX59().setValues(new CellCollection2(series.zzX59().getValueType()));
        this.maxSeries.zzXj0().setValues(new CellCollection2(series.zzXj0().getValueType()));
        // Every series is scanned at each index below the chart's maximum point count.
        for (final ChartSeries series2 : this.chart.getSeriesCollection()) {
            for (int i = 0; i < this.chart.getMaxPointCount(); ++i) {
                this.addToSeries(series2.zzX59().getAt(i));
                final NumericValue3 yValue;
                if (!NumericValue3.isNaNValue(yValue = series2.zzXj0().getAt(i))) {
                    // Only non-NaN y values reach updateExtremes.
                    this.updateExtremes(yValue, i);
                }
            }
        }
    }
    
    private void addToSeries(final NumericValue3 numericValue3) {
        // NaN x values are dropped; any other x value is appended to both synthetic series.
        if (NumericValue3.isNaNValue(numericValue3)) {
            return;
        }
        this.minSeries.zzX59().getValues().add(numericValue3);
        this.maxSeries.zzX59().getValues().add(numericValue3);
    }
    
    private void updateExtremes(final NumericValue3 numericValue3, final int n) {
        final NumericValue3 current;
        // The entry each synthetic series holds at index n is compared with the new value. The new
        // value is appended to maxSeries when that entry is NaN or larger, and to minSeries when
        // it is NaN or smaller.
        if (NumericValue3.isNaNValue(current = this.maxSeries.zzXj0().getAt(n)) || current.getValue() > numericValue3.getValue()) {
            this.maxSeries.zzXj0().getValues().add(numericValue3);
        }
        final NumericValue3 current2;
        if (NumericValue3.isNaNValue(current2 = this.minSeries.zzXj0().getAt(n)) || current2.getValue() < numericValue3.getValue()) {
            this.minSeries.zzXj0().getValues().add(numericValue3);
        }
    }
    
    protected ChartSeries getMinSeries() {
        if (this.minSeries == null) {
            this.initExtremes();
        }
        return this.minSeries;
    }
    
    protected ChartSeries getMaxSeries() {
        if (this.maxSeries == null) {
            this.initExtremes();
        }
        return this.maxSeries;
    }
    
    private boolean isReversedAxis(final int position) {
        // Positions 2, 3 and 5 count only in the stacked case below.
        final int matchesPosition = ((position == 2 || position == 3 || position == 5) ? 1 : 0);
        // Charts without axes are never reversed, which also guards the AxisPair cast.
        if (!this.chart.supportsAxes()) {
            return false;
        }
        final ChartAxis primaryAxis = ((AxisPair)this.chart).getPrimaryAxis();
        final int n = (primaryAxis.zzX6Y() && !primaryAxis.getReverseOrder() && !this.chart.hasValidStacking()) ? 1 : 0;
        final int n2 = (!primaryAxis.zzX6Y() && this.chart.hasValidStacking() && matchesPosition != 0) ? 1 : 0;
        // True in two cases: the primary axis passes zzX6Y, is not in reverse order and stacking
        // is not valid; or the axis fails zzX6Y, stacking is valid and the position is 2, 3 or 5.
        // Example: zzX6Y true, no reverse order, stacking valid gives false.
        return (n != 0 || n2 != 0) && true;
    }
    
    protected final ElementContext getContext() {
        return this.context;
    }
}
