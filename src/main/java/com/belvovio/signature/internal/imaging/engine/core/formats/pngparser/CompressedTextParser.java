/*
 * Returns an empty TextChunk without reading anything; readChunk then skips the content by
 * repositioning, and keyword and text stay null.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.TextChunk;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;

/**
 * Compressed text parser.
 */
class CompressedTextParser extends ChunkParser {
    @Override
    public int getType() {
        return 2052348020;
    }

    @Override
    protected PngChunk parse(PngDataStream reader, int length) {
        return new TextChunk();
    }
}
