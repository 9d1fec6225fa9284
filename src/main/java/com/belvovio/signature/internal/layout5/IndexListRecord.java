/*
 * Reads and writes a binary record that is a list of 16-bit indices, each stored in a fixed-size
 * entry. Reading goes through readFixedCount in the base reader, which calls onString once per
 * entry, and writeBody emits the entries back from the same list.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;

final class IndexListRecord extends BinaryRecordReader {
    private ColumnInfo2 indices = new ColumnInfo2();

    final int get(int index) {
        return this.indices.get(index);
    }

    final void add(int value) {
        this.indices.add(value);
    }

    final int getCount() {
        return this.indices.getCount();
    }

    /**
     * Nothing is read when value.second is 0; otherwise the stream is moved to offset value.first
     * before the entries are read.
     */
    final void writeRecord(
            BaseReader reader,
            IntPair3 value) throws Exception {
        if (value.second == 0) {
            return;
        }

        reader.getStream().setPosition(value.first);
        this.readFixedCount(reader);
    }

    @Override
    protected final void onString(
            String xpath,
            BaseReader reader) throws Exception {
        // Masking keeps the index unsigned, so a stored 0xFFFF becomes 65535 rather than -1.
        int code = reader.readInt16() & 0xFFFF;

        this.indices.add(code);

        // The remaining six bytes of the eight-byte entry are read only to move past them.
        reader.readInt16();
        reader.readUInt32();
    }

    @Override
    protected final int getCount3() {
        return this.indices.getCount();
    }

    @Override
    protected final int getSize() {
        return 8;
    }

    @Override
    protected final void writeBody(ByteSink output) throws Exception {
        for (int i = 0; i < this.indices.getCount(); i++) {
            // Each entry is written as the 16-bit words 0, the index, 1, 0 and 0.
            output.writeInt16((short) 0);

            output.writeUInt16((short) this.indices.get(i));

            output.writeInt16((short) 1);
            output.writeInt16((short) 0);

            output.writeInt16((short) 0);
        }
    }
}
