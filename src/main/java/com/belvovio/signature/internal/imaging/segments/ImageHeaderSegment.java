/*
 * Parses the image header chunk into a HeaderChunk. It first checks that the body has exactly the
 * expected size, then reads width, height and five single-byte fields in a fixed order.
 */
package com.belvovio.signature.internal.imaging.segments;

import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.png.chunks.HeaderChunk;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.vendor.imaging.internal.formats.PngCoreException;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;

class ImageHeaderSegment extends Segment {
    /**
     * Two 4-byte dimensions plus five 1-byte fields: 4 + 4 + 5 = 13.
     */
    private static final int IMAGE_HEADER_SIZE = 13;

    @Override
    public int getTypeId() {
        // "IHDR"
        return 1229472850;
    }

    @Override
    protected Chunk parseBody(BigEndianStream reader) {
        HeaderChunk result = new HeaderChunk();
        // The size check comes before any read, so a wrong length throws PngCoreException while
        // the stream is still at the body start.
        if (length != IMAGE_HEADER_SIZE)
            throw new PngCoreException("Corrupted image header.");

        result.setWidth(TypeHelper.toUInt32(Integer.valueOf(reader.readInt32()), 9));
        result.setHeight(TypeHelper.toUInt32(Integer.valueOf(reader.readInt32()), 9));
        result.setBitDepth(TypeHelper.toByte(Integer.valueOf(reader.readByte()), 9));
        // Unlike the other byte fields, the color type is stored as read, without passing through
        // TypeHelper.
        result.setColorType(reader.readByte());
        result.setCompressionMethod(TypeHelper.toByte(Integer.valueOf(reader.readByte()), 9));
        result.setFilterMethod(TypeHelper.toByte(Integer.valueOf(reader.readByte()), 9));
        result.setInterlaceMethod(TypeHelper.toByte(Integer.valueOf(reader.readByte()), 9));
        return result;
    }

}
