/*
 * Declares the resolution-unit codes 1 to 3 and registers them as None, Inch and Cm. The numbering
 * starts at 1, so 0 has no registered name here.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ResolutionUnit2 extends EnumBase
{
    public static final int none                = 1;
    public static final int inch                = 2;
    public static final int cm                  = 3;

    static
    {
        register(new ValueEnumInfo(ResolutionUnit2.class, Integer.class)
        {
            {
                addValue("None", 1);
                addValue("Inch", 2);
                addValue("Cm", 3);
            }
        });
    }

    private ResolutionUnit2()
    {
    }
}
