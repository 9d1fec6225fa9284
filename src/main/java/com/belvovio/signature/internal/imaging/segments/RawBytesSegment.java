/*
 * Copies the whole transparency chunk body, exactly length bytes, into a new byte array held by a
 * TransparencyChunk; its content is not interpreted here.
 */
package com.belvovio.signature.internal.imaging.segments;

import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.png.chunks.TransparencyChunk;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;

class RawBytesSegment extends Segment {
    @Override
    public int getTypeId() {
        // "tRNS"
        return 1951551059;
    }

    @Override
    protected Chunk parseBody(BigEndianStream reader) {
        TransparencyChunk result = new TransparencyChunk();
        result.setData(new byte[length]);
        reader.readInto(result.getData(), 0, result.getData().length);
        return result;
    }
}
