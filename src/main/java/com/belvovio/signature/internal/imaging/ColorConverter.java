/*
 * Static bridges between java.awt.Color and packed ints: fromRgb builds a fully opaque color with
 * alpha 255, and toArgb returns the color's getRGB value.
 */
package com.belvovio.signature.internal.imaging;

import java.awt.Color;

public class ColorConverter {

    private static int value;

    public static int getValue() {
        return value;
    }

    public static Color fromRgb(int red, int green, int blue) {
        return new Color(red, green, blue, 255);
    }

    public static int toArgb(Color color) {
        return color.getRGB();
    }
}
