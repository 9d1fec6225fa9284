package com.belvovio.signature.internal.c.a.pd.internal.dicom;

import com.belvovio.signature.internal.codec.core.pd.internal.lang.EnumBase;

/**
 * Defines the format of the raw pixel data.
 */
public final class PixelFormat2 extends EnumBase {
    /**
     * 8-bit grayscale (each pixel is specified by one byte)
     */
    public static final int grayscale8Bit = 0;
    /**
     * 16-bit grayscale (each pixel is specified by one 16-bit integer)
     */
    public static final int grayscale16Bit = 1;
    /**
     * 24-bit RGB color (3 bytes specify the red, green, and blue values)
     */
    public static final int rgb24Bit = 2;

    static {
        // Runs once when the class is loaded, binding each display name below to its int value.
        register(new PixelFormatInfo());
    }

    /**
     * Private because the type only carries int constants and is never instantiated.
     */
    private PixelFormat2() {
    }

    private static final class PixelFormatInfo extends ConstantBinding {
        PixelFormatInfo() {
            super(PixelFormat2.class, Integer.class);
            // Each name is the text form of the constant beside it, so the pairs must stay in step
            // with the values declared above.
            addConstant("Grayscale8Bit", grayscale8Bit);
            addConstant("Grayscale16Bit", grayscale16Bit);
            addConstant("Rgb24Bit", rgb24Bit);
        }
    }
}
