/*
 * Defines text-layout option flags twice over: once as named values registered with EnumBase
 * through the static initializer, and again as int constants for direct use. Each value is a
 * distinct power of two, so flags can be combined with bitwise OR and tested with AND. Both lists
 * must be kept in step by hand, since nothing links a registered name to its constant.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class StringFormatFlags
{
    static
    {
        EnumBase.register(new EnumBase.EnumRegistration(StringFormatFlags.class, Integer.class)
        {
            {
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

    public static final int directionRightToLeft = 1;
    public static final int directionVertical = 2;
    public static final int displayFormatControl = 32;
    public static final int fitBlackBox = 4;
    public static final int lineLimit = 8192;
    public static final int measureTrailingSpaces = 2048;
    public static final int noClip = 16384;
    public static final int noFontFallback = 1024;
    public static final int noWrap = 4096;
}
