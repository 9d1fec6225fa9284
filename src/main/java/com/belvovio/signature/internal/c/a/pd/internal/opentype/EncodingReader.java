/*
 * Parses one count-prefixed offset table from an OffsetStreamReader, starting at its current
 * position, into a GlyphMetrics3, and leaves the reader just past the table's data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import java.util.Arrays;

class EncodingReader {
    /**
     * Caps the first allocation, so a large declared length is not allocated in one step before
     * any bytes are read.
     */
    private static final int INITIAL_DATA_CAPACITY = 4096;
    private OffsetStreamReader reader;

    public EncodingReader(OffsetStreamReader reader) {
        this.reader = reader;
    }

    void readTable(GlyphMetrics3 table) {
        table.setOffset(reader.getPosition());
        table.setCount(reader.readUInt16Value());

        // A count of 0 reads no flag, offsets or data; only the count is consumed.
        if (table.getCount() > 0) {
            table.setFlag(reader.readByteValue());
            // count + 1 offsets are read, each flag & 0xFF bytes wide; the last one marks the end
            // of the data.
            table.setValues(new int[table.getCount() + 1]);

            for (int i = 0; i <= table.getCount(); i++) {
                table.getValues()[i] = reader.readUnsigned(table.getFlag() & 0xFF);
            }

            // Offsets start at 1, so count 2 with offsets 1, 4 and 9 gives 8 data bytes.
            int dataLength = table.getValues()[table.getValues().length - 1] - 1;
            if (dataLength < 0) {
                throw new IllegalArgumentException("Invalid index data length: " + dataLength);
            }

            table.setData(readData(dataLength));
        }

        table.setSize(reader.getPosition() - 1);
    }

    private byte[] readData(int length) {
        // Grows by doubling, clamped to length: for 10000 bytes the array goes from 4096 to 8192
        // to 10000.
        byte[] data = new byte[Math.min(length, INITIAL_DATA_CAPACITY)];

        for (int i = 0; i < length; i++) {
            if (i == data.length) {
                data = Arrays.copyOf(data, (int) Math.min((long) length, 2L * data.length));
            }
            data[i] = reader.readByte();
        }

        return data;
    }
}
