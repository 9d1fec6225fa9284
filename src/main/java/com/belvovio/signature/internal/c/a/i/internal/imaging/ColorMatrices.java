/*
 * Holds fixed 3x3 RGB-to-XYZ and XYZ-to-RGB matrices and reference white points for two
 * illuminants, chosen by an integer code. In each getter, 0 selects the D50 set and 1 the D65 set,
 * and any other code throws ArgumentOutOfRangeException. The getters return the shared static
 * arrays themselves rather than copies, so callers must not modify them.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;

public final class ColorMatrices
{
    private static final String UNSUPPORTED_WHITE_MESSAGE = "Unsupported Reference White";
    
    // D50 and D65 are standard illuminants
    private static final double[][] XYZ_TO_RGB_D65 = new double[][]
        {
            {    3.2404542, -1.5371385, -0.4985314 },
            {   -0.9692660,  1.8760108,  0.0415560 },
            {    0.0556434, -0.2040259,  1.0572252 },
        };
    /**
     * Each XYZ_TO_RGB matrix is approximately the inverse of the RGB_TO_XYZ matrix for the same
     * white point.
     */
    private static final double[][] XYZ_TO_RGB_D50 = new double[][]
        {
            {    3.1338561, -1.6168667, -0.4906146 },
            {   -0.9787684,  1.9161415,  0.0334540 },
            {    0.0719453, -0.2289914,  1.4052427 },
        };
    /**
     * Each row yields one of X, Y and Z. The middle row gives Y, so RGB white (1,1,1) maps to Y =
     * 0.2126729 + 0.7151522 + 0.0721750 = 1.0000001 under D65.
     */
    private static final double[][] RGB_TO_XYZ_D65 = new double[][]
        {
            {    0.4124564,  0.3575761,  0.1804375 },
            {    0.2126729,  0.7151522,  0.0721750 },
            {    0.0193339,  0.1191920,  0.9503041 },
        };
    private static final double[][] RGB_TO_XYZ_D50 = new double[][]
        {
            {    0.4360747,  0.3850649,  0.1430804 },
            {    0.2225045,  0.7168786,  0.0606169 },
            {    0.0139322,  0.0971045,  0.7141733 },
        };
    /**
     * These white points put Y at 100, while the matrices map RGB white to Y near 1, so the two
     * tables are a factor of 100 apart in scale.
     */
    private static final double[] WHITE_POINT_D65 = new double[]{ 95.047, 100.000, 108.883 };
    private static final double[] WHITE_POINT_D50 = new double[]{ 96.420, 100.000, 82.510 };

    private ColorMatrices() {}

    public static double[][] getRgbToXyzMatrix(int referenceWhite)
    {
        switch (referenceWhite)
        {
            case 0: return RGB_TO_XYZ_D50;
            case 1: return RGB_TO_XYZ_D65;
        }

        // This line is reached only for codes other than 0 and 1, because each case returns.
        throw new ArgumentOutOfRangeException("referenceWhite", referenceWhite, UNSUPPORTED_WHITE_MESSAGE);
    }

    public static double[][] getXyzToRgbMatrix(int referenceWhite)
    {
        switch (referenceWhite)
        {
            case 0: return XYZ_TO_RGB_D50;
            case 1: return XYZ_TO_RGB_D65;
        }

        throw new ArgumentOutOfRangeException("referenceWhite", referenceWhite, UNSUPPORTED_WHITE_MESSAGE);
    }

    public static double[] getWhitePoint(int referenceWhite)
    {
        switch (referenceWhite)
        {
            case 0: return WHITE_POINT_D50;
            case 1: return WHITE_POINT_D65;
        }

        throw new ArgumentOutOfRangeException("referenceWhite", referenceWhite, UNSUPPORTED_WHITE_MESSAGE);
    }
}
