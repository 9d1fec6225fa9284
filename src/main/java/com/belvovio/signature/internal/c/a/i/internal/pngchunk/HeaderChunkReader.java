/*
 * Parses the fixed 13-byte image header into a header chunk object and rejects any other data
 * length with ImageLoadException.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngchunk;

import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.pngchunks.IhdrChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.PngChunk;

class HeaderChunkReader extends ChunkReader {

    private static final int HEADER_LENGTH = 13;

    @Override
    public int getChunkType() {
        return 0x49484452;
    }

    @Override
    protected PngChunk readChunkData(PngStream input, int dataLength) {
        IhdrChunk result = new IhdrChunk();
        if (dataLength != HEADER_LENGTH) {
            throw new ImageLoadException("Corrupted image header.");
        }

        // Width and height are masked into long so values with the top bit set stay positive. For
        // example, a raw int of -1 becomes 4294967295.
        result.setWidth(input.readInt32() & 0xFFFFFFFFL);
        result.setHeight(input.readInt32() & 0xFFFFFFFFL);
        // The five single-byte fields follow in this fixed order. The color type is passed without
        // the byte cast used for the others.
        result.setBitDepth((byte) input.readByte());
        result.setColorType(input.readByte());
        result.setCompressionMethod((byte) input.readByte());
        result.setFilterMethod((byte) input.readByte());
        result.setInterlaceMethod((byte) input.readByte());
        return result;
    }
}
