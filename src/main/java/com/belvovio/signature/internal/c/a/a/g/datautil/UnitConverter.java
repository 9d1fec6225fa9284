/*
 * Converts between points, pixels, inches, millimetres, twips and EMUs using 72 points per inch
 * and a default of 96 dpi.
 */
package com.belvovio.signature.internal.c.a.a.g.datautil;

public class UnitConverter {
    public static double pointsToPixels(final double points) {
        return pointsToPixels(points, 96.0);
    }

    public static double pointsToPixels(final double points, final double dpi) {
        // Example: 12 points at 96 dpi gives 12 / 72 * 96 = 16 pixels.
        return points / 72.0 * dpi;
    }

    public static int pointsToRoundedPixels(final double points) {
        return StreamUtils.toInt(pointsToPixels(points));
    }

    public static double pixelsToPoints(final double pixels) {
        return pixelsToPoints(pixels, 96.0);
    }

    public static double pixelsToPoints(final double pixels, final double dpi) {
        return pixels / dpi * 72.0;
    }

    public static double inchesToPoints(final double inches) {
        return inches * 72.0;
    }

    public static double mmToPoints(final double mm) {
        // The factor equals 72 / 25.4, so 25.4 mm gives 72 points.
        return mm * 2.834645669291339;
    }

    public static double mmToPixels(final double mm) {
        return mm * 96.0 / 25.4;
    }

    public static int pointsToTwipsRounded(final double points) {
        return StreamUtils.toInt(points * 20.0);
    }

    public static double pointsToTwips(final double points) {
        return points * 20.0;
    }

    public static int pointsToEmuRounded(final double points) {
        // 12700 EMUs per point times 72 points gives the 914400 per inch used by emuToInches.
        return StreamUtils.toInt(points * 12700.0);
    }

    public static double emuToInches(final int emu) {
        return (double) emu / 914400.0;
    }
}
