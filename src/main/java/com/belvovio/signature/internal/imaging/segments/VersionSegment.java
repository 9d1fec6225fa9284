/*
 * Parses a physical dimensions chunk into a PhysicalDimensionsChunk: two big-endian 32-bit
 * pixel-per-unit values, x then y, followed by one unit byte, nine bytes in all.
 */
package com.belvovio.signature.internal.imaging.segments;

import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.png.chunks.PhysicalDimensionsChunk;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;

class VersionSegment extends Segment {
    @Override
    public int getTypeId() {
        // "pHYs"
        return 1883789683;
    }

    @Override
    protected Chunk parseBody(BigEndianStream reader) {
        PhysicalDimensionsChunk result = new PhysicalDimensionsChunk();
        result.setPixelsPerUnitX(reader.readInt32());
        result.setPixelsPerUnitY(reader.readInt32());
        result.setUnitSpecifier(reader.readByte());
        return result;
    }
}
