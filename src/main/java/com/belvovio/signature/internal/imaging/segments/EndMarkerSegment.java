/*
 * Parses the end-of-image chunk, which must have an empty body. Any nonzero length is rejected
 * with DataException; otherwise a new ImageEndChunk is returned without reading anything.
 */
package com.belvovio.signature.internal.imaging.segments;

import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.png.chunks.ImageEndChunk;
import com.belvovio.signature.internal.exceptions.DataException;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;

class EndMarkerSegment extends Segment {
    @Override
    public int getTypeId() {
        // "IEND"
        return 1229278788;
    }

    @Override
    protected Chunk parseBody(BigEndianStream reader) {
        if (length!= 0)
            throw new DataException("Invalid end of image marker.");
        return new ImageEndChunk();
    }
}
