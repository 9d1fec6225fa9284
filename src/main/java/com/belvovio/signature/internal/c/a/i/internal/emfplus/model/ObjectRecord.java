/*
 * Holds an IntArray format, a raw byte array and a FixedBuffer, each with a plain getter and
 * setter.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public final class ObjectRecord extends BasePathRenderer {

    private IntArray format;

    private byte[] data;

    /**
     * Nothing here links data to buffer or sizes one from the other; both start null.
     */
    private FixedBuffer buffer;

    public final IntArray getFormat() {
        return format;
    }

    public final void setFormat(IntArray value) {
        format = value;
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    public final FixedBuffer getBuffer() {
        return buffer;
    }

    public final void setBuffer(FixedBuffer value) {
        buffer = value;
    }
}
