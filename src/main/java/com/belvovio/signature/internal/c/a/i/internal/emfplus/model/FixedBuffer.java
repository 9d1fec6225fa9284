/*
 * Fills a fixed-size byte array from the start, one appended array at a time, in call order.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.ported.shared.drawing.internal.exceptions.MetafileException;

public final class FixedBuffer {

    private final byte[] data;

    private int position = 0;

    /**
     * FixedBuffer constructor
     * 
     * @param size Buffer size. 
     */
    public FixedBuffer(int size) {
        data = new byte[size];
    }

    /**
     * Buffer bytes.
     * 
     */
    public final byte[] getData() {
        return data;
    }

    /**
     * Append bytes to the buffer.
     * 
     * @return true if buffer is filled. 
     */
    public final boolean append(byte[] value) {
        // Once full, any further append throws, even an empty one.
        if (position >= data.length) {
            throw new MetafileException("Buffer is filled yet.");
        }

        // An append must fit whole: with size 10, position 8 and a 3-byte value, 11 > 10, so it
        // throws and copies nothing.
        if (position + value.length > data.length) {
            throw new MetafileException("Too much data.");
        }

        System.arraycopy(value, 0, data, position, value.length);
        position += value.length;
        // True only when this append ends exactly at the end of the array.
        return position == data.length;
    }

}
