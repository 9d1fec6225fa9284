/*
 * Copies one 8-bit channel per call out of each ARGB int, one byte per pixel. channelIndex 0, 1, 2
 * and 3 select red, green, blue and alpha, and any other index writes nothing. byteShift is not
 * used, so output always starts on a whole byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert;

import com.belvovio.signature.internal.shaded.engine.imaging.internal.pixelio.PixelDataWriter;

public class Rgb8Writer implements PixelDataWriter
{
    @Override
    public void write(int channelIndex, int[] values, int i, int length, byte[] buffer, int byteIndex, int byteShift)
    {
        if (channelIndex == 0)
        {
            for (int p = 0; p < length; p++)
            {
                int argb = values[i++];
                // Red sits in bits 16-23, so 0xFF336699 writes 0x33.
                buffer[byteIndex++] = (byte)((argb >> 16) & 0xFF);
            }
        }
        else if (channelIndex == 1)
        {
            for (int p = 0; p < length; p++)
            {
                int argb = values[i++];
                buffer[byteIndex++] = (byte)((argb >> 8) & 0xFF);
            }
        }
        else if (channelIndex == 2)
        {
            for (int p = 0; p < length; p++)
            {
                int argb = values[i++];
                buffer[byteIndex++] = (byte)(argb & 0xFF);
            }
        }
        else if (channelIndex == 3)
        {
            for (int p = 0; p < length; p++)
            {
                int argb = values[i++];
                // Alpha is taken with an unsigned shift, so 0xFF336699 writes 0xFF.
                buffer[byteIndex++] = (byte)((argb >>> 24) & 0xFF);
            }
        }
    }
}
