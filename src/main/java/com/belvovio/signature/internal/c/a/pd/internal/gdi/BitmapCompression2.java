package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.components.bundled.pd.internal.enums.EnumBase;

/**
 * Bitmap compression format.
 */
public final class BitmapCompression2 extends EnumBase {
    private BitmapCompression2() {
    }
    
    static {
        // The descriptor's name lacks this class's trailing 2. It is private, so renaming it
        // affects only this file.
        register(new BitmapCompressionDescriptor());
    }

    /**
     * Uncompressed RGB bitmap format.
     */
    public static final int BI_RGB = 0;
    /**
     * Run-length encoded (RLE) format for bitmaps with 8 bpp.
     */
    public static final int BI_RLE8 = 1;
    /**
     * RLE format for bitmaps with 4 bpp.
     */
    public static final int BI_RLE4 = 2;
    /**
     * Bitmap that is not compressed and that specifies red, green, and blue masks.
     */
    public static final int BI_BITFIELDS = 3;
    /**
     * Bitmap contains a Jpeg image.
     */
    public static final int BI_JPEG = 4;
    /**
     * Bitmap contains a Png image.
     */
    public static final int BI_PNG = 5;
    /**
     * Bitmap contains CMYK colors.
     */
    public static final int BI_CMYK = 11;
    /**
     * Bitmap contains CMYK colors with RLE8 compression (8 bpp).
     */
    public static final int BI_CMYKRLE8 = 12;
    /**
     * Bitmap contains CMYK colors with RLE4 compression (4 bpp).
     */
    public static final int BI_CMYKRLE4 = 13;

    /**
     * A descriptor class holding all bitmap compression formats.
     */
    private static final class BitmapCompressionDescriptor extends ConstantBinding {
        /**
         * Initializes a new instance of the descriptor.
         */
        BitmapCompressionDescriptor() {
            super(BitmapCompression2.class, Integer.class);
            // Values are not contiguous: they run 0 to 5, then 11 to 13, and no constant holds 6
            // through 10. Names are registered exactly as the fields are spelled.
            addConstant("BI_RGB", BI_RGB);
            addConstant("BI_RLE8", BI_RLE8);
            addConstant("BI_RLE4", BI_RLE4);
            addConstant("BI_BITFIELDS", BI_BITFIELDS);
            addConstant("BI_JPEG", BI_JPEG);
            addConstant("BI_PNG", BI_PNG);
            addConstant("BI_CMYK", BI_CMYK);
            addConstant("BI_CMYKRLE8", BI_CMYKRLE8);
            addConstant("BI_CMYKRLE4", BI_CMYKRLE4);
        }
    }
}
