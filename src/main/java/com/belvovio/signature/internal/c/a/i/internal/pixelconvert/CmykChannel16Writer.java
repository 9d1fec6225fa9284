/*
 * Writes one CMYK channel per call as 16-bit samples, two bytes per pixel, through
 * BitConverter2.writeShort. The whole values array is first passed to
 * CmykColorHelper.toPsdCmykIcc, and pixels are then read from the returned array starting at i.
 * channelIndex 0 to 3 selects bits 16-23, 8-15, 0-7 and 24-31 of each converted int, and any other
 * index writes nothing. byteShift is not used.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.i.CmykColorHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.pixelio.PixelDataWriter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class CmykChannel16Writer implements PixelDataWriter
{
    @Override
    public final void write(int channelIndex, int[] values, int i, int length, byte[] buffer, int byteIndex, int byteShift)
    {
        // The conversion runs over every element of values on each call, not just the length
        // pixels being written.
        int[] pixels = CmykColorHelper.toPsdCmykIcc(values);
        switch (channelIndex)
        {
            case 0:
                for (int p = 0; p < length; p++)
                {
                    // Multiplying by 257 stretches 0..255 exactly onto 0..65535, so 128 gives
                    // 32896 and 255 gives 65535. The product is already whole, so the 0.5 does not
                    // change it.
                    BitConverter2.writeShort(TypeHelper.toShort(257.0 * ((pixels[i++] >> 16) & 0xFF) + 0.5), buffer, byteIndex);
                    byteIndex += 2;
                }
                break;
            case 1:
                for (int p = 0; p < length; p++)
                {
                    BitConverter2.writeShort(TypeHelper.toShort(257.0 * ((pixels[i++] >> 8) & 0xFF) + 0.5), buffer, byteIndex);
                    byteIndex += 2;
                }
                break;
            case 2:
                for (int p = 0; p < length; p++)
                {
                    BitConverter2.writeShort(TypeHelper.toShort(257.0 * (pixels[i++] & 0xFF) + 0.5), buffer, byteIndex);
                    byteIndex += 2;
                }
                break;
            case 3:
                for (int p = 0; p < length; p++)
                {
                    // The mask after the arithmetic shift discards the sign-extended bits.
                    BitConverter2.writeShort(TypeHelper.toShort(257.0 * ((pixels[i++] >> 24) & 0xFF) + 0.5), buffer, byteIndex);
                    byteIndex += 2;
                }
                break;
        }
    }
}
