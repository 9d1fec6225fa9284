/*
 * Draws a stock chart. Series are first matched to open, high, low and close by name, or by
 * position when they have no matching name. When high and low are both present, up-down elements
 * are drawn. After that each point gets a candle, each found series gets a line and data labels,
 * and trendlines are written last. The series and value fields are filled by collectSeries on each
 * render, so they must not be used before renderContent has called it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.layout5.internal.PackedPoint;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;

final class StockChartRenderer extends ChartSeriesRenderer2
{
    private ChartElementLayout chart5;
    private ChartSeries openSeries;
    private ChartSeries highSeries;
    private ChartSeries lowSeries;
    private ChartSeries closeSeries;
    /**
     * Each role has two accepted names, and a series matches a role when its name equals either
     * entry.
     */
    private String[] openNames;
    private String[] highNames;
    private String[] lowNames;
    private String[] closeNames;
    private long[] openValues;
    private long[] highValues;
    private long[] lowValues;
    private long[] closeValues;
    /**
     * Candle width, measured afresh in each collectSeries call.
     */
    private float barWidth;
    
    public StockChartRenderer(final ChartBase chartBase) {
        super(chartBase);
        this.openNames = new String[] { "Open", "\u59cb\u5024" };
        this.highNames = new String[] { "High", "\u9ad8\u5024" };
        this.lowNames = new String[] { "Low", "\u5b89\u5024" };
        this.closeNames = new String[] { "Close", "\u7d42\u5024" };
        this.chart5 = (ChartElementLayout)chartBase;
    }
    
    /**
     * The base series are rendered first, and the roles are collected before any step that reads
     * the series or value fields.
     */
    @Override
    protected final void renderContent(final GraphicsContext graphicsContext, final RenderContext4 renderContext) throws Exception {
        this.getHelper().renderSeries(graphicsContext, renderContext);
        this.collectSeries(graphicsContext);
        if (this.highSeries != null && this.lowSeries != null) {
            // High-low lines are drawn only when chart5.isDeleted() returns true, while up-down
            // drawing needs only high and low.
            if (this.chart5.isDeleted()) {
                this.renderHighLowLines(graphicsContext, renderContext);
            }
            this.renderUpDown(graphicsContext, renderContext);
        }
        // One candle per point index, up to the chart's maximum point count.
        for (int i = 0; i < this.chart5.getMaxPointCount(); ++i) {
            this.renderPoint(i, renderContext);
        }
        this.drawSeriesLine(renderContext, this.openValues, this.openSeries);
        this.drawSeriesLine(renderContext, this.closeValues, this.closeSeries);
        this.drawSeriesLine(renderContext, this.highValues, this.highSeries);
        this.drawSeriesLine(renderContext, this.lowValues, this.lowSeries);
        // Trendlines are written after all candles and lines.
        TrendlineWriter.write(this.chart5, graphicsContext, renderContext);
    }
    
    /**
     * Labels are sized from the legend's maximum text width and its current entry font size.
     */
    @Override
    protected final ShapeResizer createPointLabel(final int index, final ChartDataPoint chartDataPoint, final LegendLayout legendLayout, final RenderContext4 renderContext) throws Exception {
        return MergeUtil.createDataLabel(index, chartDataPoint, legendLayout.getMaxTextWidth(), legendLayout.getCurrentEntryFontSize(), renderContext);
    }
    
    private void renderPoint(final int index, final RenderContext4 renderContext) throws Exception {
        // Candles need both the open and close series; otherwise nothing is drawn for the point.
        if (this.openSeries != null && this.closeSeries != null) {
            drawCandle(this.openValues[index], this.closeValues[index], this.barWidth, this.chart5.getLayout(), renderContext);
        }
    }
    
    // A point is packed into a long; its low 32 bits hold the x coordinate as float bits.
    static void drawCandle(final long openPoint, final long closePoint, final float width, final FrameSettings frameSettings, final RenderContext4 renderContext) throws Exception {
        // Positive when close lies below open in y; for example, open y 100 and close y 80 give
        // -20, which selects the negative style.
        final float height = PackedPoint.getY(closePoint) - PackedPoint.getY(openPoint);
        // The rectangle is centred on the open point's x, starts at open y and may have a negative
        // height.
        final RectF rect = new RectF(Float.intBitsToFloat((int)openPoint) - width / 2.0f, PackedPoint.getY(openPoint), width, height);
        final ShapeStyleApplier shapeStyleApplier = (height < 0.0f) ? renderContext.getMetrics().getNegativeBarStyle() : renderContext.getMetrics().getPositiveBarStyle();
        ShapeProperties10 shapeProperties10 = new ShapeProperties10();
        // Without frame settings a default ShapeProperties10 is used; otherwise negative candles
        // take the shadow style and others the border style.
        if (frameSettings != null) {
            shapeProperties10 = ((height < 0.0f) ? frameSettings.getShadowStyle() : frameSettings.getBorderStyle());
        }
        final ShapeItem2 shape;
        ChartCalculator.applyShapeStyle(shape = ShapeItem2.fromRect(rect), shapeProperties10, null, shapeStyleApplier, 0);
        // Every candle goes into render cell 19.
        renderContext.getOrCreateCell(19).add(shape);
    }
    
    private void drawSeriesLine(final RenderContext4 renderContext, final long[] values, final ChartSeries chartSeries) throws Exception {
        // Missing roles are skipped, and data labels are built from the same values as the line.
        if (chartSeries != null) {
            ChartCalculator.renderLineSeries(values, 0, renderContext, chartSeries, false, true, true);
            this.addElement(DataLabelLayout.createAll(this.getContext(), chartSeries, values));
        }
    }
    
    private void collectSeries(final GraphicsContext graphicsContext) throws Exception {
        // With four or more series, the iteration order decides the fallback roles; with fewer,
        // each series' own index does.
        final boolean useOrder = this.chart5.getSeriesCollection().getCount() >= 4;
        int position = 0;
        for (final ChartSeries chartSeries : this.chart5.getSeriesCollection()) {
            this.assignSeries(graphicsContext, chartSeries, useOrder ? position : chartSeries.getIndex());
            ++position;
        }
        // A null layout gives resolution 0 to the width measurement.
        this.barWidth = graphicsContext.measureWidth(1, (this.chart5.getLayout() != null) ? this.chart5.getLayout().getResolution() : 0, 0);
    }
    
    /**
     * Named matches are checked in the order open, high, low, close, and a later series with the
     * same name replaces an earlier one.
     */
    private void assignSeries(final GraphicsContext graphicsContext, final ChartSeries chartSeries, final int position) throws Exception {
        final boolean isOpen = ArrayUtil.contains(this.openNames, chartSeries.getName());
        final boolean isHigh = ArrayUtil.contains(this.highNames, chartSeries.getName());
        final boolean isLow = ArrayUtil.contains(this.lowNames, chartSeries.getName());
        final boolean isClose = ArrayUtil.contains(this.closeNames, chartSeries.getName());
        // Only series whose name matches no role can take a role by position.
        final boolean unnamed = !isOpen && !isHigh && !isLow && !isClose;
        // Position 0 gives open, 1 high and 2 low, each only while that slot is empty; four
        // unnamed series at positions 0 to 3 therefore become open, high, low and close.
        if (isOpen || (position == 0 && this.openSeries == null && unnamed)) {
            this.openSeries = chartSeries;
            this.openValues = graphicsContext.getSeriesIndices(this.openSeries);
            return;
        }
        if (isHigh || (position == 1 && this.highSeries == null && unnamed)) {
            this.highSeries = chartSeries;
            this.highValues = graphicsContext.getSeriesIndices(this.highSeries);
            return;
        }
        if (isLow || (position == 2 && this.lowSeries == null && unnamed)) {
            this.lowSeries = chartSeries;
            this.lowValues = graphicsContext.getSeriesIndices(this.lowSeries);
            return;
        }
        // Any series not taken above becomes close, which includes unnamed ones whose positional
        // slot was already filled.
        this.closeSeries = chartSeries;
        this.closeValues = graphicsContext.getSeriesIndices(this.closeSeries);
    }
    
    @Override
    protected final ChartSeries getMinSeries() {
        return this.highSeries;
    }
    
    @Override
    protected final ChartSeries getMaxSeries() {
        return this.lowSeries;
    }
}
