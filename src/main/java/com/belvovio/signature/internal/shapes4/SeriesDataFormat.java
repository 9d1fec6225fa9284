/*
 * Holds label font and color settings for a series, falling back to the source object until values
 * are set explicitly. The fallback comes from a ChartSeries2 label set, a RenderContext4, or the
 * owner chart's defaults. getFont caches the fallback font in font and returns a copy at 70% size
 * when the style is bold or italic, while getResolvedFormat returns the stored font unscaled.
 * getColor stays on the fallback until setColor is called. refresh greys the stored color and
 * resets the linked fill and line formats.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.Font2;

/**
 * Specifies font settings for series data
 */
class SeriesDataFormat extends FormatBase {
    // reference to owner chart
    private ChartView owner = null;
    // set when default color used
    private boolean useDefaultColor = true;

    /**
     * Set from outside; refresh resets its fill and line formats when present.
     */
    private ChartSeries chartFormatting;
    private ShapeFormat shapeFormat;

    /**
     * changed starts false and style starts empty, so a new format reports no edits.
     */
    SeriesDataFormat(ChartView owner, Object label, int index) {
        this.owner = owner;
        source = label;
        this.index = index;
        changed = false;
        style = new StyleFlags();
    }

    /**
     * Gets reference to the font element.
     */
    @Override
    public Font2 getFont() {
        // The fallback is looked up once and stored, so later changes to the source's font are not
        // seen.
        if (font == null) {
            if (source instanceof ChartSeries2)
                font = ((ChartSeries2) source).getLabelSet().getFont();
            else if (source instanceof RenderContext4)
                font = ((RenderContext4) source).getFormatter();
            else
                // default font of the owner
                font = LabelBuilder.create(owner.getDefaultFont());
        }
        // Example: a size-10 font with bold style returns a new size-7 Font2, leaving the stored
        // font unchanged.
        if (getStyle().isBold() || getStyle().isItalic())
            return new Font2(font.getFamily(), font.getSize() * 0.7f, font.getStyle());
        else
            return font;
    }

    /**
     * Sets reference to the font element.
     */
    @Override
    public void setFont(Font2 value) {
        font = value;
    }

    /**
     * Runs the same lazy lookup as getFont but never scales.
     */
    public Font2 getResolvedFormat() {
        if (font == null) {
            if (source instanceof ChartSeries2)
                font = ((ChartSeries2) source).getLabelSet().getFont();
            else if (source instanceof RenderContext4)
                font = ((RenderContext4) source).getFormatter();
            else
                // default font of the owner
                font = LabelBuilder.create(owner.getDefaultFont());
        }
        return font;
    }

    /**
     * Returns or sets the text color of the label object
     */
    @Override
    public Color getColor() {
        // The fallback color is recomputed on every call, not cached.
        if (useDefaultColor) {
            if (source instanceof ChartSeries2)
                return ((ChartSeries2) source).getLabelSet().getColor();
            else if (source instanceof RenderContext4)
                return ((RenderContext4) source).getColor();
            else
                return owner.getDefaultColor();
        } else
            return color;
    }

    @Override
    public void setColor(Color value) {
        // Any call, even with null, switches off the fallback, after which getColor returns
        // exactly value.
        useDefaultColor = false;
        color = value;
    }

    /**
     * helper property for containing reference to chart formatting of series
     */
    ChartSeries getChartFormatting() {
        return chartFormatting;
    }

    void setChartFormatting(ChartSeries value) {
        chartFormatting = value;
    }

    ShapeFormat getShapeFormat() {
        return shapeFormat;
    }

    void setShapeFormat(ShapeFormat value) {
        shapeFormat = value;
    }

    /**
     * Reset series formatting.
     */
    void refresh() throws Exception {
        // Greys the stored color. While the fallback is still active, getColor keeps returning the
        // source color instead.
        color = ValueRenderer.toGrayscale(color);
        if (chartFormatting != null) {
            chartFormatting.getFillFormat().reset();
            chartFormatting.getLineFormat().reset();
        }
    }

    /**
     * Releases resources with release(false) when the object is finalized.
     */
    @Override
    protected void finalize() throws Exception {
        release(false);
    }
}
