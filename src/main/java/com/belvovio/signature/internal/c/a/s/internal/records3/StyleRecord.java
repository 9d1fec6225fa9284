/*
 * Bundles style values. These are a Matrix2 brush; integer stroke width, opacity, dash count, line
 * cap, line join and z-index; float miter limit and dash offset; and references to a FloatList
 * clip path, a FloatArrayRecord fill pattern, a BindingHolder text style and an ElementRef
 * gradient. Every field has a getter and a setter that store and return values unchanged, with no
 * range checks or copies.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

import com.belvovio.signature.internal.imaging.Matrix2;

public class StyleRecord
        extends RecordBase {
    private Matrix2 brush;
    private int strokeWidth;
    private int opacity;
    private int dashCount;
    private float miterLimit;
    private int lineCap;
    private int lineJoin;
    private float dashOffset;
    private FloatList clipPath;
    private int zIndex;
    private FloatArrayRecord fillPattern;
    private BindingHolder textStyle;
    private ElementRef gradient;

    public final Matrix2 getBrush() {
        return brush;
    }

    public final void setBrush(Matrix2 value) {
        brush = value;
    }

    public final int getStrokeWidth() {
        return strokeWidth;
    }

    public final void setStrokeWidth(int value) {
        strokeWidth = value;
    }

    public final int getOpacity() {
        return opacity;
    }

    /**
     * Opacity is an int with no bounds check, so any value, negative or large, is kept as given.
     */
    public final void setOpacity(int value) {
        opacity = value;
    }

    public final int getDashCount() {
        return dashCount;
    }

    public final void setDashCount(int value) {
        dashCount = value;
    }

    public final float getMiterLimit() {
        return miterLimit;
    }

    public final void setMiterLimit(float value) {
        miterLimit = value;
    }

    public final int getLineCap() {
        return lineCap;
    }

    public final void setLineCap(int value) {
        lineCap = value;
    }

    public final int getLineJoin() {
        return lineJoin;
    }

    public final void setLineJoin(int value) {
        lineJoin = value;
    }

    public final float getDashOffset() {
        return dashOffset;
    }

    public final void setDashOffset(float value) {
        dashOffset = value;
    }

    public final FloatList getClipPath() {
        return clipPath;
    }

    public final void setClipPath(FloatList value) {
        clipPath = value;
    }

    public final int getZIndex() {
        return zIndex;
    }

    public final void setZIndex(int value) {
        zIndex = value;
    }

    public final FloatArrayRecord getFillPattern() {
        return fillPattern;
    }

    /**
     * The fill pattern is a FloatArrayRecord, whose count and values are set separately, so
     * readers should not assume the two agree.
     */
    public final void setFillPattern(FloatArrayRecord value) {
        fillPattern = value;
    }

    public final BindingHolder getTextStyle() {
        return textStyle;
    }

    public final void setTextStyle(BindingHolder value) {
        textStyle = value;
    }

    public final ElementRef getGradient() {
        return gradient;
    }

    public final void setGradient(ElementRef value) {
        gradient = value;
    }
}
