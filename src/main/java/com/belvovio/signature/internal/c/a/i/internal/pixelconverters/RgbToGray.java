/*
 * Reduces 4-byte pixels read as blue, green, red and a skipped fourth byte to one grey byte, using
 * integer weights scaled by 10000 and half-up rounding.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class RgbToGray extends PixelConverter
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
                srcI++; // skip alpha value

                int LUMA = 722 * (blue & 0xff);
                LUMA += 7152 * (green & 0xff);
                LUMA += 2126 * (red & 0xff);

                // For example, pure green 255 gives 7152 × 255 = 1823760, which is 182 with
                // remainder 3760 below 5000, so 182 is stored.
                storage[targetIndex++] = (byte) (LUMA / 10000 + (LUMA % 10000 >= 5000 ? 1 : 0));
            }
        }
    }
}
