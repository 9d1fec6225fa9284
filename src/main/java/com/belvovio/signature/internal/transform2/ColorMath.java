/*
 * Colour helpers on packed ARGB ints for the hue, colour and saturation modes: a weighted
 * luminance, saturation as max minus min channel, and setters that rebuild a colour with a given
 * luminance or saturation. setLuminance shifts all channels by the same amount and relies on
 * clipColor to pull out-of-range channels back toward the luminance before clamping to 0..255.
 * Both setters keep the alpha byte.
 */
package com.belvovio.signature.internal.transform2;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;

public final class ColorMath {
    private ColorMath() {
    }

    public static float luminance(int color) {
        return luminance((color >> 16) & 255, (color >> 8) & 255, color & 255);
    }

    public static float luminance(int r, int g, int b) {
        // The weights sum to 1, so a grey keeps its level, e.g. 255,255,255 gives 255.
        return 0.3F * r + 0.59F * g + 0.11F * b;
    }

    public static byte saturation(int color) {
        return chroma((byte) ((color >> 16) & 255), (byte) ((color >> 8) & 255), (byte) (color & 255));
    }

    public static byte chroma(byte r, byte g, byte b) {
        // e.g. channels 200,100,50 give 150.
        return (byte) (MathUtils.max(MathUtils.max(r & 255, g & 255), b & 255) - MathUtils.min(MathUtils.min(r & 255, g & 255), b & 255));
    }

    public static int setLuminance(int color, float luminance) {
        float currentLuminance = ColorMath.luminance(color);
        // e.g. grey 100,100,100 with target 150 gives d = 50 and every channel 150; shifted
        // channels may leave 0..255, which clipColor handles.
        float d = luminance - currentLuminance;
        int r = Convert2.toInt(Float.valueOf((color >> 16 & 255) + d));
        int g = Convert2.toInt(Float.valueOf((color >> 8 & 255) + d));
        int b = Convert2.toInt(Float.valueOf((color & 255) + d));
        return ColorMath.clipColor(r, g, b, (byte) (color >> 24 & 255));
    }

    public static int setSaturation(int color, byte saturation) {
        int a = color & -16777216;
        byte r = (byte) ((color >> 16) & 255);
        byte g = (byte) ((color >> 8) & 255);
        byte b = (byte) (color & 255);

        // Each entry holds the channel index and its value; sorted ascending by value.
        byte[][] channels = new byte[][]{
                new byte[]{0, r},
                new byte[]{1, g},
                new byte[]{2, b},
        };

        // Selection sort on unsigned values; the stored index lets the results go back to the
        // right channel.
        for (int i = 0; i < channels.length; i++) {
            byte minValue = channels[i][1];
            int minIndex = i;
            for (int j = i + 1; j < channels.length; j++) {
                if ((channels[j][1] & 255) < (minValue & 255)) {
                    minValue = channels[j][1];
                    minIndex = j;
                }
            }
            byte[] tmp = channels[minIndex];
            channels[minIndex] = channels[i];
            channels[i] = tmp;
        }

        // The middle channel is rescaled into 0..saturation and the top set to saturation, while a
        // flat colour gets all zeros, e.g. 200,100,50 with saturation 100 gives g = 50 × 100/150 =
        // 33, r = 100 and b = 0.
        if ((channels[2][1] & 255) > (channels[0][1] & 255)) {
            channels[1][1] = Convert2.toByte(((channels[1][1] & 255) - (channels[0][1] & 255)) * (saturation & 255) / ((channels[2][1] & 255) - (channels[0][1] & 255)));
            channels[2][1] = saturation;
        } else {
            channels[1][1] = 0;
            channels[2][1] = 0;
        }
        channels[0][1] = 0;

        // Each sorted value is written back to the channel its stored index names.
        for (int i = 0; i < channels.length; i++) {
            r = (byte) ((channels[i][0] == 0) ? channels[i][1] : r);
            g = (byte) ((channels[i][0] == 1) ? channels[i][1] : g);
            b = (byte) ((channels[i][0] == 2) ? channels[i][1] : b);
        }

        return a | ((r & 255) << 16) | ((g & 255) << 8) | (b & 255);
    }

    public static int clipColor(int red, int green, int blue, byte alpha) {
        float lum = ColorMath.luminance(red, green, blue);
        int cMin = MathUtils.min(MathUtils.min(red, green), blue);
        int cMax = MathUtils.max(MathUtils.max(red, green), blue);

        // Channels are scaled toward the luminance so the lowest lands at 0 while the luminance
        // stays the same.
        if (cMin < 0) {
            red = Convert2.toInt(Float.valueOf(lum + (((red - lum) * lum) / (lum - cMin))));
            green = Convert2.toInt(Float.valueOf(lum + (((green - lum) * lum) / (lum - cMin))));
            blue = Convert2.toInt(Float.valueOf(lum + (((blue - lum) * lum) / (lum - cMin))));
        }

        // The same scaling toward the luminance brings the highest channel down to 255.
        if (cMax > 255) {
            red = Convert2.toInt(Float.valueOf(lum + (((red - lum) * (255 - lum)) / (cMax - lum))));
            green = Convert2.toInt(Float.valueOf(lum + (((green - lum) * (255 - lum)) / (cMax - lum))));
            blue = Convert2.toInt(Float.valueOf(lum + (((blue - lum) * (255 - lum)) / (cMax - lum))));
        }

        byte a = (alpha);
        // Clamped to 0..255 before packing with the kept alpha.
        byte r = (byte) (MathUtils.max(0, MathUtils.min(255, red)));
        byte g = (byte) (MathUtils.max(0, MathUtils.min(255, green)));
        byte b = (byte) (MathUtils.max(0, MathUtils.min(255, blue)));

        return ((a & 255) << 24) | ((r & 255) << 16) | ((g & 255) << 8) | (b & 255);
    }
}
