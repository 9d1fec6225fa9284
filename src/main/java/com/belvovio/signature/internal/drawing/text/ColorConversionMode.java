package com.belvovio.signature.internal.drawing.text;

/**
 * Specifies how image colors are converted.
 */
public enum ColorConversionMode {
    /**
     * Ignore the palette.
     */
    PaletteIgnore,

    /**
     * Convert colors using the palette.
     */
    PaletteConversion,

    /**
     * Process colors using the custom converter.
     */
    CustomConverter
}
