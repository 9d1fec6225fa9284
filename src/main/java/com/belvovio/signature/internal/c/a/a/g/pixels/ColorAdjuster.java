package com.belvovio.signature.internal.c.a.a.g.pixels;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Brightness, Contrast
 */
public final class ColorAdjuster {
    /**
     Adjust Brightness Adjustment
     @param pixels The image
     @param brightness -255 .. 255
     */
    public static void adjustBrightness(int[] pixels, int brightness) {
        // Range -255..255
        if (brightness < -255) {
            // Out-of-range values are clamped rather than rejected, so 300 acts as 255.
            brightness = -255;
        } else if (brightness > 255) {
            brightness = 255;
        }

        for (int k = 0; k < pixels.length; k++) {
            int pixel = pixels[k];
            // Pixels are packed ARGB. Alpha is split off and written back unchanged.
            int a = (pixel >> 24) & 0xFF;
            int r = (pixel >> 16) & 0xFF;
            int g = (pixel >> 8) & 0xFF;
            int b = pixel & 0xFF;

            // Each channel is shifted and then clamped. For example, r=250 with brightness 10
            // gives 255, not 4.
            r += brightness;
            if (r < 0) {
                r = 0;
            } else if (r > 255) {
                r = 255;
            }

            g += brightness;
            if (g < 0) {
                g = 0;
            } else if (g > 255) {
                g = 255;
            }

            b += brightness;
            if (b < 0) {
                b = 0;
            } else if (b > 255) {
                b = 255;
            }

            // combine into int
            pixels[k] = (a << 24) | (r << 16) | (g << 8) | b;
        }
    }

    /**
     * Adjust Contrast Adjustment
     *
     * @param pixels         The image
     * @param contrastAmount -100.0 .. 100.0
     */
    public static void adjustContrast(int[] pixels, float contrastAmount) {
        // Range -100..100
        if (contrastAmount < -100) {
            contrastAmount = -100;
        } else if (contrastAmount > 100) {
            contrastAmount = 100;
        }
        // Range 0..2:
        // 0 means zeroing all colors. 2 will increase color intensity twice.
        // 1 means no changes, returning the same colors
        float contrastAmountInner = (100.0f + contrastAmount) / 100.0f;
        // Contrast factor is squared
        contrastAmountInner *= contrastAmountInner;

        // The factor is ((100 + c) / 100) squared. c=0 gives 1 (no change), c=50 gives 2.25, c=100
        // gives 4, and c=-100 gives 0, which turns every channel into 127.5 before conversion.
        for (int k = 0; k < pixels.length; k++) {
            int pixel = pixels[k];
            int a = (pixel >> 24) & 0xFF;
            float r = (pixel >> 16) & 0xFF;
            float g = (pixel >> 8) & 0xFF;
            float b = pixel & 0xFF;

            // Normalize RGB to range 0.0 .. 1.0
            r = r / 255.0f;
            g = g / 255.0f;
            b = b / 255.0f;

            // Adjust channels
            r = (r - 0.5f) * contrastAmountInner + 0.5f;
            // Scaling around 0.5 keeps mid-grey fixed and pushes other values away from it or
            // toward it.
            g = (g - 0.5f) * contrastAmountInner + 0.5f;
            b = (b - 0.5f) * contrastAmountInner + 0.5f;

            // Transform back to 0..255 range
            r = r * 255.0f;
            g = g * 255.0f;
            b = b * 255.0f;

            // Clamping happens before toInt, so the 0xFF mask never wraps an overflowing value.
            if (r < 0f) {
                r = 0f;
            } else if (r > 255f) {
                r = 255f;
            }

            if (g < 0f) {
                g = 0f;
            } else if (g > 255f) {
                g = 255f;
            }

            if (b < 0f) {
                b = 0f;
            } else if (b > 255f) {
                b = 255f;
            }

            // Cast back to integer in 0..255 range
            // combine into int
            pixels[k] = (a << 24) | (((TypeUtils.toInt(r)) & 0xFF) << 16) | (((TypeUtils.toInt(g)) & 0xFF) << 8) | ((TypeUtils.toInt(b)) & 0xFF);
        }
    }
}
