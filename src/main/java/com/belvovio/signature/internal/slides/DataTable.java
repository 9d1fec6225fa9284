/*
 * Keeps the settings of a chart's data table: three border flags, a legend key flag, a Format
 * created with the table and a text format created on first request. Slide and presentation are
 * taken from the owning chart, and both come back null when there is no chart.
 */
package com.belvovio.signature.internal.slides;

public class DataTable extends DomObject<Chart> implements IDataTable {

    /**
     * These flags are package-private, so other classes in this package can set them directly as
     * well as through the setters below.
     */
    boolean borderHorizontal;
    boolean borderVertical;
    boolean borderOutline;
    boolean showLegendKey;
    Format format;

    private ChartTextFormat textFormat;
    private final ShapeAttributesHolder shapeAttributes = new ShapeAttributesHolder();

    DataTable(Chart chart) {
        super(chart);
        // format is built eagerly here, so getFormat never returns null, unlike textFormat, which
        // waits for getTextFormat.
        format = new Format(this);
    }

    final ShapeAttributesHolder getShapeAttributesHolder() {
        return shapeAttributes;
    }

    @Override
    public final IFormat getFormat() {
        return format;
    }

    @Override
    public final boolean hasBorderHorizontal() {
        return borderHorizontal;
    }

    @Override
    public final void setBorderHorizontal(boolean value) {
        this.borderHorizontal = value;
    }

    @Override
    public final boolean hasBorderOutline() {
        return borderOutline;
    }

    @Override
    public final void setBorderOutline(boolean value) {
        this.borderOutline = value;
    }

    @Override
    public final boolean hasBorderVertical() {
        return borderVertical;
    }

    @Override
    public final void setBorderVertical(boolean value) {
        this.borderVertical = value;
    }

    @Override
    public final boolean getShowLegendKey() {
        return showLegendKey;
    }

    @Override
    public final void setShowLegendKey(boolean value) {
        showLegendKey = value;
    }

    @Override
    public final IChart getChart() {
        return chart;
    }

    @Override
    public final IChartTextFormat getTextFormat() {
        // The text format is created on the first call and reused afterwards, so every caller
        // edits the same instance.
        if (textFormat == null) {
            textFormat = new ChartTextFormat(this);
        }

        return textFormat;
    }

    @Override
    public final IBaseSlide getSlide() {
        // Both this and getPresentation return null instead of failing when the table has no
        // chart.
        return getChart() != null ? getChart().getSlide() : null;
    }

    @Override
    public final IPresentation getPresentation() {
        return getChart() != null ? getChart().getPresentation() : null;
    }
}
