/*
 * Names the two longitude codes 69 and 87 and registers them as East and West, with the registered
 * numbers equal to the constants.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class GpsLongitudeReference extends EnumBase
{
    public static final int east                = 69; // E
    public static final int west                = 87; // W

    static
    {
        register(new ValueEnumInfo(GpsLongitudeReference.class, Integer.class)
        {
            {
                addValue("East", 69);
                addValue("West", 87);
            }
        });
    }

    private GpsLongitudeReference()
    {
    }
}
