/*
 * Rotates the first length bytes of a wrapped array in place by a bit count, as one big-endian bit
 * string whose end bits wrap around to the other end. StreamCipher wraps each block in one,
 * rotating right to encrypt and left to decrypt, and the two shifts undo each other for the same
 * count and length.
 */
package com.belvovio.signature.internal.engine.imaging.drawing.graphics.render;

/**
 * Holds a byte array and provides bit rotation operations over the whole
 * buffer, used during stream cipher processing.
 */
class BitBuffer {
    private byte[] data;
    private int length;

    public BitBuffer() {
        this.data = new byte[10];
        this.length = 0;
    }

    public BitBuffer(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }

    /**
     * Callers pass 1 to 7. Each byte takes the top bits of the next byte, and the top bits of
     * data[0] wrap into the low bits of the last byte. length must be at least 1.
     */
    public void shiftLeft(int byteIndex) {
        int mask = 0;
        for (int j = 0; j < byteIndex; j++) mask |= 1 << (7 - j);
        int carry = (data[0] & mask) >> (8 - byteIndex);
        for (int i = 0; i < length - 1; i++) {
            data[i] = (byte) (((data[i] & 0xFF) << byteIndex) | (((data[i + 1] & mask) >> (8 - byteIndex))));
        }
        data[length - 1] = (byte) (((data[length - 1] & 0xFF) << byteIndex) | carry);
    }

    /**
     * Mirror of shiftLeft: the low bits of the last byte wrap into the top of data[0].
     */
    public void shiftRight(int byteIndex) {
        int mask = (1 << byteIndex) - 1;
        int carry = data[length - 1] & mask;
        for (int i = length - 1; i > 0; i--) {
            data[i] = (byte) (((data[i] & 0xFF) >>> byteIndex) | (data[i - 1] & mask) << (8 - byteIndex));
        }
        data[0] = (byte) (((data[0] & 0xFF) >>> byteIndex) | carry << (8 - byteIndex));
    }

    public byte[] getData() {
        return data;
    }
}
