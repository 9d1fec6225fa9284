package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

@SuppressWarnings("UnusedDeclaration")
public final class TiffCompressions extends Enum {
    //region Public Constants

    public static final int None = 1;

    public static final int CcittRle = 2;
    public static final int CcittFax3 = 3;
    public static final int CcittFax4 = 4;

    public static final int Lzw = 5;

    /**
     * These are two distinct JPEG codes. Code 6 is the older scheme and 7 the current one.
     */
    public static final int Ojpeg = 6;
    public static final int Jpeg = 7;

    /**
     * This and the codes after it exceed 32767. A 16-bit field holding them must be read as
     * unsigned.
     */
    public static final int Next = 32766;

    public static final int CcittRleW = 32771;

    public static final int Packbits = 32773;


    public static final int Thunderscan = 32809;


    public static final int It8Ctpad = 32895;
    public static final int It8Lw = 32896;
    public static final int It8Mp = 32897;
    public static final int It8Bl = 32898;

    public static final int PixarFilm = 32908;
    public static final int PixarLog = 32909;

    public static final int Deflate = 32946;

    /**
     * AdobeDeflate (8) and Deflate (32946) are two codes for the same method. Code that checks for
     * deflate has to accept both.
     */
    public static final int AdobeDeflate = 0x8;

    public static final int Dcs = 32947;

    public static final int Jbig = 34661;

    public static final int Sgilog = 34676;

    public static final int Sgilog24 = 34677;

    public static final int Jp2000 = 34712;

    //endregion

    //region Static Constructor

    private TiffCompressions() {
    }

    static {
        Enum.register(new TiffCompressionsValues());
    }

    //endregion

    private static final class TiffCompressionsValues extends SimpleEnum {
        TiffCompressionsValues() {
            super(TiffCompressions.class, Integer.class);

            // This registration list must mirror the constants above, both name and number.
            addValue("None", 1); // dump mode
            addValue("CcittRle", 2); // CCITT modified Huffman RLE

            addValue("CcittFax3", 3); // CCITT Group 3 fax encoding
            addValue("CcittFax4", 4); // CCITT Group 4 fax encoding

            addValue("Lzw", 5); // Lempel-Ziv & Welch

            addValue("Ojpeg", 6); // 6.0 JPEG
            addValue("Jpeg", 7); // JPEG DCT compression

            addValue("Next", 32766); // NeXT 2-bit RLE
            addValue("CcittRleW", 32771); // #1 w/ word alignment

            addValue("Packbits", 32773); // Macintosh RLE

            addValue("Thunderscan", 32809); // ThunderScan RLE

            addValue("It8Ctpad", 32895); // IT8 CT w/padding

            addValue("It8Lw", 32896); // IT8 Linework RLE
            addValue("It8Mp", 32897); // IT8 Monochrome picture
            addValue("It8Bl", 32898); // IT8 Binary lineart

            addValue("PixarFilm", 32908); // Pixar companded 10bit LZW
            addValue("PixarLog", 32909); // Pixar companded 11bit ZIP

            addValue("Deflate", 32946); // Deflate compression, legacy tag

            addValue("AdobeDeflate", 0x8); // Deflate compression, as recognized by Adobe

            addValue("Dcs", 32947); // Kodak DCS encoding

            addValue("Jbig", 34661); // ISO JBIG

            addValue("Sgilog", 34676); // SGI log luminance RLE

            addValue("Sgilog24", 34677); // SGI log 24-bit packed

            addValue("Jp2000", 34712); // Leadtools JPEG2000
        }
    }
}
