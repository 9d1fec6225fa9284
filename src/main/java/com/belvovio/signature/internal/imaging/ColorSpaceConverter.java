/*
 * Converts between packed ARGB and CMYK on a 0 to 255 scale. toCmyk derives the four inks directly
 * from the red, green and blue bytes. fromCmyk sends normalised CMYK through a ProfileTransform
 * and, when the transform gives three channels, packs the resulting RGB as an opaque color and
 * runs it back through toCmyk.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.icc.profile.ProfileTransform;
import com.belvovio.signature.internal.compat.core.shared.ms.System.MathUtil;

public class ColorSpaceConverter {
    public static CmykColor toCmyk(int argb) {
        int b = (argb >> 0) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int r = (argb >> 16) & 0xFF;

        // K is 255 minus the brightest channel; for r=128, g=64, b=0 this gives k=127, and integer
        // division then yields c=0, m=127 and y=255.
        int k = MathUtil.min(MathUtil.min(255 - b, 255 - g), 255 - r);
        int c;
        int m;
        int y;
        // Pure black (k=255) would divide by zero here, so its c, m and y are forced to 0.
        if (k < 255) {
            c = 255 * (255 - r - k) / (255 - k);
            m = 255 * (255 - g - k) / (255 - k);
            y = 255 * (255 - b - k) / (255 - k);
        } else {
            c = m = y = 0;
        }

        return CmykColor.fromCmyk(c, m, y, k);
    }

    public static CmykColor fromCmyk(int c, int m, int y, int k, ProfileTransform transform) {
        double[] inputCmyk = new double[4];
        double[] inputRgb = null;

        inputCmyk[0] = c / 255.0;
        inputCmyk[1] = m / 255.0;
        inputCmyk[2] = y / 255.0;
        inputCmyk[3] = k / 255.0;

        // Any output count other than 3 gets a four-slot buffer, and the fourth value becomes the
        // last argument of CmykColor.fromCmyk.
        boolean IsRgba = transform.getOutputCount() != 3;

        double[] outputRgb = IsRgba ? new double[4] : new double[3];

        transform.apply(inputCmyk, outputRgb);

        int degreeOfParallelism = 6;

        int red = TypeHelper.convertByte(TypeHelper.convertDouble(255 * outputRgb[0], 14), degreeOfParallelism);
        int green = TypeHelper.convertByte(TypeHelper.convertDouble(255 * outputRgb[1], 14), degreeOfParallelism);
        int blue = TypeHelper.convertByte(TypeHelper.convertDouble(255 * outputRgb[2], 14), degreeOfParallelism);

        if (IsRgba) {
            int alpha = TypeHelper.convertByte(TypeHelper.convertDouble(255 * outputRgb[3], 14), degreeOfParallelism);

            return CmykColor.fromCmyk(red, green, blue, alpha);
        }

        return toCmyk(ColorValue.fromArgb(255, red, green, blue).toArgb());
    }

}
