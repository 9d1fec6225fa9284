/*
 * Builds the IndexedPaletteConverter2 table that turns each packed source byte into two bytes per
 * pixel, the palette color reduced to five bits per channel.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class Rgb555Palette extends IndexedPaletteConverter2
{
    @Override
    protected byte[][] buildLookupTable(int[] argb32Entries)
    {
        byte[][] lut = new byte[256][];
        int dstOffset = bytesPerUnit*pixelsPerByte3;
        for (int i = 0; i < 256; i++)
        {
            lut[i] = new byte[dstOffset];
            int offset = 0;
            for (int j = 0; j< pixelsPerByte3; j++)
            {
                int position = (i >> (8 - (j + 1) * srcBitsPerPixel)) & indexMask;
                int color = argb32Entries[position];
                int b = color & 255;
                int g = color >> 8 & 255;
                int r = color >> 16 & 255;
                // Each 8-bit channel is divided down, offset by 0.5 before TypeUtils.toInt32, and
                // then masked to five bits.
                b = TypeUtils.toInt32(b / 8.225806451612904 + 0.5);
                g = TypeUtils.toInt32(g / 8.225806451612904 + 0.5);
                r = TypeUtils.toInt32(r / 8.225806451612904 + 0.5);
                b &= 31;
                g &= 31;
                r &= 31;
                // Blue in the low five bits, then green, then red.
                int packedValue = b | g << 5 | r << 10;
                // Low byte first: blue 31 alone gives 0x1F, 0x00; red 31 alone gives 0x7C00, so
                // 0x00, 0x7C.
                lut[i][offset++] = (byte)(packedValue & 255);
                lut[i][offset++] = (byte)((packedValue & 0xff00) >> 8);
            }
        }
        return lut;
    }
}
