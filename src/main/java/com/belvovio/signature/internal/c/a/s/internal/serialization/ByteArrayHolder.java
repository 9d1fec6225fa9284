/*
 * Wraps a byte array and returns the same reference it was given, with no copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

class ByteArrayHolder {
    private byte[] data;

    public ByteArrayHolder(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }
}
