/*
 * The gradient settings GradientRenderer reads: angle, centre offset, smoothness, type, three
 * flags, colour knots and opacity stops, plus a colour setter.
 */
package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.imaging.engine.api.Color2;

public interface GradientParams extends Fill2 {
    void setColor(Color2 color);

    boolean isReversed();

    boolean isDithered();

    boolean isAligned();

    double getAngle();

    double getCenterX();

    double getCenterY();

    int getSmoothness();

    GradientKnot[] getColorKnots();

    GradientStop2[] getStops();

    int getGradientType();
}
