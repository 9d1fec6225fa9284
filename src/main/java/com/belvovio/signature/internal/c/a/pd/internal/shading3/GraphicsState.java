/*
 * Holds the current drawing parameters: transformation matrix, stroke and fill color spaces and
 * colors, opacities, line width, font settings, spacing, text, render and blend modes, and miter
 * limit. The defaults are gray color spaces, black colors, opacity 1, horizontal scale 1 and miter
 * limit 10; the other numbers start at zero and the font starts as null. copy duplicates a state
 * with Object.clone through cloneObject and then gives the duplicate its own matrix. Color spaces,
 * colors and the font therefore stay shared references between the original and the copy.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.cidfont.SimpleFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;

/**
 * Cloneable is required here: without it, clone throws CloneNotSupportedException, which
 * cloneObject rethrows as IllegalStateException.
 */
public class GraphicsState implements Cloneable {
    private AffineMatrix matrix = new AffineMatrix();
    private ColorSpace2 strokeColorSpace = ColorSpace2.gray();
    private ColorSpace2 fillColorSpace = ColorSpace2.gray();
    private Color2 strokeColor = Color2.BLACK;
    private Color2 fillColor = Color2.BLACK;
    private float strokeOpacity = 1;
    private float fillOpacity = 1;
    private float lineWidth;
    private SimpleFont font;
    private float fontSize;
    private int renderMode;
    private float characterSpacing;
    private float horizontalScale = 1;
    private int textMode;
    private int blendMode;
    private float miterLimit = 10;

    /**
     * Object.clone would leave both states pointing at the same matrix object. The copy gets the
     * result of matrix.copy() instead, so an in-place change to one state's matrix does not reach
     * the other.
     */
    public GraphicsState copy() {
        GraphicsState result = (GraphicsState) cloneObject();
        result.matrix = matrix.copy();
        return result;
    }

    public AffineMatrix getMatrix() {
        return matrix;
    }

    /**
     * The given reference is stored as is, so a caller that keeps and mutates it changes this
     * state too.
     */
    public void setMatrix(AffineMatrix matrix) {
        this.matrix = matrix;
    }

    public ColorSpace2 getStrokeColorSpace() {
        return strokeColorSpace;
    }

    public void setStrokeColorSpace(ColorSpace2 strokeColorSpace) {
        this.strokeColorSpace = strokeColorSpace;
    }

    public ColorSpace2 getFillColorSpace() {
        return fillColorSpace;
    }


    public void setFillColorSpace(ColorSpace2 fillColorSpace) {
        this.fillColorSpace = fillColorSpace;
    }

    public Color2 getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(Color2 strokeColor) {
        this.strokeColor = strokeColor;
    }

    public Color2 getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color2 fillColor) {
        this.fillColor = fillColor;
    }

    public float getStrokeOpacity() {
        return strokeOpacity;
    }

    public void setStrokeOpacity(float strokeOpacity) {
        this.strokeOpacity = strokeOpacity;
    }

    public float getFillOpacity() {
        return fillOpacity;
    }

    public void setFillOpacity(float fillOpacity) {
        this.fillOpacity = fillOpacity;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public SimpleFont getFont() {
        return font;
    }

    public void setFont(SimpleFont font) {
        this.font = font;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public float getCharacterSpacing() {
        return characterSpacing;
    }

    public void setCharacterSpacing(float characterSpacing) {
        this.characterSpacing = characterSpacing;
    }

    public float getHorizontalScale() {
        return horizontalScale;
    }

    public void setHorizontalScale(float horizontalScale) {
        this.horizontalScale = horizontalScale;
    }

    public int getTextMode() {
        return textMode;
    }

    public void setTextMode(int textMode) {
        this.textMode = textMode;
    }

    public int getBlendMode() {
        return blendMode;
    }

    public void setBlendMode(int blendMode) {
        this.blendMode = blendMode;
    }

    public float getMiterLimit() {
        return miterLimit;
    }

    public void setMiterLimit(float miterLimit) {
        this.miterLimit = miterLimit;
    }

    /**
     * This is a shallow field-by-field clone: reference fields are shared and primitive fields are
     * duplicated.
     */
    protected Object cloneObject() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
