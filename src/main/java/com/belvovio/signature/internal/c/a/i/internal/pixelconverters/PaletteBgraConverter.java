/*
 * Converts three-byte YCbCr pixels to four-byte pixels, row by row, through the inherited chroma
 * tables and the color table's lookup bytes. Each output byte is lookUpTable[base + Y +
 * correction]. The red, green and blue results are written in that order, followed by 0xFF.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.bitwise.BitOps;

public class PaletteBgraConverter extends YCbCrTableBase2
{
    @Override
    protected void convertLine(byte[] ycckColorsLine, int startIndex, int startBit, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow)
    {
        // get base palette offset
        int numColors = (int)this.colorTable.getBaseOffset();
        byte[] lookUpTable = this.colorTable.getLookupTable();

        for (int y = 0; y < height; ++y)
        {
            int srcPos = (startIndex + (y * srcLineSize));
            int dstPos = dstIndex + (y*dstBytesPerRow);

            for (int x = 0; x < width; ++x)
            {
                // convert YCbCr color to Rgb
                int y8 = (ycckColorsLine[srcPos++] & 0xFF);
                int cb8 = (ycckColorsLine[srcPos++] & 0xFF);
                int cr8 = (ycckColorsLine[srcPos++] & 0xFF);

                // All three lookups share this starting index; the channels differ only in the
                // chroma correction added to it.
                int y8Offset = (int)numColors + y8;

                dst[dstPos++] = lookUpTable[y8Offset + crToRedTable[cr8]];
                // Green adds the Cb and Cr green terms and shifts the sum right by 16 through
                // BitOps.shiftRight before using it as an index.
                dst[dstPos++] = lookUpTable[y8Offset + BitOps.shiftRight((int)cbToGreenTable[cb8] + crToGreenTable[cr8], 16)];
                dst[dstPos++] = lookUpTable[y8Offset + cbToBlueTable[cb8]];
                dst[dstPos++] = (byte)0xFF; // alpha
            }
        }
    }

}
