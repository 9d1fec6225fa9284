/*
 * ResourceRecord wrapping one byte array, stored and returned by reference without copying.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Bytes extends ResourceRecord {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }
}
