/*
 * Reads pixel density along X and Y as signed 32-bit integers, plus a one-byte unit specifier,
 * into a physical-dimensions chunk object. That makes nine bytes in all, and dataLength is not
 * used.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngchunk;

import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.pngchunks.PhysChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.PngChunk;

class PhysicalDimensionsChunkReader extends ChunkReader {

    @Override
    public int getChunkType() {
        return 0x70485973;
    }

    @Override
    protected PngChunk readChunkData(PngStream input, int dataLength) {
        PhysChunk result = new PhysChunk();
        result.setPixelsPerUnitX(input.readInt32());
        result.setPixelsPerUnitY(input.readInt32());
        result.setUnitSpecifier(input.readByte());
        return result;
    }
}
