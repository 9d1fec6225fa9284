package com.belvovio.signature.internal.pixelconvert;

import java.util.Arrays;

/**
 * Narrower destination: several source bytes feed one output byte. Each byte's table value is
 * shifted right into its slot.
 */
class PackedPaletteBitConverter extends PackedPaletteConverter
{
    /**
     * Kept between calls, one per line, so a partly filled output byte carries over to the same
     * line of the next call. It is written once full, or at line end only when the line reaches
     * the right edge of bounds.
     */
    private byte[] pendingBytes = new byte[0];

    @Override
    protected void convertLine(byte[] src, int srcOffsetInBytes, int srcX, int srcWidth, int lineCount, byte[] dst, int dstOffsetInBytes, int dstStrideInBytes)
    {
        int srcBytesWidth = (srcX + srcWidth * srcBitsPerPixel - 1) / 8 - srcX / 8 + 1;
        // Source bytes per output byte. At 4 to 2 bpp this is 2, and the second byte is shifted
        // right by 4.
        int groupsBytesWidth = srcBitsPerPixel / destBitsPerPixel;
        int dstShift = 8 * groupsBytesWidth;
        int groupShift = 8 / groupsBytesWidth;
        int groupStart = srcX % dstShift / 8;
        boolean flushLastByte = (srcX + srcWidth * srcBitsPerPixel - 1) / 8 == (bounds.getRight() * srcBitsPerPixel - 1) / 8;
        int dstLineBegin;
        if (pendingBytes.length < lineCount)
        {
            pendingBytes = Arrays.copyOf(pendingBytes, lineCount);
        }
        for (int y = 0; y < lineCount; ++y)
        {
            byte pendingByte = pendingBytes[y];
            int srcOffset = srcOffsetInBytes + srcLineSize * y;
            dstLineBegin = y * dstStrideInBytes + dstOffsetInBytes;
            int group = groupStart;
            for (int k = 0; k < srcBytesWidth; ++k)
            {
                byte nextByte = src[srcOffset++];
                nextByte = (byte)((lookupTable[nextByte & 255] & 255) >> groupShift * group);
                pendingByte |= nextByte;
                ++group;
                if (group == groupsBytesWidth)
                {
                    group = 0;
                    dst[dstLineBegin++] = pendingByte;
                    pendingByte = 0;
                }
            }
            if (flushLastByte && group > 0)
            {
                dst[dstLineBegin] = pendingByte;
                pendingByte = 0;
            }
            pendingBytes[y] = pendingByte;
        }
    }
}
