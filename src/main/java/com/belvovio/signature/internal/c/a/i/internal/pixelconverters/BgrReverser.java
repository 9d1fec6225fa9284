/*
 * Reads 4-byte source pixels as blue, green, red plus a skipped fourth byte, and writes 3-byte
 * output pixels in red, green, blue order, row by row.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class BgrReverser extends PixelConverter
{
    @Override
    protected void convertLine(byte[] nonAlignedPacketData, int lineOffset, int bitOffset, int packetsInPixel, int packets, byte[] storage, int storageOffset, int lineStride)
    {
        for (int y = 0; y < packets; y++)
        {
            int sourceIndex = lineOffset + srcLineSize * y;
            int targetIndex = storageOffset + lineStride * y;
            // The source pointer advances 4 bytes per pixel and the target 3, so each storage row
            // needs at least 3 × packetsInPixel bytes.
            int srcI = sourceIndex;
            for (int i = 0; i < packetsInPixel; i++)
            {
                byte blue = nonAlignedPacketData[srcI++];
                byte green = nonAlignedPacketData[srcI++];
                byte red = nonAlignedPacketData[srcI++];
                srcI++; // skip alpha value

                storage[targetIndex++] = red;
                storage[targetIndex++] = green;
                storage[targetIndex++] = blue;

            }
        }
    }
}
