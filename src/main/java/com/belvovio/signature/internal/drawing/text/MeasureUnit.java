package com.belvovio.signature.internal.drawing.text;

/**
 * Specifies measurement units.
 */
public enum MeasureUnit {
    World,

    Display,

    /**
     * Each unit is a single pixel.
     */
    Pixel,

    /**
     * Each unit is a printer's point, or 1/72 inch.
     */
    Point,

    /**
     * Each unit is 1 inch.
     */
    Inch,

    Document,

    /**
     * Calculate in millimeters
     */
    Millimeter;

    /**
     * Returns a new array on each call; changing it does not alter the enum.
     */
    public static MeasureUnit[] copyValues() {
        return values().clone();
    }
}
