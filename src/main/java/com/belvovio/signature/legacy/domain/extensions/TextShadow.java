package com.belvovio.signature.legacy.domain.extensions;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.utils.common.Public;

public class TextShadow extends SignatureExtension {

    private double distance;

    /**
     * Gets the distance from the shadow to the text.
     *
     * @return The distance.
     */
    @Public
    public final double getDistance() {
        return distance;
    }

    /**
     * Sets the distance from the shadow to the text.
     *
     * @param value The distance.
     */
    @Public
    public final void setDistance(double value) {
        distance = value;
    }

    private double angle;

    /**
     * Gets the angle in degrees from the shadow to the text.
     *
     * @return The angle.
     */
    @Public
    public final double getAngle() {
        return angle;
    }

    /**
     * Sets the angle in degrees from the shadow to the text.
     *
     * @param value The angle.
     */
    @Public
    public final void setAngle(double value) {
        angle = value;
    }

    private Color color = new Color();

    /**
     * Gets the color.
     *
     * @return The color.
     */

    public Color colorValue() {
        return color.Clone();
    }

    /**
     * Gets the color.
     *
     * @return The color.
     */
    @Public
    public final java.awt.Color getColor() {
        return Color.toJava(this.colorValue());
    }

    /**
     * Sets the color.
     *
     * @param value The color.
     */
    @Public
    public final void setColor(java.awt.Color value) {
        setColorInternal(Color.fromJava(value));
    }

    /*internal*/
    void setColorInternal(Color value) {
        color = value.Clone();
    }

    private double transparency;

    /**
     * Gets the shadow transparency.
     *
     * @return The transparency.
     */
    @Public
    public final double getTransparency() {
        return transparency;
    }

    /**
     * Sets the shadow transparency.
     *
     * @param value The transparency.
     */
    @Public
    public final void setTransparency(double value) {
        transparency = value;
    }

    private double blur;

    /**
     * Gets the blur radius.
     *
     * @return The blur radius.
     */
    @Public
    public final double getBlur() {
        return blur;
    }

    /**
     * Sets the blur radius.
     *
     * @param value The blur radius.
     */
    @Public
    public final void setBlur(double value) {
        blur = value;
    }

    /**
     * Initializes a new instance of the class.
     */
    @Public
    public TextShadow() {
        this.initDefaults();
    }

    private void initDefaults() {
        this.setDistance(1.0);
        this.setAngle(0.0);
        this.setColorInternal(Color.getBlack().Clone());
        this.setTransparency(0.0);
        this.setBlur(4.0);
    }
}
