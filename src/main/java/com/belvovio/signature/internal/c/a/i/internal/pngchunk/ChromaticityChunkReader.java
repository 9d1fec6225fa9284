/*
 * Reads four points into a chromaticity chunk object, each point as two signed 32-bit integers.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngchunk;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.pngchunks.ChrmChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.PngChunk;

class ChromaticityChunkReader extends ChunkReader {

    @Override
    public int getChunkType() {
        return 0x6348524D;
    }

    @Override
    protected PngChunk readChunkData(PngStream input, int dataLength) {
        ChrmChunk result = new ChrmChunk();
        // The white point comes first, then the red, green and blue primaries, for eight integers
        // (32 bytes) in all. dataLength is not consulted here.
        result.setWhitePoint(new Point(input.readInt32(), input.readInt32()));
        result.setRedPrimary(new Point(input.readInt32(), input.readInt32()));
        result.setGreenPrimary(new Point(input.readInt32(), input.readInt32()));
        result.setBluePrimary(new Point(input.readInt32(), input.readInt32()));
        return result;
    }
}
