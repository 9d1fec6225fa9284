/*
 * Holds rotation and scale as integers, opacity as a float and a StyleRecord color, all with
 * direct getters and setters.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

/**
 * Shape transformation data
 */
public class ShapeTransform extends RecordBase
{
    private int rotation;

    /**
     * Gets the rotation angle
     */
    public final int getRotation()
    {
        return this.rotation;
    }

    public final void setRotation(int value)
    {
        this.rotation = value;
    }

    /**
     * Integer-typed, so fractional scale factors cannot be stored here.
     */
    private int scale;

    /**
     * Gets the scale factor
     */
    public final int getScale()
    {
        return this.scale;
    }

    public final void setScale(int value)
    {
        this.scale = value;
    }

    /**
     * No clamping is applied, so any float value is kept as given.
     */
    private float opacity;

    /**
     * Gets the opacity level
     */
    public final float getOpacity()
    {
        return this.opacity;
    }

    public final void setOpacity(float value)
    {
        this.opacity = value;
    }

    /**
     * Stored by reference and null until setColor is called.
     */
    private StyleRecord colorFormat;

    /**
     * Gets the color format
     */
    public final StyleRecord getColor()
    {
        return this.colorFormat;
    }

    public final void setColor(StyleRecord value)
    {
        this.colorFormat = value;
    }
}
