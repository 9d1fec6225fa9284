/*
 * Turns an image data chunk into a reference instead of reading it: the chunk keeps the base
 * stream, the offset where the data begins and the byte count.
 */
package com.belvovio.signature.internal.imaging.segments;

import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.png.chunks.ImageDataChunk;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;

class ColorSegment extends Segment {
    @Override
    public int getTypeId() {
        // "IDAT"
        return 1229209940;
    }

    @Override
    protected Chunk parseBody(BigEndianStream reader) {
        ImageDataChunk c = new ImageDataChunk();
        // The bytes are not consumed here. Segment.read moves past them afterwards, so later
        // access to the data depends on the stored stream and offset.
        c.setPosition(reader.getBaseStream().getPosition());
        c.setStream(reader.getBaseStream());
        c.setSize(length);
        return c;
    }
}
