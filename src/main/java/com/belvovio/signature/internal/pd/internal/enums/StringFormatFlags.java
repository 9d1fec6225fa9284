/*
 * Defines ten long bit flags, marks the class with ConstantsMarker, and registers the flags with
 * EnumBase as a Long-typed ConstantSet when the class initializes. Each value is a single bit, so
 * flags are combined with OR and tested with AND.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

@ConstantsMarker
public final class StringFormatFlags extends EnumBase {
    /**
     * The fields are long rather than int so that BYPASS_GDI, which is bit 31, stays positive.
     */
    public static final long DIRECTION_RIGHT_TO_LEFT = 0x1;
    public static final long DIRECTION_VERTICAL = 0x2;
    public static final long NO_FIT_BLACK_BOX = 0x4;
    /**
     * 0x8 and 0x10 are unassigned, and the bits 0x40 through 0x200 are skipped before
     * NO_FONT_FALLBACK.
     */
    public static final long DISPLAY_FORMAT_CONTROL = 0x20;
    public static final long NO_FONT_FALLBACK = 0x400;
    public static final long MEASURE_TRAILING_SPACES = 0x800;
    public static final long NO_WRAP = 0x1000;
    public static final long LINE_LIMIT = 0x2000;
    public static final long NO_CLIP = 0x4000;
    /**
     * The L suffix makes this value 2147483648. Written as the int literal 0x80000000 it would be
     * -2147483648, and a (long) cast would then sign-extend it to 0xFFFFFFFF80000000.
     */
    public static final long BYPASS_GDI = 0x80000000L;

    static {
        EnumBase.register(new Registrar());
    }

    private StringFormatFlags() {
    }

    private static final class Registrar extends ConstantSet {
        Registrar() {
            super(StringFormatFlags.class, Long.class);
            // These (long) casts change nothing, since every field is already a long.
            addConstant("StringFormatDirectionRightToLeft", (long) DIRECTION_RIGHT_TO_LEFT);
            addConstant("StringFormatDirectionVertical", (long) DIRECTION_VERTICAL);
            addConstant("StringFormatNoFitBlackBox", (long) NO_FIT_BLACK_BOX);
            addConstant("StringFormatDisplayFormatControl", (long) DISPLAY_FORMAT_CONTROL);
            addConstant("StringFormatNoFontFallback", (long) NO_FONT_FALLBACK);
            addConstant("StringFormatMeasureTrailingSpaces", (long) MEASURE_TRAILING_SPACES);
            addConstant("StringFormatNoWrap", (long) NO_WRAP);
            addConstant("StringFormatLineLimit", (long) LINE_LIMIT);
            addConstant("StringFormatNoClip", (long) NO_CLIP);
            addConstant("StringFormatBypassGdi", (long) BYPASS_GDI);
        }
    }
}
