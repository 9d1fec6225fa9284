/*
 * Parses a chunk body as a run of big-endian unsigned 16-bit frequencies, one for each two bytes
 * of body, and stores them in a HistogramChunk.
 */
package com.belvovio.signature.internal.imaging.segments;

import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.png.chunks.HistogramChunk;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;

class ArraySegment extends Segment {
    @Override
    public int getTypeId() {
        // "hIST"
        return 1749635924;
    }

    @Override
    protected Chunk parseBody(BigEndianStream reader) {
        HistogramChunk result = new HistogramChunk();
        // The array holds length/2 entries, so a 10-byte body yields 5 values; an odd trailing
        // byte is left unread and is skipped when Segment.read repositions past the body.
        result.setFrequencies(new int[length/2]);
        for (int i = 0; i < length/2; i++){
            result.getFrequencies()[i] = reader.readUInt16();
        }
        return result;
    }
}
