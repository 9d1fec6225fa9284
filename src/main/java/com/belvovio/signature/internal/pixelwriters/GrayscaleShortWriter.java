package com.belvovio.signature.internal.pixelwriters;

import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 * Represents writer for Grayscale-ITU 16-bit pixels
 */
public class GrayscaleShortWriter implements ChunkRowWriter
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
            // The weights sum to 9999, and the factor 257 stretches 0..255 to 0..65535. Pure white
            // gives 255 * 9999 * 257 = 655284465, which is below the int limit, so gray becomes
            // 65528. Alpha is ignored.
            final int value =
                    (2989 * ((color >> 16) & 0xff)
                            + 5870 * ((color >> 8) & 0xff)
                            + 1140 * ((color) & 0xff)) * 257;

            // Luminance is computed in ten-thousandths, scaled to 16-bit, then rounded.
            short gray = (short) (value / 10000);
            // Values above 32767 become negative shorts but keep the same 16-bit pattern.
            gray += ((value % 10000) >= 5000) ? (short) 1 : (short) 0;
            ByteConverter.writeShort(gray, bytes, pos);
            // Each pixel takes two bytes, so the row needs 2 * writeCount bytes from
            // startBytesIndex.
            pos += 2;
        }
    }
}
