package com.belvovio.signature.internal.pixelconvert2;

/**
 * Class contains color masks for Rgb555 color model
 */
public class Rgb555Masks {
    /**
     * Red occupies bits 10-14 and green bits 5-9.
     */
    public static final int redMask555 = 0x7C00;
    public static final int greenMask555 = 0x3E0;
    public static final int fiveBitMask = 0x1F;
    /**
     * This is about 8.2258, so 31 maps to 255.
     */
    public static final double fiveBitScale = 255.0 / (fiveBitMask);
}
