package com.belvovio.signature.internal.pixelwriters;

import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 * Represents writer for Grayscale-ITU 32-bit pixels
 */
public class GrayscaleIntWriter implements ChunkRowWriter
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
            // The largest value is 255 * 9999 = 2549745, so the int arithmetic cannot overflow
            // before it is widened. Alpha is ignored.
            final long value =
                    2989 * ((color >> 16) & 0xff)
                            + 5870 * ((color >> 8) & 0xff)
                            + 1140 * ((color) & 0xff);

            // Luminance is computed in ten-thousandths, rounded to 8-bit, then scaled up to 32-bit.
            long gray = (value / 10000L);
            gray += ((value % 10000L) >= 5000L) ? 1 : 0;
            // 16843009 is 0x01010101 and repeats the 8-bit gray in all four bytes, so 0xAB becomes
            // 0xABABABAB. White gives 254 with remainder 9745, rounds to 255 and becomes
            // 0xFFFFFFFF.
            ByteConverter.writeUint32(gray * 16843009L, bytes, pos);
            // Each pixel takes four bytes.
            pos += 4;
        }
    }
}
