/*
 * Gives the encoding kinds fixed int codes from 0 to 12 and registers each code with EnumBase
 * under a name. EncodingCache.getEncoding builds encodings only for codes 0 to 5, 10 and 11, and
 * returns null for the rest.
 */
package com.belvovio.signature.internal.c.a.pd.internal.charmap;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class EncodingId extends EnumBase {
    public static final int STANDARD_ENCODING = 0;
    public static final int MAC_ROMAN_ENCODING = 1;
    public static final int WIN_ANSI_ENCODING = 2;
    public static final int PDF_DOC_ENCODING = 3;
    public static final int MAC_EXPERT_ENCODING = 4;
    public static final int MAC_OS_ROMAN_ENCODING = 5;
    public static final int BIG_ENDIAN_ENCODING = 6;
    public static final int BIG_ENDIAN_ENCODING_WO_BOM = 7;
    public static final int DIFFERENCES_ENCODING = 8;
    public static final int CMAP_ENCODING = 9;
    public static final int SYMBOL_ENCODING = 10;
    public static final int ZAPF_DINGBATS_ENCODING = 11;
    public static final int NONE_ENCODING = 12;

    /**
     * Private, since the class carries only constants.
     */
    private EncodingId() {
    }

    static {
        // The static block runs once, when the class is first initialized, and registers each code
        // as a long value with its name; for example, 2 registers as WinAnsiEncoding and 12 as
        // None.
        EnumBase.register(new EnumBase.EnumDefinition(EncodingId.class, Integer.class) {
            {
                this.addConstant("StandardEncoding", 0L);
                this.addConstant("MacRomanEncoding", 1L);
                this.addConstant("WinAnsiEncoding", 2L);
                this.addConstant("PDFDocEncoding", 3L);
                this.addConstant("MacExpertEncoding", 4L);
                this.addConstant("MacOsRomanEncoding", 5L);
                this.addConstant("BigEndianEncoding", 6L);
                this.addConstant("BigEndianEncodingWoBOM", 7L);
                this.addConstant("DifferencesEncoding", 8L);
                this.addConstant("CMapEncoding", 9L);
                this.addConstant("SymbolEncoding", 10L);
                this.addConstant("ZapfDingbatsEncoding", 11L);
                this.addConstant("None", 12L);
            }
        });
    }
}
