/*
 * Defines bit flags for extended text output options and registers each one with EnumBase under a
 * name. The class holds only constants and its private constructor blocks instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class ExtTextOptions extends EnumBase {

    /**
     * Each value is a distinct single bit, so options combine with OR and are tested with AND; for
     * example ETO_OPAQUE | ETO_CLIPPED gives 6, and 6 & ETO_CLIPPED is non-zero.
     */
    public static final int ETO_OPAQUE = 2;
    public static final int ETO_CLIPPED = 4;
    public static final int ETO_GLYPH_INDEX = 16;
    public static final int ETO_RTL_READING = 128;
    public static final int ETO_NUMERICS_LOCAL = 1024;
    public static final int ETO_NUMERICS_LATIN = 2048;
    public static final int ETO_PDY = 8192;

    static {
        EnumBase.register(new EnumBase.EnumDefinition(ExtTextOptions.class, Integer.class) {
            {
                add("EtoOpaque", ETO_OPAQUE);
                add("EtoClipped", ETO_CLIPPED);
                add("EtoGlyphIndex", ETO_GLYPH_INDEX);
                add("EtoRtlReading", ETO_RTL_READING);
                add("EtoNumericsLocal", ETO_NUMERICS_LOCAL);
                add("EtoNumericsLatin", ETO_NUMERICS_LATIN);
                add("EtoPdy", ETO_PDY);
            }
        });
    }

    private ExtTextOptions() {
    }
}
