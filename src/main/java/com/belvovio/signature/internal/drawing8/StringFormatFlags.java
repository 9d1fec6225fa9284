/*
 * Registers the named string format flag values when the class loads; StringFormat2.toString
 * passes this class to EnumFormatter.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.compat.ms.System.Enum;

public final class StringFormatFlags extends Enum
{

    static
    {
        register(new FlagsEnumInfo(StringFormatFlags.class, Integer.class)
        {
            {
                // Each value is a distinct power of two, so flags combine with OR: LineLimit |
                // NoClip | FitBlackBox = 8192 + 16384 + 4 = 24580.
                addConstant("DirectionRightToLeft", 1L);
                addConstant("DirectionVertical", 2L);
                addConstant("DisplayFormatControl", 32L);
                addConstant("FitBlackBox", 4L);
                addConstant("LineLimit", 8192L);
                addConstant("MeasureTrailingSpaces", 2048L);
                addConstant("NoClip", 16384L);
                addConstant("NoFontFallback", 1024L);
                addConstant("NoWrap", 4096L);
            }
        });
    }

}
