/*
 * Byte constants that name the kinds of embedded font file stream. The static block registers each
 * constant with a text name through the shared EnumBase machinery, so a value can be turned into
 * its name and back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphs;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * The font file type enum.
 **/
public final class FontFileType extends EnumBase {
    /**
     * The FontFile = 0
     */
    public static final byte TYPE_FONT_FILE = 0;

    /**
     * The FontFile2 = 1
     */
    public static final byte TYPE_FONT_FILE2 = 1;

    /**
     * The FontFile3 = 2
     */
    public static final byte TYPE_FONT_FILE3 = 2;

    /**
     * The FontFile3_Type1C = 3
     */
    public static final byte TYPE_FONT_FILE3_TYPE1C = 3;

    /**
     * The FontFile3_CIDFontType0C = 4
     */
    public static final byte TYPE_FONT_FILE3_CIDFONTTYPE0C = 4;

    /**
     * The Undefined = 5
     */
    public static final byte TYPE_UNDEFINED = 5;

    /**
     * Private, so the class is never instantiated and serves only as a holder of constants.
     */
    private FontFileType() {
    }

    static {
        // Runs once when the class loads, so every name is registered before any lookup.
        // Byte.class ties these names to byte-valued constants.
        register(new EnumDefinition(FontFileType.class, Byte.class) {
            {
                // Each registered name is its constant's identifier without the TYPE_ prefix, from
                // FontFile (0) up to Undefined (5).
                defineValue("FontFile", TYPE_FONT_FILE);
                defineValue("FontFile2", TYPE_FONT_FILE2);
                defineValue("FontFile3", TYPE_FONT_FILE3);
                defineValue("FontFile3_Type1C", TYPE_FONT_FILE3_TYPE1C);
                defineValue("FontFile3_CIDFontType0C", TYPE_FONT_FILE3_CIDFONTTYPE0C);
                defineValue("Undefined", TYPE_UNDEFINED);
            }

        });
    }
}
