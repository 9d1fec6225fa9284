/*
 * Defines three speed-unit codes, 75, 77 and 78, and registers them as Kmh, Mph and Knots; unlike
 * GpsDistanceReference, it has no entry for 0, so there is no Unknown name.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class GpsSpeedReference extends EnumBase
{
    public static final int kmh                 = 75; // K, km/h
    public static final int mph                 = 77; // M
    public static final int knots               = 78; // N

    static
    {
        register(new ValueEnumInfo(GpsSpeedReference.class, Integer.class)
        {
            {
                addValue("Kmh", 75);
                addValue("Mph", 77);
                addValue("Knots", 78);
            }
        });
    }

    private GpsSpeedReference()
    {
    }
}
