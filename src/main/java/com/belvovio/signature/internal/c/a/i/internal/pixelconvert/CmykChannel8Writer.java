/*
 * Writes one CMYK channel per call as 8-bit samples, one byte per pixel. values is converted with
 * CmykColorHelper.toPsdCmykIcc, and pixels are read from the result starting at i. channelIndex 0
 * to 3 takes bits 16-23, 8-15, 0-7 and 24-31 of each converted int, and any other index leaves
 * buffer untouched. byteShift is not used.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.i.CmykColorHelper;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.pixelio.PixelDataWriter;

public class CmykChannel8Writer implements PixelDataWriter
{
    @Override
    public final void write(int channelIndex, int[] values, int i, int length, byte[] buffer, int byteIndex, int byteShift)
    {
        // Converts the entire values array on each call, even when length covers only part of it.
        int[] pixels = CmykColorHelper.toPsdCmykIcc(values);
        switch (channelIndex)
        {
            case 0:
                for (int p = 0; p < length; p++)
                {
                    int argb = pixels[i++];
                    // Channel 0 takes bits 16-23, so 0x11223344 writes 0x22.
                    buffer[byteIndex++] = (byte)((argb >> 16) & 0xFF);
                }
                break;
            case 1:
                for (int p = 0; p < length; p++)
                {
                    int argb = pixels[i++];
                    buffer[byteIndex++] = (byte)((argb >> 8) & 0xFF);
                }
                break;
            case 2:
                for (int p = 0; p < length; p++)
                {
                    int argb = pixels[i++];
                    buffer[byteIndex++] = (byte)(argb & 0xFF);
                }
                break;
            case 3:
                for (int p = 0; p < length; p++)
                {
                    int argb = pixels[i++];
                    // The arithmetic shift copies the sign bit down and the mask removes it, so
                    // 0x80000000 yields 0x80.
                    buffer[byteIndex++] = (byte)((argb >> 24) & 0xFF);
                }
                break;
        }
    }
}
