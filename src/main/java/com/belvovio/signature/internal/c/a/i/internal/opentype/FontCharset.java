package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * Selects the character set category for a font.
 */
final class FontCharset extends com.belvovio.signature.internal.shaded.engine.core.system.Enum {
    /**
     * Specifies the ANSI_CHARSET character set category.
     */
    public static final int ANSI = 0;
    /**
     * Specifies the DEFAULT_CHARSET character set category.
     */
    public static final int Default = 1;
    /**
     * Specifies the SYMBOL_CHARSET character set category.
     */
    public static final int Symbol = 2;
    /**
     * Specifies the SHIFTJIS_CHARSET character set category.
     */
    public static final int ShiftJIS = 128;
    /**
     * Specifies the HANGEUL_CHARSET character set category.
     */
    public static final int Hangeul = 129;
    /**
     * Specifies the HANGUL_CHARSET character set category.
     */
    public static final int Hangul = 129;
    /**
     * Specifies the GB2312_CHARSET character set category.
     */
    public static final int GB2312 = 134;
    /**
     * Specifies the CHINESEBIG5_CHARSET character set category.
     */
    public static final int ChineseBig5 = 136;
    /**
     * Specifies the GREEK_CHARSET character set category.
     */
    public static final int Greek = 161;
    /**
     * Specifies the TURKISH_CHARSET character set category.
     */
    public static final int Turkish = 162;
    /**
     * Specifies the HEBREW_CHARSET character set category.
     */
    public static final int Hebrew = 177;
    /**
     * Specifies the ARABIC_CHARSET character set category.
     */
    public static final int Arabic = 178;
    /**
     * Specifies the BALTIC_CHARSET character set category.
     */
    public static final int Baltic = 186;
    /**
     * Specifies the RUSSIAN_CHARSET character set category.
     */
    public static final int Russian = 204;
    /**
     * Specifies the THAI_CHARSET character set category.
     */
    public static final int Thai = 222;
    /**
     * Specifies the EASTEUROPE_CHARSET character set category.
     */
    public static final int EastEurope = 238;
    /**
     * Specifies the OEM_CHARSET character set category.
     */
    public static final int OEM = 255;
    /**
     * Specifies the JOHAB_CHARSET character set category.
     */
    public static final int Johab = 130;
    /**
     * Specifies the VIETNAMESE_CHARSET character set category.
     */
    public static final int Vietnamese = 163;
    /**
     * Specifies the MAC_CHARSET character set category.
     */
    public static final int Mac = 77;


    // Register values in the static constructor.
    static {
        // The registered names and values must match the int fields above. Hangeul and Hangul are
        // both registered as 129, so a lookup by value can match either name. Each value is
        // widened to long because addConstant takes long.
        com.belvovio.signature.internal.shaded.engine.core.system.Enum.register(new com.belvovio.signature.internal.shaded.engine.core.system.Enum.SimpleEnum(FontCharset.class,
                Integer.class) {
            {

                // This list is not in numeric order; Johab (130), Vietnamese (163) and Mac (77)
                // come at the end. The fields above use the same order.
                addConstant("ANSI", (long) (0));
                addConstant("Default", (long) (1));
                addConstant("Symbol", (long) (2));
                addConstant("ShiftJIS", (long) (128));
                addConstant("Hangeul", (long) (129));
                addConstant("Hangul", (long) 129);
                addConstant("GB2312", (long) (134));
                addConstant("ChineseBig5", (long) (136));
                addConstant("Greek", (long) (161));
                addConstant("Turkish", (long) (162));
                addConstant("Hebrew", (long) (177));
                addConstant("Arabic", (long) (178));
                addConstant("Baltic", (long) (186));
                addConstant("Russian", (long) (204));
                addConstant("Thai", (long) (222));
                addConstant("EastEurope", (long) (238));
                addConstant("OEM", (long) (255));
                addConstant("Johab", (long) (130));
                addConstant("Vietnamese", (long) (163));
                addConstant("Mac", (long) (77));
            }
        });
    }

    // Prevent from creating new instances.
    private FontCharset() {
    }
}
