/*
 * Holds drawing state: fill and stroke colors, line width, dash phase, cap, join, miter limit,
 * flatness, two PointF2 values named clip path and transform, and a font reference. Scalar setters
 * store values as given with no range checks. The two PointF2 fields are fixed instances that the
 * setters copy into and the getters return directly, while the font is kept by reference.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.imaging.cache.PointF2;

public class GraphicsState extends ColorSpaceNames {
    private int fillColor;
    private int strokeColor;
    private float lineWidth;
    private int dashPhase;
    private int lineCap;
    private int lineJoin;
    private float miterLimit;
    private float flatness;
    /**
     * Created once with the object and never replaced, since setClipPath copies into it; the same
     * holds for transform.
     */
    private PointF2 clipPath = new PointF2();
    private PointF2 transform = new PointF2();
    private FontInfo font;

    public final int getFillColor() {
        return fillColor;
    }

    public final void setFillColor(int value) {
        fillColor = value;
    }

    public final int getStrokeColor() {
        return strokeColor;
    }

    public final void setStrokeColor(int value) {
        strokeColor = value;
    }

    public final float getLineWidth() {
        return lineWidth;
    }

    public final void setLineWidth(float value) {
        lineWidth = value;
    }

    public final int getDashPhase() {
        return dashPhase;
    }

    public final void setDashPhase(int value) {
        dashPhase = value;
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

    public final float getMiterLimit() {
        return miterLimit;
    }

    public final void setMiterLimit(float value) {
        miterLimit = value;
    }

    public final float getFlatness() {
        return flatness;
    }

    public final void setFlatness(float value) {
        flatness = value;
    }

    /**
     * Returns the live held instance, so writing to it changes this state without a setter call.
     */
    public final PointF2 getClipPath() {
        return clipPath;
    }

    // copies the given value into the held instance
    public final void setClipPath(PointF2 value) {
        // A null value throws NullPointerException because copyTo is called on it.
        value.copyTo(clipPath);
    }

    public final PointF2 getTransform() {
        return transform;
    }

    // copies the given value into the held instance
    public final void setTransform(PointF2 value) {
        value.copyTo(transform);
    }

    public final FontInfo getFont() {
        return font;
    }

    /**
     * Stores the reference itself, so one FontInfo object can be shared with other holders and
     * changes to it show here.
     */
    public final void setFont(FontInfo value) {
        font = value;
    }
}
