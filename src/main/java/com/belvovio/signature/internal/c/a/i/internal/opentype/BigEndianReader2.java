/*
 * Reads big-endian integers from a fixed byte array, one value after another. Every read takes
 * bytes at the current position and then moves the position forward by the value's width, so reads
 * must follow the order of the data. Reading past the end throws from the array access itself.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.vendor.lib.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.lib.core.internal.compat.ArrayHelper;
import com.belvovio.signature.internal.runtime.Debug2;

class BigEndianReader2 {
    private int position;

    public int getPosition() {
        return position;
    }

    /**
     * Accepts 0 up to and including the array length, so the position may sit just past the last
     * byte.
     */
    public void setPosition(int value) {
        if (value < 0) {
            throw new ArgumentException("Position cannot be less than zero");
        }
        if (value > ArrayHelper.wrapArray(this.data).getCount()) {
            throw new ArgumentException("Position is out of input bounds");
        }
        position = value;
    }

    public int getLength() {
        return ArrayHelper.wrapArray(this.data).getCount();
    }

    private byte[] data;

    public BigEndianReader2(byte[] data) {
        Debug2.assertTrue(data != null, "Input can not be null");
        this.data = data;
    }

    //long extract from two unsigned int
    public long readInt64() {
        // Java evaluates the left operand first, so the first four bytes become the high word: 00
        // 00 00 01 00 00 00 02 gives 0x100000002.
        return ((readUInt32() & 0xFFFFFFFFL) << 32) | readUInt32();
    }

    public long readUInt32() {
        // Built from two 16-bit reads so the result stays non-negative: FF FF FF FF gives
        // 4294967295, where readInt32 gives -1.
        return ((long) (readUInt16() & 0xFFFF) << 16) | readUInt16();
    }

    public int readInt32() {
        int result = (data[position] & 0xFF) << 24 |
                (data[position + 1] & 0xFF) << 16 |
                (data[position + 2] & 0xFF) << 8 |
                (data[position + 3] & 0xFF);
        position = position + 4;
        return result;
    }

    public int readUInt16() {
        int n = (data[position] & 0xFF) << 8 | (data[position + 1] & 0xFF);
        position = position + 2;
        return n;
    }

    public short readInt16() {
        // The cast keeps the sign: FF FE gives -2 here, while readUInt16 gives 65534.
        short res = (short)((data[position] & 0xFF) << 8 | (data[position + 1] & 0xFF));
        position += 2;
        return res;
    }

    public byte readByte() {
        byte res = data[position];
        position++;
        return res;
    }
}
