/*
 * Converts each pixel to a 16-bit gray sample, two bytes per pixel, from a weighted sum of its
 * red, green and blue bytes. Alpha, channelIndex and byteShift are ignored.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert;

import com.belvovio.signature.internal.shaded.engine.imaging.internal.pixelio.PixelDataWriter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class Gray16Writer implements PixelDataWriter
{
    @Override
    public void write(int channelIndex, int[] values, int i, int length, byte[] buffer, int byteIndex, int byteShift)
    {
        for (int p = 0; p < length; p++)
        {
            int argb = values[i++];
            // luma weights scaled by 10000, widened to 16 bits and rounded
            int off = ((2989 * ((argb >> 16) & 0xFF)) + (5870 * ((argb >> 8) & 0xFF)) + (1140 * (argb & 0xFF))) * 257;
            // Integer division with a remainder check rounds half up. The weights sum to 9999, so
            // white gives 2549745 × 257 = 655284465 and 65528 is written. Casting to short keeps
            // the 16 bits for writeShort.
            BitConverter2.writeShort((short)(((short)(off / 10000)) + (((off % 10000) >= 5000) ? 1 : 0)), buffer, byteIndex);
            byteIndex += 2;
        }
    }
}
