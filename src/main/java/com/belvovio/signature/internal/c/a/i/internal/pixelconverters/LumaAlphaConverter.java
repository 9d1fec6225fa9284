/*
 * Converts 4-byte pixels read as blue, green, red and alpha into 2-byte output holding a weighted
 * grey value followed by the unchanged alpha byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class LumaAlphaConverter extends PixelConverter
{
    @Override
    protected void convertLine(byte[] nonAlignedPacketData, int lineOffset, int bitOffset, int packetsInPixel, int packets, byte[] storage, int storageOffset, int lineStride)
    {
        for (int y = 0; y < packets; y++)
        {
            int sourceIndex = lineOffset + srcLineSize * y;
            int targetIndex = storageOffset + lineStride * y;
            int srcI = sourceIndex;
            for (int i = 0; i < packetsInPixel; i += 1)
            {
                byte blue = nonAlignedPacketData[srcI++];
                byte green = nonAlignedPacketData[srcI++];
                byte red = nonAlignedPacketData[srcI++];
                byte alpha = nonAlignedPacketData[srcI++];

                // The weights 722, 7152 and 2126 sum to 10000, so LUMA / 10000 with half-up
                // rounding stays within 0..255; white gives 2550000, which becomes 255.
                int LUMA = 722 * (blue & 0xff);
                LUMA += 7152 * (green & 0xff);
                LUMA += 2126 * (red & 0xff);

                storage[targetIndex++] = (byte) (LUMA / 10000 + (LUMA % 10000 >= 5000 ? 1 : 0));
                storage[targetIndex++] = alpha;
            }
        }
    }
}
