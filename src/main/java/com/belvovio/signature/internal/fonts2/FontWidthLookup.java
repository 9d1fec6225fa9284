package com.belvovio.signature.internal.fonts2;

/// Font width lookup values
///
public class FontWidthLookup {
    private static String[] compressionNames =
            {"ULTRA COMPRESSED", "EXTRA COMPRESSED", "COMPRESSED", "CONDENSED", "NORMAL", "EXPANDED", "EXTRA_EXPANDED"};

    private static int[] compressionValues = {-5, -4, -3, -2, 0, 2, 3};

    /**
     * Returns the compression value for a font width index
     *
     * @param index font width index
     * @return compression value
     */
    public static int compressionValue(int index) {
        return compressionValues[index];
    }
}
