package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * @brief Enum of possible expected file formats.
 */
public final class TiffExpectedFormat extends Enum {
    //region Public const fields

    /**
     * Default format
     */
    public static final int Default = 0;

    /**
     * Tiff LZW BW
     */
    public static final int TiffLzwBw = 1;

    /**
     * Tiff LZW Rgb
     */
    public static final int TiffLzwRgb = 2;

    /**
     * Tiff LZW Rgb a
     */
    public static final int TiffLzwRgba = 3;

    /**
     * Tiff LZW CMYK
     */
    public static final int TiffLzwCmyk = 4;

    /**
     * Tiff CCITT fax3
     */
    public static final int TiffCcittFax3 = 5;

    /**
     * Tiff CCITT fax4
     */
    public static final int TiffCcittFax4 = 6;

    /**
     * Tiff Deflate BW
     */
    public static final int TiffDeflateBw = 7;

    /**
     * Tiff Deflate Rgb
     */
    public static final int TiffDeflateRgb = 8;

    /**
     * Tiff Deflate Rgb a
     */
    public static final int TiffDeflateRgba = 9;

    /**
     * Tiff CCIT RLE
     */
    public static final int TiffCcitRle = 10;

    /**
     * Tiff JPEG Rgb
     */
    public static final int TiffJpegRgb = 11;

    /**
     * Tiff JPEG YCbCr
     */
    public static final int TiffJpegYCbCr = 12;

    /**
     * Tiff No compression BW
     */
    public static final int TiffNoCompressionBw = 13;

    /**
     * Tiff No compression Rgb
     */
    public static final int TiffNoCompressionRgb = 14;

    /**
     * Tiff No compression Rgb a
     */
    public static final int TiffNoCompressionRgba = 15;
    //endregion

    //region Static Constructor

    private TiffExpectedFormat() {

    }

    static {
        // The numbers 0 to 15 are this enum's own sequence. They do not equal TiffCompressions
        // codes: TiffLzwBw is 1 while Lzw is 5.
        Enum.register(new TiffExpectedFormatValues());
    }

    //endregion

    private static final class TiffExpectedFormatValues extends SimpleEnum {
        TiffExpectedFormatValues() {
            super(TiffExpectedFormat.class, Integer.class);

            // Each name must match its constant name and number. Adding a format means adding both
            // the constant and a matching line here.
            addValue("Default", 0);
            addValue("TiffLzwBw", 1);
            addValue("TiffLzwRgb", 2);
            addValue("TiffLzwRgba", 3);
            addValue("TiffLzwCmyk", 4);
            addValue("TiffCcittFax3", 5);
            addValue("TiffCcittFax4", 6);
            addValue("TiffDeflateBw", 7);
            addValue("TiffDeflateRgb", 8);
            addValue("TiffDeflateRgba", 9);
            addValue("TiffCcitRle", 10);
            addValue("TiffJpegRgb", 11);
            addValue("TiffJpegYCbCr", 12);
            addValue("TiffNoCompressionBw", 13);
            addValue("TiffNoCompressionRgb", 14);
            addValue("TiffNoCompressionRgba", 15);
        }
    }
}
