/*
 * Wraps a GradientColorPointData and passes color, location and midpoint through to it. The
 * constructor sets a midpoint of 50 as a default, and create then overwrites it with its argument.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.Color;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.filldata.GradientColorPointData;

/// Represents gradient color point.
public class GradientColorPoint implements IGradientColorPoint {
    /// Internal color point implementation.
    private GradientColorPointData point = new GradientColorPointData();

    public GradientColorPoint() {
        point.setMidpoint(50);
    }

    /// Initializes a new instance of <see cref="GradientColorPoint"/> class.
    public static GradientColorPoint create(Color color, int location, int midpoint) {
        GradientColorPoint point = new GradientColorPoint();
        // A null color fails here, because setColor calls copy on its argument.
        point.setColor(color);
        point.setLocation(location);
        // Replaces the constructor's default of 50; for example, create(c, 0, 25) ends with
        // midpoint 25.
        point.setMidpoint(midpoint);
        return point;
    }

    /// Gets point color.
    @Override
    public final Color getColor() {
        return point.getColor();
    }

    public final void setColor(Color value) {
        // Stores a copy, so later changes to the caller's Color object do not alter this point.
        point.setColor(value.copy());
    }

    /// Gets point location.
    @Override
    public final int getLocation() {
        return point.getLocation();
    }

    public final void setLocation(int value) {
        point.setLocation(value);
    }

    /// Gets point midpoint.
    @Override
    public final int getMidpoint() {
        return point.getMidpoint();
    }

    public final void setMidpoint(int value) {
        point.setMidpoint(value);
    }
}
