/*
 * Exchanges the first and third bytes of each 4-byte pixel and copies the second and fourth bytes
 * unchanged, row by row into storage.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

/// <summary>
/// Swaps the R and B pixels in an RGBA (32 bpp) image.
/// </summary>

class RgbaSwapRb extends PixelConverter
{
    @Override
    protected void convertLine(byte[] nonAlignedPacketData, int lineOffset, int bitOffset, int packetsInPixel, int packets, byte[] storage, int storageOffset, int lineStride)
    {
        for (int y = 0; y < packets; y++)
        {
            int sourceIndex = lineOffset + srcLineSize * y;
            int targetIndex = storageOffset + lineStride * y;
            int srcI = sourceIndex;
            // Both indices advance 4 bytes per pixel, so each storage row needs at least 4 ×
            // packetsInPixel bytes.
            for (int i = 0; i < packetsInPixel; i++)
            {
                byte r = nonAlignedPacketData[srcI++];
                byte g = nonAlignedPacketData[srcI++];
                byte b = nonAlignedPacketData[srcI++];
                byte a = nonAlignedPacketData[srcI++];

                storage[targetIndex++] = b;
                storage[targetIndex++] = g;
                storage[targetIndex++] = r;
                storage[targetIndex++] = a;
            }
        }
    }
}
