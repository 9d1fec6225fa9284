package com.belvovio.signature.internal.c.a.i.internal.tiff2;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Compression type
 */
public final class TiffCompressionType extends Enum {

    /**
     * Default compression.
     */
    public static final int DEFAULT = 0;
    /** Compress black and white images using Lzw compression. */
    public static final int TIFF_LZW_BW = 1;
    /** Compress RGB images using Lzw compression. */
    public static final int TIFF_LZW_RGB = 2;
    /** Compress RGBA images using Lzw compression. */
    public static final int TIFF_LZW_RGBA = 3;
    /** Compress black and white images using CCITTFAX3 compression. */
    public static final int TIFF_CCITT_FAX3 = 4;
    /** Compress black and white images using CCITTFAX4 compression. */
    public static final int TIFF_CCITT_FAX4 = 5;
    /** Compress black and white images using Deflate compression. */
    public static final int TIFF_DEFLATE_BW = 6;
    /** Compress RGB images using Deflate compression. */
    public static final int TIFF_DEFLATE_RGB = 7;
    /** Compress black and white images using CCIT_RLE compression. */
    public static final int TIFF_CCIT_RLE = 8;
    /** Compress RGB images using Jpeg compression. */
    public static final int TIFF_JPEG_RGB = 9;
    /** Compress RGB images using YCbCr Jpeg compression. */
    public static final int TIFF_JPEG_YCBCR = 10;
    /** Do not compress black and white images. */
    public static final int TIFF_NO_COMPRESSION_BW = 11;
    /** Do not compress RGB images. */
    public static final int TIFF_NO_COMPRESSION_RGB = 12;
    /** Do not compress RGBA images. */
    public static final int TIFF_NO_COMPRESSION_RGBA = 13;

    static {
        // These are not the codes of the TIFF Compression tag: TIFF_LZW_BW is 1 here, while 1 in
        // that tag means no compression. Each value picks both a compression scheme and a pixel
        // layout such as black and white, RGB or RGBA.
        Enum.register(new SimpleEnum(TiffCompressionType.class, Integer.class) {
            {
                // DEFAULT is 0, the only value that names neither a scheme nor a layout.
                addConstant("Default", DEFAULT);
                addConstant("TiffLzwBW", TIFF_LZW_BW);
                addConstant("TiffLzwRGB", TIFF_LZW_RGB);
                addConstant("TiffLzwRGBA", TIFF_LZW_RGBA);
                addConstant("TiffCcittFax3", TIFF_CCITT_FAX3);
                addConstant("TiffCcittFax4", TIFF_CCITT_FAX4);
                addConstant("TiffDeflateBW", TIFF_DEFLATE_BW);
                addConstant("TiffDeflateRGB", TIFF_DEFLATE_RGB);
                addConstant("TiffCcitRle", TIFF_CCIT_RLE);
                addConstant("TiffJpegRGB", TIFF_JPEG_RGB);
                addConstant("TiffJpegYCBCR", TIFF_JPEG_YCBCR);
                // The three no-compression entries still differ by layout, so choosing one fixes
                // the colour format just as the compressed entries do.
                addConstant("TiffNoCompressionBW", TIFF_NO_COMPRESSION_BW);
                addConstant("TiffNoCompressionRGB", TIFF_NO_COMPRESSION_RGB);
                addConstant("TiffNoCompressionRGBA", TIFF_NO_COMPRESSION_RGBA);
            }
        });
    }

    /**
     * This class cannot be instantiated.
     **/
    private TiffCompressionType() {
    }
}
