/*
 * Writes big-endian integers, high byte first, into a caller-supplied byte array of fixed size,
 * moving the position forward by each value's width. The byte layout mirrors BigEndianReader2, so
 * each value reads back with the matching read method. Nothing grows the array, so a write past
 * its end throws from the array access and leaves the position unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.vendor.lib.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.lib.core.internal.compat.ArrayHelper;
import com.belvovio.signature.internal.runtime.Debug2;

class BigEndianWriter2 {
    private byte[] data;

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int value) {
        if (value < 0) {
            throw new ArgumentException("Position cannot be less than zero");
        }
        if (value > ArrayHelper.wrapArray(this.data).getCount()) {
            throw new ArgumentException("Position is out of output bounds");
        }
        position = value;
    }

    public int getLength() {
        return ArrayHelper.wrapArray(this.data).getCount();
    }

    public BigEndianWriter2(byte[] data) {
        Debug2.assertTrue(data != null, "Output can not be null");
        this.data = data;
    }

    public void writeInt32(int value) {
        data[position] = (byte) ((value >> 24) & 0xFF);
        data[position + 1] = (byte) ((value >> 16) & 0xFF);
        data[position + 2] = (byte) ((value >> 8) & 0xFF);
        data[position + 3] = (byte) (value & 0xFF);
        position += 4;
    }

    /**
     * Only the low 32 bits of the long are kept, so 4294967295 writes FF FF FF FF.
     */
    public void writeUInt32(long value) {
        data[position] = (byte) ((value & 0xFFFFFFFFL) >> 24 & 0xFF);
        data[position + 1] = (byte) ((value & 0xFFFFFFFFL) >> 16 & 0xFF);
        data[position + 2] = (byte) ((value & 0xFFFFFFFFL) >> 8 & 0xFF);
        data[position + 3] = (byte) ((value & 0xFFFFFFFFL) & 0xFF);
        position += 4;
    }

    public void writeInt16(short value) {
        // A negative short such as -2 writes FF FE, which readInt16 turns back into -2.
        data[position] = (byte) ((value >> 8) & 0xFF);
        data[position + 1] = (byte) (value & 0xFF);
        position += 2;
    }

    /**
     * Keeps the low 16 bits: 70000 (0x11170) writes 11 70.
     */
    public void writeUInt16(int value) {
        data[position] = (byte) (((value & 0xFFFF) >> 8) & 0xFF);
        data[position + 1] = (byte) ((value & 0xFFFF) & 0xFF);
        position += 2;
    }

    public void writeByte(byte value) {
        data[position] = value;
        position++;
    }
}
