/*
 * Converts between four-component CMYK values and sRGB, and uses the JDK's built-in sRGB space to
 * reach CIE XYZ. toRGB builds linear RGB from CMYK and gamma-encodes it with the sRGB curve.
 * fromRGB first decodes that curve and then pulls the shared darkness out as K. getInstance hands
 * out one shared instance, and all instances compare equal.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorspaces;

import java.awt.color.ColorSpace;

public final class CmykColorSpace extends ColorSpace
{
    /**
     * Created lazily by the first getInstance call, and the synchronized method keeps concurrent
     * first calls from building two.
     */
    private static ColorSpace instance = null;

    public static final synchronized ColorSpace getInstance()
    {
        if (instance == null)
        {
            instance = new CmykColorSpace();
        }
        return instance;
    }

    private CmykColorSpace() {
        // Type 9 is ColorSpace.TYPE_CMYK, and 4 is the component count, so input arrays are read
        // up to index 3.
        super(9, 4);
    }

    @Override
    public boolean equals(Object object)
    {
        return object != null && object instanceof CmykColorSpace;
    }

    @Override
    public int hashCode()
    {
        // All instances are equal, so they share one hash code.
        return CmykColorSpace.class.hashCode();
    }

    @Override
    public float[] toRGB(float[] cmyk)
    {
        float[] rgb = new float[3];

        // Example: C=M=Y=0 and K=0.5 give a linear 0.5 per channel, which the curve below encodes
        // to about 0.735.
        float k = 1.0f - cmyk[3];
        rgb[0] = k * (1.0f - cmyk[0]);
        rgb[1] = k * (1.0f - cmyk[1]);
        rgb[2] = k * (1.0f - cmyk[2]);

        for (int index = 0; index < 3; index++)
        {
            float val = rgb[index];
            if (val < 0) val = 0;
            if (val < 0.0031308f)
            {
                rgb[index] = val * 12.92f;
            }
            else
            {
                if (val > 1.0f) val = 1.0f;
                rgb[index] = (float) (1.055 * Math.pow(val, 1 / 2.4) - 0.055);
            }
        }

        return rgb;
    }

    @Override
    public float[] fromRGB(float[] rgb)
    {
        // Decodes the sRGB curve in place, overwriting the values in the caller's array.
        for (int i = 0; i < 3; i++)
        {
            if (rgb[i] < 0.040449936f)
            {
                rgb[i] /= 12.92f;
            }
            else
            {
                rgb[i] = (float) Math.pow((rgb[i] + 0.055) / 1.055, 2.4);
            }
        }

        float c = 1.0f - rgb[0];
        float m = 1.0f - rgb[1];
        float y = 1.0f - rgb[2];
        float k = Math.min(c, Math.min(m, y));

        // Pure black (K=1) would divide by zero, so C, M and Y are forced to 0. Example: a decoded
        // gray of 0.2 per channel gives c=m=y=k=0.8, then C=M=Y=0 and K=0.8.
        if (k != 1.0f)
        {
            c = (c - k) / (1.0f - k);
            m = (m - k) / (1.0f - k);
            y = (y - k) / (1.0f - k);
        }
        else
        {
            y = 0.0f;
            m = 0.0f;
            c = 0.0f;
        }

        return new float[]{c, m, y, k};
    }

    @Override
    public float[] toCIEXYZ(float[] cmyk)
    {
        return ColorSpace.getInstance(ColorSpace.CS_sRGB).toCIEXYZ(toRGB(cmyk));
    }

    @Override
    public float[] fromCIEXYZ(float[] xyz)
    {
        return fromRGB(ColorSpace.getInstance(ColorSpace.CS_sRGB).fromCIEXYZ(xyz));
    }
}
