package com.belvovio.signature.internal.c.a.i.internal.tiff2;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Represents the color space of the image data
 */
public final class TiffPhotometric extends Enum {

    /**
     * Undefined color space
     */
    public static final int UNDEFINED = -1;
    /**
     * WhiteIsZero. For bilevel and grayscale images: 0 is imaged as white.
     */
    public static final int MIN_IS_WHITE = 0;
    /**
     * BlackIsZero. For bilevel and grayscale images: 0 is imaged as black.
     */
    public static final int MIN_IS_BLACK = 1;
    /**
     * RGB color model.
     */
    public static final int RGB = 2;
    /**
     * Palette color: the image data are indices into a color map.
     */
    public static final int PALETTE = 3;
    /**
     * Transparency mask
     */
    public static final int MASK = 4;
    /**
     * Separated color model (CMYK).
     */
    public static final int SEPARATED = 5;
    /**
     * YCbCr color model.
     */
    public static final int YCBCR = 6;
    /**
     * CIE L*a*b* color model.
     */
    public static final int CIELAB = 8;
    /**
     * ICC L*a*b* color model.
     */
    public static final int ICCLAB = 9;
    /**
     * ITU L*a*b* color model.
     */
    public static final int ITULAB = 10;
    /**
     * SGI Log Luminance RLE.
     */
    public static final int LOGL = 0x804c;
    /**
     * SGI Log 24-bit packed.
     */
    public static final int LOGLUV = 0x804d;

    static {
        // Values 0 to 10 follow the TIFF PhotometricInterpretation field, which has no 7, so none
        // is registered. UNDEFINED is -1, outside what that unsigned 16-bit field can hold, so it
        // can never be read from a file.
        Enum.register(new SimpleEnum(TiffPhotometric.class, Integer.class) {
            {
                addConstant("Undefined", UNDEFINED);
                addConstant("MinIsWhite", MIN_IS_WHITE);
                addConstant("MinIsBlack", MIN_IS_BLACK);
                addConstant("Rgb", RGB);
                addConstant("Palette", PALETTE);
                addConstant("Mask", MASK);
                addConstant("Separated", SEPARATED);
                addConstant("Ycbcr", YCBCR);
                addConstant("Cielab", CIELAB);
                addConstant("Icclab", ICCLAB);
                addConstant("Itulab", ITULAB);
                // LOGL and LOGLUV are 0x804c and 0x804d, 32844 and 32845 in decimal, and they
                // still fit in the 16-bit field.
                addConstant("Logl", LOGL);
                addConstant("Logluv", LOGLUV);
            }
        });
    }

    /**
     * This class cannot be instantiated.
     **/
    private TiffPhotometric() {
    }
}
