/*
 * ResourceRecord holding a PaletteRecord, which has a setter only, and a raw byte array kept by
 * reference.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Buffer extends ResourceRecord {
    private PaletteRecord palette;
    private byte[] buffer;

    public void setPalette(PaletteRecord value) {
        palette = value;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte[] value) {
        buffer = value;
    }
}
