package com.belvovio.signature.internal.pixelwriters;

import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;

/**
 * Represents writer for Grayscale-ITU 8-bit pixels
 */
public class GrayscaleByteWriter implements ChunkRowWriter
{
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
        int pos = startBytesIndex;
        int palInd = startPaletteIndex;
        for (int i = 0; i < writeCount; i++)
        {
            int color = palette[palInd++];
            // Pure red gives 255 * 2989 = 762195, so gray is 76 with remainder 2195 and is not
            // rounded up. Alpha is ignored.
            final int value =
                2989 * ((color >> 16) & 0xff)
                + 5870 * ((color >> 8) & 0xff)
                + 1140 * ((color) & 0xff);

            // Luminance is computed in ten-thousandths, then rounded to 8-bit.
            byte gray = (byte)(value / 10000);
            // Gray values above 127 are stored as negative bytes with the same bit pattern, so 254
            // + 1 still yields 0xFF.
            gray += ((value % 10000) >= 5000) ? (byte)1 : (byte)0;
            bytes[pos++] = gray;
        }
    }
}
