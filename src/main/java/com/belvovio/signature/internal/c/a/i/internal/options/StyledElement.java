/*
 * Abstract base for a drawn element: offset, visibility, width and height, plus fill and stroke
 * colours stored as packed ARGB integers. An element starts invisible, with zero size and offset,
 * a white fill and a black stroke.
 */
package com.belvovio.signature.internal.c.a.i.internal.options;

import com.belvovio.signature.internal.imaging.cache.SizeF2;

import java.awt.Color;

abstract public class StyledElement {
    private float offsetX;

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float value) {
        offsetX = value;
    }

    private float offsetY;

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float value) {
        offsetY = value;
    }

    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    private float height;

    public float getHeight() {
        return height;
    }

    public void setHeight(float value) {
        height = value;
    }

    /**
     * Builds a new SizeF2 on each call, so changing the returned object does not resize the
     * element.
     */
    public SizeF2 getSize() {
        return new SizeF2(width, height);
    }

    /**
     * Reads both dimensions from the argument, so a null size throws NullPointerException.
     */
    public void setSize(SizeF2 value) {
        height = value.getHeight();
        width = value.getWidth();
    }

    private float width;

    public float getWidth() {
        return width;
    }

    public void setWidth(float value) {
        width = value;
    }

    /**
     * Color.getRGB packs alpha, red, green and blue into one int, so the default is opaque white.
     */
    private int fillColor = Color.WHITE.getRGB();

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int value) {
        fillColor = value;
    }

    private int strokeColor = Color.BLACK.getRGB();

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int value) {
        strokeColor = value;
    }
}
