/*
 * Reads a CFF INDEX structure from the stream into GlyphData. It records the start position, the
 * count, the offset size, count + 1 offsets and the data bytes, followed by the position of the
 * last byte read.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

import java.io.ByteArrayOutputStream;

class TableWriter {
    private CffStreamReader table;

    public TableWriter(CffStreamReader tableData) {

        this.table = tableData;
    }

    final void writeHeader(GlyphData data) {
        data.setStart(table.getPosition());
        // When the count is 0, nothing after the count is read, and the end is set to the position
        // just before the reader.
        data.setCount(TypeHelper.convert(Integer.valueOf(table.readInt16()), 8));
        if (data.getCount() > 0) {
            data.setFormat(table.readSByte());

            data.setIndices(new int[data.getCount() + 1]);
            for (int i = 0; i <= data.getCount(); i++) {
                data.getIndices()[i] = table.readInt(TypeHelper.convert(Byte.valueOf(data.getFormat()), 6));
            }

            // INDEX offsets start at 1, so the last offset minus 1 is the data size; for example,
            // a last offset of 101 means 100 bytes.
            int size = data.getIndices()[data.getIndices().length - 1] - 1;
            if (size < 0) {
                throw new FontFormatException2("Invalid offset in INDEX data");
            }
            // The initial buffer size is capped at 65536, and the stream grows if the data is
            // larger.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(Math.min(size, 65536));
            for (int i = 0; i < size; i++) {
                bytes.write(table.readByte());
            }
            data.setBytes(bytes.toByteArray());
        }
        // The end position is inclusive: it is the position of the last byte consumed.
        data.setEnd(table.getPosition() - 1L);
    }

}
