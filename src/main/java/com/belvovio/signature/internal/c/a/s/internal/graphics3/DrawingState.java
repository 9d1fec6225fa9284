/*
 * Holds the current drawing attributes as mutable fields with getters and setters: transform,
 * stroke and fill color spaces and colors, alphas, font, and text and line settings. copy makes a
 * snapshot through Object.clone and then gives it its own matrix, so matrix changes in the copy do
 * not reach the original.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics3;

import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.fonts.FontBase;
import com.belvovio.signature.internal.text2.ArgbColor;

public class DrawingState implements Cloneable {
    /**
     * Starts as a new Matrix2, and copy gives each clone its own instance.
     */
    private Matrix2 matrix = new Matrix2();
    /**
     * Both color spaces default to DeviceGray and both colors to black, with stroke and fill alpha
     * at 1.0 (fully opaque).
     */
    private ColorSpace2 strokeColorSpace = ColorSpace2.getGray();
    private ColorSpace2 fillColorSpace = ColorSpace2.getGray();
    private ArgbColor strokeColor = ArgbColor.Black;
    private ArgbColor fillColor = ArgbColor.Black;
    private float strokeAlpha = 1.0F;
    private float fillAlpha = 1.0F;
    private float wordSpacing;
    private FontBase font;
    private float dashPhase;
    private int blendMode;
    private float textRise;
    /**
     * Line width defaults to 1 and miter limit to 10. Word spacing, dash phase, text rise, blend
     * mode, line cap and line join start at 0, and font starts at null.
     */
    private float lineWidth = 1.0F;
    private int lineCap;
    private int lineJoin;
    private float miterLimit = 10.0F;

    /**
     * Object.clone copies fields shallowly, so only the matrix is replaced with its own copy.
     * Font, colors and color spaces stay shared with the original; the color spaces have only
     * final fields.
     */
    public final DrawingState copy() {
        DrawingState state = (DrawingState) cloneState();
        state.matrix = matrix.copy();
        return state;
    }

    /**
     * Returns the live matrix, not a copy, so a caller that mutates it changes this state.
     */
    public final Matrix2 getMatrix() {
        return matrix;
    }

    public final ColorSpace2 getStrokeColorSpace() {
        return strokeColorSpace;
    }

    public final void setStrokeColorSpace(ColorSpace2 value) {
        strokeColorSpace = value;
    }

    public final ColorSpace2 getFillColorSpace() {
        return fillColorSpace;
    }

    public final void setFillColorSpace(ColorSpace2 value) {
        fillColorSpace = value;
    }

    public final ArgbColor getStrokeColor() {
        return strokeColor;
    }

    public final void setStrokeColor(ArgbColor value) {
        strokeColor = value;
    }

    public final float getStrokeAlpha() {
        return strokeAlpha;
    }

    public final void setStrokeAlpha(float value) {
        strokeAlpha = value;
    }

    public final float getFillAlpha() {
        return fillAlpha;
    }

    public final void setFillAlpha(float value) {
        fillAlpha = value;
    }

    public final ArgbColor getFillColor() {
        return fillColor;
    }

    public final void setFillColor(ArgbColor value) {
        fillColor = value;
    }

    public final float getWordSpacing() {
        return wordSpacing;
    }

    public final void setWordSpacing(float value) {
        wordSpacing = value;
    }

    public final FontBase getFont() {
        return font;
    }

    public final void setFont(FontBase value) {
        font = value;
    }

    public final float getDashPhase() {
        return dashPhase;
    }

    public final void setDashPhase(float value) {
        dashPhase = value;
    }

    public final int getBlendMode() {
        return blendMode;
    }

    public final void setBlendMode(int value) {
        blendMode = value;
    }

    public final float getTextRise() {
        return textRise;
    }

    public final void setTextRise(float value) {
        textRise = value;
    }

    public final float getLineWidth() {
        return lineWidth;
    }

    public final void setLineWidth(float value) {
        lineWidth = value;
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

    /**
     * Wraps Object.clone. Because the class implements Cloneable, the checked
     * CloneNotSupportedException is not expected; if it occurs, it is rethrown as
     * IllegalStateException.
     */
    protected Object cloneState() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
