/*
 * Registered so the type is recognised, but parse reads nothing and returns null, so readChunk
 * yields no chunk for it.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;

/**
 * Significant bits parser; the chunk content is not read.
 */
class SignificantBitsParser extends ChunkParser {
    @Override
    public int getType() {
        return 1933723988;
    }

    @Override
    protected PngChunk parse(PngDataStream reader, int length) {
        return null;
    }
}
