package com.belvovio.signature.internal.c.a.i.internal.opentype;

import java.io.ByteArrayOutputStream;

/**
 * Index reader parses the provided index data into {@link IndexData}
 */
class IndexReader {
    private BigEndianReader reader;

    /**
     * Initializes a new instance of the IndexReader class.
     *
     * @param reader The reader used to read the data.
     */
    public IndexReader(BigEndianReader reader) {
        this.reader = reader;
    }

    /**
     * Reads the data from existing stream.
     *
     * @param result The result.
     */
    void readTable(IndexData result) {
        result.setStart(this.reader.getPosition());
        // The count is unsigned 16-bit. When it is zero, no offset size, offsets or data follow,
        // and offsets and data keep their previous values.
        result.setCount(this.reader.readUnsignedShort());
        if (result.getCount() > 0) {
            result.setKind(this.reader.readOctet());
            result.setOffsets(new int[result.getCount() + 1]);
            for (int i = 0; i <= result.getCount(); ++i) {
                // There are count + 1 offsets, each kind bytes wide. The last offset minus one
                // gives the data length, so {1,4,9} means 8 data bytes.
                result.getOffsets()[i] = this.reader.readUInt(result.getKind() & 0xFF);
            }
            int dataLength = result.getOffsets()[result.getOffsets().length - 1] - 1;
            if (dataLength < 0) {
                throw new IllegalStateException("Invalid INDEX data length: " + dataLength);
            }
            // The initial capacity is capped at 4096 so that a large declared length is not
            // allocated up front. The buffer grows as bytes arrive.
            ByteArrayOutputStream data = new ByteArrayOutputStream(Math.min(dataLength, 4096));
            for (int i = 0; i < dataLength; ++i) {
                data.write(this.reader.readByte());
            }
            result.setData(data.toByteArray());
        }
        // end is the last byte consumed, inclusive.
        result.setEnd(this.reader.getPosition() - 1L);
    }
}
