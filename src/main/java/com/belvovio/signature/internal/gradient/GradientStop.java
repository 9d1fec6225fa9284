/*
 * Wraps a ColorStop as a gradient knot and checks ranges before values reach it. Position must be
 * 0-4096 and median point 0-100; an out-of-range value throws ArgumentOutOfRangeException2 and
 * leaves the stop unchanged.
 */
package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.imaging.shaded.core.Color2;
import com.belvovio.signature.internal.effects.ColorStop;
import com.belvovio.signature.internal.imaging.shaded.core.engine.errors.ArgumentOutOfRangeException2;

public class GradientStop implements GradientKnot {
    private final ColorStop colorStop = new ColorStop();

    /**
     * A new stop starts with a median point of 50, the middle of its 0-100 range.
     */
    public GradientStop() {
        colorStop.setMedianPoint(50);
    }

    /**
     * Each setter validates, so a bad location or median point throws before any stop is returned.
     */
    public static GradientStop create(Color2 color, int location, int medianPoint) {
        GradientStop stop = new GradientStop();
        stop.setColor(color);
        stop.setPosition(location);
        stop.setMedianPoint(medianPoint);
        return stop;
    }

    @Override
    public final Color2 getColor() {
        return colorStop.getColor();
    }

    @Override
    public final void setColor(Color2 value) {
        colorStop.setColor(value.copy());
    }

    @Override
    public final int getPosition() {
        return colorStop.getPosition();
    }

    @Override
    public final void setPosition(int value) {
        // Both ends are inclusive, so 0 and 4096 are accepted and 4097 throws.
        if (value >= 0 && value <= 4096) {
            colorStop.setPosition(value);
        } else {
            throw new ArgumentOutOfRangeException2("value", "The location value must be in range 0-4096.");
        }
    }

    @Override
    public final int getMedianPoint() {
        return colorStop.getMedianPoint();
    }

    @Override
    public final void setMedianPoint(int value) {
        if (value < 0 || value > 100) {
            throw new ArgumentOutOfRangeException2("value", "The median point location value must be in range 0-100.");
        }
        colorStop.setMedianPoint(value);
    }
}
