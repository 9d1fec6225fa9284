/*
 * Describes the three-component DeviceRGB space, known as "DeviceRGB" or "RGB", with a shared
 * INSTANCE and a lazily built black default.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorspace;

/**
 * Represents DeviceRGB color space.
 */
public class DeviceRGBColorSpace extends ColorSpace2
{
    public static final DeviceRGBColorSpace INSTANCE;

    static
    {
        INSTANCE = new DeviceRGBColorSpace();
    }

    public static String spaceName()
    {
        return "DeviceRGB";
    }

    public static String getAbbreviation()
    {
        return "RGB";
    }

    @Override
    public String getName()
    {
        return spaceName();
    }

    @Override
    public int getComponentCount()
    {
        return 3;
    }

    /**
     * Returns the caller's own array unchanged, not a copy, so changes to the result show up in
     * the input and the other way round.
     */
    @Override
    public float[] toRgb(float[] components)
    {
        return components;
    }

    private ColorValues defaultColor;

    /**
     * Gets the default color with all components set to initial values.
     *
     * @return The default color.
     */
    @Override
    public ColorValues getDefaultColor()
    {
        // Created once on the first call and reused afterwards.
        if (defaultColor == null)
        {
            defaultColor = new ColorValues(new float[] { 0, 0, 0 }, this);
        }
        return defaultColor;
    }
}
