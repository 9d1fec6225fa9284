/*
 * Reads the histogram as a sequence of 16-bit frequencies.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngHistogramChunk;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;

/**
 * Image histogram parser.
 */
class HistogramParser extends ChunkParser {
    @Override
    public int getType() {
        return 1749635924;
    }

    @Override
    protected PngChunk parse(PngDataStream reader, int length) {
        PngHistogramChunk chunk = new PngHistogramChunk();
        // Integer division drops any odd trailing byte; length 7 gives 3 entries, and readChunk
        // skips the leftover byte.
        int size = length / 2;
        chunk.setFrequencies(new int[size]);
        for (int i = 0; i < size; i++) {
            chunk.getFrequencies()[i] = reader.readInt16();
        }
        return chunk;
    }
}
