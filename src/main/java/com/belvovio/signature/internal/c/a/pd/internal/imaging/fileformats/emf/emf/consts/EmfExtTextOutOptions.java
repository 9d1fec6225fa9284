/*
 * The text-output options are single-bit int constants. The class is marked with FlagEnumMarker
 * and registers them through a FlaggedEnum registrar instead of a SimpleEnum, because the values
 * are combined.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.FlagEnumMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

@FlagEnumMarker
public final class EmfExtTextOutOptions extends Enum {
    /**
     * Each value is a distinct single bit. Options are combined with bitwise OR, so ETO_OPAQUE |
     * ETO_CLIPPED gives 0x6, and each is tested with AND.
     */
    public static final int ETO_OPAQUE = 0x00000002;
    public static final int ETO_CLIPPED = 0x00000004;
    public static final int ETO_GLYPH_INDEX = 0x00000010;
    public static final int ETO_RTLREADING = 0x00000080;
    public static final int ETO_NO_RECT = 0x00000100;
    public static final int ETO_SMALL_CHARS = 0x00000200;
    public static final int ETO_NUMERICSLOCAL = 0x00000400;
    public static final int ETO_NUMERICSLATIN = 0x00000800;
    public static final int ETO_IGNORELANGUAGE = 0x00001000;
    public static final int ETO_PDY = 0x00002000;
    /**
     * Bits 0x1, 0x8, 0x20, 0x40, 0x4000 and 0x8000 have no name here.
     */
    public static final int ETO_REVERSE_INDEX_MAP = 0x00010000;

    static {
        register(new Registrar());
    }

    private EmfExtTextOutOptions() {
    }

    /**
     * Each add must carry the same bit as its constant. A mismatch would register a different bit
     * under that name.
     */
    private static final class Registrar extends Enum.FlaggedEnum {
        Registrar() {
            super(EmfExtTextOutOptions.class, Integer.class);
            add("ETO_OPAQUE", 0x00000002L);
            add("ETO_CLIPPED", 0x00000004L);
            add("ETO_GLYPH_INDEX", 0x00000010L);
            add("ETO_RTLREADING", 0x00000080L);
            add("ETO_NO_RECT", 0x00000100L);
            add("ETO_SMALL_CHARS", 0x00000200L);
            add("ETO_NUMERICSLOCAL", 0x00000400L);
            add("ETO_NUMERICSLATIN", 0x00000800L);
            add("ETO_IGNORELANGUAGE", 0x00001000L);
            add("ETO_PDY", 0x00002000L);
            add("ETO_REVERSE_INDEX_MAP", 0x00010000L);
        }
    }
}
