/*
 * Holds a byte array, an IndexTable kind and a FixedBuffer of metadata, all stored by reference,
 * so later changes to the data array show through getData. kind has a setter only.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public final class StreamRecord extends AbstractFrame {
    private IndexTable kind;
    private byte[] data;
    private FixedBuffer metadata;

    public final void setKind(IndexTable value) {
        kind = value;
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    public final FixedBuffer getMetadata() {
        return metadata;
    }

    public final void setMetadata(FixedBuffer value) {
        metadata = value;
    }
}
