package com.belvovio.signature.internal.c.a.pd.internal.graphics;

import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;

/**
 * Graphics state parameters that are affected by graphics operators while working with a canvas.
 */
public interface GraphicsState extends StateBase {
    /**
     * Returns the line thickness.
     *
     * @return Line thickness.
     */
    double getLineWidth();
    /**
     * Sets the line thickness.
     *
     * @param value Line thickness.
     */
    void setLineWidth(double value);

    /**
     * Returns the maximum mitering for stroke operation.
     *
     * @return Mitering value.
     */
    double getMiterLimit();
    /**
     * Sets the maximum mitering for stroke operation.
     *
     * @param value Mitering value.
     */
    void setMiterLimit(double value);

    /**
     * Returns the flatness.
     *
     * @return Flatness value.
     */
    double getFlatness();
    /**
     * Sets the flatness.
     *
     * @param value Flatness value.
     */
    void setFlatness(double value);

    /**
     * Returns the dash pattern array.
     *
     * @return Dash pattern array.
     */
    FontDictionary getDashPattern();
    /**
     * Sets the dash pattern array.
     *
     * @param value Dash pattern array.
     */
    void setDashPattern(FontDictionary value);

    /**
     * Returns the alpha.
     *
     * @return The alpha.
     */
    double getAlpha();
    /**
     * Sets the alpha.
     *
     * @param value The alpha.
     */
    void setAlpha(double value);

    /**
     * Returns the rendering intent.
     *
     * @return The intent.
     */
    int getRenderingIntent();
    /**
     * Sets the rendering intent.
     *
     * @param value The intent.
     */
    void setRenderingIntent(int value);

    /**
     * Transparency value for stroke drawings.
     *
     * @return Stroke alpha.
     */
    double getStrokeAlpha();
    /**
     * Sets the stroke alpha value.
     *
     * @param value Stroke alpha.
     */
    void setStrokeAlpha(double value);

    /**
     * Transparency value for filled drawings.
     *
     * @return Fill alpha.
     */
    double getFillAlpha();
    /**
     * Sets the fill alpha.
     *
     * @param value The fill alpha.
     */
    void setFillAlpha(double value);

    /**
     * Gets the color space that is used for filling.
     *
     * @return The color space.
     */
    Matrix2 getFillColorSpace();

    /**
     * Gets the color space that is used for stroking.
     *
     * @return The color space.
     */
    Matrix2 getStrokeColorSpace();

    /**
     * Gets the soft mask.
     *
     * @return The soft mask.
     */
    Object getSoftMask();
    /**
     * Sets the soft mask.
     *
     * @param value The soft mask.
     */
    void setSoftMask(Object value);

    /**
     * Sets the color space.
     *
     * @param colorSpace The color space.
     * @return Color space.
     */
    Matrix2 setColorSpace(Matrix2 colorSpace);
}
