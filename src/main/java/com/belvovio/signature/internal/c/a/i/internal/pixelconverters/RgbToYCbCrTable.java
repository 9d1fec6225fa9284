/*
 * Converts 4-byte source pixels, read as r, g, b with the fourth byte skipped, into 3-byte output.
 * It reads the channels as unsigned values and indexes the YCbCrTableBase table through its named
 * offset constants. Each output byte is the sum of three entries shifted right by shiftBits.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class RgbToYCbCrTable extends YCbCrTableBase
{
    @Override
    protected void convertLine(byte[] nonAlignedPacketData, int lineOffset, int bitOffset, int packetsInPixel, int packets, byte[] storage, int storageOffset, int lineStride)
    {
        for (int y = 0; y < packets; y++)
        {
            int sourceIndex = lineOffset + srcLineSize * y;
            int targetIndex = storageOffset + lineStride * y;
            int srcI = sourceIndex;
            for (int i = 0; i < packetsInPixel; i++)
            {
                int r = nonAlignedPacketData[srcI++] & 0xFF;
                int g = nonAlignedPacketData[srcI++] & 0xFF;
                int b = nonAlignedPacketData[srcI++] & 0xFF;
                srcI++;

                // The shift applies to the whole sum because + binds tighter than >>, and the byte
                // cast keeps the low 8 bits.
                storage[targetIndex++] = (byte) (table[r + 0] + table[g + redOffsetY] + table[b + greenOffsetCb] >> shiftBits);
                storage[targetIndex++] = (byte) (table[r + blueOffsetY] + table[g + greenOffsetCr] + table[b + blueOffsetCb] >> shiftBits);
                storage[targetIndex++] = (byte) (table[r + blueOffsetCb] + table[g + redOffsetCr] + table[b + blueOffsetCr] >> shiftBits);
            }
        }
    }
}
