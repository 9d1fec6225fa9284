/*
 * Declares five gain-control codes, 0 through 4, and registers them by name with EnumBase in the
 * static initializer. Code 0 is None; 1 and 2 are the up settings and 3 and 4 the down settings,
 * with low before high in each pair.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class GainControl extends EnumBase
{
    public static final int none                = 0;
    public static final int lowGainUp           = 1;
    public static final int highGainUp          = 2;
    public static final int lowGainDown         = 3;
    public static final int highGainDown        = 4;

    static
    {
        register(new ValueEnumInfo(GainControl.class, Integer.class)
        {
            {
                addValue("None", 0);
                addValue("LowGainUp", 1);
                addValue("HighGainUp", 2);
                addValue("LowGainDown", 3);
                addValue("HighGainDown", 4);
            }
        });
    }

    private GainControl()
    {
    }
}
