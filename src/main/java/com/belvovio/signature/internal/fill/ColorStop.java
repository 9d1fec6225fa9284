package com.belvovio.signature.internal.fill;

import com.belvovio.signature.internal.c.a.i.Color;

/**
 * The color stop.
 */
public class ColorStop implements com.belvovio.signature.internal.shaded.vendor.graphics.internal.imaging.ColorPoint {
    /**
     * Every getter and setter reads or writes this record directly. A stop built by wrap therefore
     * shares its state with the record passed in.
     */
    private final com.belvovio.signature.internal.c.a.i.internal.layereffects.GradientColorStop fillStop;

    /**
     * Initializes a new instance of the ColorStop class.
     */
    public ColorStop() {
        fillStop = new com.belvovio.signature.internal.c.a.i.internal.layereffects.GradientColorStop();
        // The default midpoint is 50 percent, halfway between this stop and the next.
        fillStop.setMidpoint(50);
    }

    /**
     * Initializes a new instance of the ColorStop class.
     * </br>Color point location is in range 0-4096.
     */
    public ColorStop(Color tempColor, int location, int medianPosition) {
        // The setters run after the defaults, so an out-of-range location or midpoint throws
        // ArgumentOutOfRangeException here.
        this();
        setColor(tempColor);
        setLocation(location);
        setMedianPoint(medianPosition);
    }

    /**
     * Gives the same result as the three-argument constructor.
     */
    public static ColorStop create(Color tempColor, int location, int medianPosition) {
        ColorStop colorStop = new ColorStop();
        colorStop.setColor(tempColor);
        colorStop.setLocation(location);
        colorStop.setMedianPoint(medianPosition);
        return colorStop;
    }

    /**
     * Uses the given record as is, without resetting its midpoint to 50.
     */
    ColorStop(com.belvovio.signature.internal.c.a.i.internal.layereffects.GradientColorStop fillStop) {
        this.fillStop = fillStop;
    }

    public static ColorStop wrap(com.belvovio.signature.internal.c.a.i.internal.layereffects.GradientColorStop fillStop) {
        return new ColorStop(fillStop);
    }

    /**
     * Gets the color of the band.
     */
    @Override
    public final Color getColor() {
        return fillStop.getColor();
    }

    /**
     * Sets the color of the band.
     */
    @Override
    public final void setColor(Color value) {
        // A null value throws NullPointerException when Clone is called.
        fillStop.setColor(value.Clone());
    }

    /**
     * Gets the location of band on gradient.
     * </br>Value is expressed as percent multiplied by 40.96
     */
    @Override
    public final int getLocation() {
        return fillStop.getLocation();
    }

    /**
     * Sets the location of band on gradient.
     */
    @Override
    public final void setLocation(int value) {
        // The scale is 0-4096, where 4096 is 100 percent. For example, 2048 is the middle and 1024
        // is 25 percent.
        if (value >= 0 && value <= 4096) {
            fillStop.setLocation(value);
        } else {
            throw new com.belvovio.signature.internal.shaded.vendor.graphics.internal.Exceptions.ArgumentOutOfRangeException("value", "The location value must be in range 0-4096.");
        }
    }

    /**
     * Gets the midpoint position between current color point and next.
     * </br>Value is expressed as percent.
     */
    @Override
    public final int getMedianPoint() {
        return fillStop.getMidpoint();
    }

    /**
     * Sets the midpoint position between current color point and next.
     */
    @Override
    public final void setMedianPoint(int value) {
        // The midpoint is a plain percent, 0-100, unlike the 0-4096 location.
        if (value >= 0 && value <= 100) {
            fillStop.setMidpoint(value);
        } else {
            throw new com.belvovio.signature.internal.shaded.vendor.graphics.internal.Exceptions.ArgumentOutOfRangeException("value", "The median point location value must be in range 0-100.");
        }
    }
}
