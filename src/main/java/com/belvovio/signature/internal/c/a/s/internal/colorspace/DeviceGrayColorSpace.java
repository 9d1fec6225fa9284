/*
 * Describes the single-component DeviceGray space, known by its PDF name or the abbreviation "G",
 * with a shared INSTANCE and a lazily built default of 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorspace;

import com.belvovio.signature.internal.objects.PdfName;

/**
 * Represents DeviceGray color space.
 */
public class DeviceGrayColorSpace extends NamedColorSpace
{
    public static final DeviceGrayColorSpace INSTANCE;

    static
    {
        INSTANCE = new DeviceGrayColorSpace();
    }

    public static String spaceName()
    {
        return PdfName.DEVICE_GRAY.getName();
    }

    public static String getAbbreviation()
    {
        return "G";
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
        // The default is built on the first request and reused afterwards.
        if (defaultColor == null)
        {
            defaultColor = new ColorValues(new float[] { 0f }, this);
        }
        return defaultColor;
    }

    @Override
    public String getName()
    {
        return spaceName();
    }

    @Override
    public int getComponentCount()
    {
        return 1;
    }

    /**
     * Gray is copied into all three channels, so 0.4 becomes {0.4, 0.4, 0.4}; only the first input
     * element is read.
     */
    @Override
    public float[] toRgb(float[] components)
    {
        return new float[] { components[0], components[0], components[0] };
    }
}
