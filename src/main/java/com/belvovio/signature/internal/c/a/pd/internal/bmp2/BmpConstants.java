/*
 * Integer codes shared by the BMP reading code. BmpHeader sets its pixelFormat from the FORMAT_
 * codes according to header size and bit depth, and switches on the header's compression field
 * against the COMPRESSION_ codes. COMPRESSION_NAMES gives a label for each compression code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bmp2;

class BmpConstants {
    static final int LAYOUT_PLANAR = 0;
    static final int LAYOUT_PACKED = 1;
    static final int LAYOUT_INDEXED = 2;
    static final int LAYOUT_GRAY = 3;
    static final int LAYOUT_RGBA = 4;

    /**
     * CORE codes go with the 12 byte header, INFO codes with the 40 byte header, and EXT codes
     * with the 108 and 124 byte headers, each picked by bit count.
     */
    static final int FORMAT_CORE_1BPP = 0;
    static final int FORMAT_CORE_4BPP = 1;
    static final int FORMAT_CORE_8BPP = 2;
    static final int FORMAT_CORE_24BPP = 3;
    static final int FORMAT_INFO_1BPP = 4;
    static final int FORMAT_INFO_4BPP = 5;
    static final int FORMAT_INFO_8BPP = 6;
    static final int FORMAT_INFO_24BPP = 7;
    static final int FORMAT_INFO_16BPP = 8;
    static final int FORMAT_INFO_32BPP = 9;
    static final int FORMAT_EXT_1BPP = 10;
    static final int FORMAT_EXT_4BPP = 11;
    static final int FORMAT_EXT_8BPP = 12;
    static final int FORMAT_EXT_16BPP = 13;
    static final int FORMAT_EXT_24BPP = 14;
    static final int FORMAT_EXT_32BPP = 15;
    /**
     * BmpHeader uses this for JPEG or PNG compression under a 40 byte header, and uses V4_PNG or
     * V5_PNG for the same compressions under a 108 or 124 byte header.
     */
    static final int FORMAT_COMPRESSED = 16;
    static final int FORMAT_V4_PNG = 17;
    static final int FORMAT_V5_PNG = 18;

    /**
     * These match the raw values of the compression field, which BmpHeader casts from long to int
     * before its switch.
     */
    static final int COMPRESSION_RGB = 0;
    static final int COMPRESSION_RLE8 = 1;
    static final int COMPRESSION_RLE4 = 2;
    static final int COMPRESSION_BITFIELDS = 3;
    static final int COMPRESSION_JPEG = 4;
    static final int COMPRESSION_PNG = 5;

    /**
     * The array is indexed by COMPRESSION_ code, so COMPRESSION_NAMES[COMPRESSION_BITFIELDS] is
     * "BI_BITFIELDS", and the order must stay in step with the codes above.
     */
    static final String[] COMPRESSION_NAMES = { "BI_RGB", "BI_RLE8", "BI_RLE4", "BI_BITFIELDS", "BI_JPEG", "BI_PNG" };
}
