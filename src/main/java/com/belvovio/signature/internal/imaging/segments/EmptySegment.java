/*
 * Recognizes this chunk type so it can be identified and skipped; parseBody reads nothing and
 * returns null, so Segment.read yields null after moving past the body.
 */
package com.belvovio.signature.internal.imaging.segments;

import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;

class EmptySegment extends Segment {

    @Override
    public int getTypeId() {
        // "sBIT"
        return 1933723988;
    }

    @Override
    protected Chunk parseBody(BigEndianStream reader) {
        return null;
    }

}
