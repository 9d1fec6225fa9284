/*
 * Converts single color channels between 8-bit sRGB values and 0-1 linear-light values using the
 * standard sRGB transfer curve.
 */
package com.belvovio.signature.internal.c.a.pd.internal.coloreffects;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class SrgbConverter {
    public static double toLinear(int colorChannelValue) {
        double ret = colorChannelValue / 255.0;
        // Inputs outside 0-255 are clamped; 128 gives 0.502, which the power curve maps to about
        // 0.216.
        if (ret < 0.0) ret = 0.0;
        else if (ret <= 0.040450) ret /= 12.92;
        else if (ret <= 1.0) ret = MathHelper.pow((ret + 0.055) / 1.055, 2.4);
        else ret = 1.0;
        return ret;
    }
    
    public static int fromLinear(double colorChannelValue) {
        double ret = 0.0;
        if (colorChannelValue < 0.0) ret = 0.0;
        else if (colorChannelValue <= 0.003130800) ret = colorChannelValue * 12.92;
        else if (colorChannelValue < 1.0) ret = 1.055 * MathHelper.pow(colorChannelValue, (1.0 / 2.4)) - 0.055;
        else ret = 1.0;
        // The result always lands in 0-255, rounded to an integer.
        return (int)MathHelper.round(ret * 255.0);
    }
}
