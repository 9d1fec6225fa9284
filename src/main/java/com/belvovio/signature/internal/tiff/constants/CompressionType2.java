package com.belvovio.signature.internal.tiff.constants;

import com.belvovio.signature.internal.core.imaging.engine.util.EnumBase;

/**
 * Various compression schemes supported by TIFF library.
 */
public final class CompressionType2 extends EnumBase {
    static {
        // The numbers are the codes written in the Compression tag, so they must not be
        // renumbered. The names serve EnumBase lookups such as getName.
        register(new EnumDefinition(CompressionType2.class, Integer.class) {
            {
                /** 1 : No compression, but pack data into bytes as tightly as possible */
                addConstant("None", 1L);

                /** 2 : 1d-encoded CCITT Group 3 fax encoding (Huffman) { CCITT_Rle aka CmEsT_RLE == 2 } */
                addConstant("CcittRle", 2L);

                /** 3 : CCITT Group 3 fax encoding { CMESTFAX3 == 3 } */
                addConstant("CcittFax3", 3L);

                /** 4 : CCITT Group 4 fax encoding { CMESTFAX4 == 4 } */
                addConstant("CcittFax4", 4L);

                /** 5 : Lempel-Ziv & Welch { LZW == 5 } */
                addConstant("Lzw", 5L);

                /** 6 : 6.0 JPEG ! { OJPEG == 6 } */
                addConstant("Ojpeg", 6L);

                /** 7 : JPEG DCT compression. { JPEG == 7 } */
                addConstant("Jpeg", 7L);

                /** 32766 : NeXT 2-bit RLE {  NEXT == 32766 } */
                addConstant("Next", 32766L);

                /** 32771 : #1 w/ word alignment {  CCITT_Rle_16  aka  CMESTRLEW == 32771 } */
                addConstant("CcittRleW", 32771L);

                /** 32773 : Macintosh RLE {  PackBits  aka  PACKBITS == 32773 } */
                addConstant("Packbits", 32773L);

                /** 32809 : ThunderScan RLE */
                addConstant("Thunderscan", 32809L);

                /** 32895 : IT8 CT w/padding */
                addConstant("It8Ctpad", 32895L);

                /** 32896 : IT8 Linework RLE */
                addConstant("It8Lw", 32896L);

                /** 32897 : IT8 Monochrome picture */
                addConstant("It8Mp", 32897L);

                /** 32898 : IT8 Binary line art */
                addConstant("It8Bl", 32898L);

                /** 32908 : Pixar 10 bit LZW */
                addConstant("PixarFilm", 32908L);

                /** 32909 : Pixar 11 bit ZIP */
                addConstant("PixarLog", 32909L);

                /** 32946 : Deflate compression { ADOBE_DEFLATE = 8 } */
                addConstant("Deflate", 32946L);
                // Registered apart from Deflate (32946). Both codes denote zlib deflate, and the
                // Deflate save options use type 8. It sits out of numeric order only by
                // registration order.
                addConstant("AdobeDeflate", 8L);
                /** 32947 : Kodak DCS encoding */
                addConstant("Dcs", 32947L);

                /** 34661 : ISO JBIG */
                addConstant("Jbig", 34661L);

                /** 34676 : SGI Log Luminance RLE */
                addConstant("Sgilog", 34676L);

                /** 34677 : SGI Log 24-bit packed */
                addConstant("Sgilog24", 34677L);

                /** 34712 : ISO JP2000 */
                addConstant("Jp2000", 34712L);
            }
        });
    }

    private CompressionType2() {}
}
