/*
 * Builds a lookup from each of the 256 packed source byte values to grey and opaque alpha byte
 * pairs, one pair per palette index held in that byte. Each index is read from the high bits down
 * using the inherited srcBitsPerPixel and indexMask, looked up as a colour in indexedPalette, and
 * reduced to a weighted grey value.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class LuminancePaletteBuilder extends PackedPaletteConverter
{
    @Override
    protected byte[][] buildLookup(int[] indexedPalette)
    {
        int redValue, greenValue, blueValue;
        int temp;
        
        byte[][] lookupTable = new byte[256][];

        // Expand packets
        for (int paletteIndex = 0; paletteIndex < 256; paletteIndex++)
        {
            lookupTable[paletteIndex] = new byte[bytesPerRow * pixelsPerByte]; 

            int destPoint = 0;
            // Index k of the byte sits at shift 8 - (k + 1) * srcBitsPerPixel; with 2-bit indexes,
            // 0xB4 yields 2, 3, 1, 0.
            for (int pixelCount = 0; pixelCount < pixelsPerByte; pixelCount++)
            {
                // Look up the colour of each index packed into the byte
                temp = indexedPalette[paletteIndex >> 8 - (pixelCount + 1) * srcBitsPerPixel
                    & indexMask];

                // Split the colour into its R, G and B components
                redValue = (byte) (temp >> 16 & 0xFF) & 0xFF;
                greenValue = (byte) (temp >> 8 & 0xFF) & 0xFF;
                blueValue = (byte) (temp & 0xFF) & 0xFF;

                // The weights sum to 1, so white (255, 255, 255) maps to about 255 and black to 0.
                byte grayValue = TypeHelper.toByte(Double.valueOf((double) 0.2126 * redValue + (double) 0.7152 * greenValue + (double) 0.0722 * blueValue), 14);

                lookupTable[paletteIndex][destPoint++] = grayValue; // grey, then opaque alpha
                lookupTable[paletteIndex][destPoint++] = (byte) 0xFF;
            }
        }
        return lookupTable;
    }
}
