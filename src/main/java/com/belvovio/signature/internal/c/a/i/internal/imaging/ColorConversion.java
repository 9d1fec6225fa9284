/*
 * Converts single colours between packed ARGB integers, RGB bytes, HSL, HSV, CMYK, CIE XYZ and CIE
 * Lab, and supplies per-sample readers and writers for 8-, 16- and 32-bit channel data. The class
 * keeps no state, and most methods return results through one-element arrays by writing element 0,
 * so callers must pass arrays of length at least one and read them after the call. XYZ and Lab
 * conversions fetch their matrix and white point from ColorMatrices by a reference-white index,
 * and the overloads without that index pass 1. The RGB-to-CMYK variants all route through
 * computeCmyk, which yields fractions that each caller scales to percent or bytes.
 * createGammaDecoder and createEncoder pick among the private sample helpers by bit depth and wrap
 * them as SampleConverter.Loader and PsdWriter.Saver callbacks.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.vendor.graphics.internal.io.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdWriter;

public final class ColorConversion {
    public static final double EPSILON = 1e-06;
    // CIE Lab threshold and slope of the linear segment
    public static final double CIE_EPSILON = 0.008856;
    /**
     * labToXyz and labPivot use 0.008856 and 903.3 as literals rather than these fields, and
     * labToXyz's L threshold 7.9996248 equals CIE_EPSILON times CIE_KAPPA.
     */
    public static final double CIE_KAPPA = 903.3;

    /**
     * Every member is static, so instantiation is blocked.
     */
    private ColorConversion() {
    }

    /**
     * Passes reference white 1 to the seven-argument overload.
     */
    public static void rgbToXyz(final int r, final int g, final int b, final double[] x, final double[] y, final double[] z) {
        rgbToXyz(r, g, b, x, y, z, 1);
    }

    /**
     * Normalises each channel from 0..255 to 0..1, removes the sRGB transfer curve with
     * srgbToLinear, applies the 3x3 matrix for the chosen reference white row by row, and scales
     * by 100. Inputs outside 0..255 are not rejected. Example: r=g=b=0 gives 0 for all three
     * outputs whatever the matrix.
     */
    public static void rgbToXyz(final int r, final int g, final int b, final double[] x, final double[] y, final double[] z, final int referenceWhite) {
        final double[][] xyzMatrix = ColorMatrices.getRgbToXyzMatrix(referenceWhite);
        final double sr = srgbToLinear(r / 255.0);
        final double sg = srgbToLinear(g / 255.0);
        final double sb = srgbToLinear(b / 255.0);
        x[0] = (sr * xyzMatrix[0][0] + sg * xyzMatrix[0][1] + sb * xyzMatrix[0][2]) * 100.0;
        y[0] = (sr * xyzMatrix[1][0] + sg * xyzMatrix[1][1] + sb * xyzMatrix[1][2]) * 100.0;
        z[0] = (sr * xyzMatrix[2][0] + sg * xyzMatrix[2][1] + sb * xyzMatrix[2][2]) * 100.0;
    }

    public static void xyzToRgb(final double x, final double y, final double z, final byte[] r, final byte[] g, final byte[] b) {
        xyzToRgb(x, y, z, r, g, b, 1);
    }

    public static void xyzToRgb(final double x, final double y, final double z, final byte[] r, final byte[] g, final byte[] b, final int referenceWhite) {
        // Undoes the factor of 100 that rgbToXyz applies, before the inverse matrix is used.
        final double x2 = x / 100.0;
        final double y2 = y / 100.0;
        final double z2 = z / 100.0;
        final double[][] xyzMatrix = ColorMatrices.getXyzToRgbMatrix(referenceWhite);
        double r2 = x2 * xyzMatrix[0][0] + y2 * xyzMatrix[0][1] + z2 * xyzMatrix[0][2];
        double g2 = x2 * xyzMatrix[1][0] + y2 * xyzMatrix[1][1] + z2 * xyzMatrix[1][2];
        double b2 = x2 * xyzMatrix[2][0] + y2 * xyzMatrix[2][1] + z2 * xyzMatrix[2][2];
        // Reapplies the sRGB transfer curve: linear slope 12.92 up to 0.0031308, then power 1/2.4
        // with offset 0.055.
        r2 = ((r2 > 0.0031308) ? (1.055 * MathUtils.pow(r2, 1.0 / 2.4) - 0.055) : (12.92 * r2));
        g2 = ((g2 > 0.0031308) ? (1.055 * MathUtils.pow(g2, 1.0 / 2.4) - 0.055) : (12.92 * g2));
        b2 = ((b2 > 0.0031308) ? (1.055 * MathUtils.pow(b2, 1.0 / 2.4) - 0.055) : (12.92 * b2));
        // Channels are scaled by 256, so a full channel of 1.0 gives 256, which the clamp below
        // turns into 0xFF.
        final int r3 = TypeHelper.castToInt(r2 * 256.0);
        final int g3 = TypeHelper.castToInt(g2 * 256.0);
        final int b3 = TypeHelper.castToInt(b2 * 256.0);
        // Clamps each channel to 0..255; the byte -1 is 0xFF, which reads as 255 unsigned.
        if (r3 < 0) {
            r[0] = 0;
        } else if (r3 > 255) {
            r[0] = -1;
        } else {
            r[0] = (byte) r3;
        }
        if (g3 < 0) {
            g[0] = 0;
        } else if (g3 > 255) {
            g[0] = -1;
        } else {
            g[0] = (byte) g3;
        }
        if (b3 < 0) {
            b[0] = 0;
        } else if (b3 > 255) {
            b[0] = -1;
        } else {
            b[0] = (byte) b3;
        }
    }

    public static void whitePoint(final double[] x, final double[] y, final double[] z) {
        whitePoint(x, y, z, 1);
    }

    /**
     * Copies the three components of the reference white point into element 0 of each output.
     */
    public static void whitePoint(final double[] x, final double[] y, final double[] z, final int referenceWhite) {
        final double[] referenceWhitePoint = ColorMatrices.getWhitePoint(referenceWhite);
        x[0] = referenceWhitePoint[0];
        y[0] = referenceWhitePoint[1];
        z[0] = referenceWhitePoint[2];
    }

    /**
     * Produces hue in degrees 0..360 and saturation and lightness in percent. Lightness is the
     * mean of max and min; saturation divides the spread by 2L or by 2-2L, depending on which half
     * L lies in. Example: pure red (255,0,0) gives delta 1, L 0.5 and S 1 with hue sector 0, so
     * the result is h=0, s=100, l=50.
     */
    public static void rgbToHsl(final byte red, final byte green, final byte blue, final double[] h, final double[] s, final double[] l) {
        final double r = (red & 0xFF) / 255.0;
        final double g = (green & 0xFF) / 255.0;
        final double b = (blue & 0xFF) / 255.0;
        final double min = MathUtils.min(r, MathUtils.min(g, b));
        final double max = MathUtils.max(r, MathUtils.max(g, b));
        final double delta = max - min;
        h[0] = 0.0;
        s[0] = 0.0;
        l[0] = (max + min) / 2.0;
        // Grey has no hue or saturation, only lightness, and this branch also keeps delta out of
        // the divisions below.
        if (delta == 0.0) {
            h[0] = 0.0;
            s[0] = 0.0;
        } else {
            if (l[0] <= 0.5) {
                s[0] = delta / (2.0 * l[0]);
            } else {
                s[0] = delta / (2.0 - 2.0 * l[0]);
            }
            // Hue is first measured in sixths (0..6) from the channel holding the maximum, tested
            // in the order r, b, g. On the red branch g<b gives a negative sector, which adding 6
            // wraps. Example: cyan (0,255,255) takes the b branch, 4+(0-1)/1 = 3, and 3*60 = 180
            // degrees.
            if (r == max) {
                h[0] = (g - b) / delta;
                if (g < b) {
                    final double[] array = h;
                    final int n = 0;
                    array[n] += 6.0;
                }
            } else if (b == max) {
                h[0] = 4.0 + (r - g) / delta;
            } else if (g == max) {
                h[0] = 2.0 + (b - r) / delta;
            }
        }
        // Sixths become degrees and fractions become percent. Grey inputs also pass through here,
        // where h=s=0 stays 0.
        final double[] array2 = h;
        final int n2 = 0;
        array2[n2] *= 60.0;
        final double[] array3 = s;
        final int n3 = 0;
        array3[n3] *= 100.0;
        final double[] array4 = l;
        final int n4 = 0;
        array4[n4] *= 100.0;
    }

    /**
     * Takes hue in degrees and s, l in percent. q and p are the upper and lower channel levels,
     * and each channel samples a piecewise ramp at the hue shifted by +1/3 for red, 0 for green
     * and -1/3 for blue. Example: h=0, s=100, l=50 gives q=1 and p=0; red samples 1/3 (flat q),
     * green samples 0 (start of the ramp, p), and blue wraps to 2/3 (p), giving (255,0,0).
     */
    public static void hslToRgb(double h, double s, double l, final byte[] r, final byte[] g, final byte[] b) {
        h /= 360.0;
        s /= 100.0;
        l /= 100.0;
        double q;
        if (l < 0.5) {
            q = l * (1.0 + s);
        } else {
            q = l + s - l * s;
        }
        final double p = 2.0 * l - q;
        final double[] tRGB = new double[] { h + 0.3333333333333333, h, h - 0.3333333333333333 };
        final double[] tClr = new double[3];
        for (int i = 0; i < 3; ++i) {
            // Wrap the shifted hue back into [0, 1]
            if (tRGB[i] < 0.0) {
                tRGB[i] += 1.0;
            }
            // A value of exactly 1.0 is not wrapped, but it lands on p in the last branch, just as
            // 0.0 does in the first branch.
            if (tRGB[i] > 1.0) {
                tRGB[i] -= 1.0;
            }
            // Ramp shape: it rises from p to q over the first sixth, holds q until one half, falls
            // back to p by two thirds, then stays at p.
            if (tRGB[i] < 0.16666666666666666) {
                tClr[i] = p + (q - p) * 6.0 * tRGB[i];
            } else if (0.16666666666666666 <= tRGB[i] && tRGB[i] < 0.5) {
                tClr[i] = q;
            } else if (0.5 <= tRGB[i] && tRGB[i] < 0.6666666666666666) {
                tClr[i] = p + (q - p) * (0.6666666666666666 - tRGB[i]) * 6.0;
            } else {
                tClr[i] = p;
            }
        }
        r[0] = TypeHelper.castToByte(MathUtils.round(tClr[0] * 255.0));
        g[0] = TypeHelper.castToByte(MathUtils.round(tClr[1] * 255.0));
        b[0] = TypeHelper.castToByte(MathUtils.round(tClr[2] * 255.0));
    }

    /**
     * Reads y as lightness rescaled from 0..255 to about 0..100 by dividing by 2.56, and cb and cr
     * as a and b centred on 128. It then inverts the Lab pivot for each component without applying
     * any white point, and yy receives the Y component. Example: y=0, cb=cr=128 gives yy=16/116,
     * whose cube is below 0.008856, so the linear branch is used.
     */
    public static void yCbCrToLab(final byte y, final byte cb, final byte cr, final double[] x, final double[] yy, final double[] z) {
        final double sy = y & 0xFF;
        final double scb = cb & 0xFF;
        final double scr = cr & 0xFF;
        final int ten = TypeHelper.castToInt(sy / 2.56);
        final int tcb = TypeHelper.castToInt(scb / 1.0 - 128.0);
        final int tcr = TypeHelper.castToInt(scr / 1.0 - 128.0);
        yy[0] = (ten + 16.0) / 116.0;
        // x and z are derived from yy before yy is replaced below; reordering would feed the
        // pivoted value into them.
        x[0] = tcb / 500.0 + yy[0];
        z[0] = yy[0] - tcr / 200.0;
        // When a component's cube exceeds CIE_EPSILON the cube is kept; otherwise the linear
        // segment is inverted. The same test is repeated for x and z.
        if (MathUtils.pow(yy[0], 3.0) > 0.008856) {
            yy[0] = MathUtils.pow(yy[0], 3.0);
        } else {
            yy[0] = (yy[0] - 0.13793103396892548) / 7.787;
        }
        if (MathUtils.pow(x[0], 3.0) > 0.008856) {
            x[0] = MathUtils.pow(x[0], 3.0);
        } else {
            x[0] = (x[0] - 0.13793103396892548) / 7.787;
        }
        if (MathUtils.pow(z[0], 3.0) > 0.008856) {
            z[0] = MathUtils.pow(z[0], 3.0);
        } else {
            z[0] = (z[0] - 0.13793103396892548) / 7.787;
        }
    }

    public static double hueToWavelength(final double hue) {
        // The slope 0.7291666... is 175/240, so wavelengthToHue is the exact inverse. Example: hue
        // 0 maps to 650, and hue 240 maps to 475, which wavelengthToHue returns to 240.
        return 650.0 - 0.7291666666666666 * hue;
    }

    public static double wavelengthToHue(final double wavelength) {
        return (650.0 - wavelength) * 240.0 / 175.0;
    }

    public static void intToRgb(final int color, final byte[] r, final byte[] g, final byte[] b) {
        // Takes bits 16-23, 8-15 and 0-7 as r, g and b and ignores the top byte. Example:
        // 0xFF336699 gives 0x33, 0x66, 0x99.
        r[0] = (byte) (color >> 16 & 0xFF);
        g[0] = (byte) (color >> 8 & 0xFF);
        b[0] = (byte) (color & 0xFF);
    }

    public static void intToArgb(final int color, final byte[] r, final byte[] g, final byte[] b, final byte[] a) {
        // Same split as intToRgb, with bits 24-31 also written as alpha.
        r[0] = (byte) (color >> 16 & 0xFF);
        g[0] = (byte) (color >> 8 & 0xFF);
        b[0] = (byte) (color & 0xFF);
        a[0] = (byte) (color >> 24 & 0xFF);
    }

    public static void rgbToCmyk(final byte red, final byte green, final byte blue, final double[] cyan, final double[] magenta, final double[] yellow, final double[] key) {
        // computeCmyk yields fractions 0..1, scaled here to percent 0..100, the range
        // cmykToRgb(double...) reads.
        computeCmyk(red, green, blue, cyan, magenta, yellow, key);
        key[0] *= 100.0D;
        cyan[0] *= 100.0D;
        magenta[0] *= 100.0D;
        yellow[0] *= 100.0D;
    }

    public static void rgbToCmykBytes(final byte red, final byte green, final byte blue, final byte[] cyan, final byte[] magenta, final byte[] yellow, final byte[] key) {
        double _cyan = 0.0;
        double _magenta = 0.0;
        double _yellow = 0.0;
        double _key = 0.0;
        // One-element arrays act as out-parameters for computeCmyk, and their zero initial values
        // are always overwritten.
        double[] cyanPtr = new double[]{_cyan};
        double[] magentaPtr = new double[]{_magenta};
        double[] yellowPtr = new double[]{_yellow};
        double[] keyPtr = new double[]{_key};
        computeCmyk(red, green, blue, cyanPtr, magentaPtr, yellowPtr, keyPtr);
        // Scales the fractions to 0..255, the range cmykToRgb(byte...) reads back.
        cyan[0] = Convert2.toByte(Double.valueOf(cyanPtr[0] * 255.0D));
        magenta[0] = Convert2.toByte(Double.valueOf(magentaPtr[0] * 255.0D));
        yellow[0] = Convert2.toByte(Double.valueOf(yellowPtr[0] * 255.0D));
        key[0] = Convert2.toByte(Double.valueOf(keyPtr[0] * 255.0D));
    }

    /**
     * Returns five bytes: alpha first, then C, M, Y and K each inverted as 255*(1-value).
     * intToCmykBytes, by contrast, stores them uninverted and drops alpha. Example: opaque black
     * 0xFF000000 gives C=M=Y=K=1, so alpha is 0xFF and each inverted channel computes 255*(1-1)=0.
     */
    public static byte[] intToCmykWithAlpha(final int argb) {
        byte alpha = (byte) (argb >> 24 & 0xFF);
        byte red = (byte) (argb >> 16 & 0xFF);
        byte green = (byte) (argb >> 8 & 0xFF);
        byte blue = (byte) (argb & 0xFF);
        double _cyan = 0.0;
        double _magenta = 0.0;
        double _yellow = 0.0;
        double _key = 0.0;
        double[] cyanPtr = new double[]{_cyan};
        double[] magentaPtr = new double[]{_magenta};
        double[] yellowPtr = new double[]{_yellow};
        double[] keyPtr = new double[]{_key};
        computeCmyk(red, green, blue, cyanPtr, magentaPtr, yellowPtr, keyPtr);
        byte _alpha = (byte) alpha;
        return new byte[]{_alpha, Convert2.toByte(Double.valueOf((1.0D - cyanPtr[0]) * 255.0D)), Convert2.toByte(Double.valueOf((1.0D - magentaPtr[0]) * 255.0D)), Convert2.toByte(Double.valueOf((1.0D - yellowPtr[0]) * 255.0D)), Convert2.toByte(Double.valueOf((1.0D - keyPtr[0]) * 255.0D))};
    }

    public static byte[] intToCmykBytes(final int color) {
        // Bits 24-31 are ignored, and the returned order is C, M, Y, K without inversion.
        byte red = (byte) (color >> 16 & 0xFF);
        byte green = (byte) (color >> 8 & 0xFF);
        byte blue = (byte) (color & 0xFF);
        double _cyan = 0.0;
        double _magenta = 0.0;
        double _yellow = 0.0;
        double _key = 0.0;
        double[] cyanPtr = new double[]{_cyan};
        double[] magentaPtr = new double[]{_magenta};
        double[] yellowPtr = new double[]{_yellow};
        double[] keyPtr = new double[]{_key};
        computeCmyk(red, green, blue, cyanPtr, magentaPtr, yellowPtr, keyPtr);
        return new byte[]{Convert2.toByte(Double.valueOf(cyanPtr[0] * 255.0D)), Convert2.toByte(Double.valueOf(magentaPtr[0] * 255.0D)), Convert2.toByte(Double.valueOf(yellowPtr[0] * 255.0D)), Convert2.toByte(Double.valueOf(keyPtr[0] * 255.0D))};
    }

    /**
     * Key is 1 minus the brightest channel. C, M and Y are each channel's shortfall from that
     * brightest value, divided by the remaining brightness, and all outputs are fractions in 0..1.
     * Example: (255,128,0) gives max 1, K 0 and divisor 1, so C=0, M about 0.498 and Y=1.
     */
    public static void computeCmyk(byte red, byte green, byte blue, double[] cyan, double[] magenta, double[] yellow, double[] key) {
        double r = ((int) red & 255) / 255.0D;
        double g = ((int) green & 255) / 255.0D;
        double b = ((int) blue & 255) / 255.0D;
        double maxi = MathUtils.max(b, MathUtils.max(r, g));
        key[0] = 1.0D - maxi;
        double div = 1.0D - key[0];
        // Pure black: avoid dividing by a zero remainder
        if (MathUtils.abs(key[0] - 1.0D) < 0.00001D) {
            // Because channels are multiples of 1/255, this branch is reached only when every
            // channel is 0, so it yields C=M=Y=1 alongside K=1.
            cyan[0] = 1.0D - r;
            magenta[0] = 1.0D - g;
            yellow[0] = 1.0D - b;
        } else {
            cyan[0] = (1.0D - r - key[0]) / div;
            magenta[0] = (1.0D - g - key[0]) / div;
            yellow[0] = (1.0D - b - key[0]) / div;
        }
    }

    /**
     * Takes each ink in percent 0..100. Each channel is 255 times the ink's remainder times the
     * key's remainder. Example: C=0, M=50, Y=100, K=0 gives 255, 127.5 and 0 before byte
     * conversion.
     */
    public static void cmykToRgb(final double cyan, final double magenta, final double yellow, final double key, final byte[] r, final byte[] g, final byte[] b) {
        double dcyan = cyan / 100.0D;
        double dmagenta = magenta / 100.0D;
        double dyellow = yellow / 100.0D;
        double dkey = key / 100.0D;
        r[0] = Convert2.toByte(Double.valueOf(255.0D * (1.0D - dcyan) * (1.0D - dkey)));
        g[0] = Convert2.toByte(Double.valueOf(255.0D * (1.0D - dmagenta) * (1.0D - dkey)));
        b[0] = Convert2.toByte(Double.valueOf(255.0D * (1.0D - dyellow) * (1.0D - dkey)));
    }

    public static void cmykToRgb(final byte _cyan, final byte _magenta, final byte _yellow, final byte _key, final byte[] _red, final byte[] _green, final byte[] _blue) {
        // Same formula with each ink read as an unsigned byte and divided by 255; this pairs with
        // rgbToCmykBytes.
        double cyan = ((int) _cyan & 255) / 255.0D;
        double magenta = ((int) _magenta & 255) / 255.0D;
        double yellow = ((int) _yellow & 255) / 255.0D;
        double key = ((int) _key & 255) / 255.0D;
        _red[0] = Convert2.toByte(Double.valueOf(255.0D * ((1.0D - cyan) * (1.0D - key))));
        _green[0] = Convert2.toByte(Double.valueOf(255.0D * (1.0D - magenta) * (1.0D - key)));
        _blue[0] = Convert2.toByte(Double.valueOf(255.0D * ((1.0D - yellow) * (1.0D - key))));
    }

    public static void intToRotatedBytes(final int color, final byte[] c1, final byte[] c2, final byte[] c3, final byte[] c4) {
        // Writes bits 8-15 to c1, 16-23 to c2, 24-31 to c3 and 0-7 to c4; for an ARGB value that
        // order is G, R, A, B.
        c1[0] = (byte) (color >> 8 & 0xFF);
        c2[0] = (byte) (color >> 16 & 0xFF);
        c3[0] = (byte) (color >> 24 & 0xFF);
        c4[0] = (byte) (color & 0xFF);
    }

    public static int packArgb(final byte red, final byte green, final byte blue) {
        // Alpha -1 is the byte 0xFF, giving a top byte of 0xFF.
        return packArgb(red, green, blue, (byte) (-1));
    }

    public static int packArgb(final byte br, final byte bg, final byte bb, final byte ba) {
        // Each byte is masked to 0..255 before shifting, because a negative byte would otherwise
        // sign-extend and set every higher bit. Layout: A in 24-31, R in 16-23, G in 8-15, B in
        // 0-7.
        final int a = ba & 0xFF;
        final int r = br & 0xFF;
        final int g = bg & 0xFF;
        final int b = bb & 0xFF;
        return a << 24 | r << 16 | g << 8 | b;
    }

    public static int packAbgr(final byte ba, final byte bb, final byte bg, final byte br) {
        final int a = ba & 0xFF;
        final int r = br & 0xFF;
        final int g = bg & 0xFF;
        final int b = bb & 0xFF;
        // Layout differs from packArgb: g goes in bits 24-31, b in 16-23, a in 8-15 and r in 0-7.
        // Parameters arrive in a, b, g, r order.
        return a << 8 | b << 16 | g << 24 | r;
    }

    /**
     * Takes hue in degrees and s, v in percent, and writes RGB bytes. The hue splits into a sector
     * (floor of h/60, mod 6) and a fraction f within it, and p, q and t are the low, falling and
     * rising levels that the switch assigns per sector. Example: h=120, s=100, v=100 gives sector
     * 2, f=0 and p=t=0, so the output is (0,255,0).
     */
    public static void rgbToHsv(double h, double s, double v, final byte[] r, final byte[] g, final byte[] b) {
        // h=360 folds back to sector 0. A negative hue can give a negative sector, since Java's %
        // keeps the dividend's sign, and that reaches the default case, which sets every channel
        // to 0.0.
        int dim = Convert2.toInt(Double.valueOf(MathUtils.floor(h / 60.0))) % 6;
        double f = h / 60.0 - MathUtils.floor(h / 60.0);
        v /= 100.0;
        s /= 100.0;
        double p = v * (1.0 - s);
        double q = v * (1.0 - f * s);
        double t = v * (1.0 - (1.0 - f) * s);
        double rd = 0.0;
        double gd = 0.0;
        double bd = 0.0;
        switch (dim) {
            case 0: {
                rd = v;
                gd = t;
                bd = p;
                break;
            }
            case 1: {
                rd = q;
                gd = v;
                bd = p;
                break;
            }
            case 2: {
                rd = p;
                gd = v;
                bd = t;
                break;
            }
            case 3: {
                rd = p;
                gd = q;
                bd = v;
                break;
            }
            case 4: {
                rd = t;
                gd = p;
                bd = v;
                break;
            }
            case 5: {
                rd = v;
                gd = p;
                bd = q;
                break;
            }
            default: {
                rd = 0.0;
                gd = 0.0;
                bd = 0.0;
                break;
            }
        }
        r[0] = Convert2.toByte(Double.valueOf(rd * 255.0D));
        g[0] = Convert2.toByte(Double.valueOf(gd * 255.0D));
        b[0] = Convert2.toByte(Double.valueOf(bd * 255.0D));
    }

    /**
     * Takes unsigned channels and produces h in degrees and s and v in percent. min and max are
     * taken on unsigned values and stored back as bytes, so the equality tests below compare them
     * against the raw input bytes. Example: (0,0,255) gives v=100, spread 255, s=100, the blue
     * branch value 4, and h=240.
     */
    public static void rgbToHsv(final byte red, final byte green, final byte blue, final double[] h, final double[] s, final double[] v) {
        final byte min = (byte) Math.min(red & 0xFF, Math.min(green & 0xFF, blue & 0xFF));
        final byte max = (byte) Math.max(red & 0xFF, Math.max(green & 0xFF, blue & 0xFF));
        double del = (max & 0xFF) - (min & 0xFF) + 0.0;
        h[0] = 0.0;
        s[0] = 0.0;
        v[0] = (max & 0xFF) / 255.0 * 100.0;
        // Grey (zero spread) leaves h and s at 0. A nonzero spread means max is at least 1, so the
        // saturation division never sees zero.
        if (MathUtils.abs(del) < 1.0E-4) {
            h[0] = 0.0;
            s[0] = 0.0;
        } else {
            s[0] = del / (max & 0xFF) * 100.0;
            // Channels are tested in the order red, green, blue. When green and blue tie as
            // maximum, both formulas give sector 3.
            if (red == max) {
                h[0] = ((green & 0xFF) - (blue & 0xFF)) / del;
                if ((green & 0xFF) < (blue & 0xFF)) {
                    final double[] array = h;
                    final int n = 0;
                    array[n] += 6.0;
                }
            } else if (green == max) {
                h[0] = 2.0 + ((blue & 0xFF) - (red & 0xFF)) / del;
            } else if (blue == max) {
                h[0] = 4.0 + ((red & 0xFF) - (green & 0xFF)) / del;
            }
            // Conversion to degrees happens only in the non-grey branch, where grey would already
            // hold 0.
            final double[] array2 = h;
            final int n2 = 0;
            array2[n2] *= 60.0;
        }
    }

    public static void rgbToHsv(final int color, final double[] h, final double[] s, final double[] v) {
        // Unpacks bits 16-23, 8-15 and 0-7 as RGB and ignores alpha.
        rgbToHsv((byte) (color >> 16 & 0xFF), (byte) (color >> 8 & 0xFF), (byte) (color & 0xFF), h, s, v);
    }

    public static byte readGammaByte(final byte[] array, final int start) {
        // Copies four bytes from start into a scratch array, reads them as a float with
        // BitConverter2, raises it to the same fixed exponent readFloatGamma uses and scales by
        // 255. The array needs at least start+4 bytes, or System.arraycopy throws
        // IndexOutOfBoundsException.
        byte[] next = new byte[4];
        System.arraycopy(array, start, next, 0, next.length);
        return TypeHelper.castToByte(255.0 * MathUtils.pow(BitConverter2.toSingle(next, 0), 0.4547069271758437));
    }

    public static void labToXyz(final double l, final double a, final double b, final double[] x, final double[] y, final double[] z) {
        labToXyz(l, a, b, x, y, z, 1);
    }

    public static void labToXyz(final double l, final double a, final double b, final double[] x, final double[] y, final double[] z, final int referenceWhite) {
        // Inverts xyzToLab. L gives var_Y, and a and b shift it to var_X and var_Z. Each is cubed
        // when its cube exceeds CIE_EPSILON, otherwise the linear segment is inverted, and the
        // result is scaled by the reference white. Example: L=100, a=b=0 makes every var 1, so the
        // result equals the white point.
        final double var_Y = (l + 16.0) / 116.0;
        final double var_X = a / 500.0 + var_Y;
        final double var_Z = var_Y - b / 200.0;
        final double[] referenceWhitePoint = ColorMatrices.getWhitePoint(referenceWhite);
        final double xq = var_X * var_X * var_X;
        final double zq = var_Z * var_Z * var_Z;
        x[0] = referenceWhitePoint[0] * ((xq > 0.008856) ? xq : ((var_X - 0.13793103448275862) / 7.787));
        // Y branches on L itself: 7.9996248 is CIE_EPSILON times CIE_KAPPA, the L at which the two
        // segments meet, and below it Y is L/CIE_KAPPA.
        y[0] = referenceWhitePoint[1] * ((l > 7.9996247999999985) ? MathUtils.pow((l + 16.0) / 116.0, 3.0) : (l / 903.3));
        z[0] = referenceWhitePoint[2] * ((zq > 0.008856) ? zq : ((var_Z - 0.13793103448275862) / 7.787));
    }

    public static void xyzToLab(final double x, final double y, final double z, final double[] l, final double[] a, final double[] b) {
        xyzToLab(x, y, z, l, a, b, 1);
    }

    public static void xyzToLab(final double x, final double y, final double z, final double[] l, final double[] a, final double[] b, final int referenceWhite) {
        // Divides each component by the reference white, pivots it with labPivot, then takes L
        // from Y alone, a from X-Y and b from Y-Z. Example: the white point itself pivots to 1, 1,
        // 1, giving L=100, a=b=0.
        final double[] referenceWhitePoint = ColorMatrices.getWhitePoint(referenceWhite);
        final double var_X = labPivot(x / referenceWhitePoint[0]);
        final double var_Y = labPivot(y / referenceWhitePoint[1]);
        final double var_Z = labPivot(z / referenceWhitePoint[2]);
        // Y=0 already pivots to 16/116 and gives L=0, so the floor only bites for negative Y,
        // whose linear pivot falls below 16/116.
        l[0] = MathUtils.max(0.0, 116.0 * var_Y - 16.0);
        a[0] = 500.0 * (var_X - var_Y);
        b[0] = 200.0 * (var_Y - var_Z);
    }

    public static void xyzToLabBytes(final double _x, final double _y, final double _z, final byte[] _l, final byte[] _a, final byte[] _b) {
        xyzToLabBytes(_x, _y, _z, _l, _a, _b, 1);
    }

    public static void xyzToLabBytes(final double _x, final double _y, final double _z, final byte[] _l, final byte[] _a, final byte[] _b, final int referenceWhite) {
        double luma = 0.0;
        double a = 0.0;
        double b = 0.0;
        double[] _luma = new double[]{luma};
        double[] _a_ptr = new double[]{a};
        double[] _b_ptr = new double[]{b};
        xyzToLab(_x, _y, _z, _luma, _a_ptr, _b_ptr, referenceWhite);
        luma = _luma[0];
        a = _a_ptr[0];
        b = _b_ptr[0];
        // L is mapped from 0..100 to 0..255, and a and b are shifted by 128, each clamped to
        // 0..255. Example: the white point gives L 255, a 128 and b 128, and an a of -200 clamps
        // to 0.
        byte l = Convert2.toByte(Double.valueOf(MathUtils.min(255.0D, MathUtils.max(0.0D, luma / 100.0D * 255.0D))));
        byte a2 = Convert2.toByte(Double.valueOf(MathUtils.min(255.0D, MathUtils.max(0.0D, a + 128.0D))));
        byte b2 = Convert2.toByte(Double.valueOf(MathUtils.min(255.0D, MathUtils.max(0.0D, b + 128.0D))));
        _l[0] = l;
        _a[0] = a2;
        _b[0] = b2;
    }

    // Picks a sample reader for 32-bit float, 16-bit or 8-bit channels
    public static SampleConverter.Loader createGammaDecoder(final int elementSize) {
        // Any size other than 32 or 16, including 8, falls through to readRaw. Each returned
        // Loader keeps no state and reads at the index it is given.
        if (elementSize == 32) {
            return new SampleConverter.Loader() {
                @Override
                public byte transform(final byte[] array, final int index) {
                    return readFloatGamma(array, index);
                }
            };
        }
        if (elementSize == 16) {
            return new SampleConverter.Loader() {
                @Override
                public byte transform(final byte[] array, final int index) {
                    return readShortGamma(array, index);
                }
            };
        }
        return new SampleConverter.Loader() {
            @Override
            public byte transform(final byte[] array, final int index) {
                return readRaw(array, index);
            }
        };
    }

    public static PsdWriter.Saver createEncoder(final int bitDepth) {
        // 16 selects write16, which fills two bytes per sample; every other depth writes one byte
        // through write8.
        if (bitDepth == 16) {
            return new PsdWriter.Saver() {
                @Override
                public void transform(final byte[] array, final double value, final int next) {
                    write16(array, value, next);
                }
            };
        }
        return new PsdWriter.Saver() {
            @Override
            public void transform(final byte[] array, final double value, final int next) {
                write8(array, value, next);
            }
        };
    }

    private static double srgbToLinear(final double x) {
        // Inverse sRGB transfer curve on a 0..1 value: a linear segment at or below 0.04045 and
        // power 2.4 above it, applied per channel by rgbToXyz.
        if (x <= 0.04045) {
            return x / 12.9232102;
        }
        return MathUtils.pow((x + 0.055) / 1.055, 2.4);
    }

    private static double labPivot(final double x) {
        // Forward Lab pivot: cube root above CIE_EPSILON, linear (CIE_KAPPA*x+16)/116 below. At
        // x=0.008856 both branches give about 0.2069, so the curve has no jump.
        if (x > 0.008856) {
            return MathUtils.pow(x, 0.3333333333333333);
        }
        return (903.3 * x + 16.0) / 116.0;
    }

    private static byte readFloatGamma(final byte[] array, final int start) {
        // Reads the float in place at start through ByteOrderConverter and applies the same
        // exponent and 255 scale as readGammaByte. Four bytes from start must be present.
        return TypeHelper.castToByte(255.0 * MathUtils.pow(ByteOrderConverter.ByteUtils.readFloat(array, start), 0.4547069271758437));
    }

    private static byte readShortGamma(final byte[] array, final int next) {
        // Reads the two-byte layout write16 produces, with array[next+1] as the integer part and
        // array[next]/255 as the fraction; the sum is rounded and clamped to 0..255. Example:
        // bytes {128, 100} sum to about 100.5 before rounding.
        return TypeHelper.castToByte(MathUtils.min(255.0D, MathUtils.max(0.0D, MathUtils.round((0xFF & array[next + 1]) + (double) ((array[next] & 0xFF) / 255.0D)))));
    }

    private static byte readRaw(final byte[] array, final int next) {
        // Eight-bit samples pass through unchanged.
        return array[next];
    }

    // Stores the integer part in the high byte and the fraction in the low byte
    private static void write16(final byte[] array, final double value, final int next) {
        // Clamping to 0..255 first lets both parts fit a byte. Example: 300 becomes 255 with
        // fraction 0, and a negative value becomes 0.
        final double clipped = (value < 0.0) ? 0.0 : Math.min(value, 255.0);
        final byte integerPart = TypeHelper.castToByte(clipped);
        final byte fraction = TypeHelper.castToByte(MathUtils.round(clipped % 1.0 * 255.0));
        // The fraction goes to the lower index and the integer part to the next, the order
        // readShortGamma expects.
        array[next] = fraction;
        array[next + 1] = integerPart;
    }

    private static void write8(final byte[] array, final double value, final int next) {
        // Same clamp as write16, stored as a single byte.
        array[next] = TypeHelper.castToByte((value < 0.0) ? 0.0 : Math.min(value, 255.0));
    }

}
