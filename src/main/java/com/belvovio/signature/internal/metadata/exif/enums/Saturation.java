/*
 * Defines the saturation codes 0, 1 and 2 and registers them as Normal, Low and High, the same
 * numbers and names that Contrast registers.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class Saturation extends EnumBase
{
    public static final int normal              = 0;
    public static final int low                 = 1;
    public static final int high                = 2;

    static
    {
        register(new ValueEnumInfo(Saturation.class, Integer.class)
        {
            {
                addValue("Normal", 0);
                addValue("Low", 1);
                addValue("High", 2);
            }
        });
    }

    private Saturation()
    {
    }
}
