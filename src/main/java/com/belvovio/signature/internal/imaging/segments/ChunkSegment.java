/*
 * Parses a background chunk whose body length alone picks one of three result kinds: a palette
 * index, a gray level or an RGB color. Any other length is rejected with DataException before
 * anything is read.
 */
package com.belvovio.signature.internal.imaging.segments;

import com.belvovio.signature.internal.png.chunks.BackgroundChunk;
import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.png.chunks.GrayBackgroundChunk;
import com.belvovio.signature.internal.png.chunks.IndexedBackgroundChunk;
import com.belvovio.signature.internal.png.chunks.RgbBackgroundChunk;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.exceptions.DataException;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;

class ChunkSegment extends Segment {
    @Override
    public int getTypeId() {
        // "bKGD"
        return 1649100612;
    }

    @Override
    protected Chunk parseBody(BigEndianStream reader) {
        // the body length selects the background kind
        BackgroundChunk result;

        switch (length)
        {
            // A 1-byte body is taken as a palette index, and a 2-byte body as a single 16-bit gray
            // value.
            case 1:
                result = new IndexedBackgroundChunk();
                ((IndexedBackgroundChunk)result).setPaletteIndex(reader.readByte());
                break;
            case 2:
                result = new GrayBackgroundChunk();
                ((GrayBackgroundChunk)result).setGray(reader.readUInt16());
                break;
            case 6:
                result = new RgbBackgroundChunk();
                int color = 0;
                // The three 16-bit samples are read red, then green, then blue. Each is converted
                // through TypeHelper and shifted into bits 16, 8 and 0 of one int, so the 6-byte
                // body becomes a single packed color.
                color = (TypeHelper.unboxToInt(Integer.valueOf(reader.readUInt16()), 8) << 16) + (TypeHelper.castToInt(reader.readUInt16(), 8) << 8) + TypeHelper.castToInt(reader.readUInt16(), 8);
                ((RgbBackgroundChunk)result).setColor(color);
                break;
            default:
                // Lengths 0, 3, 4 and 5, and any length above 6, end here.
                throw new DataException("Corrupt chunk.");
        }
        return result;
    }
}
