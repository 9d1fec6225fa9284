/*
 * Converts each pixel to a 32-bit gray sample, four bytes per pixel, from a weighted sum of its
 * red, green and blue bytes. Alpha, channelIndex and byteShift are ignored.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert;

import com.belvovio.signature.internal.shaded.engine.imaging.internal.pixelio.PixelDataWriter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class Gray32Writer implements PixelDataWriter
{
    @Override
    public void write(int channelIndex, int[] values, int i, int length, byte[] buffer, int byteIndex, int byteShift)
    {
        for (int p = 0; p < length; p++)
        {
            int argb = values[i++];
            // luma weights scaled by 10000, rounded, then widened to 32 bits
            long off = ((2989 * ((argb >> 16) & 0xFF)) + (5870 * ((argb >> 8) & 0xFF)) + (1140 * (argb & 0xFF)));
            // The sum is rounded half up to an 8-bit level, then multiplied by 0x1010101 to repeat
            // that byte in all four bytes. White sums to 2549745, rounds to 255 and becomes
            // 0xFFFFFFFF.
            BitConverter2.writeLowInt((off / 10000 + (((off % 10000) >= 5000) ? 1 : 0)) * 0x1010101, buffer, byteIndex);
            byteIndex += 4;
        }
    }
}
