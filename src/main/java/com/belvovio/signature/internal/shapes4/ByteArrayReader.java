/*
 * Copies bytes from a held array into a caller's array and advances a read position; getPosition
 * offsets that position so it equals basePosition right after setBuffer.
 */
package com.belvovio.signature.internal.shapes4;

class ByteArrayReader {
    private byte[] buffer = null;
    private int position = 0;
    private int base;

    public void setBuffer(byte[] buffer, short position, int basePosition) {
        this.buffer = buffer;
        this.position = position;
        base = basePosition - position;
    }

    public int getPosition() {
        return base + this.position;
    }

    public int read(byte[] buffer, int offset, int length) {
        for (int i = 0; i < length; i++) {
            buffer[offset + i] = this.buffer[position + i];
        }
        this.position += length;
        return length;
    }
}
