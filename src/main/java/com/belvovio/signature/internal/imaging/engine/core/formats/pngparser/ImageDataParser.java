/*
 * Reads no pixel data. It records the base stream, the current position and the length so that the
 * compressed data can be read later.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngDataChunk;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Image data parser.
 */
class ImageDataParser extends ChunkParser {
    @Override
    public int getType() {
        return 1229209940;
    }

    @Override
    protected PngChunk parse(PngDataStream reader, int length) {
        PngDataChunk chunk = new PngDataChunk();
        ColorSpace2 stream = reader.getBaseStream();
        // The position is the first data byte, just after the type code.
        chunk.setOffset(stream.getPosition());
        chunk.setStream(stream);
        chunk.setLength(length);
        return chunk;
    }
}
