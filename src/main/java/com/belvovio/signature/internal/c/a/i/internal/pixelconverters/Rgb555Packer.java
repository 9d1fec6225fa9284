/*
 * Scales the first three bytes of each source pixel, read as red, green and blue, to 5 bits each.
 * It writes them as a 2-byte little-endian value with blue in bits 0-4, green in bits 5-9 and red
 * in bits 10-14.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

/// <summary>
/// RGB-888 to RGB-555 packer.
/// </summary>

class Rgb555Packer extends PixelConverter
{
    /**
     * Source pixels are 4 bytes apart, and only the first three bytes of each are read.
     */
    private static final int channelBytes = 4;
    private static final int channelMask = 31;

    @Override
    protected void convertLine(byte[] nonAlignedPacketData, int lineOffset, int bitOffset, int packetsInPixel, int packets, byte[] storage, int storageOffset, int lineStride)
    {
        for (int y = 0; y < packets; y++)
        {
            int localOffset = lineOffset + srcLineSize * y;
            int targetIndex = storageOffset + lineStride * y;
            for (int i = 0; i < packetsInPixel; i++)
            {
                int j = i * channelBytes + localOffset;
                byte r = nonAlignedPacketData[j++];
                byte g = nonAlignedPacketData[j++];
                byte b = nonAlignedPacketData[j];

                // 8.225806451612904 is 255 / 31
                int newData = (channelMask & (int) ((b & 0xFF) / 8.225806451612904 + 0.5)) |
                        (channelMask & (int) ((g & 0xFF) / 8.225806451612904 + 0.5)) << 5 |
                        (channelMask & (int) ((r & 0xFF) / 8.225806451612904 + 0.5)) << 10;

                // The low byte is written first. Pure red 255 scales to 31, and 31 << 10 = 0x7C00,
                // which is stored as 0x00 followed by 0x7C.
                storage[targetIndex++] = (byte) (newData & 0x00FF);
                storage[targetIndex++] = (byte) ((newData & 0xFF00) >> 8);
            }
        }
    }
}
