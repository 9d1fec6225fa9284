/*
 * Names two integer codes, 84 and 77, and registers them as TrueDirection and MagneticDirection in
 * an Integer-valued ValueEnumInfo for this class.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class DirectionReference extends EnumBase
{
    public static final int trueDirection       = 84; // T
    public static final int magneticDirection   = 77;

    static
    {
        // The anonymous subclass fills itself in its instance initializer, so both entries are
        // added before register receives it.
        register(new ValueEnumInfo(DirectionReference.class, Integer.class)
        {
            {
                addValue("TrueDirection", 84);
                addValue("MagneticDirection", 77);
            }
        });
    }

    private DirectionReference()
    {
    }
}
