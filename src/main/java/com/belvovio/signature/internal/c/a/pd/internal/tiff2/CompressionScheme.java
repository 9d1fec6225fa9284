/*
 * Lists compression scheme codes as int constants and registers their names with EnumBase through
 * a Binding when the class initializes. Codes 1 to 7 are small and sequential. The rest lie
 * between 0x7ffe and 0x8798, except ADOBE_DEFLATE, which is 8.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

public final class CompressionScheme extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase {
    public static final int NONE = 1;
    public static final int CCITT_RLE = 2;
    public static final int CCITT_FAX3 = 3;
    public static final int CCITT_FAX4 = 4;
    public static final int LZW = 5;
    public static final int OJPEG = 6;
    public static final int JPEG = 7;
    public static final int NEXT = 0x7ffe;
    /**
     * From CCITT_RLEW on (0x8003 = 32771), values exceed Short.MAX_VALUE of 32767, so a signed
     * short would hold them as negative numbers. Storing them as int keeps them positive; NEXT
     * (0x7ffe = 32766) still fits in a short.
     */
    public static final int CCITT_RLEW = 0x8003;
    public static final int PACKBITS = 0x8005;
    public static final int THUNDERSCAN = 0x8029;
    public static final int IT8CTPAD = 0x807f;
    public static final int IT8LW = 0x8080;
    public static final int IT8MP = 0x8081;
    public static final int IT8BL = 0x8082;
    public static final int PIXAR_FILM = 0x808c;
    public static final int PIXAR_LOG = 0x808d;
    public static final int DEFLATE = 0x80b2;
    /**
     * ADOBE_DEFLATE is 8 even though it is declared among the high codes, so the fields are not in
     * value order.
     */
    public static final int ADOBE_DEFLATE = 0x0008;
    public static final int DCS = 0x80b3;
    public static final int JBIG = 0x8765;
    public static final int SGILOG = 0x8774;
    public static final int SGILOG24 = 0x8775;
    public static final int JP2000 = 0x8798;

    static {
        com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(new CompressionScheme.Binding());
    }

    private CompressionScheme() {
    }

    private final static class Binding extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        Binding() {
            super(CompressionScheme.class, Integer.class);
            addConstant("None", 1L);
            addConstant("CcittRle", 2L);
            addConstant("CcittFax3", 3L);
            addConstant("CcittFax4", 4L);
            addConstant("Lzw", 5L);
            addConstant("Ojpeg", 6L);
            addConstant("Jpeg", 7L);
            // These decimals mirror the hex fields, for example 32766 = 0x7ffe and 34712 = 0x8798.
            // Each pair must be kept equal by hand.
            addConstant("Next", 32766L);
            addConstant("CcittRleW", 32771L);
            addConstant("Packbits", 32773L);
            addConstant("Thunderscan", 32809L);
            addConstant("It8Ctpad", 32895L);
            addConstant("It8Lw", 32896L);
            addConstant("It8Mp", 32897L);
            addConstant("It8Bl", 32898L);
            addConstant("PixarFilm", 32908L);
            addConstant("PixarLog", 32909L);
            addConstant("Deflate", 32946L);
            // AdobeDeflate with value 8 sits between Deflate and Dcs here as well, following the
            // field order rather than value order.
            addConstant("AdobeDeflate", 8L);
            addConstant("Dcs", 32947L);
            addConstant("Jbig", 34661L);
            addConstant("Sgilog", 34676L);
            addConstant("Sgilog24", 34677L);
            addConstant("Jp2000", 34712L);
        }
    }
}
