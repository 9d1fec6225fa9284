/*
 * Wraps a chart axis model so it can be positioned, given override text and formatted like any
 * other chart element. The owning chart is found by walking up from the axis and then cached, and
 * the slide and presentation are read from that chart. Position and size are handled by a
 * ChartElementAccessors built when the object is created, and every layout getter and setter
 * passes straight through to it. The override text frame and the chart text format are created on
 * first use, while the general format is created eagerly.
 */
package com.belvovio.signature.internal.slides;

class ChartAxis extends DomObject<Axis> implements ILayoutable, IOverridableText {

    private Chart chart;
    /**
     * Field initializers run after super(axis), so getChart() can already walk up from the axis
     * when this accessor is built.
     */
    private final ChartElementAccessors layout = new ChartElementAccessors(getChart());
    private TextFrame textFrame;
    private IFormat format = new Format(this);
    private boolean visible;
    private ChartTextFormat textFormat;

    ChartAxis(Axis axis) {
        super(axis);
    }

    final ChartElementAccessors getLayout() {
        return this.layout;
    }

    @Override
    public final IChart getChart() {
        // The lookup is cached only once it succeeds; while no Chart ancestor is found the field
        // stays null and each call searches again.
        if (this.chart == null) {
            // findAncestor writes its match into element 0 of this single-slot array, which serves
            // as an out-parameter.
            Chart[] result = new Chart[]{this.chart};
            ComponentFactory.findAncestor(Chart.class, axis, result);
            this.chart = result[0];
        }

        return this.chart;
    }

    @Override
    public final IBaseSlide getSlide() {
        // Returns null rather than throwing when the axis has no owning chart; getPresentation
        // below does the same.
        return getChart() != null ? getChart().getSlide() : null;
    }

    @Override
    public final IPresentation getPresentation() {
        return getChart() != null ? getChart().getPresentation() : null;
    }

    @Override
    public final float getX() {
        return getLayout().getX();
    }

    @Override
    public final void setX(float value) {
        getLayout().setX(value);
    }

    @Override
    public final float getY() {
        return getLayout().getY();
    }

    @Override
    public final void setY(float value) {
        getLayout().setY(value);
    }

    @Override
    public final float getWidth() {
        return getLayout().getWidth();
    }

    @Override
    public final void setWidth(float value) {
        getLayout().setWidth(value);
    }

    @Override
    public final float getHeight() {
        return getLayout().getHeight();
    }

    @Override
    public final void setHeight(float value) {
        getLayout().setHeight(value);
    }

    @Override
    public final float getRight() {
        return getLayout().getRight();
    }

    @Override
    public final float getBottom() {
        return getLayout().getBottom();
    }

    @Override
    public final ITextFrame addTextFrameForOverriding(String text) {
        // The frame is created on the first call only, so repeated calls keep adding paragraphs to
        // the same frame instead of replacing earlier text.
        if (this.textFrame == null) {
            this.textFrame = new TextFrame(this);
        }
        ((ParagraphCollection) this.textFrame.getParagraphs()).addParagraph(text);
        return this.textFrame;
    }

    @Override
    public final ITextFrame getTextFrameForOverriding() {
        // Stays null until addTextFrameForOverriding has been called at least once.
        return this.textFrame;
    }

    @Override
    public final IChartTextFormat getTextFormat() {
        // Created on first request and reused afterwards, so every caller edits the same format
        // object.
        if (this.textFormat == null) {
            this.textFormat = new ChartTextFormat(this);
        }
        return this.textFormat;
    }

    final IFormat getFormat() {
        return this.format;
    }

    final boolean isVisible() {
        // False unless setVisible has been called, because the field has no initializer.
        return visible;
    }

    final void setVisible(boolean value) {
        visible = value;
    }

    final Axis getAxis() {
        return axis;
    }
}
