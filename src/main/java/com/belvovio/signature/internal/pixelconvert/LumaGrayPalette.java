/*
 * Builds the IndexedPaletteConverter2 table that turns each packed source byte into two bytes per
 * pixel: a luma gray computed from the palette color's red, green and blue, then opaque alpha.
 */
package com.belvovio.signature.internal.pixelconvert;

class LumaGrayPalette extends IndexedPaletteConverter2
{
    @Override
    protected byte[][] buildLookupTable(int[] argb32Entries)
    {
        byte[][] lut = new byte[256][];
        int dstByteOffset = bytesPerUnit* pixelsPerByte3;
        for (int i = 0; i < 256; i++)
        {
            lut[i] = new byte[dstByteOffset];
            int dstOffset = 0;
            for(int j = 0; j< pixelsPerByte3; j++)
            {
                int position = (i >> (8 - (j + 1) * srcBitsPerPixel)) & indexMask;
                int color = argb32Entries[position];
                // The weights sum to 10000 and the remainder test rounds half up; pure red 255
                // gives 542130, so gray 54.
                int wholeLuma = 2126 * ((color >> 16) & 255) + 7152 * ((color >> 8) & 255) + 722 * (color & 255);
                byte b = (byte)(wholeLuma / 10000 + ((wholeLuma % 10000) >= 5000 ? 1 : 0));
                // Each pixel is the gray value, then an opaque alpha of 0xFF.
                lut[i][dstOffset++] = b;
                lut[i][dstOffset++] = (byte) 0xFF;
            }
        }
        return lut;
    }
}
