package com.belvovio.signature.internal.c.a.b.internal.icc;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/***
 * The color data type.
 */
public final class ColorDataType extends EnumBase {
    /**
     * CIE XYZ space data.
     */
    public static final long XYZ_DATA = 0x58595A20;

    /**
     * CIE LAB space data.
     */
    public static final long LAB_DATA = 0x4C616220;

    /**
     * CIE LUV space data.
     */
    public static final long LUV_DATA = 0x4C757620;

    /**
     * A Ycbcr space data.
     */
    public static final long YCBCR_DATA = 0x59436272;

    /**
     * A Yxy space data.
     */
    public static final long YXY_DATA = 0x59787920;

    /**
     * A color data in the RGB space.
     */
    public static final long RGB_DATA = 0x52474220;

    /**
     * A color data in the gray scale.
     */
    public static final long GRAY_DATA = 0x47524159;

    /**
     * A color data in the HSV space.
     */
    public static final long HSV_DATA = 0x48535620;

    /**
     * A color data in the HLS space.
     */
    public static final long HLS_DATA = 0x484C5320;

    /**
     * A color data in the CMYK space.
     */
    public static final long CMYK_DATA = 0x434D594B;

    /**
     * A color data in the CMY space.
     */
    public static final long CMY_DATA = 0x434D5920;

    /**
     * A generic 2-components color data.
     */
    public static final long N2_COLOR_DATA = 0x32434c52;

    /**
     * A generic 3-components color data.
     */
    public static final long N3_COLOR_DATA = 0x33434c52;

    /**
     * A generic 4-components color data.
     */
    public static final long N4_COLOR_DATA = 0x34434c52;

    /**
     * A generic 5-components color data.
     */
    public static final long N5_COLOR_DATA = 0x35434c52;

    /**
     * A generic 6-components color data.
     */
    public static final long N6_COLOR_DATA = 0x36434c52;

    /**
     * A generic 7-components color data.
     */
    public static final long N7_COLOR_DATA = 0x37434c52;

    /**
     * A generic 8-components color data.
     */
    public static final long N8_COLOR_DATA = 0x38434c52;

    /**
     * A generic 9-components color data.
     */
    public static final long N9_COLOR_DATA = 0x39434c52;

    /**
     * A generic 10-components color data.
     */
    public static final long N10_COLOR_DATA = 0x41434c52;

    /**
     * A generic 11-components color data.
     */
    public static final long N11_COLOR_DATA = 0x42434c52;

    /**
     * A generic 12-components color data.
     */
    public static final long N12_COLOR_DATA = 0x43434c52;

    /**
     * A generic 13-components color data.
     */
    public static final long N13_COLOR_DATA = 0x44434c52;

    /**
     * A generic 14-components color data.
     */
    public static final long N14_COLOR_DATA = 0x45434c52;

    /**
     * A generic 15-components color data.
     */
    public static final long N15_COLOR_DATA = 0x46434c52;

    /**
     * A named color data.
     */
    public static final long NAMED_DATA = 0x6e6d636c;

    /**
     * An unknown color data.
     */
    public static final long UNKNOWN_DATA = 0x3F3F3F3F;

    static {
        // Registers each code with a display name, so EnumHelper.formatEnum can print the
        // colorSpace and pcs header fields. The codes are 32-bit values held in long, so they stay
        // non-negative as unsigned quantities. Adding a constant without registering it here
        // leaves it out of the name lookup.
        EnumBase.register(new EnumBase.ValueEnumInfo(ColorDataType.class, Long.class) {
            {
                addValue("XyzData", XYZ_DATA);
                addValue("LabData", LAB_DATA);
                addValue("LuvData", LUV_DATA);
                addValue("YCbCrData", YCBCR_DATA);
                addValue("YxyData", YXY_DATA);
                addValue("RgbData", RGB_DATA);
                addValue("GrayData", GRAY_DATA);
                addValue("HsvData", HSV_DATA);
                addValue("HlsData", HLS_DATA);
                addValue("CmykData", CMYK_DATA);
                addValue("CmyData", CMY_DATA);
                // The generic N-component entries run from 2 to 15, one code for each component
                // count.
                addValue("N2ColorData", N2_COLOR_DATA);
                addValue("N3ColorData", N3_COLOR_DATA);
                addValue("N4ColorData", N4_COLOR_DATA);
                addValue("N5ColorData", N5_COLOR_DATA);
                addValue("N6ColorData", N6_COLOR_DATA);
                addValue("N7ColorData", N7_COLOR_DATA);
                addValue("N8ColorData", N8_COLOR_DATA);
                addValue("N9ColorData", N9_COLOR_DATA);
                addValue("N10CcolorData", N10_COLOR_DATA);
                addValue("N11ColorData", N11_COLOR_DATA);
                addValue("N12ColorData", N12_COLOR_DATA);
                addValue("N13ColorData", N13_COLOR_DATA);
                addValue("N14ColorData", N14_COLOR_DATA);
                addValue("N15ColorData", N15_COLOR_DATA);
                // This code is the same value as ProfileClass.NAMED_COLOR_CLASS, so a bare number
                // cannot tell the two apart.
                addValue("NamedData", NAMED_DATA);
                // This is the fallback code for data of unknown type.
                addValue("UnknownData", UNKNOWN_DATA);
            }
        });
    }

    /**
     * The class only holds constants and cannot be instantiated.
     */
    private ColorDataType() {
    }
}
