/*
 * Unpacks the two upper bytes of an int once, at construction; for example, 0xAB120000 gives mid
 * 0x12 and high (byte) 0xAB, which is -85.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class ByteSplitter {

    private byte mid;
    private byte high;

    public ByteSplitter(int value) {
        unpack(value);
    }

    // Keeps bits 16-23 and 24-31 of the value.
    private void unpack(int value) {
        this.mid = (byte) ((value & 0xFF0000) >> 16);
        this.high = (byte) ((value & 0xFF000000L) >> 24);
    }
}
