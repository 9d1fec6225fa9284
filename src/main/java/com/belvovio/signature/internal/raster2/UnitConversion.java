/*
 * Holds constants and helpers for converting between inches and meters at 96 pixels per inch.
 */
package com.belvovio.signature.internal.raster2;

class UnitConversion {
    public static final double DPI = 96;
    public static final double METERS_PER_INCH = 0.0254;
    /**
     * About 3779.5 pixels per meter.
     */
    public static final double PIXELS_PER_METER = DPI / 0.0254;

    public static double inchesToMeters(double inches) {
        return inches * METERS_PER_INCH;
    }
    
    public static double metersToInches(double meters) {
        return meters / METERS_PER_INCH;
    }
}
