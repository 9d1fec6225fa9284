/*
 * Declares four distance-unit codes and registers them with EnumBase; 75, 77 and 78 go under the
 * one-letter names K, M and N, and 0 under Unknown.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class GpsDistanceReference extends EnumBase
{
    public static final int kilometers          = 75; // K
    public static final int miles               = 77;
    public static final int nauticalMiles       = 78;
    /**
     * 0 is the only code here without a one-letter name.
     */
    public static final int unknown             = 0;

    static
    {
        register(new ValueEnumInfo(GpsDistanceReference.class, Integer.class)
        {
            {
                addValue("K", 75);
                addValue("M", 77);
                addValue("N", 78);
                addValue("Unknown", 0);
            }
        });
    }

    private GpsDistanceReference()
    {
    }
}
