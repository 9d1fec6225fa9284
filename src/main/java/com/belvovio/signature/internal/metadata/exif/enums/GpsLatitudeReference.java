/*
 * Names the two latitude codes 78 and 83 and registers them as North and South with an Integer
 * value type when the class initializes.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class GpsLatitudeReference extends EnumBase
{
    public static final int north               = 78; // N
    public static final int south               = 83; // S

    static
    {
        register(new ValueEnumInfo(GpsLatitudeReference.class, Integer.class)
        {
            {
                addValue("North", 78);
                addValue("South", 83);
            }
        });
    }

    private GpsLatitudeReference()
    {
    }
}
