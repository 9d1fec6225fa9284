/*
 * Holds a chart legend's layout box, overlay flag, position, text format, format and entry
 * collection. Every position and size accessor delegates to a SeriesFormatHolder built for the
 * owning chart, so the legend stores no coordinates itself. The constructor creates the format,
 * layout box and entries, while the text format is created on first request. getSlide and
 * getPresentation go through the chart and return null when there is none.
 */
package com.belvovio.signature.internal.slides;

/**
 * Represents the legend of the chart.
 */
public class Legend extends DomObject<Chart> implements ILegend
{
    
    final SeriesFormatHolder getLayoutBox() {
        return layoutBox;
    }
    
    @Override
    public final float getX() {
        return getLayoutBox().getX();
    }
    
    @Override
    public final void setX(float value) {
        getLayoutBox().setX(value);
    }
    
    @Override
    public final float getY() {
        return getLayoutBox().getY();
    }
    
    @Override
    public final void setY(float value) {
        getLayoutBox().setY(value);
    }
    
    @Override
    public final float getWidth() {
        return getLayoutBox().getWidth();
    }
    
    @Override
    public final void setWidth(float value) {
        getLayoutBox().setWidth(value);
    }
    
    @Override
    public final float getHeight() {
        return getLayoutBox().getHeight();
    }
    
    @Override
    public final void setHeight(float value) {
        getLayoutBox().setHeight(value);
    }
    
    @Override
    public final float getRight() {
        return getLayoutBox().getRight();
    }
    
    @Override
    public final float getBottom() {
        return getLayoutBox().getBottom();
    }
    
    private boolean overlay;
    
    @Override
    public final boolean getOverlay() {
        return this.overlay;
    }
    
    @Override
    public final void setOverlay(boolean value) {
        this.overlay = value;
    }
    
    private ChartTextFormat textFormat;
    
    @Override
    public final IChartTextFormat getTextFormat() {
        // Created on first request with this legend as owner, then reused.
        if (this.textFormat == null) {
            textFormat = new ChartTextFormat(this);
        }
        return textFormat;
    }
    
    @Override
    public final int getPosition() {
        return position;
    }
    
    /**
     * The value is stored as given, with no range check.
     */
    @Override
    public final void setPosition(int value) {
        this.position = value;
    }
    
    int position;
    
    Format format;
    
    @Override
    public final IFormat getFormat() {
        return format;
    }
    
    private final SeriesFormatHolder layoutBox;
    
    private final LegendEntryCollection entries;
    
    @Override
    public final IChart getChart() {
        return this.chart;
    }
    
    Legend(Chart chart) {
        super(chart);
        // Position defaults to 2 until setPosition changes it.
        position = 2;
        layoutBox = new SeriesFormatHolder(chart);
        format = new Format(this);
        // The entries object holds only the chart and works out its items from the chart data on
        // each call.
        entries = new LegendEntryCollection(chart);
    }
    
    @Override
    public final ILegendEntryCollection getEntries() {
        return entries;
    }
    
    @Override
    public final IBaseSlide getSlide() {
        return this.getChart() != null ? this.getChart().getSlide() : null;
    }
    
    @Override
    public final IPresentation getPresentation() {
        return this.getChart() != null ? this.getChart().getPresentation() : null;
    }
}
