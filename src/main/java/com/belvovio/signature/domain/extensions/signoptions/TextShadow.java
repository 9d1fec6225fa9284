package com.belvovio.signature.domain.extensions.signoptions;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.utils.common.Public;

/**
 * Describes shadow parameters for text signature
 */
public class TextShadow extends SignatureExtension
{
    private double distance;
    private double angle;
    /**
     * This placeholder is always replaced in the constructor by black.
     */
    private Color color = new Color();
    private double transparency;
    private double blur;

    /**
     * Gets the distance.
     *
     * @return the distance
     */
    @Public
    public final double getDistance() {
        return distance;
    }

    /**
     * Sets the distance.
     *
     * @param value Distance measured in typographic points. Default value is 1.
     */
    @Public
    public final void setDistance(double value) {
        distance = value;
    }

    /**
     * Gets the shadow angle
     *
     * @return the angle
     */
    @Public
    public final double getAngle() {
        return angle;
    }

    /**
     * Sets the shadow angle
     *
     * @param value the shadow angle, in degrees. Default value is 0.
     */
    @Public
    public final void setAngle(double value) {
        angle = value;
    }

    /**
     * Gets the color of the shadow applied to the source text.
     *
     * @return the color
     */
    @Public
    public final java.awt.Color getColor() {
        // The stored value is the internal Color type; it is converted to java.awt.Color on every
        // read.
        return Color.toJava(getInternalColor());
    }

    /**
     * Reads and writes go through Clone on the internal Color, keeping the field apart from the
     * value passed in or handed out.
     */
    public Color getInternalColor() {
        return color.Clone();
    }

    @Public
    public final void setColor(java.awt.Color value) {
        setInternalColor(Color.fromJava(value));
    }

    /**
     * Package-private, so only this package can set the internal color without the java.awt
     * conversion.
     */
    void setInternalColor(Color value) {
        color = value.Clone();
    }

    /**
     * Gets the transparency value for the shadow
     *
     * @return transparency value
     */
    @Public
    public final double getTransparency() {
        return transparency;
    }

    /**
     * Sets the transparency value for the shadow
     *
     * @param value the transparency value to set
     */
    @Public
    public final void setTransparency(double value) {
        transparency = value;
    }

    /**
     * Gets the shape blur
     *
     * @return the shape blur
     */
    @Public
    public final double getBlur() {
        return blur;
    }

    /**
     * Sets the shape blur
     *
     * @param value the shape blur to set
     */
    @Public
    public final void setBlur(double value) {
        blur = value;
    }

    /**
     * Creates shadow with default parameters.
     */
    @Public
    public TextShadow() {
        // CHECKSTYLE:OFF
        setDistance(1);
        setAngle(0);
        // Default shadow: 1 point away at 0 degrees, black, transparency 0, blur 4.
        setInternalColor(Color.getBlack().Clone());
        setTransparency(0.0);
        setBlur(4.0);
    }
    // CHECKSTYLE:ON
}
