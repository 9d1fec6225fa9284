/*
 * Holds fixed conversion tables between linear RGB and XYZ, with the matching white points, for
 * two reference whites keyed by an int: 1 selects the D65 set and 0 the D50 set. All three getters
 * share that key and throw ArgumentOutOfRangeException2 with the shared message for any other
 * value. The arrays are public and returned directly, so a caller that writes into one changes it
 * for every later caller.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.vendor.imaging.drawing.graphics.exceptions.ArgumentOutOfRangeException2;

public final class ColorSpaceMatrices {
    public static String unsupportedReferenceWhiteMessage = "Unsupported Reference White";
    public static double[][] xyzToRgbD65 = {
            {3.2404542, -1.5371385, -0.4985314},
            {-0.969266, 1.8760108, 0.041556},
            {0.0556434, -0.2040259, 1.0572252}};
    public static double[][] xyzToRgbD50 = {
            {3.1338561, -1.6168667, -0.4906146},
            {-0.9787684, 1.9161415, 0.033454},
            {0.0719453, -0.2289914, 1.4052427}};
    /**
     * Each row gives the R, G and B weights for one of X, Y and Z; the Y row sums to about 1.
     */
    public static double[][] rgbToXyzD65 = {
            {0.4124564, 0.3575761, 0.1804375},
            {0.2126729, 0.7151522, 0.072175},
            {0.0193339, 0.119192, 0.9503041}};
    public static double[][] rgbToXyzD50 = {
            {0.4360747, 0.3850649, 0.1430804},
            {0.2225045, 0.7168786, 0.0606169},
            {0.0139322, 0.0971045, 0.7141733}};
    /**
     * Scaled so that Y is 100, while the matrices work on a scale where the Y row sums to about 1.
     */
    public static double[] whitePointD65 = {95.047, 100, 108.883};
    public static double[] whitePointD50 = {96.42, 100, 82.51};

    public static double[][] getRgbToXyzMatrix(int referenceWhite) {
        switch (referenceWhite) {
            case 1:
                return rgbToXyzD65;
            case 0:
                return rgbToXyzD50;
            default:
                throw new ArgumentOutOfRangeException2("referenceWhite", Integer.valueOf(referenceWhite), unsupportedReferenceWhiteMessage);
        }
    }

    /**
     * Takes the same key as getRgbToXyzMatrix, so a round trip must use one key for both
     * directions.
     */
    public static double[][] getXyzToRgbMatrix(int referenceWhite) {
        switch (referenceWhite) {
            case 1:
                return xyzToRgbD65;
            case 0:
                return xyzToRgbD50;
            default:
                throw new ArgumentOutOfRangeException2("referenceWhite", Integer.valueOf(referenceWhite), unsupportedReferenceWhiteMessage);
        }
    }

    public static double[] getWhitePoint(int referenceWhite) {
        switch (referenceWhite) {
            case 1:
                return whitePointD65;
            case 0:
                return whitePointD50;
            default:
                throw new ArgumentOutOfRangeException2("referenceWhite", Integer.valueOf(referenceWhite), unsupportedReferenceWhiteMessage);
        }
    }
}
