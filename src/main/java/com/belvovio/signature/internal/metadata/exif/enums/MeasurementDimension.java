/*
 * Defines two dimension codes, 50 and 51, and registers them as TwoDimensionalMeasurement and
 * ThreeDimensionalMeasurement, longer than the constant names twoDimensional and threeDimensional.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class MeasurementDimension extends EnumBase
{
    public static final int twoDimensional      = 50;
    public static final int threeDimensional    = 51;

    static
    {
        register(new ValueEnumInfo(MeasurementDimension.class, Integer.class)
        {
            {
                addValue("TwoDimensionalMeasurement", 50);
                addValue("ThreeDimensionalMeasurement", 51);
            }
        });
    }

    private MeasurementDimension()
    {
    }
}
