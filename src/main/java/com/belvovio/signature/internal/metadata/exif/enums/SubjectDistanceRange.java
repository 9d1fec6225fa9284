/*
 * Declares four subject-distance codes, 0 to 3, in hex and registers them as Unknown, Macro,
 * CloseView and DistantView. Code 0 is registered as Unknown, the first of the four entries.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class SubjectDistanceRange extends EnumBase
{
    public static final int unknown             = 0x0;
    public static final int macro               = 0x1;
    public static final int closeView           = 0x2;
    public static final int distantView         = 0x3;

    static
    {
        register(new ValueEnumInfo(SubjectDistanceRange.class, Integer.class)
        {
            {
                addValue("Unknown", 0x0);
                addValue("Macro", 0x1);
                addValue("CloseView", 0x2);
                addValue("DistantView", 0x3);
            }
        });
    }

    private SubjectDistanceRange()
    {
    }
}
