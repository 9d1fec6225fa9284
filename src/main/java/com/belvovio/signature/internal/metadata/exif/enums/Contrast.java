/*
 * Defines the codes 0, 1 and 2 and registers them as Normal, Low and High through a ValueEnumInfo
 * built in the static initializer.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class Contrast extends EnumBase
{
    public static final int normal              = 0;
    public static final int low                 = 1;
    public static final int high                = 2;

    static
    {
        register(new ValueEnumInfo(Contrast.class, Integer.class)
        {
            {
                addValue("Normal", 0);
                addValue("Low", 1);
                addValue("High", 2);
            }
        });
    }

    /**
     * Private, so no instance can be made from other classes and only the static members are used.
     */
    private Contrast()
    {
    }
}
