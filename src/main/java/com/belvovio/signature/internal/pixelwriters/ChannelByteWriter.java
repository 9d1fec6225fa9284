package com.belvovio.signature.internal.pixelwriters;

import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;

/**
 * Represents writer for Rgba 32-bit pixels.
 */
public class ChannelByteWriter implements ChunkRowWriter
{
    /**
     * Writes the whole row chunk.
     *
     * @param channel            The channel index.
     * @param palette            The palette.
     * @param startPaletteIndex  The start palette index.
     * @param writeCount         The count of bytes to write.
     * @param bytes              The current row.
     * @param startBytesIndex    The start bytes index.
     * @param startBitsIndex     The start bit index.
     */
    @Override
    public void writeRowChunk(int channel, int[] palette, int startPaletteIndex, int writeCount, byte[] bytes, int startBytesIndex, int startBitsIndex)
    {
        // ImageR. Mask 00FF0000
        if (channel == 0)
        {
            // Channels 0 to 3 pick red, green, blue and alpha, and any other value writes nothing
            // and leaves bytes unchanged. Each pixel becomes one byte, so writeCount pixels fill
            // writeCount bytes. startBitsIndex is not used.
            for (int i = 0; i < writeCount; i++)
            {
                byte element = (byte)((palette[startPaletteIndex++] >> 16) & 0xFF);
                bytes[startBytesIndex++] = element;
            }
        }

        // ImageG. Mask 0000FF00
        else if (channel == 1)
        {
            for (int i = 0; i < writeCount; i++)
            {
                byte element = (byte)((palette[startPaletteIndex++] >> 8) & 0xFF);
                bytes[startBytesIndex++] = element;
            }
        }

        // ImageB. Mask 000000FF
        else if (channel == 2)
        {
            for (int i = 0; i < writeCount; i++)
            {
                byte element = (byte)(palette[startPaletteIndex++] & 0xFF);
                bytes[startBytesIndex++] = element;
            }
        }

        // ImageA. Mask FF000000
        else if (channel == 3)
        {
            for (int i = 0; i < writeCount; i++)
            {
                // The unsigned shift brings alpha down to the low byte without sign extension.
                byte element = (byte)((palette[startPaletteIndex++] >>> 24) & 0xFF);
                bytes[startBytesIndex++] = element;
            }
        }
    }
}
