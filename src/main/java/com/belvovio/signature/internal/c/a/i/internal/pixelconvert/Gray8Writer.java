/*
 * Converts each pixel to one 8-bit gray byte from a weighted sum of red, green and blue, ignoring
 * alpha, channelIndex and byteShift.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert;

import com.belvovio.signature.internal.shaded.engine.imaging.internal.pixelio.PixelDataWriter;

public class Gray8Writer implements PixelDataWriter
{
    @Override
    public void write(int channelIndex, int[] values, int i, int length, byte[] buffer, int byteIndex, int byteShift)
    {
        for (int p = 0; p < length; p++)
        {
            int argb = values[i++];
            // luma weights scaled by 10000, rounded
            int off = ((2989 * ((argb >> 16) & 0xFF)) + (5870 * ((argb >> 8) & 0xFF)) + (1140 * (argb & 0xFF)));
            // Rounds half up: pure red sums to 762195, which is 76 with remainder 2195, so 76 is
            // stored.
            buffer[byteIndex++] = (byte)(off / 10000 + ((off % 10000) >= 5000 ? 1 : 0));
        }
    }
}
