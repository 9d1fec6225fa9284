/*
 * Converts 4-byte source pixels, with the first three bytes read as r, g and b and the fourth
 * skipped, into 3-byte output using the fixed-point table built by YCbCrTableBase.afterInit. Each
 * output byte adds three table entries, one per channel from a fixed 256-entry block, and keeps
 * the bits above 16.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class RgbToYCbCrSigned extends YCbCrTableBase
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
                byte r = nonAlignedPacketData[srcI++];
                byte g = nonAlignedPacketData[srcI++];
                byte b = nonAlignedPacketData[srcI++];
                srcI++;

                // Because + ranks above >> in Java, the shift applies to the whole sum; the cast
                // then keeps the low 8 bits.
                storage[targetIndex++] = (byte) (table[(b & 0xFF) + 0] + table[(g & 0xFF) + 256] + table[(r & 0xFF) + 512] >> 16);
                storage[targetIndex++] = (byte) (table[(b & 0xFF) + 768] + table[(g & 0xFF) + 1024] + table[(r & 0xFF) + 1280] >> 16);
                storage[targetIndex++] = (byte) (table[(b & 0xFF) + 1280] + table[(g & 0xFF) + 1536] + table[(r & 0xFF) + 1792] >> 16);
            }
        }
    }
}
