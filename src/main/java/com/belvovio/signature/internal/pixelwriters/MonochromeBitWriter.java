package com.belvovio.signature.internal.pixelwriters;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;

/**
 * Represents writer for 1-bit Direct pixels.
 */
public class MonochromeBitWriter implements ChunkRowWriter
{
    /**
     * Index i is a bit position counted from the most significant bit: bitMasks[0] is 0x80 and
     * bitMasks[7] is 0x01.
     */
    private static final int[] bitMasks = new int[8];
    private static final int[] inverseBitMasks = new int[8];

    static
    {
        // Precalculate bit and inverse bit masks for a fast bit operation.
        for (int i = 0; i < 8; i++)
        {
            int mask = 1 << (7 - (i % 8));
            bitMasks[i] = mask;
            inverseBitMasks[i] = ~mask;
        }
    }

    /**
     * Writes the whole row chunk.
     *
     * @param channel            The channel index.
     * @param palette            The palette.
     * @param startPaletteIndex  The start palette index.
     * @param writeCount         The count of pixel to write.
     * @param bytes              The current row.
     * @param startBytesIndex    The start bytes index.
     * @param startBitsIndex     The start bit index.
     */
    @Override
    public void writeRowChunk(int channel, int[] palette, int startPaletteIndex, int writeCount, byte[] bytes, int startBytesIndex, int startBitsIndex)
    {
        int endPaletteIndex = 0;

        while (writeCount > 0)
        {
            // This is the exclusive end bit within the current byte. With startBitsIndex 5 and
            // writeCount 10 it is 8, so bits 5 to 7 are written here and the other 7 pixels go to
            // later bytes, starting at bit 0.
            endPaletteIndex = startBitsIndex + MathHelper.min(8 - startBitsIndex, writeCount);
            // Turns the signed byte into 0..255, so -1 becomes 255. The existing byte is read
            // first so that bits outside the written range keep their old value.
            int result = (0x100 + bytes[startBytesIndex]) & 0xff;
            int alpha;
            int red;
            int green;
            int blue;

            // Loop over the pixels
            for (int index2 = startBitsIndex; index2 < endPaletteIndex; index2++)
            {
                alpha = (int) ((palette[startPaletteIndex] >>> 24) & 0xFF);
                red = (int) ((palette[startPaletteIndex] >> 16) & 0xFF);
                green = (int) ((palette[startPaletteIndex] >> 8) & 0xFF);
                blue = (int) (palette[startPaletteIndex] & 0xFF);

                // A pixel clears its bit only when red, green, blue and alpha all exceed 127. Any
                // other pixel sets its bit, and that includes transparent white.
                if (red > 127 && green > 127 && blue > 127 && alpha > 127)
                {
                    result = (result & inverseBitMasks[index2]);
                }
                else
                {
                    result = (result | bitMasks[index2]);
                }

                startPaletteIndex++;
            }

            writeCount -= (endPaletteIndex - startBitsIndex);
            // Only the first byte can start mid-byte. startBitsIndex is expected to be in 0..7
            // because the mask tables have eight entries.
            startBitsIndex = 0;

            // Save result into byte array
            bytes[startBytesIndex] = (byte) (result & 0xFF);

            // We went over the byte. So increment the destination pointer.
            if (endPaletteIndex % 8 == 0) startBytesIndex++;
        }
    }
}
