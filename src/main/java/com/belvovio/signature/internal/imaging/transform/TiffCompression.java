/*
 * Lists integer codes for TIFF compression schemes and registers each name-value pair with the
 * Enum registry when the class loads. The class only holds constants and has a private
 * constructor.
 */
package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.core.api.imaging.system.Enum;

/**
 * Specifies compression formats used by TIFF.
 *
 */
public final class TiffCompression extends Enum {
    /**
     * TiffEncoder accepts only NONE, RLE, LZW, CCITT3 and CCITT4 for its COMPRESSION tag. It
     * threshold-converts images first for RLE, CCITT3 and CCITT4.
     */
    public static final int NONE = 1;
    /**
     * Modified Huffman compression
     */
    public static final int RLE = 2;
    public static final int LZW = 5;

    public static final int CCITT3 = 3;
    public static final int CCITT4 = 4;

    public static final int JPEG = 6;

    public static final int PACK_BITS = 32773;

    static {
        Enum.register(new TiffCompressionRegistry());
    }

    private TiffCompression() {
    }

    private static final class TiffCompressionRegistry extends SimpleEnum {
        TiffCompressionRegistry() {
            super(TiffCompression.class, Integer.class);
            addConstant("None", 1L);
            addConstant("Rle", 2L);
            addConstant("Lzw", 5L);
            addConstant("Ccitt3", 3L);
            addConstant("Ccitt4", 4L);
            addConstant("Jpeg", 6L);
            addConstant("PackBits", 32773L);
        }
    }
}
