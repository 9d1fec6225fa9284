/*
 * Registers compression scheme numbers with the Enum base under an Integer underlying type, once,
 * in the static initializer, and the private constructor rules out instances. Small values from 1
 * to 8 share the table with a block of high codes starting at 0x7ffe.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff3;

/**
 * Contains possible values of compression scheme.
 */
public final class TiffCompression extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    private TiffCompression() {
    }

    static {
        { // static initializer for TiffCompression

            {
                com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(TiffCompression.class, java.lang.Integer.class) {
                    {
                        addConstant("None", 0x0001L);
                        addConstant("CcittRle", 0x0002L);
                        addConstant("CcittFax3", 0x0003L);
                        addConstant("CcittFax4", 0x0004L);
                        addConstant("Lzw", 0x0005L);
                        addConstant("Ojpeg", 0x0006L);
                        addConstant("Jpeg", 0x0007L);
                        // From here the values are int literals with no L suffix. All of them lie
                        // between 0x7ffe (32766) and 0x8798 (34712), well inside int range, so no
                        // value changes.
                        addConstant("Next", 0x7ffe);
                        addConstant("CcittRleW", 0x8003);
                        addConstant("Packbits", 0x8005);
                        addConstant("Thunderscan", 0x8029);
                        addConstant("It8Ctpad", 0x807f);
                        addConstant("It8Lw", 0x8080);
                        addConstant("It8Mp", 0x8081);
                        addConstant("It8Bl", 0x8082);
                        addConstant("PixarFilm", 0x808c);
                        addConstant("PixarLog", 0x808d);
                        addConstant("Deflate", 0x80b2);
                        // AdobeDeflate is 8 but is listed among the high codes after Deflate
                        // (0x80b2, or 32946) rather than after Jpeg at 7, so the list is not in
                        // numeric order.
                        addConstant("AdobeDeflate", 0x0008L);
                        addConstant("Dcs", 0x80b3);
                        addConstant("Jbig", 0x8765);
                        addConstant("Sgilog", 0x8774);
                        addConstant("Sgilog24", 0x8775);
                        addConstant("Jp2000", 0x8798);
                    }
                });
            }
        }
    }
}
