package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.filldata.GradientTransparencyPointData;

/// Represents gradient transparency point.
public class GradientTransparencyPoint implements IGradientTransparencyPoint {
    /// Internal transparency point implementation.
    private GradientTransparencyPointData point = new GradientTransparencyPointData();

    /// Initializes a new instance of <see cref="GradientTransparencyPoint"/> class.
    public GradientTransparencyPoint() {
        // A point built without create() starts with midpoint 50.
        point.setMidpoint(50);
    }

    /// Initializes a new instance of <see cref="GradientTransparencyPoint"/> class.
    public static GradientTransparencyPoint create(double opacity, int location, int midpoint) {
        // The setters run after the constructor, so the given midpoint replaces the default 50.
        GradientTransparencyPoint point = new GradientTransparencyPoint();
        point.setOpacity(opacity);
        point.setLocation(location);
        point.setMidpoint(midpoint);
        return point;
    }

    /// Gets point opacity.
    @Override
    public final double getOpacity() {
        return point.getOpacity();
    }

    /// Sets point opacity.
    public final void setOpacity(double value) {
        // Opacity is passed to the data object as given, with no range check here.
        point.setOpacity(value);
    }

    /// Gets point location.
    @Override
    public final int getLocation() {
        return point.getLocation();
    }

    /// Sets point location.
    public final void setLocation(int value) {
        point.setLocation(value);
    }

    /// Gets point midpoint.
    @Override
    public final int getMidpoint() {
        return point.getMidpoint();
    }

    /// Sets point midpoint.
    public final void setMidpoint(int value) {
        point.setMidpoint(value);
    }
}
