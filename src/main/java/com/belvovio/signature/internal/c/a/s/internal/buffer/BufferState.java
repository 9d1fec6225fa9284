/*
 * Mutable holder that pairs a byte array with an integer offset into it; the setters store values
 * exactly as given and check nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.buffer;

public class BufferState {
    private int offset;
    private byte[] data;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int value) {
        offset = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
