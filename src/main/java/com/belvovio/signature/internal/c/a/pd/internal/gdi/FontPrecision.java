/*
 * Lists the font precision codes as byte constants and registers each with EnumBase under a
 * PascalCase name, so a precision value can be turned into a name and back. The values run 0 and
 * 1, then 3 through 10. No constant takes 2, so a value of 2 has no name in this table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Specifies the accuracy with which the font must match.
 */
public final class FontPrecision extends EnumBase
{
    /**
     * Default Precision
     */
    public static final byte DEFAULT = 0;

    /**
     * String Precision
     */
    public static final byte STRING = 1;

    /**
     * Stroke Precision
     */
    public static final byte STROKE = 3;

    /**
     * True Type Precision
     */
    public static final byte TT = 4;

    /**
     * Device Precision
     */
    public static final byte DEVICE = 5;

    /**
     * Raster Precision
     */
    public static final byte RASTER = 6;

    /**
     * True Type Only Precision
     */
    public static final byte TT_ONLY = 7;

    /**
     * Outline Precision
     */
    public static final byte OUTLINE = 8;

    /**
     * Screen Outline Precision
     */
    public static final byte SCREEN_OUTLINE = 9;

    /**
     * PostScript Only Precision
     */
    public static final byte PS_ONLY = 10;


    static 
    {
        // Executes once, during class initialization. Reading a constant such as TT does not by
        // itself cause it, since the constants are compile-time values.
        EnumBase.register(new FontPrecisionRegistrar());
    }

    private FontPrecision() {}

    private static final class FontPrecisionRegistrar extends ConstantBinding {

        FontPrecisionRegistrar() {
            // Byte.class matches the field type. Each of the ten constants is added once, in
            // declaration order.
            super(FontPrecision.class, Byte.class);
            this.addConstant("Default", FontPrecision.DEFAULT);
            this.addConstant("String", FontPrecision.STRING);
            this.addConstant("Stroke", FontPrecision.STROKE);
            this.addConstant("Tt", FontPrecision.TT);
            this.addConstant("Device", FontPrecision.DEVICE);
            this.addConstant("Raster", FontPrecision.RASTER);
            this.addConstant("TtOnly", FontPrecision.TT_ONLY);
            this.addConstant("Outline", FontPrecision.OUTLINE);
            this.addConstant("ScreenOutline", FontPrecision.SCREEN_OUTLINE);
            this.addConstant("PsOnly", FontPrecision.PS_ONLY);
        }
    }
}
