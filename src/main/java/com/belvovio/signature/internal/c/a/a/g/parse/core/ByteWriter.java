/*
 * Appends bytes into a fixed-capacity array that never grows; getBytes returns the whole array, of
 * which only the first getCount bytes were written.
 */
package com.belvovio.signature.internal.c.a.a.g.parse.core;

public class ByteWriter {
    private byte[] bytes;
    private int count;

    public ByteWriter(int capacity) {
        this.bytes = new byte[capacity];
    }

    public final void write(byte value) {
        bytes[count++] = value;
    }

    public final byte[] getBytes() {
        return bytes;
    }

    public final int getCount() {
        return count;
    }
}
