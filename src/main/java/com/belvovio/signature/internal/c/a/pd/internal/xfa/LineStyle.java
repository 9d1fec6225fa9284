/*
 * Holds a line's size and its hidden and dashed flags, and presents them as a Borderable that has
 * no margin, side NONE, and zero edge widths, offsets and style code, so only getWidth and
 * getHeight report real values. Both constructors copy into the instance's own SizeF2 rather than
 * keeping the argument's size object, so later setWidth or setHeight calls change only this line.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;

class LineStyle implements Borderable {

    private SizeF2 size = new SizeF2();
    private boolean hidden;
    private boolean dashed;
    LineStyle(SizeF2 size) {
        size.copyTo(this.size);
    }

    LineStyle(LineStyle prototype) {
        prototype.size.copyTo(this.size);
        setHidden(prototype.isHidden());
        setDashed(prototype.isDashed());
    }

    /**
     * Replaces the size with a new SizeF2 that keeps the current width and takes the given height,
     * then returns this same instance, not a copy, so calls can be chained.
     */
    LineStyle withHeight(float height) {
        this.size = new SizeF2(size.getWidth(), height);
        return this;
    }

    @Override
    public MarginElement getMargin() {
        return null;
    }

    @Override
    public FormValueMapper.Side getSide() {
        return FormValueMapper.Side.NONE;
    }

    @Override
    public float getLeftWidth() {
        return 0;
    }

    @Override
    public float getTopWidth() {
        return 0;
    }

    @Override
    public float getHeight() {
        return size.getHeight();
    }

    public void setHeight(float value) {
        size.setHeight(value);
    }

    @Override
    public float getWidth() {
        return size.getWidth();
    }

    public void setWidth(float value) {
        size.setWidth(value);
    }

    @Override
    public float getRightWidth() {
        return 0;
    }

    @Override
    public float getBottomWidth() {
        return 0;
    }

    @Override
    public float getStartOffset() {
        return 0;
    }

    @Override
    public float getEndOffset() {
        return 0;
    }

    @Override
    public int getStyleCode() {
        return 0;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isDashed() {
        return dashed;
    }

    public void setDashed(boolean dashed) {
        this.dashed = dashed;
    }

}
