/*
 * Rotates a byte array as one continuous bit string, in place over its first length bytes, so bits
 * leaving one end re-enter at the other. StreamCipher encodes with rotateRight and undoes it with
 * rotateLeft by the same count.
 */
package com.belvovio.signature.internal.c.a.i.internal.licensing;

class BitRotator {
    private final byte[] data;
    private final int length;

    public BitRotator(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }

    /**
     * n is expected in 1..7, the range StreamCipher passes; for example, n=1 turns 0x00,0xC0 back
     * into 0x01,0x80, the top bit of each byte moving into the byte before it and the first byte's
     * top bit wrapping to the end.
     */
    public void rotateLeft(int n) {
        int mask = 0;

        // mask of the n highest bits of a byte
        for (int i = 0; i < n; i++)
            mask |= (1 << (7 - i));

        int posbits = (data[0] & mask) >> (8 - n);

        for (int i = 0; i < length - 1; i++) {
            data[i] = (byte) (((data[i] & 0xFF) << n) | ((data[i + 1] & mask) >> (8 - n)));
        }

        data[length - 1] = (byte) (((data[length - 1] & 0xFF) << n) | posbits);
    }

    public void rotateRight(int n) {
        int mask = (1 << n) - 1;

        int posbits = data[length - 1] & mask;
        for (int i = length - 1; i > 0; i--) {
            data[i] = (byte) (((data[i] & 0xFF) >>> n) | ((data[i - 1] & mask) << (8 - n)));
        }

        data[0] = (byte) (((data[0] & 0xFF) >>> n) | (posbits << (8 - n)));
    }

    public byte[] getData() {
        return data;
    }
}
