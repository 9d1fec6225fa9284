/*
 * Parses the header chunk into width, height, bit depth, color type, compression, filter and
 * interlace fields.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.imaging.engine.core.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngHeaderChunk;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;

/**
 * Image header parser.
 */
class HeaderParser extends ChunkParser {
    @Override
    public int getType() {
        return 1229472850;
    }

    @Override
    protected PngChunk parse(PngDataStream reader, int length) {
        PngHeaderChunk chunk = new PngHeaderChunk();
        // Exactly 13 bytes are required: two 4-byte dimensions plus five single bytes.
        if (length != 13) {
            throw new InvalidChecksumException("Corrupted image header.");
        }
        
        // Masking keeps the dimension unsigned, so a stored 0xFFFFFFFF becomes 4294967295 instead
        // of -1.
        chunk.setWidth((long) (reader.readInt32() & 0xFFFFFFFFL));
        chunk.setHeight((long) (reader.readInt32() & 0xFFFFFFFFL));
        chunk.setBitDepth((byte) reader.readByte());
        chunk.setColorType(reader.readByte());
        chunk.setCompressionMethod((byte) reader.readByte());
        chunk.setFilterMethod((byte) reader.readByte());
        chunk.setInterlaceMethod((byte) reader.readByte());
        return chunk;
    }
}
