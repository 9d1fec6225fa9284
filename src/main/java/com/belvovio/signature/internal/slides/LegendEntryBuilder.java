package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.TextFont;

/**
 * Holds the text, index, marker, fill and line colour of one legend entry, together with the text
 * style the chart resolves for the entry's text format.
 */
class LegendEntryBuilder {

    private String entryText;
    /**
     * Gets the entry text value.
     */
    public final String getEntryText() {
        return entryText;
    }

    /**
     * Sets the entry text value.
     */
    public final void setEntryText(String value) {
        entryText = value;
    }

    private int entryIndex;
    /**
     * Gets the entry index value.
     */
    public final int getEntryIndex() {
        return entryIndex;
    }

    /**
     * Sets the entry index value.
     */
    public final void setEntryIndex(int value) {
        entryIndex = value;
    }

    private TrendlineInfo entryMarker;
    /**
     * Gets the entry marker value.
     */
    public final TrendlineInfo getEntryMarker() {
        return entryMarker;
    }

    /**
     * Sets the entry marker value.
     */
    public final void setEntryMarker(TrendlineInfo value) {
        entryMarker = value;
    }

    private ColorValue chartTextBuilder = new ColorValue();
    private TextFont chartTextStyle;
    private LegendEntryProperties entryProperties;
    /**
     * Gets the properties of the entry.
     */
    public final LegendEntryProperties getEntryProperties() {
        return entryProperties;
    }

    private ChartSeriesWrapper entryFill;
    /**
     * Gets the entry fill value.
     */
    public final ChartSeriesWrapper getEntryFill() {
        return entryFill;
    }

    public final void setEntryFill(ChartSeriesWrapper value) {
        entryFill = value;
    }

    private ColorValue entryLine = new ColorValue();
    /**
     * Gets the entry line value.
     */
    public final ColorValue getEntryLine() {
        // The line colour is copied on read and on write, so neither caller nor builder can change
        // the other's instance. Passing null to the setter throws NullPointerException.
        return entryLine.copy();
    }

    /**
     * Sets the entry line value.
     */
    public final void setEntryLine(ColorValue value) {
        entryLine = value.copy();
    }

    /**
     * Initializes a new instance of the LegendEntryBuilder class.
     */
    LegendEntryBuilder(Chart chart) {
        entryProperties = new LegendEntryProperties(chart);
        chartTextStyle = chart.l0(entryProperties.getTextFormat());
        // l0 is given a copy of chartTextBuilder, and its result is copied back into the field.
        // The field object itself is kept, while its value is replaced.
        chart.l0(entryProperties.getTextFormat(), chartTextBuilder.copy()).copyTo(chartTextBuilder);
    }

    /**
     * This constructor keeps the caller's properties object instead of creating one. getChart()
     * must return a Chart, or the cast throws.
     */
    LegendEntryBuilder(LegendEntryProperties properties) {
        Chart chart = (Chart) properties.getChart();
        entryProperties = properties;
        chartTextStyle = chart.l0(entryProperties.getTextFormat());
        chart.l0(entryProperties.getTextFormat(), chartTextBuilder.copy()).copyTo(chartTextBuilder);
    }
}
