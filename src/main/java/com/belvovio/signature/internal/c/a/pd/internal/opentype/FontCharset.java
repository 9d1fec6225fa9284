/*
 * Lists font character set identifiers as int constants and registers each with a name through
 * EnumBase in a static block, making the class an enumeration over Integer values. The values are
 * not contiguous and are not registered in numeric order: Johab (130), Vietnamese (163) and Mac
 * (77) come last.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class FontCharset extends EnumBase {
    public final static int ANSI_CHARSET = 0;
    public final static int DEFAULT_CHARSET = 1;
    public final static int SYMBOL_CHARSET = 2;
    public final static int SHIFTJIS_CHARSET = 128;
    /**
     * HANGEUL_CHARSET and HANGUL_CHARSET are two spellings with the same value 129, and both names
     * are registered for that value.
     */
    public final static int HANGEUL_CHARSET = 129;
    public final static int HANGUL_CHARSET = 129;
    public final static int GB2312_CHARSET = 134;
    public final static int CHINESE_BIG5_CHARSET = 136;
    public final static int GREEK_CHARSET = 161;
    public final static int TURKISH_CHARSET = 162;
    public final static int HEBREW_CHARSET = 177;
    public final static int ARABIC_CHARSET = 178;
    public final static int BALTIC_CHARSET = 186;
    public final static int RUSSIAN_CHARSET = 204;
    public final static int THAI_CHARSET = 222;
    public final static int EAST_EUROPE_CHARSET = 238;
    public final static int OEM_CHARSET = 255;
    public final static int JOHAB_CHARSET = 130;
    public final static int VIETNAMESE_CHARSET = 163;
    public final static int MAC_CHARSET = 77;

    /**
     * The private constructor keeps the class to its constants; no instances exist.
     */
    private FontCharset() {
    }

    static {
        // Registered names differ from the constant names; for example, ANSI_CHARSET is registered
        // as "ANSI" and CHINESE_BIG5_CHARSET as "ChineseBig5".
        register(new EnumDefinition(FontCharset.class, Integer.class) {
            {
                addValue("ANSI", 0L);
                addValue("Default", 1L);
                addValue("Symbol", 2L);
                addValue("ShiftJIS", 128L);
                addValue("Hangeul", 129L);
                addValue("Hangul", 129L);
                addValue("GB2312", 134L);
                addValue("ChineseBig5", 136L);
                addValue("Greek", 161L);
                addValue("Turkish", 162L);
                addValue("Hebrew", 177L);
                addValue("Arabic", 178L);
                addValue("Baltic", 186L);
                addValue("Russian", 204L);
                addValue("Thai", 222L);
                addValue("EastEurope", 238L);
                addValue("OEM", 255L);
                addValue("Johab", 130L);
                addValue("Vietnamese", 163L);
                addValue("Mac", 77L);
            }
        });
    }
}
