/*
 * Enumerates sixteen compression choices, each pairing a codec with a colour layout, as the
 * contiguous int codes 0 to 15, and registers their names with EnumBase when the class
 * initializes. These codes are a local numbering, not the values in CompressionScheme. For
 * example, TIFF_LZW_RGB is 2 here while CompressionScheme.LZW is 5, so one set cannot be passed
 * where the other is expected.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

public final class Compression extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase {
    /**
     * DEFAULT is 0, which lies outside the 1 to 15 range of the named codec choices.
     */
    public static final int DEFAULT = 0;
    public static final int TIFF_LZW_BW = 1;
    public static final int TIFF_LZW_RGB = 2;
    public static final int TIFF_LZW_RGBA = 3;
    public static final int TIFF_LZW_CMYK = 4;
    public static final int TIFF_CCITT_FAX3 = 5;
    public static final int TIFF_CCITT_FAX4 = 6;
    public static final int TIFF_DEFLATE_BW = 7;
    public static final int TIFF_DEFLATE_RGB = 8;
    public static final int TIFF_DEFLATE_RGBA = 9;
    public static final int TIFF_CCIT_RLE = 10;
    public static final int TIFF_JPEG_RGB = 11;
    public static final int TIFF_JPEG_Y_CB_CR = 12;
    public static final int TIFF_NO_COMPRESSION_BW = 13;
    public static final int TIFF_NO_COMPRESSION_RGB = 14;
    public static final int TIFF_NO_COMPRESSION_RGBA = 15;

    static {
        // Changing a field value also requires recompiling every caller, because the compiler
        // copies these constant values into the calling code.
        com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(new Compression.Binding());
    }

    private Compression() {
    }

    private final static class Binding extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        Binding() {
            super(Compression.class, Integer.class);
            // Each literal here must equal the field of the same meaning above. The Binding does
            // not read the fields, so a change in one place is not seen in the other.
            addConstant("Default", 0L);
            addConstant("TiffLzwBw", 1L);
            addConstant("TiffLzwRgb", 2L);
            addConstant("TiffLzwRgba", 3L);
            addConstant("TiffLzwCmyk", 4L);
            addConstant("TiffCcittFax3", 5L);
            addConstant("TiffCcittFax4", 6L);
            addConstant("TiffDeflateBw", 7L);
            addConstant("TiffDeflateRgb", 8L);
            addConstant("TiffDeflateRgba", 9L);
            addConstant("TiffCcitRle", 10L);
            addConstant("TiffJpegRgb", 11L);
            addConstant("TiffJpegYCbCr", 12L);
            addConstant("TiffNoCompressionBw", 13L);
            addConstant("TiffNoCompressionRgb", 14L);
            addConstant("TiffNoCompressionRgba", 15L);
        }
    }
}
