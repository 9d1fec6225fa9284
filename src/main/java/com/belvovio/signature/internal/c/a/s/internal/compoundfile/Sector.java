/*
 * Wraps one sector's bytes. The array is stored and returned by reference, not copied.
 */
package com.belvovio.signature.internal.c.a.s.internal.compoundfile;

public class Sector {
    private byte[] bytes = null;

    public byte[] getBytes() {
        return bytes;
    }

    public Sector(byte[] bytes) {
        this.bytes = bytes;
    }
}
