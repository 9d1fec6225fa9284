/*
 * Reads big-endian data by sending each read to a BinaryReader over the given stream and
 * reordering the bytes of multi-byte results. Integers are reordered through BitUtils, while
 * floats and chars are reordered by reversing their raw bytes. Single-byte, boolean and bulk reads
 * pass through unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ClsCompliant;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class BigEndianBinaryReader {
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader reader;

    private BigEndianBinaryReader() {
    }

    public BigEndianBinaryReader(Stream stream) {
        this.reader = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader(stream);
    }

    public Stream getStream() {
        return reader.getBaseStream();
    }

    public int readInt() {
        return BitUtils.reverseBytes(reader.readInt32());
    }

    @ClsCompliant(value = false)
    public long readLong() {
        // The 32-bit unsigned value from readUInt32 is reordered by BitUtils.reverseBytes and
        // returned as a long.
        return BitUtils.reverseBytes(reader.readUInt32());
    }

    public short readShort() {
        return BitUtils.reverseBytes(reader.readInt16());
    }

    @ClsCompliant(value = false)
    public int readInt32() {
        // Reads an unsigned 16-bit value and reorders it with reverseUnsignedShort, returning the
        // result as an int.
        return BitUtils.reverseUnsignedShort(reader.readUInt16());
    }

    public float readFloat() {
        // Reads four bytes and passes them to ArrayHelper.reverse before BitConverter2 decodes
        // them as a float; readChar does the same with two bytes.
        byte[] data = readBytes(4);
        ArrayHelper.reverse(ArrayHelper.wrap(data));
        return BitConverter2.readSingle(data, 0);
    }

    public boolean readBoolean() {
        return reader.readBoolean();
    }

    public char readChar() {
        byte[] data = readBytes(2);
        ArrayHelper.reverse(ArrayHelper.wrap(data));
        return BitConverter2.readChar(data, 0);
    }

    public char[] readChars(int count) {
        return reader.readChars(count);
    }

    public byte readByte() {
        return reader.readByte();
    }

    public byte[] readBytes(int count) {
        return reader.readBytes(count);
    }

    @ClsCompliant(value = false)
    public byte readByteValue() {
        return reader.readSByte();
    }

    public int readInto(byte[] data, int offset, int count) {
        return reader.read(data, offset, count);
    }

    public char[] readAsChars(int count) {
        // Each byte is masked with 0xFF so it maps to a char from 0 to 255, e.g. byte -23 becomes
        // char 233; no character decoding is applied.
        char[] result = new char[count];
        for (int i = 0; i < result.length; i++) {
            result[i] = (char) (reader.readByte() & 0xFF);
        }
        return result;
    }
}
