/*
 * An opacity stop of a gradient: position, colour value and opacity.
 */
package com.belvovio.signature.internal.gradient;

public interface GradientStop2 {
    double getPosition();

    void setPosition(double position);

    int getColorValue();

    int getOpacity();
}
