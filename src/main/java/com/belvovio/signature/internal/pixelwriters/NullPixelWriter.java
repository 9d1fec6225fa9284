package com.belvovio.signature.internal.pixelwriters;

import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;

/**
 * Represents null writer which writes nothing.
 */
public class NullPixelWriter implements ChunkRowWriter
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
        // Do nothing
    }
}
