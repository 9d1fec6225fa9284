/*
 * Provides one shared java.awt CMYK ColorSpace whose conversions go through sRGB. toRGB multiplies
 * each ink's complement by one minus black and applies the sRGB transfer curve. fromRGB undoes
 * that curve and moves the common part of the three inks into black. The CIEXYZ methods chain
 * these with the platform sRGB space.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import java.awt.color.ColorSpace;

public final class CmykColorSpace extends ColorSpace {
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static final synchronized ColorSpace getInstance() {
        if (instance == null)
            instance = new CmykColorSpace();

        return instance;
    }

    private static ColorSpace instance = null;
    private static final double INV_GAMMA = 1.0 / 2.4;

    private CmykColorSpace() {
        super(TYPE_CMYK, 4);
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj == null) || (!(obj instanceof CmykColorSpace)))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return CmykColorSpace.class.hashCode();
    }

    @Override
    public float[] toRGB(float[] value) {
        float c = value[0];
        float m = value[1];
        float y = value[2];
        // k holds one minus the black component, so K = 0.5 halves every channel before encoding.
        float k = 1.0f - value[3];
        float[] rgbValue = new float[3];

        rgbValue[0] = ((1.0f - c) * k);
        rgbValue[1] = ((1.0f - m) * k);
        rgbValue[2] = ((1.0f - y) * k);

        // Do gamma correction
        for (int i = 0; i < 3; i++) {
            float value0To1 = rgbValue[i];
            if (value0To1 < 0.0f) {
                value0To1 = 0.0f;
            }

            // This is the sRGB encoding, linear below 0.0031308 and a 1/2.4 power above it. For C
            // = M = Y = 0 and K = 0.5, the linear 0.5 becomes about 0.735.
            if (value0To1 < 0.0031308f) {
                rgbValue[i] = 12.92f * value0To1;
            } else {
                if (value0To1 > 1.0f) {
                    value0To1 = 1.0f;
                }

                rgbValue[i] = (float) (1.055 * Math.pow(value0To1, INV_GAMMA) - 0.055);
            }
        }

        return rgbValue;
    }

    /**
     * The first three entries of the caller's array are overwritten with their linear values, so a
     * caller that needs the input afterwards must pass its own copy.
     */
    @Override
    public float[] fromRGB(float[] rgbValue) {
        for (int i = 0; i < 3; i++) {
            if (rgbValue[i] < 0.0404499364f) {
                rgbValue[i] /= 12.92f;
            } else {
                rgbValue[i] = (float) Math.pow((rgbValue[i] + 0.055) / 1.055, 2.4);
            }
        }

        float c = 1.0f - rgbValue[0];
        float m = 1.0f - rgbValue[1];
        float y = 1.0f - rgbValue[2];
        float k = Math.min(c, Math.min(m, y));
        float k21;
        // Pure black gives k = 1 and would divide by zero, so the inks are set to zero instead.
        // Linear grey 0.5 gives k = 0.5 and c = m = y = 0, which is the input of the toRGB
        // example.
        if (k != 1.0f) {
            k21 = 1.0f - k;
            c = (c - k) / k21;
            m = (m - k) / k21;
            y = (y - k) / k21;
        } else {
            c = m = y = 0.0f;
        }

        return new float[] {c, m, y, k};
    }

    @Override
    public float[] toCIEXYZ(float[] value) {
        return ColorSpace.getInstance(CS_sRGB).toCIEXYZ(toRGB(value));
    }

    @Override
    public float[] fromCIEXYZ(float[] value) {
        return fromRGB(ColorSpace.getInstance(CS_sRGB).fromCIEXYZ(value));
    }

}
