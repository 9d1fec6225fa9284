/*
 * Colour for an ICC-based colour space, with the component count taken from the profile. Because
 * getRange is empty, components are stored without clamping and byte conversion does no scaling.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.colorspace.IccColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class IccColor extends ColorComponents {
    private static double[] EMPTY_RANGE = new double[0];

    public IccColor(double[] colors, ColorConverter colorSpace) {
        if (colors == null) throw new ArgumentNullException2("components");

        if (colorSpace == null) throw new ArgumentNullException2("colorSpace");

        // A null result from tryCast is rejected with ArgumentException3.
        IccColorSpace iccColorSpace = TypeConverter.tryCast(colorSpace, IccColorSpace.class);
        if (iccColorSpace == null) throw new ArgumentException3("colorSpace should be ICC Color Space.");

        setValues(new double[(iccColorSpace.getProfile()).getNumberOfComponents()]);

        // The colours must match the profile's component count exactly; the check runs after the
        // array is sized from the profile.
        if (colors.length != getValues().length) throw new ArgumentException3("components: invalid length of components");

        for (int i = 0; i < colors.length; i++) {
            setComponent(colors[i], i);
        }
    }

    public IccColor(ColorConverter colorSpace) {
        if (colorSpace == null) throw new ArgumentNullException2("colorSpace");

        IccColorSpace iccColorSpace = TypeConverter.tryCast(colorSpace, IccColorSpace.class);
        if (iccColorSpace == null) throw new ArgumentException3("colorSpace should be ICC Color Space.");

        // Components start at 0, the default for a new double array.
        setValues(new double[(iccColorSpace.getProfile()).getNumberOfComponents()]);
    }

    @Override
    protected double[] getRange() {
        return EMPTY_RANGE;
    }

    @Override
    public int getComponentCount() {
        // Returns the constant 128 whatever the profile.
        return 128;
    }
}
