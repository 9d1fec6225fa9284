/*
 * Builds a 256-entry table that maps every possible packed index byte to gray pixels, using the
 * ARGB colors of the source palette. Each entry holds one three-byte gray triple for each index
 * packed into that byte, so a whole source byte can be expanded with a single lookup.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

class GrayPaletteBuilder extends IndexedRowConverter
{
    public GrayPaletteBuilder(int width, int height, int bitsPerPixel, ColorModel2 sourceModel, ColorModel3 sourcePalette, ColorModel2 targetModel, int stride, PixelSource destinationPalette)
    {
        super(width, height, bitsPerPixel, sourceModel, sourcePalette.copy(), targetModel, stride, destinationPalette);
    }

    @Override
    protected byte[][] buildLookup(int[] palette)
    {
        byte[][] lookup = new byte[256][];
        int outLength = bytesPerUnit * unitsPerByte;

        for (int i = 0; i < 256; i++)
        {
            lookup[i] = new byte[outLength];
            int y = 0;
            for (int j = 0; j < unitsPerByte; j++)
            {
                // Slot j reads bits from the high end first. With a width of 4 and an indexMask of
                // 0x0F, byte 0xA3 gives palette index 0xA for j = 0 and 3 for j = 1.
                int argb = palette[i >> (8 - (j + 1) * width) & indexMask];
                byte rb = (byte)(argb >> 16 & 0xFF);
                byte gb = (byte)(argb >> 8 & 0xFF);
                byte bb = (byte)(argb & 0xFF);

                // Alpha is ignored, and the luma is written as three equal bytes. Three bytes are
                // stored per unit, so bytesPerUnit must be at least 3 for the writes to fit in
                // outLength.
                byte g = (byte)(0.2126 * (rb & 0xFF) + 0.7152 * (gb & 0xFF) + 0.0722 * (bb & 0xFF));

                lookup[i][y++] = g;
                lookup[i][y++] = g;
                lookup[i][y++] = g;
            }
        }

        return lookup;
    }
}
