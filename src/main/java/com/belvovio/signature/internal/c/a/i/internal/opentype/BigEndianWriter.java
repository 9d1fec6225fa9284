/*
 * Writes big-endian integers and raw bytes to a stream at absolute positions, with no base offset,
 * and closes the stream on dispose unless constructed with closeStream false.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.bundled.lib.core.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class BigEndianWriter implements IDisposable {
    private Stream stream;
    private boolean closeStream;

    public BigEndianWriter(Stream stream) {
        // The single-argument form gives the writer ownership of the stream, so dispose closes it.
        this(stream, true);
    }

    public BigEndianWriter(Stream stream, boolean closeStream) {
        this.stream = stream;
        this.closeStream = closeStream;
    }

    public long getPosition() {
        return stream.getPosition();
    }

    public long getLength() {
        return stream.getLength();
    }

    public boolean isAtEnd() {
        return getPosition() > getLength() - 1;
    }

    public void seek(long pos) {
        stream.seek(pos, 0);
    }

    public void writeByte(byte value) {
        stream.writeByte(value);
    }

    public void writeUInt16(int value) {
        // High byte first; only the low 16 bits are kept, so 0x12345 is written as 0x23 then 0x45.
        stream.writeByte((byte) ((value & 65535) >> (int) 8));
        stream.writeByte((byte) (value & 65535));
    }

    /**
     * Writes the same two bytes as writeUInt16.
     */
    public void writeShort(int value) {
        byte toWrite = (byte) ((value & 65535) >> (int) 8);
        stream.writeByte(toWrite);
        toWrite = (byte) (value & 65535);
        stream.writeByte(toWrite);
    }

    public void writeRawByte(byte value) {
        stream.writeByte(value);
    }

    public void writeUInt(int length, int value) {
        int count = length;
        while (count-- > 0) {
            // Writes length bytes, most significant first: length 3 with value 0x010203 writes 01,
            // 02, 03, and length 0 writes nothing.
            stream.writeByte((byte) (value >> (8 * count)));
        }
    }

    public void writeBytes(byte[] bytes) {
        stream.write(bytes, 0, bytes.length);
    }

    public void writeBytes(byte[] bytes, int offset, int length) {
        stream.write(bytes, offset, length);
    }

    @Override
    public void dispose() {
        if (closeStream) {
            stream.close();
        }
    }
}
