/*
 * Applies colour edits in place to arrays of packed ARGB ints and computes a threshold for turning
 * an image black and white. Each channel is taken from bits 16, 8 and 0, changed, and packed back,
 * while the alpha byte is carried over unchanged. Gamma precomputes one 256-entry table per
 * channel, and brightness and contrast work out each channel directly and clamp it. The class
 * keeps no state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class ColorAdjust {
    /**
     * Table entry i is 255 * (i / 255)^(1 / gamma) plus 0.5 before the int conversion, capped at
     * 255, and every pixel is then rewritten by lookup. Gamma 1 leaves levels unchanged. With
     * gamma 2, level 64 gives 255 * 0.501 + 0.5, about 128.25, so midtones brighten.
     */
    public static void adjustGamma(int[] pixels, float redGamma, float greenGamma, float blueGamma) {
        byte[] redTable = new byte[256];
        byte[] greenTable = new byte[256];
        byte[] blueTable = new byte[256];
        for (int i = 0; i < 256; i++) {
            redTable[i] = TypeConverter.toByte(Integer.valueOf(MathHelper.min(255, TypeConverter.toInt(Double.valueOf((255.0d * MathHelper.pow(i / 255.0d, 1.0d / redGamma)) + 0.5d), 14))), 9);
            greenTable[i] = TypeConverter.toByte(Integer.valueOf(MathHelper.min(255, TypeConverter.toInt(Double.valueOf((255.0d * MathHelper.pow(i / 255.0d, 1.0d / greenGamma)) + 0.5d), 14))), 9);
            blueTable[i] = TypeConverter.toByte(Integer.valueOf(MathHelper.min(255, TypeConverter.toInt(Double.valueOf((255.0d * MathHelper.pow(i / 255.0d, 1.0d / blueGamma)) + 0.5d), 14))), 9);
        }
        for (int i = 0; i < pixels.length; i++) {
            int argb = pixels[i];
            // Alpha is masked out and shifted back as it was; each colour byte indexes its own
            // channel's table.
            pixels[i] = (((argb >> 24) & 255) << 24) | (TypeConverter.toInt(redTable[(argb >> 16) & 255], 6) << 16) | (TypeConverter.toInt(greenTable[(argb >> 8) & 255], 6) << 8) | TypeConverter.toInt(blueTable[argb & 255], 6);
        }
    }

    /**
     * The same delta, limited to -255..255, is added to red, green and blue, and each sum is
     * clamped to 0..255. With delta 40, a red of 230 gives 270 and is clamped to 255, while 10
     * becomes 50.
     */
    public static void adjustBrightness(int[] pixels, int delta) {
        if (delta < -255) {
            delta = -255;
        }
        if (delta > 255) {
            delta = 255;
        }
        for (int i = 0; i < pixels.length; i++) {
            int argb = pixels[i];
            int alpha = (argb >> 24) & 255;
            int red = (argb >> 16) & 255;
            int green = (argb >> 8) & 255;
            int blue = argb & 255;
            int newRed = red + delta;
            if (newRed < 0) {
                newRed = 0;
            }
            if (newRed > 255) {
                newRed = 255;
            }
            int newGreen = green + delta;
            if (newGreen < 0) {
                newGreen = 0;
            }
            if (newGreen > 255) {
                newGreen = 255;
            }
            int newBlue = blue + delta;
            if (newBlue < 0) {
                newBlue = 0;
            }
            if (newBlue > 255) {
                newBlue = 255;
            }
            pixels[i] = (alpha << 24) | (newRed << 16) | (newGreen << 8) | newBlue;
        }
    }

    /**
     * Contrast is limited to -100..100, and factor = (100 + contrast) / 100 is squared. Each
     * normalised channel c becomes (c - 0.5) * factor² + 0.5, then is rescaled and clamped. With
     * contrast 50 the multiplier is 2.25, so a red of 200 (0.784) maps to about 290 and is clamped
     * to 255. Contrast -100 sends every channel to 127.5 before conversion.
     */
    public static void adjustContrast(int[] pixels, float contrast) {
        if (contrast < -100.0f) {
            contrast = -100.0f;
        }
        if (contrast > 100.0f) {
            contrast = 100.0f;
        }
        float factor = (100.0f + contrast) / 100.0f;
        float factorSquared = factor * factor;
        for (int i = 0; i < pixels.length; i++) {
            int argb = pixels[i];
            int alpha = (argb >> 24) & 255;
            int red = (argb >> 16) & 255;
            int green = (argb >> 8) & 255;
            int blue = argb & 255;
            float redNorm = red / 255.0f;
            float greenNorm = green / 255.0f;
            float blueNorm = blue / 255.0f;
            float redScaled = ((redNorm - 0.5f) * factorSquared) + 0.5f;
            float greenScaled = ((greenNorm - 0.5f) * factorSquared) + 0.5f;
            float blueScaled = ((blueNorm - 0.5f) * factorSquared) + 0.5f;
            float newRed = redScaled * 255.0f;
            float newGreen = greenScaled * 255.0f;
            float newBlue = blueScaled * 255.0f;
            if (newRed < 0.0f) {
                newRed = 0.0f;
            }
            if (newRed > 255.0f) {
                newRed = 255.0f;
            }
            if (newGreen < 0.0f) {
                newGreen = 0.0f;
            }
            if (newGreen > 255.0f) {
                newGreen = 255.0f;
            }
            if (newBlue < 0.0f) {
                newBlue = 0.0f;
            }
            if (newBlue > 255.0f) {
                newBlue = 255.0f;
            }
            pixels[i] = (alpha << 24) | (TypeConverter.toInt(TypeConverter.toByte(Float.valueOf(newRed), 13), 6) << 16) | (TypeConverter.toInt(TypeConverter.toByte(Float.valueOf(newGreen), 13), 6) << 8) | TypeConverter.toInt(TypeConverter.toByte(Float.valueOf(newBlue), 13), 6);
        }
    }

    /**
     * Otsu's method on luma: levels are added to a running background class, and each level scores
     * wB * wF * (meanB - meanF)². The first level with the highest score wins. The loop stops once
     * the foreground is empty, so a single-luma image returns 0, as does an empty array.
     */
    public static byte computeOtsuThreshold(int[] pixels) {
        // Histogram of the luma of every pixel.
        int[] histogram = new int[256];
        for (int argb : pixels) {
            histogram[TypeConverter.toInt(((0.2126d * ((argb >> 16) & 255)) + (0.7152d * ((argb >> 8) & 255))) + (0.0722d * (argb & 255)), 14)]++;
        }
        int total = pixels.length;
        float sum = 0.0f;
        for (int level = 0; level < 256; level++) {
            // The total weighted sum lets the foreground mean be taken as what remains after the
            // background.
            sum += (float) (level * histogram[level]);
        }
        float maxVariance = 0.0f;
        float backgroundSum = 0.0f;
        int backgroundWeight = 0;
        int threshold = 0;
        for (int level = 0; level < 256; level++) {
            backgroundWeight += histogram[level];
            if (backgroundWeight != 0) {
                int foregroundWeight = total - backgroundWeight;
                if (foregroundWeight == 0) {
                    break;
                }
                backgroundSum += (float) (level * histogram[level]);
                float backgroundMean = backgroundSum / backgroundWeight;
                float foregroundMean = (sum - backgroundSum) / foregroundWeight;
                float variance = TypeConverter.toFloat(backgroundWeight, 9) * foregroundWeight * (backgroundMean - foregroundMean) * (backgroundMean - foregroundMean);
                if (variance > maxVariance) {
                    maxVariance = variance;
                    threshold = level;
                }
            }
        }
        return TypeConverter.toByte(Integer.valueOf(threshold), 9);
    }
}
