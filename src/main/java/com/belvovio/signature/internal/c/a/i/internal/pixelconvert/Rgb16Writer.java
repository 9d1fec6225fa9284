/*
 * Writes one channel per call as 16-bit samples, two bytes per pixel. channelIndex 0, 1, 2 and 3
 * take red, green, blue and alpha from each ARGB int, and any other index writes nothing. Each
 * 8-bit value is stretched to 16 bits by multiplying by 257. byteShift is not used.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert;

import com.belvovio.signature.internal.shaded.engine.imaging.internal.pixelio.PixelDataWriter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class Rgb16Writer implements PixelDataWriter
{
    @Override
    public void write(int channelIndex, int[] values, int i, int length, byte[] buffer, int byteIndex, int byteShift)
    {
        if (channelIndex == 0)
        {
            for (int p = 0; p < length; p++)
            {
                // 255 gives 65535.5, which narrows through int 65535 to short -1, the bit pattern
                // 0xFFFF. 128 gives 32896, stored as 0x8080.
                BitConverter2.writeShort((short)(257.0 * ((values[i++] >> 16) & 0xFF) + 0.5), buffer, byteIndex);
                byteIndex += 2;
            }
        }
        else if (channelIndex == 1)
        {
            for (int p = 0; p < length; p++)
            {
                BitConverter2.writeShort((short)(257.0 * ((values[i++] >> 8) & 0xFF) + 0.5), buffer, byteIndex);
                byteIndex += 2;
            }
        }
        else if (channelIndex == 2)
        {
            for (int p = 0; p < length; p++)
            {
                BitConverter2.writeShort((short)(257.0 * (values[i++] & 0xFF) + 0.5), buffer, byteIndex);
                byteIndex += 2;
            }
        }
        else if (channelIndex == 3)
        {
            for (int p = 0; p < length; p++)
            {
                // The unsigned shift brings alpha down without sign bits, so 0xFF000000 yields
                // 255.
                BitConverter2.writeShort((short)(257.0 * ((values[i++] >>> 24) & 0xFF) + 0.5), buffer, byteIndex);
                byteIndex += 2;
            }
        }
    }
}
