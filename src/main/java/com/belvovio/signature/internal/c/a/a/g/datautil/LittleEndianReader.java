/*
 * Wraps a DataReader over a ColorSpace2 stream and byte-swaps its integer reads. Floats and chars
 * are decoded from raw bytes with ByteWriter.littleEndian, while single bytes, booleans and char
 * arrays pass through unchanged.
 */
package com.belvovio.signature.internal.c.a.a.g.datautil;

import com.belvovio.signature.internal.bundled.libs.common.core.conversion.ByteWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class LittleEndianReader {
    private DataReader stream;

    /**
     * Leaves stream null, so reads on such an instance would throw.
     */
    private LittleEndianReader() {
    }

    public LittleEndianReader(final ColorSpace2 stream) {
        this.stream = new DataReader(stream);
    }

    public ColorSpace2 getStream() {
        return this.stream.getStream();
    }

    public int readInt32() {
        return EndianUtils.swapInt32(this.stream.readInt32());
    }

    public long readInt64() {
        // swapInt64 reverses only the low four bytes, so the upper 32 bits of the result are zero.
        return EndianUtils.swapInt64(this.stream.readInt64());
    }

    public short readInt16() {
        return EndianUtils.swapInt16(this.stream.readInt16());
    }

    public int readUInt16() {
        return EndianUtils.swapUInt16(this.stream.readUInt16());
    }

    public float readSingle() {
        // Reads four raw bytes so the little-endian decoding happens here rather than in
        // DataReader.
        return ByteWriter.littleEndian.getSingle(this.readBytes(4), 0);
    }

    public boolean readBoolean() {
        return this.stream.readBoolean();
    }

    public char readChar() {
        return ByteWriter.littleEndian.getChar(this.readBytes(2), 0);
    }

    public char[] readChars(final int count) {
        return this.stream.readChars(count);
    }

    public byte readSByte() {
        return this.stream.readSByte();
    }

    public byte readByte() {
        return this.stream.readByte();
    }

    public int read(final byte[] buffer, final int index, final int count) {
        return this.stream.read(buffer, index, count);
    }

    public byte[] readBytes(final int byteCount) {
        return this.stream.readBytes(byteCount);
    }

    public char[] readAnsiChars(final int byteCount) {
        char[] chars = new char[byteCount];
        for (int i = 0; i < chars.length; i++) {
            // Each byte becomes one char in 0-255 via the 0xff mask, so byte 0xE9 yields U+00E9
            // rather than a negative value.
            chars[i] = (char) (this.stream.readSByte() & 0xff);
        }
        return chars;
    }
}
