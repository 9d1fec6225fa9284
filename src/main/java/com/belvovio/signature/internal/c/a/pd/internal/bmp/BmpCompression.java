/*
 * Defines the bitmap compression codes as long constants and registers each one with a display
 * name in EnumBase when the class is initialised.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bmp;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Bitmap compression
 */
public final class BmpCompression extends EnumBase
{
    /**
     * Uncompressed
     */
    public static final long RGB = 0L;
    /**
     * run-length encoded
     */
    public static final long RLE8 = 1L;
    /**
     * run-length encoded
     */
    public static final long RLE4 = 2L;
    /**
     * For this code, readMasks reads 12 bytes of colour masks after the header.
     */
    public static final long BITFIELDS = 3L;

    /**
     * This image is a JPEG image
     */
    public static final long JPEG = 4L;
    public static final long PNG = 5L;
    /**
     * For this code, readMasks reads 16 bytes of masks instead of the 12 read for BITFIELDS.
     */
    public static final long ALPHA_BITFIELDS = 6L;
    public static final long DXT1 = 827611204L;

    /**
     * Runs once, when the class is first initialised; a new constant needs its own addEntry here
     * to get a name.
     */
    static
    {
        final ConstantsBuilder builder = new ConstantsBuilder();
        builder.addEntry("Rgb", RGB);
        builder.addEntry("Rle8", RLE8);
        builder.addEntry("Rle4", RLE4);
        builder.addEntry("Bitfields", BITFIELDS);
        builder.addEntry("Jpeg", JPEG);
        builder.addEntry("Png", PNG);
        builder.addEntry("AlphaBitfields", ALPHA_BITFIELDS);
        builder.addEntry("Dxt1", DXT1);
        register(builder);
    }

    private BmpCompression()
    {
    }

    /**
     * Exposes ConstantBinding's addConstant under a package-level name, bound to this class with
     * Long values.
     */
    private static final class ConstantsBuilder extends ConstantBinding
    {
        ConstantsBuilder()
        {
            super(BmpCompression.class, Long.class);
        }

        void addEntry(String name, long value)
        {
            super.addConstant(name, value);
        }
    }
}
