/*
 * Copies the chunk body unchanged into a TransparencyChunk, which later writes it back after its
 * type code.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.TransparencyChunk;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;

/**
 * Image transparency parser.
 */
class TransparencyParser extends ChunkParser {
    @Override
    public int getType() {
        return 1951551059;
    }

    @Override
    protected PngChunk parse(PngDataStream reader, int length) {
        final TransparencyChunk chunk = new TransparencyChunk();
        // Sized to the full length, so a zero-length body gives an empty array.
        chunk.setData(new byte[length]);
        reader.read(chunk.getData(), 0, chunk.getData().length);
        return chunk;
    }
}
