/*
 * Defines eight named byte constants and registers each name with its value through EnumBase,
 * using Byte as the underlying type; the private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

final class UnicodeBlock extends com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase
{
    private UnicodeBlock()
    {
    }

    static
    {
        // Byte works as the underlying type because every value fits in a signed byte; the largest
        // is 123.
        register(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.EnumDefinition(UnicodeBlock.class, Byte.class)
            {
                {
                    addValue("Basic_Latin", BASIC_LATIN);
                    addValue("Latin_1_Supplement", LATIN_1_SUPPLEMENT);
                    addValue("Latin_Extended_A", LATIN_EXTENDED_A);
                    addValue("Latin_Extended_B", LATIN_EXTENDED_B);
                    addValue("Devanagari", DEVANAGARI);
                    addValue("Telugu", TELUGU);
                    addValue("Thai", THAI);
                    addValue("Unknown", UNKNOWN);
                }
            });
    }

    /**
     * The values are sparse, 0 to 3 and then 15, 21, 24 and 123, so they cannot serve as
     * consecutive indexes; any new value must stay within -128 to 127.
     */
    public static final byte BASIC_LATIN = 0;
    public static final byte LATIN_1_SUPPLEMENT = 1;
    public static final byte LATIN_EXTENDED_A = 2;
    public static final byte LATIN_EXTENDED_B = 3;
    public static final byte DEVANAGARI = 15;
    public static final byte TELUGU = 21;
    public static final byte THAI = 24;
    public static final byte UNKNOWN = 123;
}
