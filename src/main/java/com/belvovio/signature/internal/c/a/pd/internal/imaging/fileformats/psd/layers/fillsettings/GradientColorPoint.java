package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.fillsettings;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gradients.GradientPointData;

/**
 Represents the color point of gradient.
 */
public class GradientColorPoint implements IGradientColorPoint {
    private GradientPointData point;

    /**
     * A new point starts with its median at 50; create then sets the median to the given value.
     */
    public GradientColorPoint() {
        point = new GradientPointData();
        point.setMedianPointLocation(50);
    }

    /**
     * Color is set first, so a null color throws before location and median are applied.
     */
    public static GradientColorPoint create(Color color, int location, int medianPointLocation) {
        GradientColorPoint gradientPoint = new GradientColorPoint();
        gradientPoint.setColor(color);
        gradientPoint.setLocation(location);
        gradientPoint.setMedianPointLocation(medianPointLocation);

        return gradientPoint;
    }

    /**
     * The given point data is used as is, so the setters change that same object.
     */
    GradientColorPoint(GradientPointData point) {
        this.point = point;
    }

    public static GradientColorPoint wrap(GradientPointData point) {
        return new GradientColorPoint(point);
    }

    /**
     Gets the color of the point.
     */
    @Override
    public final Color getColor() {
        return point.getColor();
    }

    /**
     Sets the color of the point.
     */
    @Override
    public final void setColor(Color value) {
        // A null value throws NullPointerException here.
        point.setColor(value.Clone());
    }

    /**
     Gets the location of the point.
     */
    @Override
    public final int getLocation() {
        return point.getLocation();
    }

    /**
     Sets the location of the point.
     */
    @Override
    public final void setLocation(int value) {
        point.setLocation(value);
    }

    /**
     Gets the median point location.
     */
    @Override
    public final int getMedianPointLocation() {
        return point.getMedianPointLocation();
    }

    /**
     Sets the median point location.
     */
    @Override
    public final void setMedianPointLocation(int value) {
        point.setMedianPointLocation(value);
    }
}
