/*
 * Wraps a caller-supplied byte array as the body of a table named by a tag and records the array
 * length in the table record. A big-endian writer over that array carries out positioned writes of
 * 8-, 16- and 32-bit values. Each write sets the position first, so the writes can be called in
 * any order and at any offset.
 */
package com.belvovio.signature.internal.shaded.dotnet.imaging.internal.opentype;

import com.belvovio.signature.internal.runtime.Debug2;

class TableWriter {
    public static final int TABLE_HEADER_SIZE = 4;
    public TableRecord record;
    public byte[] data;
    private BigEndianWriter2 writer;

    public TableWriter(String tag, byte[] data) {
        Debug2.assertTrue(data != null, "Data cannot be null");
        this.record = new TableRecord();
        this.record.tag = tag;
        this.record.length = data.length;
        this.data = data;
        this.writer = new BigEndianWriter2(data);
    }

    protected void writeInt32At(int offset, int value) {
        this.writer.setPosition(offset);
        this.writer.writeInt32(value);
    }

    protected void writeUInt32At(int offset, long value) {
        this.writer.setPosition(offset);
        this.writer.writeUInt32(value);
    }

    protected void writeInt16At(int offset, short value) {
        this.writer.setPosition(offset);
        this.writer.writeInt16(value);
    }

    protected void writeUInt16At(int offset, int value) {
        this.writer.setPosition(offset);
        this.writer.writeUInt16(value);
    }

    protected void writeByteAt(int offset, byte value) {
        this.writer.setPosition(offset);
        this.writer.writeByte(value);
    }
}
