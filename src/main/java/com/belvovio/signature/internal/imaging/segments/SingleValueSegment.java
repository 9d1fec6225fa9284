/*
 * Parses a gamma chunk as one big-endian 32-bit integer stored unchanged in a GammaChunk; any
 * further body bytes are skipped by Segment.read.
 */
package com.belvovio.signature.internal.imaging.segments;

import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.png.chunks.GammaChunk;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;

class SingleValueSegment extends Segment {

    @Override
    public int getTypeId() {
        // "gAMA"
        return 1732332865;
    }

    @Override
    protected Chunk parseBody(BigEndianStream reader) {
        GammaChunk result = new GammaChunk();
        result.setGamma(reader.readInt32());
        return result;
    }
}
