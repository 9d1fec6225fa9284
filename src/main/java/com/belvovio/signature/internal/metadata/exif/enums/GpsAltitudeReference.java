/*
 * Holds two byte codes, 0 for above sea level and 1 for below, and registers them with a Byte
 * value type as AboveSeaLevel and BelowSeaLevel.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class GpsAltitudeReference extends EnumBase
{
    public static final byte aboveSeaLevel      = 0;
    public static final byte belowSeaLevel      = 1;

    static
    {
        register(new ValueEnumInfo(GpsAltitudeReference.class, Byte.class)
        {
            {
                addValue("AboveSeaLevel", 0);
                addValue("BelowSeaLevel", 1);
            }
        });
    }

    private GpsAltitudeReference()
    {
    }
}
