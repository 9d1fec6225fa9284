/*
 * Writes bytes into a fixed-size array in order; writing past the capacity given to the
 * constructor throws ArrayIndexOutOfBoundsException, because the array never grows.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class ByteWriter {
    private byte[] buffer;
    private int position;

    public final void write(byte element) {
        buffer[position++] = element;
    }

    public final byte[] getBuffer() {
        return buffer;
    }

    public final int getPosition() {
        return position;
    }

    public ByteWriter(int font) {
        buffer = new byte[font];
    }
}
