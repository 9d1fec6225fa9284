/*
 * Converts between inches and pixels at a fixed 96 pixels per inch, so 2 inches gives 192 pixels.
 */
package com.belvovio.signature.internal.css.value;

final class CssUnitConverter {

    private CssUnitConverter() {
    }

    public static float inchesToPixels(float inches) {
        return 96 * inches;
    }

    public static float pixelsToInches(float pixels) {
        return pixels / 96;
    }
}
