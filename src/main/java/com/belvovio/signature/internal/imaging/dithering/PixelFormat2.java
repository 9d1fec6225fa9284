/*
 * Defines five pixel-format constants (monochrome, then color and grayscale at 4 and 8 bits) and
 * registers each display name with its value in EnumBase.
 */
package com.belvovio.signature.internal.imaging.dithering;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class PixelFormat2 extends EnumBase {
    public static final int MONOCHROME = 0;
    public static final int COLOR_4BIT = 1;
    public static final int GRAYSCALE_4BIT = 2;
    public static final int COLOR_8BIT = 3;
    public static final int GRAYSCALE_8BIT = 4;

    static {
        // Runs once when the class loads; each int value is widened to long for addValue.
        EnumBase.register(new EnumBase.ValueEnumInfo(PixelFormat2.class, Integer.class) {
            {
                addValue("Monochrome", (long) PixelFormat2.MONOCHROME);
                addValue("Color4Bit", (long) PixelFormat2.COLOR_4BIT);
                addValue("Grayscale4Bit", (long) PixelFormat2.GRAYSCALE_4BIT);
                addValue("Color8Bit", (long) PixelFormat2.COLOR_8BIT);
                addValue("Grayscale8Bit", (long) PixelFormat2.GRAYSCALE_8BIT);
            }
        });
    }

    /**
     * Private so that no instances are made; the class only holds constants.
     */
    private PixelFormat2() {
    }
}
