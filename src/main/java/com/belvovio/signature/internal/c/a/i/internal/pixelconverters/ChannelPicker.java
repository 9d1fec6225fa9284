/*
 * Keeps the first byte of each 3-byte source pixel and writes one byte per pixel, stepping rows by
 * srcLineSize in the source and lineStride in storage.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class ChannelPicker extends PixelConverter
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
                byte blue = nonAlignedPacketData[srcI++];
                srcI += 2; // skip green and red values

                storage[targetIndex++] = blue;
            }
        }
    }
}
