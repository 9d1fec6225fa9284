package com.belvovio.signature.internal.shapes4;

/**
 * Adjusts color values based on variants.
 */
final class ColorAdjuster {

    /**
     * Adjusts color based on variant
     *
     * @param variant The variant
     * @param color   The color to adjust
     * @return The adjusted color
     */
    public static Color adjustColor(int variant, Color color) {
        // Convert variants 7 and 8 to a darker or lighter variant based on color brightness
        if (variant == 7 || variant == 8) {
            // Variants 7 and 8 depend on the color: bright colors become 3 or 4 (darker), dark
            // colors become 5 or 6 (lighter).
            variant = getThemeVariant(color, variant);
        }

        switch (variant) {
            case 0:
                return Color.getTransparent();

            case 1:
                return SystemColors2.defaultColor;

            case 2:
                return color;

            case 3:
                return ColorUtils.adjustBrightness(color, -0.3f);

            case 4:
                return ColorUtils.adjustBrightness(color, -0.5f);

            case 5:
                return ColorUtils.adjustBrightness(color, 0.3f);

            case 6:
                return ColorUtils.adjustBrightness(color, 0.5f);

            case 9:
                return getContrastColor(color);

            // Any unlisted variant still goes through adjustBrightness, with an amount of zero.
            default:
                return ColorUtils.adjustBrightness(color, 0f);
        }
    }

    /**
     * Determines appropriate variant based on color brightness
     */
    private static int getThemeVariant(Color color, int originalVariant) {
        // A brightness of exactly 0.4 counts as dark here, so 7 becomes 5 and 8 becomes 6.
        if (color.getBrightness() > 0.4f) {
            return originalVariant == 7
                    ? 3
                    : 4;
        }

        return originalVariant == 7
                ? 5
                : 6;
    }

    /**
     * Gets contrasting color (black or white)
     */
    private static Color getContrastColor(Color color) {
        // Uses the same 0.4 threshold as getThemeVariant; a brightness of exactly 0.4 gives white.
        if (color.getBrightness() > 0.4f) {
            return Color.getBlack();
        }
        return Color.getWhite();
    }
}
