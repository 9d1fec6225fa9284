package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Each constant packs four ASCII characters big-endian, first character in the top byte:
 * 0x52474220 is 'R' (0x52), 'G' (0x47), 'B' (0x42), space (0x20). Every top byte is below 0x80, so
 * all values are positive ints.
 */
public final class ColorSpaceSignature extends EnumBase {
    public static final int XYZ_DATA = 0x58595A20; // 'XYZ ' - CIE XYZ
    public static final int LAB_DATA = 0x4C616220; // 'Lab ' - CIE Lab
    public static final int LUV_DATA = 0x4C757620; // 'Luv ' - CIE Luv
    public static final int YCBCR_DATA = 0x59436272; // 'YCbr' - YCbCr
    public static final int YXY_DATA = 0x59787920; // 'Yxy ' - CIE Yxy
    public static final int RGB_DATA = 0x52474220; // 'RGB ' - RGB
    public static final int GRAY_DATA = 0x47524159; // 'GRAY' - Gray
    public static final int HSV_DATA = 0x48535620; // 'HSV ' - HSV
    public static final int HLS_DATA = 0x484C5320; // 'HLS ' - HLS
    public static final int CMYK_DATA = 0x434D594B; // 'CMYK' - CMYK
    public static final int CMY_DATA = 0x434D5920; // 'CMY ' - CMY
    public static final int N2_COLOR_DATA = 0x32434C52; // „2CLR” - 2-color
    public static final int N3_COLOR_DATA = 0x33434C52; // „3CLR” - 3-color
    public static final int N4_COLOR_DATA = 0x34434C52; // „4CLR” - 4-color
    public static final int N5_COLOR_DATA = 0x35434C52; // „5CLR” - 5-color
    public static final int N6_COLOR_DATA = 0x36434C52; // „6CLR” - 6-color
    public static final int N7_COLOR_DATA = 0x37434C52; // „7CLR” - 7-color
    public static final int N8_COLOR_DATA = 0x38434C52; // „8CLR” - 8-color
    public static final int N9_COLOR_DATA = 0x39434C52; // „9CLR” - 9-color
    /**
     * Channel counts above 9 use the letters A to F in the first byte, so 10 is 'A' and 15 is 'F'.
     */
    public static final int N10_COLOR_DATA = 0x41434C52; // „ACLR” - 10-color
    public static final int N11_COLOR_DATA = 0x42434C52; // „BCLR” - 11-color
    public static final int N12_COLOR_DATA = 0x43434C52; // „CCLR” - 12-color
    public static final int N13_COLOR_DATA = 0x44434C52; // „DCLR” - 13-color
    public static final int N14_COLOR_DATA = 0x45434C52; // „ECLR” - 14-color
    public static final int N15_COLOR_DATA = 0x46434C52; // „FCLR” - 15-color
    public static final int NAMED_DATA = 0x6E6D636C; // „nmcl” - named color
    /**
     * Four '?' characters (0x3F each) mark an uninitialized signature.
     */
    public static final int UNKNOWN_DATA = 0x3f3f3f3f; // „????” - used to indicate uninitialized

    static {
        // Values are widened to long for registration while the enum type stays Integer; since all
        // of them are positive, widening keeps each value unchanged.
        register(new EnumDefinition(ColorSpaceSignature.class, Integer.class) {{
            // CIE XYZ
            addConstant("XyzData", (long) XYZ_DATA);
            // CIE Lab
            addConstant("LabData", (long) LAB_DATA);
            // CIE Luv
            addConstant("LuvData", (long) LUV_DATA);
            // YCbCr
            addConstant("YCbCrData", (long) YCBCR_DATA);
            // CIE Yxy
            addConstant("YxyData", (long) YXY_DATA);
            // RGB
            addConstant("RgbData", (long) RGB_DATA);
            // Gray
            addConstant("GrayData", (long) GRAY_DATA);
            // HSV
            addConstant("HsvData", (long) HSV_DATA);
            // HLS
            addConstant("HlsData", (long) HLS_DATA);
            // CMYK
            addConstant("CmykData", (long) CMYK_DATA);
            // CMY
            addConstant("CmyData", (long) CMY_DATA);
            // 2-color
            addConstant("N2ColorData", (long) N2_COLOR_DATA);
            // 3-color
            addConstant("N3ColorData", (long) N3_COLOR_DATA);
            // 4-color
            addConstant("N4ColorData", (long) N4_COLOR_DATA);
            // 5-color
            addConstant("N5ColorData", (long) N5_COLOR_DATA);
            // 6-color
            addConstant("N6ColorData", (long) N6_COLOR_DATA);
            // 7-color
            addConstant("N7ColorData", (long) N7_COLOR_DATA);
            // 8-color
            addConstant("N8ColorData", (long) N8_COLOR_DATA);
            // 9-color
            addConstant("N9ColorData", (long) N9_COLOR_DATA);
            // 10-color
            addConstant("N10CcolorData", (long) N10_COLOR_DATA);
            // 11-color
            addConstant("N11ColorData", (long) N11_COLOR_DATA);
            // 12-color
            addConstant("N12ColorData", (long) N12_COLOR_DATA);
            // 13-color
            addConstant("N13ColorData", (long) N13_COLOR_DATA);
            // 14-color
            addConstant("N14ColorData", (long) N14_COLOR_DATA);
            // 15-color
            addConstant("N15ColorData", (long) N15_COLOR_DATA);
            // named color
            addConstant("NamedData", (long) NAMED_DATA);
            // used to indicate uninitialized
            addConstant("UnknownData", (long) UNKNOWN_DATA);
        }});
    }

    /**
     * Private constructor: only the static constants are used, never instances.
     */
    private ColorSpaceSignature() {
    }
}
