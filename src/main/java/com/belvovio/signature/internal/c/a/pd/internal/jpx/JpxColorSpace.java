/*
 * Maps JPX color space names to integer codes by registering them with EnumBase under Integer, and
 * repeats the same codes as int constants. Each registered name carries the same number as its
 * constant, e.g. jpxCSsRGB and SRGB are both 16.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpx;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class JpxColorSpace extends EnumBase
{
    /**
     * Runs once when the class is initialized; reading the int constants alone does not trigger
     * it, since compile-time constants are inlined by the Java compiler.
     */
    static
    {
        // The anonymous subclass calls addValue in its instance initializer, so every value is
        // added before register receives the definition.
        EnumBase.register(new EnumBase.EnumDefinition(JpxColorSpace.class, Integer.class) {{
                    // The codes are not contiguous: 2, 5 to 8, 10 and 15 have no entry.
                    addValue("jpxCSBiLevel", 0L);

                    addValue("jpxCSYCbCr1", 1L);

                    addValue("jpxCSYCbCr2", 3L);

                    addValue("jpxCSYCBCr3", 4L);

                    addValue("jpxCSPhotoYCC", 9L);

                    addValue("jpxCSCMY", 11L);

                    addValue("jpxCSCMYK", 12L);

                    addValue("jpxCSYCCK", 13L);

                    addValue("jpxCSCIELab", 14L);

                    addValue("jpxCSsRGB", 16L);

                    addValue("jpxCSGrayscale", 17L);

                    addValue("jpxCSBiLevel2", 18L);

                    addValue("jpxCSCIEJab", 19L);

                    addValue("jpxCSCISesRGB", 20L);

                    addValue("jpxCSROMMRGB", 21L);

                    addValue("jpxCSsRGBYCbCr", 22L);

                    addValue("jpxCSYPbPr1125", 23L);

                    addValue("jpxCSYPbPr1250", 24L);
                }});
    }

    /**
     * The private constructor keeps the class from being instantiated outside itself; only its
     * static members are used.
     */
    private JpxColorSpace()
    {
        
    }

    /// <summary>Bi-level</summary>
    public static final int BI_LEVEL = 0;

    /// <summary>YCbCr(1)</summary>
    public static final int YCBCR1 = 1;

    /// <summary>YCbCr(2)</summary>
    public static final int YCBCR2 = 3;

    /// <summary>YCbCr(3)</summary>
    public static final int YCBCR3 = 4;

    /// <summary>PhotoYCC</summary>
    public static final int PHOTO_YCC = 9;

    /// <summary>CMY</summary>
    public static final int CMY = 11;

    /// <summary>CMYK</summary>
    public static final int CMYK = 12;

    /// <summary>YCCK</summary>
    public static final int YCCK = 13;

    /// <summary>CIE Lab</summary>
    public static final int CIE_LAB = 14;

    /// <summary>sRGB</summary>
    public static final int SRGB = 16;

    /// <summary>Grayscale</summary>
    public static final int GRAYSCALE = 17;

    /// <summary>Bi-level(2)</summary>
    public static final int BI_LEVEL2 = 18;

    /// <summary>CIE Jab</summary>
    public static final int CIE_JAB = 19;

    /// <summary>CIE sessRGB</summary>
    public static final int CIE_SESRGB = 20;

    /// <summary>ROMM-RGB</summary>
    public static final int ROMM_RGB = 21;

    /// <summary>sRGB YCbCr</summary>
    public static final int SRGB_YCBCR = 22;

    /// <summary>YPbPr(1125/60)</summary>
    public static final int YPBPR1125 = 23;

    /// <summary>YPbPr(1250)</summary>
    public static final int YPBPR1250 = 24;
}
