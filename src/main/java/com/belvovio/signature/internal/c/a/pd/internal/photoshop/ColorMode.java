package com.belvovio.signature.internal.c.a.pd.internal.photoshop;

/**
 * Defines color modes types.
 */
public final class ColorMode extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase {
     static {
         // Registration happens in the static initializer, on first use of the class.
         com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(new ColorModeBuilder());
     }

    /**
     * Constant for Bitmap color mode.
     */
    public static final byte BITMAP = 0;
    /**
     * Constant for GrayScale color mode.
     */
    public static final byte GRAYSCALE = 1;
    /**
     * Constant for IndexedColor color mode.
     */
    public static final byte INDEXED_COLOR = 2;
     /**
      * Constant for Rgb color mode. 
      */
    public static final byte RGB = 3;
     /**
      * Constant for Cmyk color mode. 
      */
    public static final byte CMYK = 4;
     /**
      * Constant for MultiChannel color mode. 
      */
    public static final byte MULTI_CHANNEL = 7;
     /**
      * Constant for Duotone color mode. 
      */
    public static final byte DUOTONE = 8;
     /**
      * Constant for LabColor color mode. 
      */
    public static final byte LAB_COLOR = 9;

    /**
     * Prevents a default instance of the ColorMode class from being created.
     */
    private ColorMode() {
    }

    /**
     * Information about enumeration type.
     */
    private static final class ColorModeBuilder extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        ColorModeBuilder() {
            // Values are bound as Byte to match the byte constants. Each name and number here must
            // stay in step with the fields above.
            super(ColorMode.class, Byte.class);
            addConstant("Bitmap", 0L);
            addConstant("GrayScale", 1L);
            addConstant("IndexedColor", 2L);
            addConstant("Rgb", 3L);
            addConstant("Cmyk", 4L);
            // Values 5 and 6 are not defined; the list jumps from Cmyk to MultiChannel.
            addConstant("MultiChannel", 7L);
            addConstant("Duotone", 8L);
            addConstant("LabColor", 9L);
        }
    }
}
