/*
 * Maps 3-byte red, green and blue pixels to nearest-palette indices and packs several of them into
 * each output byte. It starts at the shift passed in by convertLine and writes a byte whenever one
 * fills and at the end of every row.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class PaletteBitPacker extends IndexedPackerBase
{
    /**
     * Holds the byte being filled across pixels and is cleared after each write.
     */
    private byte pendingByte;

    @Override
    protected void convertIndexed(byte[] nonAlignedPacketData, int lineOffset, int bitOffset, int packetsInPixel, int packets, byte[] storage, int storageOffset, int lineStride, int shift)
    {
        for (int y = 0; y < packets; y++)
        {
            int localOffset = lineOffset + srcLineSize * y;
            int targetIndex = storageOffset + lineStride * y;
            int shiftLocal = shift;
            int srcI = localOffset;
            for (int i = 0; i < packetsInPixel; i++)
            {
                // Adding 256 and then masking gives the unsigned value, so byte -1 becomes 255.
                int red = (256 + nonAlignedPacketData[srcI++]) & 0xFF;
                int green = (256 + nonAlignedPacketData[srcI++]) & 0xFF;
                int blue = (256 + nonAlignedPacketData[srcI++]) & 0xFF;
                int pixel = 0xFF;
                pixel = pixel << 8 | red;
                pixel = pixel << 8 | green;
                pixel = pixel << 8 | blue;

                int index = palette.getNearestColorIndex(pixel);
                // Indices above mask do not fit the output bit width and are replaced by
                // customFlag.
                if (index > mask)
                    index = customFlag;
                pendingByte = (byte) (pendingByte & 0xFF | ((byte) (index << shiftLocal) & 0xFF));
                shiftLocal -= destBitsPerPixel;

                // With 4-bit indices, a byte is written after every second pixel, and an odd row
                // length leaves the last byte half filled.
                if (shiftLocal < 0 || i + 1 == packetsInPixel)
                {
                    shiftLocal = shiftRemainder;

                    storage[targetIndex++] = pendingByte;

                    pendingByte = 0;
                }
            }
        }
    }

}
