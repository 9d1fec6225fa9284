/*
 * Integer codes 0 to 13 for TIFF variants, held as constants in a class that cannot be
 * instantiated. Default is 0, and each other constant pairs a compression scheme (LZW, CCITT,
 * Deflate, JPEG or none) with a color layout.
 */
package com.belvovio.signature.legacy.options.saveoptions.imagessaveoptions;

import com.belvovio.signature.utils.common.Public;

@Public
public final class TiffFormat {
    private TiffFormat(){
    }

    public static final int Default = 0;

    public static final int TiffLzwBw = 1;

    public static final int TiffLzwRgb = 2;

    public static final int TiffLzwRgba = 3;

    public static final int TiffCcittFax3 = 4;

    public static final int TiffCcittFax4 = 5;

    public static final int TiffDeflateBw = 6;

    public static final int TiffDeflateRgb = 7;

    public static final int TiffCcitRle = 8;

    public static final int TiffJpegRgb = 9;

    public static final int TiffJpegYCbCr = 10;

    public static final int TiffNoCompressionBw = 11;

    public static final int TiffNoCompressionRgb = 12;

    public static final int TiffNoCompressionRgba = 13;
}
