/*
 * Maps this chunk type to an empty TextChunk without reading its body; the body bytes are never
 * parsed and are skipped when Segment.read moves past the body.
 */
package com.belvovio.signature.internal.imaging.segments;

import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.png.chunks.TextChunk;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;

class ListSegment extends Segment {
    @Override
    public int getTypeId() {
        // "zTXt"
        return 2052348020;
    }

    @Override
    protected Chunk parseBody(BigEndianStream reader) {
        return new TextChunk();
    }
}
