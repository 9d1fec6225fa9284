/*
 * Holds one snapshot of the graphics state that CffInputStream tracks while writing a content
 * stream. The defaults match PDF's initial graphics state, such as DeviceGray black, full opacity,
 * line width 1 and miter limit 10, so setters given these values on a fresh state write nothing.
 * copy produces the snapshot that saveState pushes.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;

class GradientFormatEffectiveData {
    /**
     * CffInputStream.emitMatrix updates this matrix in place, which is why copy gives each
     * snapshot its own matrix.
     */
    private Matrix2 matrix = new Matrix2();
    private ColorSpace2 strokeSpace = ColorSpace2.deviceGray();
    private ColorSpace2 fillSpace = ColorSpace2.deviceGray();
    private Color2 strokeColor = Color2.Black;
    private Color2 fillColor = Color2.Black;
    /**
     * Alphas are kept in the range 0 to 1, set from a color's alpha divided by 255.
     */
    private float strokeAlpha = 1.0f;
    private float fillAlpha = 1.0f;
    private float leading;
    /**
     * Null until a font is set, so the first setFont call with a font writes Tf.
     */
    private FontResource font;
    private float fontSize;
    private int renderMode;
    private float charSpacing;
    private float lineWidth = 1f;
    private int lineCap;
    private int lineJoin;
    /**
     * Matches PDF's initial miter limit, so setMiterLimit(10) on a fresh state writes nothing.
     */
    private float miterLimit = 10f;

    /**
     * copyFields leaves the matrix shared, so it is replaced with a deep copy; colors, color
     * spaces and the font stay shared references.
     */
    GradientFormatEffectiveData copy() {
        GradientFormatEffectiveData result = (GradientFormatEffectiveData) copyFields();
        result.matrix = matrix.deepCopy();
        return result;
    }

    Matrix2 getMatrix() {
        return matrix;
    }

    void setMatrix(Matrix2 matrix) {
        this.matrix = matrix;
    }

    ColorSpace2 getStrokeSpace() {
        return strokeSpace;
    }

    void setStrokeSpace(ColorSpace2 QueueColorSpace2) {
        strokeSpace = QueueColorSpace2;
    }

    ColorSpace2 getFillSpace() {
        return fillSpace;
    }

    void setFillSpace(ColorSpace2 QueueColorSpace2) {
        fillSpace = QueueColorSpace2;
    }

    Color2 getStrokeColor() {
        return strokeColor;
    }

    void setStrokeColor(Color2 value) {
        strokeColor = value;
    }

    Color2 getFillColor() {
        return fillColor;
    }

    void setFillColor(Color2 value) {
        fillColor = value;
    }

    float getStrokeAlpha() {
        return strokeAlpha;
    }

    void setStrokeAlpha(float value) {
        strokeAlpha = value;
    }

    float getFillAlpha() {
        return fillAlpha;
    }

    void setFillAlpha(float value) {
        fillAlpha = value;
    }

    float getLeading() {
        return leading;
    }

    void setLeading(float value) {
        leading = value;
    }

    FontResource getFont() {
        return font;
    }

    void setFont(FontResource value) {
        font = value;
    }

    // Font size in text space units.
    float getFontSize() {
        return fontSize;
    }

    void setFontSize(float value) {
        fontSize = value;
    }

    // Text rendering mode.
    int getRenderMode() {
        return renderMode;
    }

    void setRenderMode(int value) {
        renderMode = value;
    }

    // Text character spacing in text space units.
    float getCharSpacing() {
        return charSpacing;
    }

    void setCharSpacing(float value) {
        charSpacing = value;
    }

    // Line width in user space units.
    float getLineWidth() {
        return lineWidth;
    }

    void setLineWidth(float value) {
        lineWidth = value;
    }

    // Line cap type.
    int getLineCap() {
        return lineCap;
    }

    void setLineCap(int value) {
        lineCap = value;
    }

    // Line join type.
    int getLineJoin() {
        return lineJoin;
    }

    void setLineJoin(int value) {
        lineJoin = value;
    }

    // Miter limit. Ratio of miter length to line width.
    float getMiterLimit() {
        return miterLimit;
    }

    void setMiterLimit(float value) {
        miterLimit = value;
    }

    /**
     * Copies each of the sixteen fields one by one; a field added to the class must also be added
     * here, or copies will fall back to its default.
     */
    protected Object copyFields() {
        GradientFormatEffectiveData result = new GradientFormatEffectiveData();
        result.lineCap = lineCap;
        result.lineJoin = lineJoin;
        result.lineWidth = lineWidth;
        result.miterLimit = miterLimit;
        result.fillAlpha = fillAlpha;
        result.fillColor = fillColor;
        result.fillSpace = fillSpace;
        result.strokeAlpha = strokeAlpha;
        result.strokeColor = strokeColor;
        result.strokeSpace = strokeSpace;
        result.charSpacing = charSpacing;
        result.font = font;
        result.fontSize = fontSize;
        result.leading = leading;
        result.renderMode = renderMode;
        result.matrix = matrix;
        return result;
    }
}
