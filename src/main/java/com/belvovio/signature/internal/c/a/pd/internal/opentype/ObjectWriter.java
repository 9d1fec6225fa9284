/*
 * Wraps a caller-supplied byte array so values can be written at absolute offsets, and records a
 * name and the array's length in an ObjectInfo. Each write method moves the one shared ByteWriter
 * to the given offset before writing, so calls can come in any order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;

class ObjectWriter {
    public static final int INT_SIZE = 4;

    public ObjectInfo info;
    public byte data[];
    private ByteWriter writer;

    /**
     * The length in info is taken once, from data.length at construction.
     */
    public ObjectWriter(String objectName, byte data[]) {
        Debug2.assertMessage(data != null, "Data cannot be null");

        this.info = new ObjectInfo();
        this.info.name = objectName;
        this.info.length = data.length;

        this.data = data;
        this.writer = new ByteWriter(data);
    }

    protected void writeIntPair(int pos, int val) {
        writer.setPosition(pos);
        writer.writeInt(val);
    }

    /**
     * The long value is passed to writeUInt.
     */
    protected void writeLong(int pos, long val) {
        writer.setPosition(pos);
        writer.writeUInt(val);
    }

    protected void writeShort(int pos, short val) {
        writer.setPosition(pos);
        writer.writeShort(val);
    }

    /**
     * The int value is passed to writeUShort.
     */
    protected void writeUnsignedIntPair(int pos, int val) {
        writer.setPosition(pos);
        writer.writeUShort(val);
    }

    protected void writeByte(int pos, byte val) {
        writer.setPosition(pos);
        writer.writeByte(val);
    }
}
