/*
 * Reads one 32-bit value as the gamma; the length is not checked, and readChunk skips any extra
 * bytes.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngGammaChunk;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;

/**
 * Image gamma parser.
 */
class GammaParser extends ChunkParser {
    @Override
    public int getType() {
        return 1732332865;
    }

    @Override
    protected PngChunk parse(PngDataStream reader, int length) {
        PngGammaChunk chunk = new PngGammaChunk();
        chunk.setGamma(reader.readInt32());
        return chunk;
    }
}
