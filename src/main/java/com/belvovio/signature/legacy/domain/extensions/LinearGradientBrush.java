package com.belvovio.signature.legacy.domain.extensions;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.legacy.config.SignatureConfig;
import com.belvovio.signature.utils.common.Public;

public class LinearGradientBrush extends Brush {

    private Color startColor = new Color();

    /**
     * Gets the color at the start of the gradient area.
     *
     * @return The color.
     */

    public Color startColorValue() {
        return startColor;
    }

    /**
     * Sets the color at the start of the gradient area.
     *
     * @param value The color.
     */

    /*internal*/
    void setStartColorInternal(Color value) {
        this.startColor = value.Clone();
    }

    private Color endColor = new Color();

    /**
     * Gets the color at the end of the gradient area.
     *
     * @return The color.
     */

    public Color endColorValue() {
        return this.endColor.Clone();
    }

    /**
     * Sets the color at the end of the gradient area.
     *
     * @param value The color.
     */

    /*internal*/
    void setEndColorInternal(Color value) {
        this.endColor = value.Clone();
    }

    private float angle;

    /**
     * Initializes a new instance of the class.
     */
    @Public
    public LinearGradientBrush() {

    }

    /**
     * Initializes a new instance of the class with the
     * specified colors and an overall angle for the gradient.
     *
     * @param startColor The color at the starting point of the gradient area.
     * @param endColor   The color at the endpoint of the gradient area.
     * @param angle      The direction of the gradient (measured in degrees clockwise from the x-axis).
     */
    @Public
    public LinearGradientBrush(java.awt.Color startColor, java.awt.Color endColor, float angle) {
        this(Color.fromJava(startColor), Color.fromJava(endColor), angle);
    }

    /*internal*/
    LinearGradientBrush(Color startColor, Color endColor, float angle) {
        this.setStartColorInternal(startColor.Clone());
        this.setEndColorInternal(endColor.Clone());
        this.setAngle(angle);
    }

    /**
     * Used to create brush.
     *
     * @param config The configuration.
     * @param width  The canvas width.
     * @param height The canvas height.
     * @return The brush.
     */
    @Override
    public com.belvovio.signature.internal.c.a.ms.System.Drawing.Brush create(SignatureConfig config, int width, int height) {
        Rectangle rect = new Rectangle(0, 0, width, height);

        return new com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.LinearGradientBrush(rect.Clone(),
                this.startColorValue().Clone(), this.endColorValue().Clone(), this.getAngle());
    }

    /**
     * Gets the color at the start of the gradient area.
     *
     * @return The color.
     */
    @Public
    public final java.awt.Color getStartColor() {
        return Color.toJava(this.startColorValue());
    }

    /**
     * Sets the color at the start of the gradient area.
     *
     * @param value The color.
     */
    @Public
    public final void setStartColor(java.awt.Color value) {
        setStartColorInternal(Color.fromJava(value));
    }

    /**
     * Gets the color at the end of the gradient area.
     *
     * @return The color.
     */
    @Public
    public final java.awt.Color getEndColor() {
        return Color.toJava(this.endColorValue());
    }

    /**
     * Sets the color at the end of the gradient area.
     *
     * @param value The color.
     */
    @Public
    public final void setEndColor(java.awt.Color value) {
        setEndColorInternal(Color.fromJava(value));
    }

    /**
     * Gets the direction of the gradient in degrees.
     *
     * @return The angle.
     */
    @Public
    public final float getAngle() {
        return this.angle;
    }

    /**
     * Sets the direction of the gradient in degrees.
     *
     * @param value The angle.
     */
    @Public
    public final void setAngle(float value) {
        this.angle = value;
    }
}
