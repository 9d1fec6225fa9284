/*
 * Defines direction-reference codes and registers them under short names: the letters T and M for
 * 84 and 77, plus Unknown for 0.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class GpsDirectionReference extends EnumBase
{
    public static final int trueNorth = 84; // T
    public static final int magnetic = 77; // M
    /**
     * Unlike the two lettered codes, 0 is registered under a spelled-out name.
     */
    public static final int unknown = 0;

    static
    {
        register(new ValueEnumInfo(GpsDirectionReference.class, Integer.class)
        {
            {
                addValue("T", 84);
                addValue("M", 77);
                addValue("Unknown", 0);
            }
        });
    }

    private GpsDirectionReference()
    {
    }
}
