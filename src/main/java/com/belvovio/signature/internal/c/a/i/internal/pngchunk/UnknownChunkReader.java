/*
 * Copies the whole chunk data, unparsed, into a byte array held by a transparency chunk object,
 * one array entry per data byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngchunk;

import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.PngChunk;
import com.belvovio.signature.internal.pngchunks.TrnsChunk;

class UnknownChunkReader extends ChunkReader {

    @Override
    public int getChunkType() {
        return 0x74524e53;
    }

    @Override
    protected PngChunk readChunkData(PngStream input, int dataLength) {
        TrnsChunk result = new TrnsChunk();
        result.setTransparency(new byte[dataLength]);
        // Reads dataLength bytes into the array fetched back from the chunk.
        input.read(result.getTransparency(), 0, result.getTransparency().length);
        return result;
    }
}
