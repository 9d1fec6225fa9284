package com.belvovio.signature.domain.extensions;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.utils.common.Public;

/**
 * Fills the background with a gradient from a start colour to an end colour along a direction.
 */
public class LinearGradientBrush extends Brush {

    private Color startColor = new Color();
    private Color endColor = new Color();
    private float angle;

    /**
     * Initializes a new instance of the class.
     */
    @Public
    public LinearGradientBrush() {
    }

    /**
     * Initializes a new instance of the class with the specified colors and an overall angle for
     * the gradient.
     *
     * @param startColor The color at the starting point of the gradient area.
     * @param endColor   The color at the endpoint of the gradient area.
     * @param angle      The direction of the gradient (measured in degrees clockwise from the x-axis).
     */
    @Public
    public LinearGradientBrush(java.awt.Color startColor, java.awt.Color endColor, float angle) {
        setStartColor(startColor);
        setEndColor(endColor);
        setAngle(angle);
    }

    /**
     * Gets the color at the start of the gradient area.
     */
    @Public
    public final java.awt.Color getStartColor() {
        return Color.toJava(getInternalStartColor());
    }

    /**
     * Sets the color at the start of the gradient area.
     */
    @Public
    public final void setStartColor(java.awt.Color value) {
        startColor = Color.fromJava(value);
    }

    /**
     * Gets the color at the end of the gradient area.
     */
    @Public
    public final java.awt.Color getEndColor() {
        return Color.toJava(getInternalEndColor());
    }

    /**
     * Sets the color at the end of the gradient area.
     */
    @Public
    public final void setEndColor(java.awt.Color value) {
        endColor = Color.fromJava(value);
    }

    /**
     * Gets the direction of the gradient in degrees.
     */
    @Public
    public final float getAngle() {
        return angle;
    }

    /**
     * Sets the direction of the gradient in degrees.
     */
    @Public
    public final void setAngle(float value) {
        angle = value;
    }

    public Color getInternalStartColor() {
        return startColor.Clone();
    }

    public Color getInternalEndColor() {
        return endColor.Clone();
    }

    @Override
    public com.belvovio.signature.internal.c.a.ms.System.Drawing.Brush createBrush(SignatureSettings settings, int width, int height) {
        // The gradient spans the whole canvas.
        return new com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.LinearGradientBrush(
                new Rectangle(0, 0, width, height), getInternalStartColor(), getInternalEndColor(), getAngle());
    }
}
