package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class TiffPhotometrics extends Enum {
    /**
     * Under MinIsWhite, pixel value 0 is white. The same bilevel data therefore displays inverted
     * relative to MinIsBlack.
     */
    public static final int MinIsWhite = 0;

    public static final int MinIsBlack = 1;

    public static final int Rgb = 2;

    public static final int Palette = 3;

    public static final int Mask = 4;

    public static final int Separated = 5;

    public static final int Ycbcr = 6;

    /**
     * Value 7 is skipped. Values 8 to 10 are three L*a*b* encodings.
     */
    public static final int Cielab = 8;
    public static final int Icclab = 9;
    public static final int Itulab = 10;

    /**
     * These values exceed 32767, so the 16-bit field must be read as unsigned.
     */
    public static final int Logl = 32844;
    public static final int Logluv = 32845;

    private TiffPhotometrics() {
    }

    static {
        Enum.register(new TiffPhotometricsValues());
    }

    private static final class TiffPhotometricsValues extends SimpleEnum {
        TiffPhotometricsValues() {
            super(TiffPhotometrics.class, Integer.class);

            addValue("MinIsWhite", 0); // Min value is white
            addValue("MinIsBlack", 1); // Min value is black
            addValue("Rgb", 2); // RGB color model
            addValue("Palette", 3); // Color map indexed
            addValue("Mask", 4); // Holdout mask
            addValue("Separated", 5); // Color separations
            addValue("Ycbcr", 6); // CCIR 601
            addValue("Cielab", 8); // 1976 CIE L*a*b*
            addValue("Icclab", 9); // ICC L*a*b*
            addValue("Itulab", 10); // ITU L*a*b*
            addValue("Logl", 32844); // CIE Log2(L)
            addValue("Logluv", 32845); // CIE Log2(L) (u', v')
        }
    }
}
