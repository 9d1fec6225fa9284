/*
 * Defines the positioning codes 1 and 2 and registers them as Centered and CoSited; the numbering
 * starts at 1, so 0 has no registered name.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class YCbCrPositioning extends EnumBase
{
    public static final int centered      = 1;
    public static final int coSited       = 2;

    static
    {
        register(new ValueEnumInfo(YCbCrPositioning.class, Integer.class)
        {
            {
                addValue("Centered", 1);
                addValue("CoSited", 2);
            }
        });
    }

    private YCbCrPositioning()
    {
    }
}
