/*
 * Parses a background-color chunk, picking the chunk kind from the data length alone. A 1-byte
 * body becomes a palette index, a 2-byte body becomes a gray value, and a 6-byte body becomes
 * three 16-bit components packed into one ARGB int; any other length throws CorruptDataException.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.imaging.engine.core.exceptions.format.CorruptDataException;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngBackgroundChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngBackgroundGrayChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngBackgroundIndexChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngBackgroundRgbChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;

/**
 * Image background color marker.
 */
class BackgroundParser extends ChunkParser {
    @Override
    public int getType() {
        return 1649100612;
    }

    @Override
    protected PngChunk parse(PngDataStream reader, int length) {
        PngBackgroundChunk chunk;
        switch (length) {
            case 1:
                chunk = new PngBackgroundIndexChunk();
                ((PngBackgroundIndexChunk) chunk).setPaletteIndex(reader.readByte());
                break;
            case 2:
                chunk = new PngBackgroundGrayChunk();
                ((PngBackgroundGrayChunk) chunk).setGray(reader.readInt16());
                break;
            case 6:
                chunk = new PngBackgroundRgbChunk();
                // Each component is masked to 0..65535, shifted by 16, 8 or 0 and ORed with opaque
                // alpha; components 0x00FF, 0x0080, 0x0010 give 0xFFFF8010.
                int rgb = 0xFF000000
                        | (reader.readInt16() & 0xFFFF) << 16
                        | (reader.readInt16() & 0xFFFF) << 8
                        | (reader.readInt16() & 0xFFFF);
                ((PngBackgroundRgbChunk) chunk).setColor(rgb);
                break;
            default:
                throw new CorruptDataException("Corrupt chunk.");
        }
        return chunk;
    }
}
