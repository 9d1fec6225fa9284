/*
 * An opacity stop whose values are held in a DropShadowSettings instance. create sets position,
 * opacity and colour value, in that order, on a new stop.
 */
package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.effects.DropShadowSettings;

public class SimpleGradientStop implements GradientStop2 {
    private DropShadowSettings settings;

    public SimpleGradientStop() {
        // Distance starts at 50 on every new stop; setColorValue writes the same distance member,
        // so create overwrites it.
        settings = new DropShadowSettings();
        settings.setDistance(50);
    }

    public static SimpleGradientStop create(double position, int opacity, int colorValue) {
        SimpleGradientStop value = new SimpleGradientStop();
        value.setPosition(position);
        value.setOpacity(opacity);
        value.setColorValue(colorValue);

        return value;
    }

    @Override
    public final double getPosition() {
        return settings.getPosition();
    }

    @Override
    public final void setPosition(double value) {
        settings.setPosition(value);
    }

    @Override
    public final int getColorValue() {
        return settings.getColorValue();
    }

    public final void setOpacity(int value) {
        settings.setAngle(value);
    }

    @Override
    public final int getOpacity() {
        return settings.getOpacity();
    }

    public final void setColorValue(int value) {
        settings.setDistance(value);
    }
}
