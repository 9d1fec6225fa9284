package com.belvovio.signature.internal.c.a.i.internal.drawing;

import com.belvovio.signature.internal.core.engine.imaging.system.Enum;

/**
 * Code page identifiers.
 */
public final class CodePage extends Enum
{
    /**
     * Default value.
     */
    public static final int DEFAULT = 0;

    /**
     * Japanese symbols.
     */
    public static final int JAPANESE = 2;

    /**
     * Traditional Chinese symbols.
     */
    public static final int TRAD_CHINESE = 5;

    /**
     * Korean Wansung symbols.
     */
    public static final int KOREAN_WANSUNG = 39;

    /**
     * Simplified Chinese symbols.
     */
    public static final int SIMP_CHINESE = 3;

    /**
     * Korean Johab symbols.
     */
    public static final int KOREAN_JOHAB = 43;

    /**
     * Registration runs once when the class initializes. It ties each int constant to a display
     * name.
     */
    static
    {
        register(new CodePageValues());
    }

    // Prevents a default instance of the CodePage class from being created.
    private CodePage()
    {
    }

    private static final class CodePageValues extends SimpleEnum
    {
        public CodePageValues()
        {
            super(CodePage.class, Integer.class);
            // Each registered value must equal the matching int constant above, or name lookups
            // disagree with the constants.
            addConstant("Default", 0L);

            addConstant("Japanese", 2L);


            addConstant("TradChinese", 5L);

            addConstant("KoreanWansung", 39L);

            addConstant("SimpChinese", 3L);

            addConstant("KoreanJohab", 43L);
        }
    }
}
