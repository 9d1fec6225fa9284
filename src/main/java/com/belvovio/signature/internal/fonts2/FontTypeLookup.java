package com.belvovio.signature.internal.fonts2;

/**
 * Lookup tables for font type values
 */
public class FontTypeLookup {
    private static String[] typeNames = {
            "Unknown", "Bitmap", "Compressed Bitmap", "Contour (Intellifont Scalable)",
            "Compound Contour (Intellifont Scalable)", "TrueType Scalable", "TrueType Class 1",
            "TrueType Class 2", "TrueType Class 3"
    };

    private static int[] typeValues = {0, 1, 2, 3, 4, 0xf, 0xf, 0xf, 0xf};

    // Alternate type values
    private static int[] alternateValues = {-1, 0, -1, -1, -1, 0, 0, 1, 2};

    /**
     * Type value for a font type index
     *
     * @param index font type index
     * @return type value
     */
    public static int getValue(int index) {
        return typeValues[index];
    }

    public static int getValueFor(int index, boolean allowAlternateValue) {
        if (allowAlternateValue) {
            return alternateValues[index];
        }

        return typeValues[index];
    }

    /**
     * Alternate type value for a font type index
     *
     * @param index font type index
     * @return alternate type value
     */
    public static int getAlternateValue(int index) {
        return alternateValues[index];
    }
}
