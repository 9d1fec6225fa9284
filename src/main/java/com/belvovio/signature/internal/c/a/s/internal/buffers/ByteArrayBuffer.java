/*
 * Backs DataBuffer2 with a byte array whose size is the capacity; the base class does bounds
 * checks and length tracking, while these overrides copy bytes into or out of the array.
 */
package com.belvovio.signature.internal.c.a.s.internal.buffers;

import com.belvovio.signature.internal.compat.ms.System.SystemArray;
import com.belvovio.signature.internal.io4.DataStream;

public class ByteArrayBuffer extends DataBuffer2 {
    /**
     * Starts empty: capacity is size, but length stays zero until bytes are written.
     */
    public ByteArrayBuffer(int size) {
        this(new byte[size], 0);
    }

    /**
     * The whole array counts as data, so length equals capacity.
     */
    public ByteArrayBuffer(byte[] buffer) {
        this(buffer, buffer.length);
    }

    public ByteArrayBuffer(byte[] buffer, int dataSize) {
        super(dataSize, buffer.length);

        data = buffer;
    }

    private byte[] data;

    @Override
    protected void setRaw(int index, byte value) {
        data[index] = value;
    }

    @Override
    protected int storeRange(int offset, byte[] bytes, int index, int len) {
        SystemArray.copy(SystemArray.wrap(bytes), index, SystemArray.wrap(data), offset, len);
        return len;
    }

    @Override
    protected int getRaw(int index) {
        // Masking gives the byte as 0 to 255 rather than a signed value.
        return data[index] & 0xFF;
    }

    @Override
    protected int loadRange(int offset, byte[] bytes, int index, int len) {
        SystemArray.copy(SystemArray.wrap(data), offset, SystemArray.wrap(bytes), index, len);
        return len;
    }

    @Override
    public int writeTo(DataStream s, int offset, int len) {
        s.getStream().write(data, offset, len);
        return len;
    }

}
