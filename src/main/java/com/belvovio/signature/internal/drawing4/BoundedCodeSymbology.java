/*
 * Defines text layout options as int bit constants, each one a distinct single bit, so a caller
 * can OR several together into one value. The static block registers every constant under its
 * field name through EnumBase, so the names and values are known together.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.api.base.internal.arrayutil.Flags;

@Flags
public final class BoundedCodeSymbology extends EnumBase {

    /**
     * Draw text from right to left
     */
    public static final int DirectionRightToLeft = 0x00000001;

    /**
     * Vertical text
     */
    public static final int DirectionVertical = 0x00000002;

    /**
     * FitBlackBox and LineLimit are registered like the documented constants, as bits 0x4 and
     * 0x2000.
     */
    public static final int FitBlackBox = 0x00000004;

    /**
     * Show format control characters
     */
    public static final int DisplayFormatControl = 0x00000020;

    public static final int LineLimit = 0x00002000;
    /**
     * Measure trailing white spaces
     */
    public static final int MeasureTrailingSpaces = 0x00000800;
    /**
     * Disable clipping
     */
    public static final int NoClip = 0x00004000;
    /**
     * Disable font fallback
     */
    public static final int NoFontFallback = 0x00000400;

    /**
     * No wrap
     */
    public static final int NoWrap = 0x00001000;

    static {
        // All nine constants are listed here; a new constant needs both a field and an addConstant
        // call, or it is left out of this registration.
        register(new FlagsEnumInfo(BoundedCodeSymbology.class, Integer.class) {
                     {
                         addConstant("DirectionRightToLeft", DirectionRightToLeft);
                         addConstant("DirectionVertical", DirectionVertical);
                         addConstant("DisplayFormatControl", DisplayFormatControl);
                         addConstant("FitBlackBox", FitBlackBox);
                         addConstant("LineLimit", LineLimit);
                         addConstant("MeasureTrailingSpaces", MeasureTrailingSpaces);
                         addConstant("NoClip", NoClip);
                         addConstant("NoFontFallback", NoFontFallback);
                         addConstant("NoWrap", NoWrap);
                     }
                 }
        );
    }

}
