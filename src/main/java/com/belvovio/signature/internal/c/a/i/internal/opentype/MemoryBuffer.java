/*
 * Keeps written bytes in a growable array that starts at 256 bytes and serves raw byte and block
 * reads and writes at absolute offsets for DataBuffer2. Writes grow the array first; reads do not,
 * so they must stay within the current array length. release drops the array, after which reads
 * and writes fail with a NullPointerException.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.system.io.StreamWriter;

/**
 * Memory buffer.
 */
class MemoryBuffer extends DataBuffer2 {
    private static int INITIAL_CAPACITY = 256;

    private byte[] data;

    public MemoryBuffer() {
        super(0, Integer.MAX_VALUE, true);
        this.data = new byte[INITIAL_CAPACITY];
    }

    @Override
    protected void writeRawByte(int offset, byte value) {
        ensureCapacity(offset + 1);
        data[offset] = value;
    }

    @Override
    protected int writeRaw(int offset, byte[] data, int start, int length) {
        // The data parameter shadows the field, so the copy names this.data explicitly as its
        // target.
        ensureCapacity(offset + length);
        BaseArray.copy(BaseArray.wrap(data), start, BaseArray.wrap(this.data), offset, length);
        return length;
    }

    @Override
    protected int readRawByte(int offset) {
        return data[offset] & 255;
    }

    @Override
    protected int readRaw(int offset, byte[] destination, int start, int length) {
        BaseArray.copy(BaseArray.wrap(data), offset, BaseArray.wrap(destination), start, length);
        return length;
    }

    @Override
    public void release() {
        data = null;
    }

    @Override
    public int writeTo(StreamWriter dataWriter, int start, int length) {
        dataWriter.getBaseStream().write(data, start, length);
        return length;
    }

    /**
     * Ensures the internal buffer has enough capacity so that the position provided can be written to.
     *
     * @param position The amount of data this buffer has to be able to accommodate.
     */
    private void ensureCapacity(int position) {
        if (position <= data.length) {
            return;
        }

        // Grows to at least double the size: with 256 bytes, a need of 310 gives 512, while a need
        // of 1000 gives exactly 1000.
        byte[] newBuffer = new byte[MathUtils.max(position, data.length * 2)];
        BaseArray.copy(BaseArray.wrap(data), 0, BaseArray.wrap(newBuffer), 0, data.length);
        data = newBuffer;
    }

}
