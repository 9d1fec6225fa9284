/*
 * Reads a histogram chunk as a sequence of unsigned 16-bit frequencies, one for every two data
 * bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngchunk;

import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.pngchunks.HistChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.PngChunk;

class HistogramChunkReader extends ChunkReader {

    @Override
    public int getChunkType() {
        return 0x68495354;
    }

    @Override
    protected PngChunk readChunkData(PngStream input, int dataLength) {
        HistChunk result = new HistChunk();
        // Odd lengths round down, so 7 bytes give 3 entries and the final byte is left unread
        // here. readChunk then seeks to the end of the data.
        int[] frequencies = new int[dataLength / 2];
        result.setFrequencies(frequencies);
        for (int i = 0; i < frequencies.length; i++) {
            frequencies[i] = input.readUInt16();
        }
        return result;
    }
}
