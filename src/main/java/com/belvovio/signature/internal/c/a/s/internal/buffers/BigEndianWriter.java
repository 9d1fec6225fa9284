/*
 * Writes integers to a DataStream most significant byte first, one byte at a time through
 * writeByte, so 16-bit values take two bytes and 32-bit values four.
 */
package com.belvovio.signature.internal.c.a.s.internal.buffers;

import com.belvovio.signature.internal.io4.DataStream;

public class BigEndianWriter {
    private DataStream stream;

    public final DataStream getStream() {
        return stream;
    }

    public BigEndianWriter(DataStream stream) {
        this.stream = stream;
    }

    public final void writeByte(int value) {
        stream.getStream().writeByte((byte) value);
    }

    public final void writeUInt16(int value) {
        // High byte
        writeByte((byte) ((value >> 8) & 0xFF) & 0xFF);

        // Low byte
        writeByte((byte) (value & 0xFF) & 0xFF);
    }

    /**
     * Only the low 32 bits of value are written; for example 0x01020304 produces the bytes 01, 02,
     * 03, 04 in that order.
     */
    public final void writeUInt32(long value) {
        // High byte
        writeByte((byte) ((value >> 24) & 0xFFL) & 0xFF);
        // High-Middle byte
        writeByte((byte) ((value >> 16) & 0xFFL) & 0xFF);
        // Low-Middle byte
        writeByte((byte) ((value >> 8) & 0xFFL) & 0xFF);
        // Low byte
        writeByte((byte) (value & 0xFFL) & 0xFF);
    }

    public final void writeInt32(int value) {
        // The masking in writeUInt32 keeps only the low 32 bits of the widened value, so -1 is
        // written as FF FF FF FF.
        writeUInt32(value);
    }
}
