/*
 * Describes the four-component CMYK color space as one shared instance: it names the space,
 * reports four components, lazily builds black as the initial color and converts CMYK values to
 * RGB.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorspace;

public class DeviceCmykColorSpace extends ColorSpace2
{
    public static final DeviceCmykColorSpace INSTANCE = new DeviceCmykColorSpace();

    private ColorValues initialColor;

    @Override
    public ColorValues getInitialColor()
    {
        if (initialColor == null)
        {
            initialColor = new ColorValues(new float[] {0, 0, 0, 1}, this);
        }
        return initialColor;
    }

    @Override
    public String getName()
    {
        return getSpaceName();
    }

    public static String getSpaceName()
    {
        return "DeviceCMYK";
    }

    public static String getAbbreviation()
    {
        return "CMYK";
    }

    @Override
    public int getNumComponents()
    {
        return 4;
    }

    @Override
    public float[] toRgb(float[] components)
    {
        float c = components[0];
        float m = components[1];
        float y = components[2];
        float k = components[3];
        // Each RGB channel is the complement of its ink scaled by 1 - k, e.g. c = 0.2 and k = 0.5
        // give red 0.8 * 0.5 = 0.4; the initial color (0, 0, 0, 1) maps to black.
        float[] result =
          new float[]
          {
              (1 - c)*(1 - k),
              (1 - m)*(1 - k),
              (1 - y)*(1 - k)
          }
        ;
        return result;
    }
}
