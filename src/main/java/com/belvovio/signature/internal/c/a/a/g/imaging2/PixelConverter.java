/*
 * Turns packed RGB pixels into four bytes per pixel, either by a direct CMYK-style formula or
 * through a color transform between two color spaces.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.labcolor.ColorTransform;
import com.belvovio.signature.internal.io2.ColorSpace2;

public final class PixelConverter
{
    // Converts packed RGB pixels to four CMYK bytes per pixel.
    public static byte[] toAlphaBytes(int[] pixels, int start, int length) {
        // length becomes an end index clamped to the array, so a range that runs past the end is
        // shortened. For example, start 8 and length 5 on 10 pixels gives end 10 and 8 output
        // bytes.
        length = com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper.min(start + length, pixels.length);
        final byte[] result = new byte[(length - start) * 4];
        int index = 0;
        for (int j = start; j < length; ++j) {
            final int blue = pixels[j] & 0xFF;
            final int green = pixels[j] >> 8 & 0xFF;
            final int red = pixels[j] >> 16 & 0xFF;
            // Black is 255 minus the brightest channel; the alpha byte is ignored.
            final int black = com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper.min(com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper.min(255 - blue, 255 - green), 255 - red);
            // Pure black, where maximum would be 0, is handled separately so that no division by
            // zero occurs. Example: RGB (200, 100, 50) gives black 55, maximum 200, and bytes 0,
            // 127, 191, 55.
            if (black < 255) {
                final int maximum = 255 - black;
                result[index++] = (byte)(255 * (maximum - red) / maximum);
                result[index++] = (byte)(255 * (maximum - green) / maximum);
                result[index++] = (byte)(255 * (maximum - blue) / maximum);
                result[index++] = (byte)black;
            }
            else {
                result[index++] = 0;
                result[index++] = 0;
                result[index++] = 0;
                result[index++] = (byte)black;
            }
        }
        return result;
    }
    
    // Converts packed RGB pixels through a color transform into four bytes per pixel.
    public static byte[] toTransformedBytes(final int[] pixels, int start, int length, final ColorSpace2 sourceSpace, final ColorSpace2 targetSpace) {
        // A new transform is built on each call, and the same input and output arrays are reused
        // for every pixel.
        final ColorTransform colorTransform = new ColorTransform(sourceSpace, targetSpace);
        final double[] input = new double[3];
        final double[] output = new double[4];
        length = com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper.min(start + length, pixels.length);
        final byte[] result = new byte[(length - start) * 4];
        int index = 0;
        for (int j = start; j < length; ++j) {
            // Channels are scaled to 0..1 in red, green, blue order, and the four output values
            // are scaled back up by 255.
            input[0] = (pixels[j] >> 16 & 0xFF) / 255.0;
            input[1] = (pixels[j] >> 8 & 0xFF) / 255.0;
            input[2] = (pixels[j] & 0xFF) / 255.0;
            colorTransform.convertPixels(input, output);
            result[index++] = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.castToByte(output[0] * 255.0);
            result[index++] = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.castToByte(output[1] * 255.0);
            result[index++] = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.castToByte(output[2] * 255.0);
            result[index++] = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.castToByte(output[3] * 255.0);
        }
        return result;
    }
}
