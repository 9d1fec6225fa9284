/*
 * Reads big-endian integers and bytes from an array, moving a position forward after each read.
 * Only Java's array bounds check the end, so reading past it throws
 * ArrayIndexOutOfBoundsException; readInt, readUShort and readShort index the array before
 * position moves, so a failed read there leaves position unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;

class ByteReader {
    private byte[] data;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int value) {
        if (value < 0) {
            throw new ArgumentException("Position cannot be less than zero");
        }

        // A value equal to data.length is allowed and means end of input.
        if (value > data.length) {
            throw new ArgumentException("Position is out of input bounds");
        }

        position = value;
    }

    public int getLength() {
        return data.length;
    }

    public ByteReader(byte[] data) {
        Debug.assertMessage(data != null, "Input can not be null");

        this.data = data;
    }

    /**
     * Joins two unsigned 32-bit halves, high half first; e.g. 0x00000001 then 0x00000002 give
     * 0x0000000100000002.
     */
    public long readLong() {

        long a = readUInt32() & 0xffffffffL;
        long b = readUInt32();
        return a << 32 | b;
    }

    public long readUInt32() {

        // readUShort already returns 0..65535, so the mask changes nothing and the result lies in
        // 0..4294967295.
        long a = readUShort() & 0xffff;
        long b = readUShort();
        return a << 16 | b;
    }

    public int readInt() {

        int a = (data[position] & 0xff) << 24;
        int b = (data[position + 1] & 0xff) << 16;
        int c = (data[position + 2] & 0xff) << 8;
        int d = data[position + 3] & 0xff;
        position += 4;

        return a | b | c | d;
    }

    public int readUShort() {

        int a = (data[position] & 0xff) << 8;
        int b = data[position + 1] & 0xff;
        position += 2;

        return a | b;
    }

    public short readShort() {

        // The sign comes from the high byte: bytes FF FE give -2.
        short a = (short) ((data[position] & 0xff) << 8);
        short b = (short) (data[position + 1] & 0xff);
        position += 2;

        return (short) (a | b);
    }

    public byte readByte() {
        byte result = data[position];
        position++;

        return result;
    }
}
