/*
 * Parses the end marker, which must carry no data.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.imaging.engine.core.exceptions.format.CorruptDataException;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngEndChunk;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;

/**
 * End of image marker.
 */
class EndParser extends ChunkParser {
    @Override
    public int getType() {
        return 1229278788;
    }

    @Override
    protected PngChunk parse(PngDataStream r, int length) {
        // Any nonzero length throws instead of producing a PngEndChunk.
        if (length != 0) {
            throw new CorruptDataException("Invalid end of image marker.");
        }
        return new PngEndChunk();
    }
}
