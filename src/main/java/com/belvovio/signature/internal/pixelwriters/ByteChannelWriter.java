package com.belvovio.signature.internal.pixelwriters;

import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.pixelconvert2.LabConverter;

/**
 * Represents writer which writes one byte per pixel for the given channel.
 */
public class ByteChannelWriter implements ChunkRowWriter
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
    public final void writeRowChunk(int channel, int[] palette, int startPaletteIndex, int writeCount, byte[] bytes, int startBytesIndex, int startBitsIndex)
    {
        // channel must be a valid index into LabConverter.channelShifts, or this throws before
        // anything is written.
        int shift = LabConverter.channelShifts[channel];
        // Each pixel becomes one byte, and only the 8 bits at the chosen shift are kept.
        // startBitsIndex is not used.
        for (int i = 0; i < writeCount; i++)
        {
            // Shift the elements into place and apply the mask
            byte element = (byte)((palette[startPaletteIndex++] >> shift) & 0xFF);

            // Save result into byte array
            bytes[startBytesIndex++] = element;
        }
    }
}
