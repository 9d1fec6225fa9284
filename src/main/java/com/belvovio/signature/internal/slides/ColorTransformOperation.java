/*
 * Lists 28 integer codes, 0 through 27, for the operations that can be applied to a color, and
 * registers each name with the Enum helper under the Integer type. Tint, shade, complement,
 * inverse and grayscale come first. Then come the Set/Add/Multiply triples for alpha, hue,
 * saturation, luminance, red, green and blue, and the list ends with the gamma pair.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

/**
 * Represents a color transform operation that may be applied to color
 */
public final class ColorTransformOperation extends Enum {

    /**
     * Codes 0 to 4 act on the whole color and need no component.
     */
    public static final int Tint = 0;
    public static final int Shade = 1;
    public static final int Complement = 2;
    public static final int Inverse = 3;
    public static final int Grayscale = 4;
    /**
     * From 5 to 25, each component takes three consecutive codes in the order Set, Add, Multiply.
     * For a component whose Set code is s, Add is s + 1 and Multiply is s + 2. For example, green
     * starts at SetGreen = 20, so AddGreen = 21 and MultiplyGreen = 22.
     */
    public static final int SetAlpha = 5;
    public static final int AddAlpha = 6;
    public static final int MultiplyAlpha = 7;
    /**
     * Hue, saturation and luminance follow alpha at 8, 11 and 14. The red, green and blue triples
     * then start at 17, 20 and 23.
     */
    public static final int SetHue = 8;
    public static final int AddHue = 9;
    public static final int MultiplyHue = 10;
    public static final int SetSaturation = 11;
    public static final int AddSaturation = 12;
    public static final int MultiplySaturation = 13;
    public static final int SetLuminance = 14;
    public static final int AddLuminance = 15;
    public static final int MultiplyLuminance = 16;
    public static final int SetRed = 17;
    public static final int AddRed = 18;
    public static final int MultiplyRed = 19;
    public static final int SetGreen = 20;
    public static final int AddGreen = 21;
    public static final int MultiplyGreen = 22;
    public static final int SetBlue = 23;
    public static final int AddBlue = 24;
    public static final int MultiplyBlue = 25;
    /**
     * Gamma and InverseGamma close the list at 26 and 27, after the last triple.
     */
    public static final int Gamma = 26;
    public static final int InverseGamma = 27;

    static {
        // Every string must spell its field name exactly and carry the same value. Adding an
        // operation means adding both a field and a matching addConstant line here.
        Enum.register(new Enum.EnumDescriptor(ColorTransformOperation.class, Integer.class) {
            {
                addConstant("Tint", 0L);
                addConstant("Shade", 1L);
                addConstant("Complement", 2L);
                addConstant("Inverse", 3L);
                addConstant("Grayscale", 4L);
                addConstant("SetAlpha", 5L);
                addConstant("AddAlpha", 6L);
                addConstant("MultiplyAlpha", 7L);
                addConstant("SetHue", 8L);
                addConstant("AddHue", 9L);
                addConstant("MultiplyHue", 10L);
                addConstant("SetSaturation", 11L);
                addConstant("AddSaturation", 12L);
                addConstant("MultiplySaturation", 13L);
                addConstant("SetLuminance", 14L);
                addConstant("AddLuminance", 15L);
                addConstant("MultiplyLuminance", 16L);
                addConstant("SetRed", 17L);
                addConstant("AddRed", 18L);
                addConstant("MultiplyRed", 19L);
                addConstant("SetGreen", 20L);
                addConstant("AddGreen", 21L);
                addConstant("MultiplyGreen", 22L);
                addConstant("SetBlue", 23L);
                addConstant("AddBlue", 24L);
                addConstant("MultiplyBlue", 25L);
                addConstant("Gamma", 26L);
                addConstant("InverseGamma", 27L);
            }
        });
    }

    /**
     * The constructor is private, so no instances exist and only the static codes are used.
     */
    private ColorTransformOperation() {
    }
}
