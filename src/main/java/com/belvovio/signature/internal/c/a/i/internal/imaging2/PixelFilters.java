package com.belvovio.signature.internal.c.a.i.internal.imaging2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.MathUtils;

/// <summary>
/// Helps performing filtering data process.
/// </summary>
public class PixelFilters {
    /// <summary>
    /// Applies Gamma correction to the pixels values provided.
    /// </summary>
    /// <param name="pixels">The pixel data of the image.</param>
    /// <param name="r">Gamma value for the red channel.</param>
    /// <param name="g">Gamma value for the green channel.</param>
    /// <param name="b">Gamma value for the blue channel.</param>
    public static void applyGamma(final int[] pixels, final float r, final float g, final float b) {
        // One lookup table per channel is built once, so each pixel costs three table reads. Each
        // entry is 255 * (i / 255)^(1 / gamma) plus 0.5, rounded and capped at 255. With gamma 2,
        // input 64 gives 127.75 + 0.5, which rounds to 128.
        byte[] gamR = new byte[256];
        byte[] gamG = new byte[256];
        byte[] gamB = new byte[256];
        for (int i = 0; i < 256; ++i) {
            gamR[i] = (byte) MathUtils.min(255, TypeHelper.roundToInt((255.0 * MathUtils.pow(i / 255.0, (1.0 / r)) + 0.5)));
            gamG[i] = (byte) MathUtils.min(255, TypeHelper.roundToInt((255.0 * MathUtils.pow(i / 255.0, (1.0 / g)) + 0.5)));
            gamB[i] = (byte) MathUtils.min(255, TypeHelper.roundToInt((255.0 * MathUtils.pow(i / 255.0, (1.0 / b)) + 0.5)));
        }

        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Alpha is kept as is. The table bytes are masked with 0xff because Java bytes are
            // signed.
            pixels[i] = (p & 0xff000000)
                    | ((gamR[(p >> 16) & 0xff] & 0xff) << 16)
                    | (((gamG[(p >> 8) & 0xff]) & 0xff) << 8)
                    | (gamB[((p) & 0xff)] & 0xff);
        }
    }

    /// <summary>
    /// Changes brightness of the pixels provided.
    /// </summary>
    /// <param name="pixels">The pixel data of the image.</param>
    /// <param name="c">Value to change the brightness of the image in the range of -255 to 255.</param>
    public static void adjustBrightness(final int[] pixels, int c) {
        // Out-of-range values are clamped, so c = 300 acts as 255.
        if (c < -255)
            c = -255;

        if (c > 255)
            c = 255;

        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int alpha = pixel & 0xff000000;
            int red = (pixel >> 16) & 0xff;
            int green = (pixel >> 8) & 0xff;
            int blue = pixel & 0xff;
            // Each channel is shifted by c and clamped to 0..255, so with c = 50 a red of 230
            // becomes 255. Alpha is not changed.
            red += c;

            if (red < 0)
                red = 0;

            if (red > 255)
                red = 255;

            green += c;
            if (green < 0)
                green = 0;

            if (green > 255)
                green = 255;

            blue += c;
            if (blue < 0)
                blue = 0;

            if (blue > 255)
                blue = 255;

            pixels[i] = alpha | (red << 16) | (green << 8) | blue;
        }
    }

    /// <summary>
    /// Changes contrast of the pixels provided.
    /// </summary>
    /// <param name="pixels">The pixel data of the image.</param>
    /// <param name="c">The change in the contrast value in the range of -100 to 100.</param>
    public static void adjustContrast(final int[] pixels, float c) {
        if (c < -100.0f)
            c = -100.0f;

        if (c > 100.0f)
            c = 100.0f;

        // The factor is squared: c = 100 gives 4, c = 0 gives 1, and c = -100 gives 0, which
        // collapses every channel to mid-grey.
        float factor = (100.0f + c) / 100.0f;
        factor = factor * factor;
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int alpha = pixel & 0xff000000;
            int red = (pixel >> 16) & 0xff;
            int green = (pixel >> 8) & 0xff;
            int blue = pixel & 0xff;
            float fred = red / 255.0f;
            float fgreen = green / 255.0f;
            float fblue = blue / 255.0f;
            // Each channel is stretched around the middle value. With factor 4, a red of 200 maps
            // to about 417 and is then clamped to 255.
            fred = ((fred - 0.5f) * factor + 0.5f) * 255.0f;
            fgreen = ((fgreen - 0.5f) * factor + 0.5f) * 255.0f;
            fblue = ((fblue - 0.5f) * factor + 0.5f) * 255.0f;

            if (fred < 0.0f)
                fred = 0;

            if (fred > 255.0f)
                fred = 255.0f;

            if (fgreen < 0.0f)
                fgreen = 0;

            if (fgreen > 255.0f)
                fgreen = 255.0f;

            if (fblue < 0.0f)
                fblue = 0;

            if (fblue > 255.0f)
                fblue = 255.0f;

            red = TypeHelper.roundToInt(fred);
            green = TypeHelper.roundToInt(fgreen);
            blue = TypeHelper.roundToInt(fblue);
            pixels[i] = alpha | (red << 16) | (green << 8) | blue;
        }
    }

    /// <summary>
    /// Executes Otsu method thresholding on the pixel data provided.
    /// </summary>
    /// <param name="pixels">The pixel data of the image.</param>
    public static byte otsuThreshold(final int[] pixels) {
        // Produce 256 bins for the histogram.
        int[] histogram = new int[256];
        for (final int pixel : pixels) {
            // This is weighted luminance. The weights sum to 1, so the value stays within 0..255
            // and can index the histogram.
            int value = TypeHelper.roundToInt((0.2126 * ((pixel >> 16) & 0xff)
                    + 0.7152 * ((pixel >> 8) & 0xff)
                    + 0.0722 * (pixel & 0xff)));

            histogram[value]++;
        }

        int total = pixels.length;
        float sum = 0;
        for (int i = 0; i < 256; ++i)
            sum += (float) (i * histogram[i]);

        float sumBackground = 0;
        float between;
        int threshold = 0;
        float maxVariance = 0;
        int weightBackground = 0;
        int weightForeground;

        // The loop keeps the threshold with the largest between-class variance, weightBackground *
        // weightForeground * (meanBackground - meanForeground)^2. The strict comparison keeps the
        // first of equal maxima.
        for (int t = 0; t < 256; ++t) {
            weightBackground += histogram[t];
            if (weightBackground == 0)
                continue;

            weightForeground = total - weightBackground;
            // Once every pixel is in the background, no later threshold can split the data.
            if (weightForeground == 0)
                break;

            sumBackground += (float) (t * histogram[t]);
            float meanBackground = sumBackground / weightBackground;
            float meanForeground = (sum - sumBackground) / weightForeground;
            between = ((float) weightBackground) * ((float) weightForeground) * (meanBackground - meanForeground) * (meanBackground - meanForeground);
            if (between > maxVariance) {
                maxVariance = between;
                threshold = t;
            }
        }

        // With no pixels, or all pixels in one bin, the result is 0. Thresholds above 127 come
        // back negative as a signed byte; the unsigned value is the result & 0xff.
        return (byte) threshold;
    }
}
