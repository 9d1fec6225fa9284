/*
 * Mutable holder for the settings of a stroked line: color, width, cap, join, miter limit, dash
 * pattern and rendering intent. The constructors chain, each setting more fields on top of the
 * previous one; anything not passed keeps its default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import java.awt.Color;

public class LineStyle {
    private Color color;
    /**
     * Width defaults to 1 and miter limit to 10, the other numeric fields start at 0, and the dash
     * array starts empty.
     */
    private float width = 1;
    private int lineCap = 0;
    private float miterLimit = 10;
    private int lineJoin = 0;
    private int dashPhase = 0;
    private float[] dashArray = new float[0];
    private float dashOffset = 0;
    private int renderingIntent = 0;

    public LineStyle(Color color) {
        this.color = color;
    }

    public LineStyle(Color color, float width) {
        this(color);

        this.width = width;
    }

    /**
     * Parameter order differs from field order: join comes before dash phase and cap.
     */
    public LineStyle(Color color, float width, int lineJoin, int dashPhase, int lineCap) {
        this(color, width);

        this.lineCap = lineCap;
        this.lineJoin = lineJoin;
        this.dashPhase = dashPhase;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color value) {
        color = value;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float value) {
        width = value;
    }

    public int getLineCap() {
        return lineCap;
    }

    public void setLineCap(int value) {
        lineCap = value;
    }

    public float getMiterLimit() {
        return miterLimit;
    }

    public void setMiterLimit(float value) {
        miterLimit = value;
    }

    public int getLineJoin() {
        return lineJoin;
    }

    public void setLineJoin(int value) {
        lineJoin = value;
    }

    public int getDashPhase() {
        return dashPhase;
    }

    public void setDashPhase(int value) {
        dashPhase = value;
    }

    /**
     * Returns the stored array itself, so a caller's changes reach this style; setDashArray
     * likewise keeps the array it is given.
     */
    public float[] getDashArray() {
        return dashArray;
    }

    public void setDashArray(float[] value) {
        dashArray = value;
    }

    public float getDashOffset() {
        return dashOffset;
    }

    public void setDashOffset(float value) {
        dashOffset = value;
    }

    public int getRenderingIntent() {
        return renderingIntent;
    }

    public void setRenderingIntent(int value) {
        renderingIntent = value;
    }
}
