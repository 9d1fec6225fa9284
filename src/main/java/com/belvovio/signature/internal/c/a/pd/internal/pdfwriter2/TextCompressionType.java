package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * The type of the text compression algorithm that will be used during PDF generation process.
 */
public final class TextCompressionType extends EnumBase {
    /**
     * Text will not be compressed.
     */
    public static final int NONE = 0;

    /**
     * Text will be compressed with RLE algorithm.
     */
    public static final int RLE = 1;

    /**
     * Text will be compressed with LZW algorithm. Not allowed with PDF/A compliance.
     */
    public static final int LZW = 2;

    /**
     * Text will be compressed with Flate algorithm. This is a default option.
     */
    public static final int FLATE = 3;
    /**
     * Never instantiated; the int constants are used directly.
     */
    private TextCompressionType() {
    }

    static {
        // Registers the names for EnumBase lookups. Each number must match the int field of the
        // same meaning above.
        EnumBase.register(new EnumDefinition(TextCompressionType.class, Integer.class) {
            {
                addConstant("None", 0L);
                addConstant("Rle", 1L);
                addConstant("Lzw", 2L);
                addConstant("Flate", 3L);
            }
        });
    }
}
