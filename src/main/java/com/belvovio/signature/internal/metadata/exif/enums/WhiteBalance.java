/*
 * Names the two white-balance codes, 0 for auto and 1 for manual, and registers them as Auto and
 * Manual with EnumBase when the class initializes.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class WhiteBalance extends EnumBase
{
    public static final int auto                = 0;
    public static final int manual              = 1;

    static
    {
        register(new ValueEnumInfo(WhiteBalance.class, Integer.class)
        {
            {
                addValue("Auto", 0);
                addValue("Manual", 1);
            }
        });
    }

    private WhiteBalance()
    {
    }
}
