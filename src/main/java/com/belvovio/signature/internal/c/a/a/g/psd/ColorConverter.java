package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.lk.e.SampleWriter;
import com.belvovio.signature.internal.c.a.a.g.nA.c.env;

/**
 * Provides color space conversion utilities.
 * 
 * <p>This class implements conversions between RGB, XYZ, HSL,
 * HSV, CMYK, and LAB color spaces.</p>
 * 
 */
public final class ColorConverter {

    /**
     * Converts RGB color values to XYZ color space using the default conversion profile.
     * 
     * @param red Red component (0-255)
     * @param green Green component (0-255)
     * @param blue Blue component (0-255)
     * @param x Output X component
     * @param y Output Y component
     * @param z Output Z component
     */
    public static void rgbToXyz(int red, int green, int blue, double[] x, double[] y, double[] z) {
        // Profile 1 is used by every overload that takes no profile argument.
        rgbToXyzWithProfile(red, green, blue, x, y, z, 1);
    }

    /**
     * Converts RGB color values to XYZ color space using specified conversion profile.
     * 
     * @param red Red component (0-255)
     * @param green Green component (0-255)
     * @param blue Blue component (0-255)
     * @param x Output X component
     * @param y Output Y component
     * @param z Output Z component
     * @param profile Conversion profile to use
     */
    public static void rgbToXyzWithProfile(int red, int green, int blue, double[] x, double[] y, double[] z, int profile) {
        // Only index 0 of each output array is written, so callers pass one-element holders.
        double[][] rgbToXyzMatrix = ColorSpaceMatrices.getRgbToXyzMatrix(profile);
        
        // Channels are taken as 0-255. Values outside that range are not clamped and give linear
        // values outside 0-1.
        double linearRed = srgbToLinear((double)red / 255.0);
        double linearGreen = srgbToLinear((double)green / 255.0);
        double linearBlue = srgbToLinear((double)blue / 255.0);
        
        // Outputs are on a 0-100 scale. xyzToRgbWithProfile divides by 100 before applying its
        // matrix, so both must keep the same scale.
        x[0] = 100.0 * (linearRed * rgbToXyzMatrix[0][0] + linearGreen * rgbToXyzMatrix[0][1] + linearBlue * rgbToXyzMatrix[0][2]);
        y[0] = 100.0 * (linearRed * rgbToXyzMatrix[1][0] + linearGreen * rgbToXyzMatrix[1][1] + linearBlue * rgbToXyzMatrix[1][2]);
        z[0] = 100.0 * (linearRed * rgbToXyzMatrix[2][0] + linearGreen * rgbToXyzMatrix[2][1] + linearBlue * rgbToXyzMatrix[2][2]);
    }

    /**
     * Converts XYZ color values to RGB color space using the default conversion profile.
     * 
     * @param x X component
     * @param y Y component
     * @param z Z component
     * @param red Output red component (0-255)
     * @param green Output green component (0-255)
     * @param blue Output blue component (0-255)
     */
    public static void xyzToRgb(double x, double y, double z, byte[] red, byte[] green, byte[] blue) {
        xyzToRgbWithProfile(x, y, z, red, green, blue, 1);
    }

    /**
     * Converts XYZ color values to RGB color space using specified conversion profile.
     * 
     * @param x X component
     * @param y Y component
     * @param z Z component
     * @param red Output red component (0-255)
     * @param green Output green component (0-255)
     * @param blue Output blue component (0-255)
     * @param profile Conversion profile to use
     */
    public static void xyzToRgbWithProfile(double x, double y, double z, byte[] red, byte[] green, byte[] blue, int profile) {
        double normalizedX = x / 100.0;
        double normalizedY = y / 100.0;
        double normalizedZ = z / 100.0;
        double[][] xyzToRgbMatrix = ColorSpaceMatrices.getXyzToRgbMatrix(profile);
        
        // Linear RGB values
        double linearRed = (normalizedX * xyzToRgbMatrix[0][0]) + (normalizedY * xyzToRgbMatrix[0][1]) + (normalizedZ * xyzToRgbMatrix[0][2]);
        double linearGreen = (normalizedX * xyzToRgbMatrix[1][0]) + (normalizedY * xyzToRgbMatrix[1][1]) + (normalizedZ * xyzToRgbMatrix[1][2]);
        double linearBlue = (normalizedX * xyzToRgbMatrix[2][0]) + (normalizedY * xyzToRgbMatrix[2][1]) + (normalizedZ * xyzToRgbMatrix[2][2]);
        
        // sRGB gamma encoding: linear values up to 0.0031308 are scaled by 12.92, and larger ones
        // are raised to 1 / 2.4. Negative linear values from out-of-gamut XYZ take the linear
        // branch and stay negative.
        double redGamma = linearRed > 0.0031308 ? (1.055 * MathHelper.pow(linearRed, 0.4166666666666667)) - 0.055 : 12.92 * linearRed;
        double greenGamma = linearGreen > 0.0031308 ? (1.055 * MathHelper.pow(linearGreen, 0.4166666666666667)) - 0.055 : 12.92 * linearGreen;
        double blueGamma = linearBlue > 0.0031308 ? (1.055 * MathHelper.pow(linearBlue, 0.4166666666666667)) - 0.055 : 12.92 * linearBlue;
        
        // Scaling is by 256, so an encoded 1.0 becomes 256 and is held at 255 by the clamp below.
        int intRedGamma = TypeUtils.toInt(redGamma * 256.0);
        int intGreenGamma = TypeUtils.toInt(greenGamma * 256.0);
        int intBlueGamma = TypeUtils.toInt(blueGamma * 256.0);
        
        // Clamp values to valid range
        if (intRedGamma < 0) {
            red[0] = 0;
        } else if (intRedGamma > 255) {
            red[0] = (byte)255;
        } else {
            red[0] = (byte)intRedGamma;
        }
        
        if (intGreenGamma < 0) {
            green[0] = 0;
        } else if (intGreenGamma > 255) {
            green[0] = (byte)255;
        } else {
            green[0] = (byte)intGreenGamma;
        }
        
        if (intBlueGamma < 0) {
            blue[0] = 0;
        } else if (intBlueGamma > 255) {
            blue[0] = (byte)255;
        } else {
            blue[0] = (byte)intBlueGamma;
        }
    }

    /**
     * Converts RGB color values to HSL color space.
     * 
     * @param red Red component (0-255)
     * @param green Green component (0-255)
     * @param blue Blue component (0-255)
     * @param hue Output hue component (0-360)
     * @param saturation Output saturation component (0-100)
     * @param lightness Output lightness component (0-100)
     */
    public static void rgbToHsl(byte red, byte green, byte blue, double[] hue, double[] saturation, double[] lightness) {
        // Masking with 255 reads the signed byte as 0-255, so (byte)200 gives 200 rather than -56.
        double normalizedRed = (double)(red & 255) / 255.0;
        double normalizedGreen = (double)(green & 255) / 255.0;
        double normalizedBlue = (double)(blue & 255) / 255.0;
        
        double minValue = MathHelper.min(normalizedRed, MathHelper.min(normalizedGreen, normalizedBlue));
        double maxValue = MathHelper.max(normalizedRed, MathHelper.max(normalizedGreen, normalizedBlue));
        double chroma = maxValue - minValue;
        
        hue[0] = 0.0;
        saturation[0] = 0.0;
        lightness[0] = (maxValue + minValue) / 2.0;
        
        // Grey (all channels equal) has no hue or saturation, so both stay 0 and only lightness is
        // set.
        if (chroma == 0.0) {
            hue[0] = 0.0;
            saturation[0] = 0.0;
        } else {
            // Lightness is above 0 whenever chroma is nonzero, and 2 - 2 * lightness is above 0 in
            // the other branch, so neither denominator can be 0.
            if (lightness[0] <= 0.5) {
                saturation[0] = chroma / (2.0 * lightness[0]);
            } else {
                saturation[0] = chroma / (2.0 - (2.0 * lightness[0]));
            }
            
            // Ties resolve red first, then blue, then green. Yellow (255, 255, 0) takes the red
            // branch with hue (1 - 0) / 1 = 1, which becomes 60 degrees.
            if (normalizedRed == maxValue) {
                hue[0] = (normalizedGreen - normalizedBlue) / chroma;
                // Adding 6 keeps hue non-negative when red is largest. For 255, 0, 128 the raw
                // value is about -0.50 and becomes 5.50, about 330 degrees.
                if (normalizedGreen < normalizedBlue) {
                    hue[0] += 6.0;
                }
            } else if (normalizedBlue == maxValue) {
                hue[0] = 4.0 + ((normalizedRed - normalizedGreen) / chroma);
            } else if (normalizedGreen == maxValue) {
                hue[0] = 2.0 + ((normalizedBlue - normalizedRed) / chroma);
            }
        }
        
        hue[0] *= 60.0;
        saturation[0] *= 100.0;
        lightness[0] *= 100.0;
    }

    /**
     * Converts HSL color values to RGB color space.
     * 
     * @param hue Hue component (0-360)
     * @param saturation Saturation component (0-100)
     * @param lightness Lightness component (0-100)
     * @param red Output red component (0-255)
     * @param green Output green component (0-255)
     * @param blue Output blue component (0-255)
     */
    public static void hslToRgb(double hue, double saturation, double lightness, byte[] red, byte[] green, byte[] blue) {
        double normalizedHue = hue / 360.0;
        double normalizedSaturation = saturation / 100.0;
        double normalizedLightness = lightness / 100.0;
        
        double temp1, temp2;
        // temp2 and temp1 are the upper and lower channel levels. For hue 0, saturation 100 and
        // lightness 50 they are 1 and 0, and the loop gives red 255, green 0, blue 0.
        if (normalizedLightness < 0.5) {
            temp2 = normalizedLightness * (1.0 + normalizedSaturation);
        } else {
            temp2 = (normalizedLightness + normalizedSaturation) - (normalizedLightness * normalizedSaturation);
        }
        temp1 = (2.0 * normalizedLightness) - temp2;
        
        double[] rgb = new double[3];
        // Red, green and blue sample the hue one third of a turn apart.
        rgb[0] = normalizedHue + 0.3333333333333333;
        rgb[1] = normalizedHue;
        rgb[2] = normalizedHue - 0.3333333333333333;
        
        for (int rgbIndex = 0; rgbIndex < 3; rgbIndex++) {
            // Wrap into the range 0-1
            if (rgb[rgbIndex] < 0.0) {
                rgb[rgbIndex] += 1.0;
            }
            if (rgb[rgbIndex] > 1.0) {
                rgb[rgbIndex] -= 1.0;
            }
            
            // Piecewise ramp: rising over the first sixth, flat at temp2 up to one half, falling
            // until two thirds, then flat at temp1.
            if (rgb[rgbIndex] < 0.16666666666666666) {
                rgb[rgbIndex] = temp1 + ((temp2 - temp1) * 6.0 * rgb[rgbIndex]);
            } else if (rgb[rgbIndex] >= 0.16666666666666666 && rgb[rgbIndex] < 0.5) {
                rgb[rgbIndex] = temp2;
            } else if (rgb[rgbIndex] >= 0.5 && rgb[rgbIndex] < 0.6666666666666666) {
                rgb[rgbIndex] = temp1 + ((temp2 - temp1) * (0.6666666666666666 - rgb[rgbIndex]) * 6.0);
            } else {
                rgb[rgbIndex] = temp1;
            }
        }
        
        red[0] = TypeUtils.toByte(MathHelper.roundHalfEven(rgb[0] * 255.0));
        green[0] = TypeUtils.toByte(MathHelper.roundHalfEven(rgb[1] * 255.0));
        blue[0] = TypeUtils.toByte(MathHelper.roundHalfEven(rgb[2] * 255.0));
    }

    /**
     * Unpacks only RGB channels from a packed integer.
     * 
     * @param argb Packed ARGB value
     * @param red Output red component
     * @param green Output green component
     * @param blue Output blue component
     */
    public static void unpackRgb(int argb, byte[] red, byte[] green, byte[] blue) {
        // Layout is alpha in bits 24-31, red 16-23, green 8-15 and blue 0-7, matching packArgb.
        // The mask drops the sign bits that >> copies in from a negative argb.
        red[0] = (byte)((argb >> 16) & 255);
        green[0] = (byte)((argb >> 8) & 255);
        blue[0] = (byte)(argb & 255);
    }

    /**
     * Unpacks all ARGB channels from a packed integer.
     * 
     * @param argb Packed ARGB value
     * @param red Output red component
     * @param green Output green component
     * @param blue Output blue component
     * @param alpha Output alpha component
     */
    public static void unpackArgb(int argb, byte[] red, byte[] green, byte[] blue, byte[] alpha) {
        red[0] = (byte)((argb >> 16) & 255);
        green[0] = (byte)((argb >> 8) & 255);
        blue[0] = (byte)(argb & 255);
        alpha[0] = (byte)((argb >> 24) & 255);
    }

    /**
     * Converts RGB to CMYK components scaled to 0-100.
     * 
     * @param red Red component (0-255)
     * @param green Green component (0-255)
     * @param blue Blue component (0-255)
     * @param hue Output cyan component (0-100)
     * @param whiteness Output magenta component (0-100)
     * @param blackness Output yellow component (0-100)
     * @param alpha Output black component (0-100)
     */
    public static void rgbToHwbScaled(byte red, byte green, byte blue, double[] hue, double[] whiteness, double[] blackness, double[] alpha) {
        // rgbToHwb returns every component in 0-1; this method only rescales them to 0-100.
        rgbToHwb(red, green, blue, hue, whiteness, blackness, alpha);
        
        alpha[0] *= 100.0;
        hue[0] *= 100.0;
        whiteness[0] *= 100.0;
        blackness[0] *= 100.0;
    }

    /**
     * Converts RGB to CMYK components as bytes.
     * 
     * @param red Red component (0-255)
     * @param green Green component (0-255)
     * @param blue Blue component (0-255)
     * @param hue Output cyan component as byte (0-255)
     * @param whiteness Output magenta component as byte (0-255)
     * @param blackness Output yellow component as byte (0-255)
     * @param alpha Output black component as byte (0-255)
     */
    public static void rgbToHwbBytes(byte red, byte green, byte blue, byte[] hue, byte[] whiteness, byte[] blackness, byte[] alpha) {
        double h = 0.0;
        double w = 0.0;
        double b = 0.0;
        double a = 0.0;
        
        // One-element arrays carry the results out of rgbToHwb. The starting zeros are always
        // overwritten, since rgbToHwb assigns all four outputs.
        double[] hArr = {h};
        double[] wArr = {w};
        double[] bArr = {b};
        double[] aArr = {a};
        rgbToHwb(red, green, blue, hArr, wArr, bArr, aArr);
        
        h = hArr[0];
        w = wArr[0];
        b = bArr[0];
        a = aArr[0];
        
        // Components in 0-1 are scaled to 0-255 before byte conversion.
        hue[0] = ValueConverter.toByte(Double.valueOf(h * 255.0));
        whiteness[0] = ValueConverter.toByte(Double.valueOf(w * 255.0));
        blackness[0] = ValueConverter.toByte(Double.valueOf(b * 255.0));
        alpha[0] = ValueConverter.toByte(Double.valueOf(a * 255.0));
    }

    /**
     * Converts a packed ARGB value to its alpha byte followed by the inverted CMYK components.
     * 
     * @param argb Packed ARGB value
     * @return Alpha and inverted CMYK values as five-byte array
     */
    public static byte[] argbToCmyk(int argb) {
        byte red = (byte)((argb >> 24) & 255);
        byte green = (byte)((argb >> 16) & 255);
        byte blue = (byte)((argb >> 8) & 255);
        byte alpha = (byte)(argb & 255);
        
        double h = 0.0;
        double w = 0.0;
        double b = 0.0;
        double a = 0.0;
        
        double[] hArr = {h};
        double[] wArr = {w};
        double[] bArr = {b};
        double[] aArr = {a};
        rgbToHwb(green, blue, alpha, hArr, wArr, bArr, aArr);
        
        h = hArr[0];
        w = wArr[0];
        b = bArr[0];
        a = aArr[0];
        
        return new byte[] {
            red,
            ValueConverter.toByte(Double.valueOf((1.0 - h) * 255.0)),
            ValueConverter.toByte(Double.valueOf((1.0 - w) * 255.0)),
            ValueConverter.toByte(Double.valueOf((1.0 - b) * 255.0)),
            ValueConverter.toByte(Double.valueOf((1.0 - a) * 255.0))
        };
    }

    /**
     * Converts the RGB channels of a packed value to CMYK bytes.
     * 
     * @param argb Packed ARGB value
     * @return CMYK color values as four-byte array
     */
    public static byte[] argbToHwbBytes(int argb) {
        byte red = (byte)((argb >> 16) & 255);
        byte green = (byte)((argb >> 8) & 255);
        byte blue = (byte)(argb & 255);
        
        double h = 0.0;
        double w = 0.0;
        double b = 0.0;
        double a = 0.0;
        
        double[] hArr = {h};
        double[] wArr = {w};
        double[] bArr = {b};
        double[] aArr = {a};
        // The top byte of argb is ignored; only red, green and blue affect the result.
        rgbToHwb(red, green, blue, hArr, wArr, bArr, aArr);
        
        h = hArr[0];
        w = wArr[0];
        b = bArr[0];
        a = aArr[0];
        
        return new byte[] {
            ValueConverter.toByte(Double.valueOf(h * 255.0)),
            ValueConverter.toByte(Double.valueOf(w * 255.0)),
            ValueConverter.toByte(Double.valueOf(b * 255.0)),
            ValueConverter.toByte(Double.valueOf(a * 255.0))
        };
    }

    /**
     * Converts RGB to CMYK components.
     * 
     * @param red Red component (0-255)
     * @param green Green component (0-255)
     * @param blue Blue component (0-255)
     * @param hue Output cyan component (0-1)
     * @param whiteness Output magenta component (0-1)
     * @param blackness Output yellow component (0-1)
     * @param alpha Output black component (0-1)
     */
    public static void rgbToHwb(byte red, byte green, byte blue, double[] hue, double[] whiteness, double[] blackness, double[] alpha) {
        double normalizedRed = (double)(red & 255) / 255.0;
        double normalizedGreen = (double)(green & 255) / 255.0;
        double normalizedBlue = (double)(blue & 255) / 255.0;
        
        double maxLum = MathHelper.max(normalizedBlue, MathHelper.max(normalizedRed, normalizedGreen));
        alpha[0] = 1.0 - maxLum;
        
        // alpha[0] holds 1 minus the largest channel. Only pure black comes within 1e-5 of 1,
        // since the smallest nonzero channel is 1/255 ≈ 0.0039. This branch avoids dividing by 1 -
        // alpha[0] = 0, and for black it yields 1, 1, 1.
        if (MathHelper.abs(alpha[0] - 1.0) < 1.0E-5) {
            hue[0] = 1.0 - normalizedRed;
            whiteness[0] = 1.0 - normalizedGreen;
            blackness[0] = 1.0 - normalizedBlue;
        } else {
            // Each output is (1 - channel - alpha) / (1 - alpha), which always lies in 0-1. For
            // red 255, 0, 0 the largest channel is 1 and alpha is 0, so the outputs are 0, 1, 1.
            hue[0] = (1.0 - normalizedRed - alpha[0]) / (1.0 - alpha[0]);
            whiteness[0] = (1.0 - normalizedGreen - alpha[0]) / (1.0 - alpha[0]);
            blackness[0] = (1.0 - normalizedBlue - alpha[0]) / (1.0 - alpha[0]);
        }
    }

    /**
     * Converts CMYK color values to RGB.
     * 
     * @param cyan Cyan component (0-100)
     * @param magenta Magenta component (0-100)
     * @param yellow Yellow component (0-100)
     * @param black Black component (0-100)
     * @param red Output red component (0-255)
     * @param green Output green component (0-255)
     * @param blue Output blue component (0-255)
     */
    public static void cmykToRgb(double cyan, double magenta, double yellow, double black, byte[] red, byte[] green, byte[] blue) {
        double c = cyan / 100.0;
        double m = magenta / 100.0;
        double y = yellow / 100.0;
        double k = black / 100.0;
        
        // Each channel is 255 * (1 - ink) * (1 - black). For C = 0, M = 100, Y = 100, K = 50 this
        // gives red 127.5 and green and blue 0 before byte conversion.
        red[0] = ValueConverter.toByte(Double.valueOf(255.0 * (1.0 - c) * (1.0 - k)));
        green[0] = ValueConverter.toByte(Double.valueOf(255.0 * (1.0 - m) * (1.0 - k)));
        blue[0] = ValueConverter.toByte(Double.valueOf(255.0 * (1.0 - y) * (1.0 - k)));
    }

    /**
     * Converts CMYK byte values to RGB.
     * 
     * @param cyan Cyan component (0-255)
     * @param magenta Magenta component (0-255)
     * @param yellow Yellow component (0-255)
     * @param black Black component (0-255)
     * @param red Output red component (0-255)
     * @param green Output green component (0-255)
     * @param blue Output blue component (0-255)
     */
    public static void cmykBytesToRgb(byte cyan, byte magenta, byte yellow, byte black, byte[] red, byte[] green, byte[] blue) {
        // Same formula with inks given as 0-255. Black at 255 gives 0 for all three channels,
        // whatever the other inks.
        double c = (double)(cyan & 255) / 255.0;
        double m = (double)(magenta & 255) / 255.0;
        double y = (double)(yellow & 255) / 255.0;
        double k = (double)(black & 255) / 255.0;
        
        red[0] = ValueConverter.toByte(Double.valueOf(255.0 * ((1.0 - c) * (1.0 - k))));
        green[0] = ValueConverter.toByte(Double.valueOf((255.0 * (1.0 - m)) * (1.0 - k)));
        blue[0] = ValueConverter.toByte(Double.valueOf(255.0 * ((1.0 - y) * (1.0 - k))));
    }

    /**
     * Converts RGB values to packed ARGB integer.
     * 
     * @param red Red component (0-255)
     * @param green Green component (0-255)
     * @param blue Blue component (0-255)
     * @return Packed ARGB value with full alpha
     */
    public static int packRgb(byte red, byte green, byte blue) {
        // (byte) -1 is 0xFF, so the packed colour is fully opaque.
        return packArgb(red, green, blue, (byte) -1);
    }

    /**
     * Converts RGBA values to packed ARGB integer.
     * 
     * @param red Red component (0-255)
     * @param green Green component (0-255)
     * @param blue Blue component (0-255)
     * @param alpha Alpha component (0-255)
     * @return Packed ARGB value
     */
    public static int packArgb(byte red, byte green, byte blue, byte alpha) {
        // Each byte is masked before shifting because a negative byte widens to an int with all
        // high bits set. Without the mask, red (byte)0x80 would become 0xFFFFFF80 and, once
        // shifted, overwrite the alpha bits.
        return ((alpha & 255) << 24) | ((red & 255) << 16) | ((green & 255) << 8) | (blue & 255);
    }

    /**
     * Converts HSV color values to RGB color space.
     * 
     * @param hue Hue component (0-360)
     * @param saturation Saturation component (0-100)
     * @param value Value component (0-100)
     * @param red Output red component (0-255)
     * @param green Output green component (0-255)
     * @param blue Output blue component (0-255)
     */
    public static void hsvToRgb(double hue, double saturation, double value, byte[] red, byte[] green, byte[] blue) {
        // hue / 60 picks one of six 60-degree sectors, and % 6 wraps 360 to sector 0. The fraction
        // is the position inside the sector.
        int sector = ValueConverter.toInt(Double.valueOf(MathHelper.floor(hue / 60.0))) % 6;
        double fraction = (hue / 60.0) - MathHelper.floor(hue / 60.0);
        
        double normalizedValue = value / 100.0;
        double normalizedSaturation = saturation / 100.0;
        
        // For hue 90, saturation 100 and value 100 the sector is 1 and the fraction 0.5.
        // component1 = 0 and component2 = 0.5, so red is 127.5, green 255 and blue 0 before byte
        // conversion.
        double component1 = normalizedValue * (1.0 - normalizedSaturation);
        double component2 = normalizedValue * (1.0 - (fraction * normalizedSaturation));
        double component3 = normalizedValue * (1.0 - ((1.0 - fraction) * normalizedSaturation));
        
        // A sector outside 0-5 matches no case and leaves all three channels at 0.
        double redValue = 0.0;
        double greenValue = 0.0;
        double blueValue = 0.0;
        
        switch (sector) {
            case 0:
                redValue = normalizedValue;
                greenValue = component3;
                blueValue = component1;
                break;
            case 1:
                redValue = component2;
                greenValue = normalizedValue;
                blueValue = component1;
                break;
            case 2:
                redValue = component1;
                greenValue = normalizedValue;
                blueValue = component3;
                break;
            case 3:
                redValue = component1;
                greenValue = component2;
                blueValue = normalizedValue;
                break;
            case 4:
                redValue = component3;
                greenValue = component1;
                blueValue = normalizedValue;
                break;
            case 5:
                redValue = normalizedValue;
                greenValue = component1;
                blueValue = component2;
                break;
        }
        
        red[0] = ValueConverter.toByte(Double.valueOf(redValue * 255.0));
        green[0] = ValueConverter.toByte(Double.valueOf(greenValue * 255.0));
        blue[0] = ValueConverter.toByte(Double.valueOf(blueValue * 255.0));
    }

    /**
     * Converts RGB to HSV color space.
     * 
     * @param red Red component (0-255)
     * @param green Green component (0-255)
     * @param blue Blue component (0-255)
     * @param hue Output hue component (0-360)
     * @param saturation Output saturation component (0-100)
     * @param value Output value component (0-100)
     */
    public static void rgbToHsv(byte red, byte green, byte blue, double[] hue, double[] saturation, double[] value) {
        byte maxRgb = (byte) Math.max(red & 255, Math.max(green & 255, blue & 255));
        byte minRgb = (byte) Math.min(red & 255, Math.min(green & 255, blue & 255));
        
        double chroma = (maxRgb & 255) - (minRgb & 255) + 0.0;
        
        hue[0] = 0.0;
        saturation[0] = 0.0;
        value[0] = ((double)(maxRgb & 255) / 255.0) * 100.0;
        
        if (MathHelper.abs(chroma) < 1.0E-4) {
            hue[0] = 0.0;
            saturation[0] = 0.0;
        } else {
            saturation[0] = chroma / (maxRgb & 255) * 100.0;
            
            if (red == maxRgb) {
                hue[0] = ((double)(green & 255) - (blue & 255)) / chroma;
                if ((green & 255) < (blue & 255)) {
                    hue[0] += 6.0;
                }
            } else if (green == maxRgb) {
                hue[0] = 2.0 + (((double)(blue & 255) - (red & 255)) / chroma);
            } else if (blue == maxRgb) {
                hue[0] = 4.0 + (((double)(red & 255) - (green & 255)) / chroma);
            }
            hue[0] *= 60.0;
        }
    }

    /**
     * Converts ARGB to HSV color space.
     * 
     * @param argb Packed ARGB value
     * @param hue Output hue component (0-360)
     * @param saturation Output saturation component (0-100)
     * @param value Output value component (0-100)
     */
    public static void argbToHsv(int argb, double[] hue, double[] saturation, double[] value) {
        // The alpha byte of argb is ignored.
        rgbToHsv((byte)((argb >> 16) & 255), (byte)((argb >> 8) & 255), (byte)(argb & 255), hue, saturation, value);
    }

    /**
     * Converts LAB color values to XYZ color space using the default conversion profile.
     * 
     * @param l L component (0-100)
     * @param a a component
     * @param b b component
     * @param x Output X component
     * @param y Output Y component
     * @param z Output Z component
     */
    public static void labToXyz(double l, double a, double b, double[] x, double[] y, double[] z) {
        labToXyzWithProfile(l, a, b, x, y, z, 1);
    }

    /**
     * Converts LAB color values to XYZ color space using specified conversion profile.
     * 
     * @param l L component (0-100)
     * @param a a component
     * @param b b component
     * @param x Output X component
     * @param y Output Y component
     * @param z Output Z component
     * @param profile Conversion profile to use
     */
    public static void labToXyzWithProfile(double l, double a, double b, double[] x, double[] y, double[] z, int profile) {
        double fy = (l + 16.0) / 116.0;
        double fx = (a / 500.0) + fy;
        double fz = fy - (b / 200.0);
        
        double[] whitepoint = ColorSpaceMatrices.getWhitePoint(profile);
        
        double xr = fx * fx * fx;
        // When the cube is at or under 0.008856, the linear segment of labPivot is inverted
        // instead. 0.13793103448275862 is 16 / 116, and 7.787 is 903.3 / 116 to within rounding.
        if (xr <= 0.008856) {
            xr = (fx - 0.13793103448275862) / 7.787;
        }
        
        double yr;
        // The switch point 7.9996248 equals 0.008856 * 903.3, where the two branches of labPivot
        // meet. The Y ratio is therefore continuous across it, and below it the linear branch L /
        // 903.3 is inverted.
        if (l > 7.9996247999999985) {
            yr = MathHelper.pow((l + 16.0) / 116.0, 3.0);
        } else {
            yr = l / 903.3;
        }
        
        double zr = fz * fz * fz;
        // Same threshold and inverse for the Z ratio as for X.
        if (zr <= 0.008856) {
            zr = (fz - 0.13793103448275862) / 7.787;
        }
        
        // Ratios are scaled by the same white point that xyzToLabWithProfile divides by, so the
        // two conversions undo each other's scaling.
        x[0] = xr * whitepoint[0];
        y[0] = yr * whitepoint[1];
        z[0] = zr * whitepoint[2];
    }

    /**
     * Converts XYZ color values to LAB color space using the default conversion profile.
     * 
     * @param x X component
     * @param y Y component
     * @param z Z component
     * @param l Output L component (0-100)
     * @param a Output a component
     * @param b Output b component
     */
    public static void xyzToLab(double x, double y, double z, double[] l, double[] a, double[] b) {
        xyzToLabWithProfile(x, y, z, l, a, b, 1);
    }

    /**
     * Converts XYZ color values to LAB color space using specified conversion profile.
     * 
     * @param x X component
     * @param y Y component
     * @param z Z component
     * @param l Output L component (0-100)
     * @param a Output a component
     * @param b Output b component
     * @param profile Conversion profile to use
     */
    public static void xyzToLabWithProfile(double x, double y, double z, double[] l, double[] a, double[] b, int profile) {
        double[] whitepoint = ColorSpaceMatrices.getWhitePoint(profile);
        
        // Dividing by the white point maps the white point itself to ratios of 1, giving L = 100
        // and a = b = 0.
        double fx = labPivot(x / whitepoint[0]);
        double fy = labPivot(y / whitepoint[1]);
        double fz = labPivot(z / whitepoint[2]);
        
        // A ratio of 0 goes through the linear branch to 16/116, which gives L = 0. The max with 0
        // keeps a negative Y from producing a negative L.
        l[0] = MathHelper.max(0.0, (116.0 * fy) - 16.0);
        a[0] = 500.0 * (fx - fy);
        b[0] = 200.0 * (fy - fz);
    }

    /**
     * Converts XYZ color values to LAB and encodes the components as bytes,
     * using the default conversion profile.
     * 
     * @param l X component
     * @param a Y component
     * @param b Z component
     * @param red Output L component scaled to 0-255
     * @param green Output a component offset by 128 (0-255)
     * @param blue Output b component offset by 128 (0-255)
     */
    public static void labToRgb(double l, double a, double b, byte[] red, byte[] green, byte[] blue) {
        labToRgbWithProfile(l, a, b, red, green, blue, 1);
    }

    /**
     * Converts XYZ color values to LAB and encodes the components as bytes,
     * using specified profile.
     * 
     * @param l X component
     * @param a Y component
     * @param b Z component
     * @param red Output L component scaled to 0-255
     * @param green Output a component offset by 128 (0-255)
     * @param blue Output b component offset by 128 (0-255)
     * @param profile Conversion profile to use
     */
    public static void labToRgbWithProfile(double l, double a, double b, byte[] red, byte[] green, byte[] blue, int profile) {
        double lum = 0.0;
        double aVal = 0.0;
        double bVal = 0.0;
        
        double[] lumArr = {lum};
        double[] aArr = {aVal};
        double[] bArr = {bVal};
        // The three input arguments are passed to xyzToLabWithProfile as its X, Y and Z.
        xyzToLabWithProfile(l, a, b, lumArr, aArr, bArr, profile);
        lum = lumArr[0];
        aVal = aArr[0];
        bVal = bArr[0];
        
        // L in 0-100 maps to 0-255, and a and b are offset by 128. All three are clamped to 0-255
        // before conversion, so L = 50 gives 127.5 and a = -200 gives 0.
        red[0] = ValueConverter.toByte(Double.valueOf(MathHelper.min(255.0, MathHelper.max(0.0, (lum / 100.0) * 255.0))));
        green[0] = ValueConverter.toByte(Double.valueOf(MathHelper.min(255.0, MathHelper.max(0.0, aVal + 128.0))));
        blue[0] = ValueConverter.toByte(Double.valueOf(MathHelper.min(255.0, MathHelper.max(0.0, bVal + 128.0))));
    }

    /**
     * Returns a reader that converts a channel sample of the given bit depth to an 8-bit value.
     * 
     * @param bitsPerChannel Bits per channel sample (32, 16, otherwise 8)
     * @return Sample reader
     */
    public static SampleConverters.SampleReader getSampleReader(int bitsPerChannel) {
        // Depth 32 reads a float, 16 reads two bytes, and every other depth reads a single byte.
        if (bitsPerChannel == 32) {
            return new SampleConverters.SampleReader() {
                @Override
                public byte readByte(byte[] data, int offset) {
                    return ColorConverter.readFloat32Sample(data, offset);
                }
            };
        }
        if (bitsPerChannel == 16) {
            return new SampleConverters.SampleReader() {
                @Override
                public byte readByte(byte[] data, int offset) {
                    return ColorConverter.readUInt16Sample(data, offset);
                }
            };
        }
        return new SampleConverters.SampleReader() {
            @Override
            public byte readByte(byte[] data, int offset) {
                return ColorConverter.readByteSample(data, offset);
            }
        };
    }

    /**
     * Returns a writer that stores a channel value with the given bit depth.
     * 
     * @param bitsPerChannel Bits per channel sample (16, otherwise 8)
     * @return Sample writer
     */
    public static SampleWriter getSampleWriter(int bitsPerChannel) {
        // Only depth 16 gets a two-byte writer; every other depth, including 32, writes one byte.
        if (bitsPerChannel == 16) {
            return new SampleWriter() {
                @Override
                public void write(byte[] data, double value, int offset) {
                    ColorConverter.writeUInt16Sample(data, value, offset);
                }
            };
        }
        return new SampleWriter() {
            @Override
            public void write(byte[] data, double value, int offset) {
                ColorConverter.writeByteSample(data, value, offset);
            }
        };
    }

    private static double srgbToLinear(double value) {
        if (value <= 0.04045) {
            return value / 12.9232102;
        }
        // Above 0.04045 this is ((v + 0.055) / 1.055) raised to 2.4, the inverse of the encoding
        // branch in xyzToRgbWithProfile.
        return MathHelper.pow((value + 0.055) / 1.055, 2.4);
    }

    // Nonlinear companding used by the XYZ to LAB conversion
    private static double labPivot(double value) {
        // Above the threshold the cube root is used, below it a straight line. labToXyzWithProfile
        // inverts that line with its 7.787 and 16/116 terms.
        if (value > 0.008856) {
            return MathHelper.pow(value, 0.3333333333333333);
        }
        return (903.3 * value + 16.0) / 116.0;
    }

    // Reads a 32-bit floating point sample and gamma-encodes it to 8 bits
    private static byte readFloat32Sample(byte[] data, int offset) {
        // The sample is raised to a fixed exponent before scaling, so 0 maps to 0 and 1.0 maps to
        // 255.
        return TypeUtils.toByte(255.0
                * MathHelper.pow(env.toFloat(data, offset), 0.4547069271758437));
    }

    // Reduces a 16-bit sample (low byte first) to 8 bits
    private static byte readUInt16Sample(byte[] data, int offset) {
        // Rebuilds the value as high byte plus low byte / 255, the layout writeUInt16Sample
        // produces, then rounds and clamps to 0-255. A low byte of 128 and a high byte of 10 give
        // 10 + 128/255 ≈ 10.50, which rounds to 11.
        return TypeUtils.toByte(MathHelper.min(255.0,
                MathHelper.max(0.0, MathHelper.roundHalfEven((data[offset + 1] & 255) + (data[offset] & 255) / 255.0))));
    }

    private static byte readByteSample(byte[] data, int offset) {
        return data[offset];
    }

    // Stores the clamped value as a 16-bit sample: fractional part in the low byte, integer part in the high byte
    private static void writeUInt16Sample(byte[] data, double value, int offset) {
        // The value is limited to 0-255 first so the integer part always fits the high byte. The
        // low byte holds the fractional part scaled to 0-255: for 10.5 it is 0.5 * 255 = 127.5
        // before rounding.
        double clamped = value < 0.0 ? 0.0 : Math.min(value, 255.0);
        byte high = TypeUtils.toByte(clamped);
        // The low byte goes at offset and the high byte at offset + 1, the order readUInt16Sample
        // expects.
        data[offset] = TypeUtils.toByte(MathHelper.roundHalfEven(clamped % 1.0 * 255.0));
        data[offset + 1] = high;
    }

    private static void writeByteSample(byte[] data, double value, int offset) {
        // Clamping to 0-255 keeps the value within one unsigned byte.
        data[offset] = TypeUtils.toByte(value < 0.0 ? 0.0 : Math.min(value, 255.0));
    }

}
