/*
 * Adapts a chart to the ILayoutable contract. Position, size and edge values live in a private
 * BoundsBox that every layout accessor forwards to, while the slide and presentation are read from
 * the wrapped chart. Margins map onto the box's four border elements and padding onto its start
 * and end markers, so only left and bottom padding are exposed. With a null chart, getSlide and
 * getPresentation return null instead of failing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FactorElement;

class ChartShapeWrapper extends AbstractFormatBase implements ILayoutable {
    /**
     * Created with the wrapper and never reassigned, so values set through the setters persist for
     * the wrapper's lifetime. Right and bottom have no setters here and are read from whatever the
     * box computes.
     */
    private BoundsBox layout = new BoundsBox();

    @Override
    public float getX() {
        return layout.getX();
    }

    @Override
    public void setX(float value) {
        layout.setX(value);
    }

    @Override
    public float getY() {
        return layout.getY();
    }

    @Override
    public void setY(float value) {
        layout.setY(value);
    }

    @Override
    public float getWidth() {
        return layout.getWidth();
    }

    @Override
    public void setWidth(float value) {
        layout.setWidth(value);
    }

    @Override
    public float getHeight() {
        return layout.getHeight();
    }

    @Override
    public void setHeight(float value) {
        layout.setHeight(value);
    }

    @Override
    public float getRight() {
        return layout.getRight();
    }

    @Override
    public float getBottom() {
        return layout.getBottom();
    }

    /**
     * Each margin side is the same-named border side of the box.
     */
    public FactorElement getMarginLeft() {
        return layout.getLeftBorder();
    }

    public void setMarginLeft(FactorElement margin) {
        layout.setLeftBorder(margin);
    }

    public FactorElement getMarginTop() {
        return layout.getTopBorder();
    }

    public void setMarginTop(FactorElement margin) {
        layout.setTopBorder(margin);
    }

    public FactorElement getMarginRight() {
        return layout.getRightBorder();
    }

    public void setMarginRight(FactorElement margin) {
        layout.setRightBorder(margin);
    }

    public FactorElement getMarginBottom() {
        return layout.getBottomBorder();
    }

    public void setMarginBottom(FactorElement margin) {
        layout.setBottomBorder(margin);
    }

    /**
     * Left padding is stored as the box's start marker and bottom padding as its end marker.
     */
    public CopyableElement getPaddingLeft() {
        return layout.getStartMarker();
    }

    public void setPaddingLeft(CopyableElement padding) {
        layout.setStartMarker(padding);
    }

    public CopyableElement getPaddingBottom() {
        return layout.getEndMarker();
    }

    public void setPaddingBottom(CopyableElement padding) {
        layout.setEndMarker(padding);
    }

    /**
     * Set only by the constructor and may be null; the slide and presentation getters check for
     * that.
     */
    private IChart chart;

    @Override
    public IChart getChart() {
        return chart;
    }

    @Override
    public IBaseSlide getSlide() {
        return chart != null ? chart.getSlide() : null;
    }

    @Override
    public IPresentation getPresentation() {
        return chart != null ? chart.getPresentation() : null;
    }

    public ChartShapeWrapper(IChart chart) {
        this.chart = chart;
    }
}
