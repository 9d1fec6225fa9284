/*
 * Precomputes, for each of the 256 possible source bytes, the blue, green, red and alpha bytes of
 * every palette index packed in that byte, high bits first.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class PaletteTableBuilder extends PackedPaletteConverter
{
    @Override
    protected byte[][] buildLookup(int[] colors)
    {
        byte[][] result = new byte[256][];
        // Four bytes are written per packed index, so rowSize must be at least 4 * pixelsPerByte.
        int rowSize = bytesPerRow * pixelsPerByte;

        for (int i = 0; i < 256; i++)
        {
            result[i] = new byte[rowSize];
            int j = 0;

            for (int k = 0; k < pixelsPerByte; k++)
            {
                // Parsed as (i >> (8 - (k + 1) * srcBitsPerPixel)) & indexMask; with 2 bits and
                // mask 3, byte 228 yields indices 3, 2, 1, 0.
                int index = i >> 8 - (k + 1) * srcBitsPerPixel & indexMask;
                int colorValue = colors[index];
                byte alpha = (byte)(colorValue >> 24);
                byte red = (byte)(colorValue >> 16 & 255);
                byte green = (byte)(colorValue >> 8 & 255);
                byte blue = (byte)(colorValue & 255);

                result[i][j++] = blue;
                result[i][j++] = green;
                result[i][j++] = red;
                result[i][j++] = alpha;
            }
        }

        return result;
    }
}
