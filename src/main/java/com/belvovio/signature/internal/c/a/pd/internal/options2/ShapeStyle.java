package com.belvovio.signature.internal.c.a.pd.internal.options2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.SizeF2;

import java.awt.Color;

/**
 * Represents the shape style properties.
 */
public abstract class ShapeStyle {
    private float width;
    private float height;
    /**
     * Colours are ARGB ints from Color.getRGB, so the defaults are opaque black stroke and opaque
     * white fill. A new shape is not visible until setVisible(true).
     */
    private int strokeColor = Color.BLACK.getRGB();
    private int fillColor = Color.WHITE.getRGB();
    private float left;
    private float top;

    private boolean visible;

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    /**
     * Gets a value indicating whether this shape is visible.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets a value indicating whether this shape is visible.
     */
    public void setVisible(boolean value) {
        this.visible = value;
    }

    /**
     * Gets the width.
     */
    public float getWidth() {
        return this.width;
    }

    /**
     * Sets the width.
     */
    public void setWidth(float value) {
        this.width = value;
    }

    public SizeF2 getSize() {
        // SizeF2 is built as (height, width), and setSize reads width from getHeight, so the two
        // are inverse: setSize(getSize()) leaves width and height unchanged.
        return new SizeF2(height, width);
    }

    public void setSize(SizeF2 value) {
        width = value.getHeight();
        height = value.getWidth();
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float value) {
        this.height = value;
    }

    /**
     * Gets the color of the fill.
     */
    public int getFillColor() {
        return this.fillColor;
    }

    /**
     * Sets the color of the fill.
     */
    public void setFillColor(int value) {
        this.fillColor = value;
    }

    /**
     * Gets the color of the stroke.
     */
    public int getStrokeColor() {
        return this.strokeColor;
    }

    /**
     * Sets the color of the stroke.
     */
    public void setStrokeColor(int value) {
        this.strokeColor = value;
    }
}
