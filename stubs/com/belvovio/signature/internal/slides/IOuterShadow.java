// Stand-in for the embedded presentation engine's IOuterShadow (internal.slides): an outer shadow effect.
package com.belvovio.signature.internal.slides;

/** A shadow cast outside the text or shape. */
public interface IOuterShadow {
    /** Sets the blur radius, in points. */
    void setBlurRadius(double value);

    /** Sets the distance of the shadow from the text, in points. */
    void setDistance(double value);

    /** Sets the direction the shadow falls in, in degrees clockwise from the x axis. */
    void setDirection(float value);

    /** Gets the colour of the shadow. */
    ColorFormat getShadowColor();
}
