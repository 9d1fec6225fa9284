/*
 * Recognizes this chunk type only so it can be skipped: parseBody returns null without reading,
 * and Segment.read then moves past the body and trailer.
 */
package com.belvovio.signature.internal.imaging.segments;

import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;

class NullBodySegment extends Segment {
    @Override
    public int getTypeId() {
        // "tIME"
        return 1950960965;
    }

    @Override
    protected Chunk parseBody(BigEndianStream reader) {
        return null;
    }
}
