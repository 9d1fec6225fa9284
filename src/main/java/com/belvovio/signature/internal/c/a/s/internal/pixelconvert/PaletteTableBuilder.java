/*
 * Builds, for each of the 256 possible source bytes, the expanded B, G, R bytes of every packed
 * index that byte holds. Colours come from the given packed palette, and any alpha byte is
 * dropped.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class PaletteTableBuilder extends PaletteExpandBase
{
    @Override
    protected byte[][] buildPalette(int[] indexedPalette)
    {
        byte[][] palette = new byte[256][];

        int paletteBytes = bytesPerPixel * samplesPerByte;
        for (int index = 0; index < 256; ++index)
        {
            palette[index] = new byte[paletteBytes];
            int k = 0;
            for (int pixel = 0; pixel < samplesPerByte; pixel++)
            {
                // Pixel 0 comes from the highest bits; at 2 bits per pixel, pixels 0 to 3 read
                // shifts 6, 4, 2 and 0.
                int rgba = indexedPalette[(index >> (8 - (pixel + 1) * sourceBitsPerPixel)) & mask];
                byte r = (byte)((rgba >> 16) & 0xff);
                byte g = (byte)((rgba >> 8) & 0xff);
                byte b = (byte)(rgba & 0xff);

                palette[index][k++] = b;
                palette[index][k++] = g;
                palette[index][k++] = r;
            }
        }
        return palette;
    }
}
