package com.belvovio.signature.internal.c.a.b.internal.tiff;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;

/**
 * The algorithm for compress image data.
 */
public final class Compression2 extends Decoder {
    /**
     * No compression.
     */
    public static final int NONE = 1;

    /**
     * CCITT RLE compression.
     */
    public static final int CCITT_RLE = 2;

    /**
     * CCITT Group 3 fax compression.
     */
    public static final int CCITT_FAX3 = 3;

    /**
     * CCITT Group 4 fax compression.
     */
    public static final int CCITT_FAX4 = 4;

    /**
     * Lempel-Ziv & Welch compression.
     */
    public static final int LZW = 5;

    /**
     * Old-style JPEG compression.
     */
    public static final int OJPEG = 6;

    /**
     * JPEG compression.
     */
    public static final int JPEG = 7;

    /**
     * NeXT 2-bit RLE compression.
     */
    public static final int NEXT = 32766;

    /**
     * CCITT RLE compression with word alignment.
     */
    public static final int CCITT_RLE_W = 32771;

    /**
     * Macintosh RLE compression.
     */
    public static final int PACKBITS = 32773;

    /**
     * ThunderScan compression (dithered images only).
     */
    public static final int THUNDERSCAN = 32809;

    /**
     * IT8 CT w/padding.
     */
    public static final int IT8_CTPAD = 32895;

    /**
     * IT8 Linework RLE compression.
     */
    public static final int IT8_LW = 32896;

    /**
     * IT8 variable-run grayscale.
     */
    public static final int IT8_MP = 32897;

    /**
     * IT8 variable-run 1-bps bilevel.
     */
    public static final int IT8_BL = 32898;

    /**
     * Pixar companded 10 bit LZW compression.
     */
    public static final int PIXAR_FILM = 32908;

    /**
     * Pixar companded 11 bit ZIP compression.
     */
    public static final int PIXAR_LOG = 32909;

    /**
     * Deflate compression.
     */
    public static final int DEFLATE = 32946;

    /**
     * Deflate compression, as recognized by Adobe.
     */
    public static final int ADOBE_DEFLATE = 8;

    /**
     * Kodak DCS encoding.
     */
    public static final int DCS = 32947;

    /**
     * ISO JBIG.
     */
    public static final int JBIG = 34661;

    /**
     * SGI Log Luminance RLE.
     */
    public static final int SGILOG = 34676;

    /**
     * SGI Log 24-bit packed.
     */
    public static final int SGILOG24 = 34677;

    /**
     * Leadtools JPEG2000.
     */
    public static final int JP2000 = 34712;


    static {
        // Each pair must match the constant of the same meaning above. No two entries share a
        // number, so every code names one scheme.
        register(new ValueEnumInfo(Compression2.class, Integer.class) {{
            addValue("None", 1);
            addValue("CcittRle", 2);
            addValue("CcittFax3", 3);
            addValue("CcittFax4", 4);
            addValue("Lzw", 5);
            addValue("Ojpeg", 6);
            addValue("Jpeg", 7);
            // NEXT (32766) still fits a signed 16-bit value. The codes that follow do not.
            addValue("Next", 32766);
            // From 32771 upward the codes exceed 0x7FFF. They fit the unsigned 16-bit TIFF field
            // only because they are held as int.
            addValue("CcittRleW", 32771);
            addValue("Packbits", 32773);
            addValue("Thunderscan", 32809);
            addValue("It8Ctpad", 32895);
            addValue("It8Lw", 32896);
            addValue("It8Mp", 32897);
            addValue("It8Bl", 32898);
            addValue("PixarFilm", 32908);
            addValue("PixarLog", 32909);
            addValue("Deflate", 32946);
            // AdobeDeflate (8) is listed out of numeric order among the 329xx codes. Order here
            // follows the declarations, not the numbers.
            addValue("AdobeDeflate", 8);
            addValue("Dcs", 32947);
            addValue("Jbig", 34661);
            addValue("Sgilog", 34676);
            addValue("Sgilog24", 34677);
            addValue("Jp2000", 34712);
        }});
    }

    private Compression2() {
    }
}
