/*
 * Parses a chromaticity chunk as eight big-endian 32-bit values forming four x,y pairs: white
 * point, red, green and blue, 32 bytes in all.
 */
package com.belvovio.signature.internal.imaging.segments;

import com.belvovio.signature.internal.png.chunks.ChromaticityChunk;
import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;
import com.belvovio.signature.internal.core.vendor.imaging.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;

class RectangleSegment extends Segment {
    @Override
    public int getTypeId() {
        // "cHRM"
        return 1665684045;
    }

    @Override
    protected Chunk parseBody(BigEndianStream reader) {
        ChromaticityChunk result = new ChromaticityChunk();
        // Java evaluates constructor arguments left to right, so in each pair the first readInt32
        // becomes x and the second y; reordering these lines would assign the pairs to the wrong
        // colors.
        result.copyWhitePointTo(new IntPoint(reader.readInt32(), reader.readInt32()));
        result.copyRedTo(new IntPoint(reader.readInt32(), reader.readInt32()));
        result.copyGreenTo(new IntPoint(reader.readInt32(), reader.readInt32()));
        result.copyBlueTo(new IntPoint(reader.readInt32(), reader.readInt32()));
        return result;
    }
}
