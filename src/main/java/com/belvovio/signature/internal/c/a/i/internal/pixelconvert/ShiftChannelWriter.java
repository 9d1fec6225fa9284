/*
 * Copies one 8-bit channel per call, one byte per pixel. The bit position of that channel is
 * supplied by RgbToLabConverter.getChannelShift for channelIndex. byteShift is not used.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert;

import com.belvovio.signature.internal.pixelconverters.RgbToLabConverter;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.pixelio.PixelDataWriter;

public class ShiftChannelWriter implements PixelDataWriter
{
    @Override
    public final void write(int channelIndex, int[] values, int i, int length, byte[] buffer, int byteIndex, int byteShift)
    {
        // The shift is looked up once per call and applied to every pixel in the run.
        int shift = RgbToLabConverter.getChannelShift(channelIndex);

        for (int p = 0; p < length; p++)
        {
            int argb = values[i++];
            buffer[byteIndex++] = (byte)((argb >> shift) & 0xFF);
        }
    }
}
