/*
 * Converts between inches and meters at 0.0254 meters per inch; 10 inches gives 0.254 meters.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

public final class UnitConverter {
    public static double inchesToMeters(double inches) {
        return inches * 0.0254;
    }

    public static double metersToInches(double meters) {
        return meters / 0.0254;
    }

}
