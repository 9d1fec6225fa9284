/*
 * Copies the first three bytes of each 4-byte source pixel into a 3-byte output pixel in the same
 * order and skips the fourth byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

/// <summary>
/// Drops the alpha channel from an RGB (32 bpp ARGB) image.
/// </summary>

class RgbDropAlpha extends PixelConverter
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
                byte b = nonAlignedPacketData[srcI++];
                byte g = nonAlignedPacketData[srcI++];
                byte r = nonAlignedPacketData[srcI++];
                // Stepping past the fourth byte keeps srcI on 4-byte pixel boundaries, while
                // storage needs only 3 × packetsInPixel bytes per row.
                srcI++;

                storage[targetIndex++] = b;
                storage[targetIndex++] = g;
                storage[targetIndex++] = r;

            }
        }
    }
}
