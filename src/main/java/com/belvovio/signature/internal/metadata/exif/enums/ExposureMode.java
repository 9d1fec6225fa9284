/*
 * Declares the exposure codes 0 to 2 as int constants and registers the same three numbers with
 * EnumBase as Auto, Manual and AutoBracket.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ExposureMode extends EnumBase
{
    public static final int auto                = 0;
    public static final int manual              = 1;
    public static final int autoBracket         = 2;

    static
    {
        register(new ValueEnumInfo(ExposureMode.class, Integer.class)
        {
            {
                addValue("Auto", 0);
                addValue("Manual", 1);
                addValue("AutoBracket", 2);
            }
        });
    }

    /**
     * Private so no instance is made and only the static members are used.
     */
    private ExposureMode()
    {
    }
}
