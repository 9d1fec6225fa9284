/*
 * Converts lengths between typographic points and pixels, inches, millimetres, centimetres, twips
 * and EMUs. The conversions are derived from pointsPerInch, and the pixel conversions use a fixed
 * 96 pixels per inch; rounded variants pass the result through GeometryConverter.roundToInt.
 */
package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.util2.TypeHelper;

public class UnitConverter {
    /**
     * Public and mutable, so assigning it changes every conversion here, including the EMU and
     * millimetre factors.
     */
    public static double pointsPerInch = 72d;

    public static final int defaultPrecision = TypeHelper.castToInt(50.0, 14);

    public static double pointsToPixels(double value) {
        // At 72 points and 96 pixels per inch, 72 points become 96 pixels and 9 points become 12.
        return convertPoints(value, 96.0);
    }

    public static double convertPoints(double value, double dpi) {
        return value / pointsPerInch * dpi;
    }

    public static int pointsToPixelsRounded(double value) {
        return GeometryConverter.roundToInt(pointsToPixels(value));
    }

    private static double emuPerInch() {
        // At 12700 EMUs per point this gives 914400 per inch, so emuToInches(914400) returns 1.
        return pointsPerInch * 12700.0;
    }

    public static double pointsToThousandthMillimeters(double value) {
        // Divides by about 0.0028346 points per thousandth of a millimetre, so 1 point comes to
        // roughly 352.8 thousandths.
        return value / getThousandthMillimeterFactor();
    }

    public static int pointsToRoundedThousandthMillimeters(double points) {
        return GeometryConverter.roundToInt(pointsToThousandthMillimeters(points));
    }

    public static double pixelsToPoints(double value) {
        return scalePoints(value, 96.0);
    }

    public static double scalePoints(double value, double dpi) {
        return value / dpi * pointsPerInch;
    }

    public static double pointsToInches(double points) {
        return points / pointsPerInch;
    }

    public static double millimetersToPoints(double millimeters) {
        return millimeters * pointsPerMillimeter();
    }

    public static double centimetersToPoints(double centimeters) {
        return centimeters * pointsPerCentimeter();
    }

    public static int toTwips(double points) {
        // Twentieths of a point: 1.5 points become 30.
        return GeometryConverter.roundToInt(points * 20.0);
    }

    public static int toEmu(double points) {
        return GeometryConverter.roundToInt(points * 12700.0);
    }

    public static double emuToInches(int emu) {
        return emu / emuPerInch();
    }

    public static float getCentimeterFactor() {
        return (float) pointsPerInch * 0.01F;
    }

    public static float getMillimeterFactor() {
        return (float) pointsPerInch * 0.001F;
    }

    private static double pointsPerMillimeter() {
        // At 25.4 millimetres per inch this is about 2.8346 points per millimetre, so 25.4
        // millimetres convert to 72 points.
        return pointsPerInch / 25.4;
    }

    public static float getTenthMillimeterFactor() {
        return (float) pointsPerMillimeter() * 0.1F;
    }

    public static float getHundredthMillimeterFactor() {
        return (float) pointsPerMillimeter() * 0.01F;
    }

    public static float getThousandthMillimeterFactor() {
        return (float) pointsPerMillimeter() * 0.001F;
    }

    private static double pointsPerCentimeter() {
        return pointsPerMillimeter() * 10.0;
    }
}
