/*
 * Converts 4-byte BGRx source pixels into 4-byte CMYK target pixels, written in yellow, magenta,
 * cyan, black order. Black is one minus the brightest channel, and the other inks are scaled by
 * what remains after black is taken out. All values are clamped to 0..255 and truncated to bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class RgbToCmykConverter extends ColorConverter
{
    public RgbToCmykConverter(int width, int height, int bitsPerPixel, ColorModel2 sourceModel,
        ColorModel3 sourcePalette, ColorModel2 targetModel, int stride)
    {
        super(width, height, bitsPerPixel, sourceModel, sourcePalette.copy(), targetModel, stride);
    }

    @Override
    protected void convertRow(byte[] source, int sourceStart, int sourceLength, int height, int width, byte[] target, int targetStart, int targetStride)
    {
        int maxChannels = sourceModel.getChannelCount();
        for (int i = 0; i < width; i++)
        {
            int rowPtr = sourceStart + stride * i;
            int arrPtr = i * targetStride + targetStart;
            int j = rowPtr;

            for (int k = 0; k < height; k++)
            {
                byte b = source[j++];
                byte g = source[j++];
                byte r = source[j++];
                j++;

                // Normalise the decimals.

                double red = (r & 0xFF) / 255.0;
                double green = (g & 0xFF) / 255.0;
                double blue = (b & 0xFF) / 255.0;

                // fK ends as 1 minus the largest of red, green and blue.
                double fK = 1.0;
                fK = MathHelper.min(fK, 1.0 - red);
                fK = MathHelper.min(fK, 1.0 - green);
                fK = MathHelper.min(fK, 1.0 - blue);

                double cyan = 0.0;
                double magenta = 0.0;
                double yellow = 0.0;
                double black   = 0.0;

                // color is (close to) pure black
                if (MathHelper.abs(fK - 1.0) < 0.001)
                {
                    // Only source bytes (0,0,0) land here, because any channel of 1 or more keeps
                    // fK at most 1 - 1/255. This branch keeps the else branch from dividing by a
                    // value of 1 - fK that is near zero.
                    cyan = 0.0;
                    magenta = 0.0;
                    yellow = 0.0;
                    black = fK;
                }
                else
                {
                    // Red byte 255 with green and blue at 0 gives fK 0, so cyan is 0 and magenta
                    // and yellow are 1. A gray with all channels at 51 gives fK of about 0.8, with
                    // cyan, magenta and yellow of about 0 and black of about 204.
                    cyan = (1.0 - red - fK) / (1.0 - fK);
                    magenta = (1.0 - green - fK) / (1.0 - fK);
                    yellow = (1.0 - blue - fK) / (1.0 - fK);
                    black = fK;
                }

                // Convert to 8bpp
                cyan    = 255*cyan;
                magenta = 255*magenta;
                yellow  = 255*yellow;
                black   = 255*black;

                // Enforce range limits.
                cyan    = MathHelper.max(0, MathHelper.min(255, cyan));
                magenta = MathHelper.max(0, MathHelper.min(255, magenta));
                yellow  = MathHelper.max(0, MathHelper.min(255, yellow));
                black   = MathHelper.max(0, MathHelper.min(255, black));

                // The pure red above is written as 255, 255, 0, 0, and pure black is written as 0,
                // 0, 0, 255.
                target[arrPtr++] = (byte)yellow;
                target[arrPtr++] = (byte)magenta;
                target[arrPtr++] = (byte)cyan;
                target[arrPtr++] = (byte)black;
            }
        }
    }
}
