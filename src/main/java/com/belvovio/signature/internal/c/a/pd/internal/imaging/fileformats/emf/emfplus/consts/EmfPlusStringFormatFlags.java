/*
 * Holds bit flags for string formatting, registered through a FlaggedEnum instead of the
 * SimpleEnum the other holders use and marked with FlagEnumMarker. Each constant is a single
 * distinct bit, so flags combine by OR without overlap. For example, StringFormatNoWrap |
 * StringFormatNoClip = 4096 | 16384 = 20480, and each part can be recovered with AND.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.annotations.FlagEnumMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

@FlagEnumMarker
public final class EmfPlusStringFormatFlags extends Enum {
    public static final long StringFormatDirectionRightToLeft = 1L;
    public static final long StringFormatDirectionVertical = 2L;
    public static final long StringFormatNoFitBlackBox = 4L;
    public static final long StringFormatDisplayFormatControl = 32L;
    public static final long StringFormatNoFontFallback = 1024L;
    public static final long StringFormatMeasureTrailingSpaces = 2048L;
    public static final long StringFormatNoWrap = 4096L;
    public static final long StringFormatLineLimit = 8192L;
    public static final long StringFormatNoClip = 16384L;
    /**
     * 2147483648 is 2^31, one past Integer.MAX_VALUE. That is why every field here is long and the
     * registrar uses Long.class rather than Integer.class.
     */
    public static final long StringFormatBypassGdi = 2147483648L;

    private EmfPlusStringFormatFlags() {
    }

    static {
        Enum.register(new StringFormatFlagsRegistrar());
    }

    private static final class StringFormatFlagsRegistrar extends FlaggedEnum {
        StringFormatFlagsRegistrar() {
            // Long.class has to stay in step with the long field type. A narrower type could not
            // hold StringFormatBypassGdi.
            super(EmfPlusStringFormatFlags.class, Long.class);
            addConstant("StringFormatDirectionRightToLeft", 1L);
            addConstant("StringFormatDirectionVertical", 2L);
            addConstant("StringFormatNoFitBlackBox", 4L);
            addConstant("StringFormatDisplayFormatControl", 32L);
            addConstant("StringFormatNoFontFallback", 1024L);
            addConstant("StringFormatMeasureTrailingSpaces", 2048L);
            addConstant("StringFormatNoWrap", 4096L);
            addConstant("StringFormatLineLimit", 8192L);
            addConstant("StringFormatNoClip", 16384L);
            addConstant("StringFormatBypassGdi", 2147483648L);
        }
    }

}
