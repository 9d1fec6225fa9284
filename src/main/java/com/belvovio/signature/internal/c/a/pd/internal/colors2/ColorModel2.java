/*
 * Names the colour models as integer constants and registers each name with its value in the
 * EnumBase machinery. Registration runs in a static block through ConstantRegistrar, which binds
 * the names to ColorModel2 with Integer as the value type. The values are sparse and are not
 * listed in numeric order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colors2;

import com.belvovio.signature.internal.c.a.pd.internal.common.EnumBase;

/**
 * Specifies the type of color model.
 */

public final class ColorModel2 extends EnumBase
{

    public static final int Cmyk100X01 = 1;
    public static final int Cmyk100X02 = 2;
    public static final int Cmyk100X14 = 20;
    public static final int Cmyk100X15 = 21;
    public static final int Cmyk255X03 = 3;
    public static final int Cmyk255X11 = 17;
    public static final int Cmy = 4;
    public static final int Rgb100 = 5;
    public static final int Hsb = 6;
    public static final int Hls = 7;
    public static final int Bw = 8;
    public static final int Grayscale = 9;
    public static final int Yiq255 = 11;
    public static final int LabX12 = 18;
    public static final int LabX0C = 12;
    public static final int Rgb255 = 255;
    public static final int PaletteX19 = 25;
    public static final int PaletteX1E = 30;
    public static final int Model0x0e = 14;

    /**
     * Private, so the class is used only through its static constants.
     */
    private ColorModel2()
    {
    }

    static
    {
        // Runs once at class initialisation, so the names are registered as soon as ColorModel2 is
        // loaded.
        register(new ConstantRegistrar());
    }

    private static final class ConstantRegistrar extends ConstantBinding
    {
        ConstantRegistrar()
        {
            // Each addConstant pairs a name with the same number as a field above; a new field
            // needs a matching line here before it can be looked up by name.
            super(ColorModel2.class, Integer.class);
            addConstant("Cmyk100X01", 1L);
            addConstant("Cmyk100X02", 2L);
            addConstant("Cmyk100X14", 20L);
            addConstant("Cmyk100X15", 21L);
            addConstant("Cmyk255X03", 3L);
            addConstant("Cmyk255X11", 17L);
            addConstant("Cmy", 4L);
            addConstant("Rgb100", 5L);
            addConstant("Hsb", 6L);
            addConstant("Hls", 7L);
            addConstant("Bw", 8L);
            addConstant("Grayscale", 9L);
            addConstant("Yiq255", 11L);
            addConstant("LabX12", 18L);
            addConstant("LabX0C", 12L);
            addConstant("Rgb255", 255L);
            addConstant("paletteX19", 25L);
            addConstant("paletteX1E", 30L);
            addConstant("Model0x0e", 14L);
        }
    }
}
