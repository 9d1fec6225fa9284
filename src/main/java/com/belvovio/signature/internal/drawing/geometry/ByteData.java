/*
 * Wraps a byte array and returns the same reference it was given, without copying it.
 */
package com.belvovio.signature.internal.drawing.geometry;

public final class ByteData {
    private byte[] data;

    public ByteData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }
}
