/*
 * Writes one channel per call as 32-bit samples, four bytes per pixel. channelIndex 0, 1, 2 and 3
 * take red, green, blue and alpha from each ARGB int, and any other index writes nothing.
 * byteShift is not used.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert;

import com.belvovio.signature.internal.shaded.engine.imaging.internal.pixelio.PixelDataWriter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class Rgb32Writer implements PixelDataWriter
{
    @Override
    public void write(int channelIndex, int[] values, int i, int length, byte[] buffer, int byteIndex, int byteShift)
    {
        // 0x1010101 repeats an 8-bit value in all four bytes: 128 gives 0x80808080 and 255 gives
        // 0xFFFFFFFF. That is beyond int range, hence the long passed to writeLowInt.
        final double coeff = 0x1010101;
        if (channelIndex == 0)
        {
            for (int p = 0; p < length; p++)
            {
                // The product is a whole number, so adding 0.5 and truncating to long returns it
                // unchanged.
                BitConverter2.writeLowInt((long)(coeff * ((values[i++] >> 16) & 0xFF) + 0.5), buffer, byteIndex);
                byteIndex += 4;
            }
        }
        else if (channelIndex == 1)
        {
            for (int p = 0; p < length; p++)
            {
                BitConverter2.writeLowInt((long)(coeff * ((values[i++] >> 8) & 0xFF) + 0.5), buffer, byteIndex);
                byteIndex += 4;
            }
        }
        else if (channelIndex == 2)
        {
            for (int p = 0; p < length; p++)
            {
                BitConverter2.writeLowInt((long)(coeff * (values[i++] & 0xFF) + 0.5), buffer, byteIndex);
                byteIndex += 4;
            }

        }
        else if (channelIndex == 3)
        {
            for (int p = 0; p < length; p++)
            {
                BitConverter2.writeLowInt((long)(coeff * ((values[i++] >>> 24) & 0xFF) + 0.5), buffer, byteIndex);
                byteIndex += 4;
            }
        }
    }
}
