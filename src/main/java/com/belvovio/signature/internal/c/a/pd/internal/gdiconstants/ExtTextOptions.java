/*
 * Holds the text-output option bits as int fields and registers them under ETO_-prefixed names
 * when the class loads. Because each value is a separate bit, a caller can join several options in
 * one int and test them one at a time. The class is marked with ConstantsMarker and registers
 * through ConstantSet, where its sibling classes use ConstantBinding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

@ConstantsMarker
public final class ExtTextOptions extends EnumBase {
    /**
     * Each value is a distinct single bit, so options join with OR and are tested with AND. For
     * example, OPAQUE | CLIPPED = 0x6, and 0x6 & CLIPPED = 0x4 is nonzero, so CLIPPED is set.
     */
    public static final int OPAQUE = 0x00000002;
    public static final int CLIPPED = 0x00000004;

    public static final int GLYPH_INDEX = 0x00000010;   
    public static final int RTLREADING = 0x00000080;
    public static final int NO_RECT = 0x00000100;
    public static final int SMALL_CHARS = 0x00000200;
    public static final int NUMERICSLOCAL = 0x00000400;
    public static final int NUMERICSLATIN = 0x00000800;

    public static final int IGNORELANGUAGE = 0x00001000;
    public static final int PDY = 0x00002000;

    public static final int REVERSE_INDEX_MAP = 0x00010000;

    private ExtTextOptions () {
    }

    static {
        register(new ExtTextOptionsConstants());
    }

    /**
     * Every field is registered with the same value under its ETO_ name. A new bit must be added
     * both as a field and here to be known by name.
     */
    private static final class ExtTextOptionsConstants extends ConstantSet {
        ExtTextOptionsConstants() {
            super(ExtTextOptions.class, Integer.class);
            addConstant("ETO_OPAQUE", 0x00000002L);
            addConstant("ETO_CLIPPED", 0x00000004L);
            addConstant("ETO_GLYPH_INDEX", 0x00000010L);
            addConstant("ETO_RTLREADING", 0x00000080L);
            addConstant("ETO_NO_RECT", 0x00000100L);
            addConstant("ETO_SMALL_CHARS", 0x00000200L);
            addConstant("ETO_NUMERICSLOCAL", 0x00000400L);
            addConstant("ETO_NUMERICSLATIN", 0x00000800L);
            addConstant("ETO_IGNORELANGUAGE", 0x00001000L);
            addConstant("ETO_PDY", 0x00002000L);
            addConstant("ETO_REVERSE_INDEX_MAP", 0x00010000L);
        }
    }
};
