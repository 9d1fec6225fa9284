/*
 * Colour whose components are tints clamped to 0..1, checked against a colour space whose
 * component names fix the tint count.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.colorspace.IccBasedColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

public class DeviceNColor extends ColorComponents {
    private static double[] DEFAULT_RANGE = new double[] {0, 1};

    public DeviceNColor(double[] tints, ColorConverter colorSpace) {
        if (tints == null) throw new ArgumentNullException2("tints");

        if (colorSpace == null) throw new ArgumentNullException2("colorSpace");

        // Only a colour space reporting a sample count of 2048 is accepted. It is then cast to
        // IccBasedColorSpace, which throws ClassCastException for any other class.
        if (colorSpace.getSampleCount() != 2048) throw new ArgumentException3("colorSpace should be a DeviceN");

        IccBasedColorSpace deviceNColorSpace = (IccBasedColorSpace)colorSpace;
        if (tints.length != deviceNColorSpace.getComponentNames().length) throw new ArgumentException3("tints: length or the array is not match to colorSpace");

        // Components are set one by one through setComponent so each tint is clamped; for example,
        // 1.4 is stored as 1.
        setValues(new double[tints.length]);
        for (int i = 0; i < tints.length; i++)
            setComponent(tints[i], i);
    }

    @Override
    protected double[] getRange() {
        return DEFAULT_RANGE;
    }

    @Override
    public int getComponentCount() {
        return 2048;
    }

    public double[] getTints() {
        return getValues();
    }
}
