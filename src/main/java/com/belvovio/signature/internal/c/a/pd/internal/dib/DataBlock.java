/*
 * Holds image data in two plain byte arrays, which are stored and returned as given, and in a
 * stream buffer that getBytes returns as an array, or null while no buffer is set. setBytes closes
 * any earlier buffer before wrapping the new bytes. setBuffer swaps the stream in without closing
 * the old one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

import com.belvovio.signature.internal.c.a.pd.internal.model.VectorBase;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class DataBlock extends VectorBase {
    private byte[] encoded;
    private byte[] raw;
    private DibHeader info;
    private MemoryStream2 buffer;

    public DibHeader getInfo() {
        return this.info;
    }

    public void setInfo(DibHeader value) {
        this.info = value;
    }

    public byte[] getRaw() {
        return this.raw;
    }

    public void setRaw(byte[] raw) {
        this.raw = raw;
    }

    public byte[] getEncoded() {
        return this.encoded;
    }

    public void setEncoded(byte[] encoded) {
        this.encoded = encoded;
    }

    public byte[] getBytes() {
        return this.buffer == null ? null : this.buffer.toArray();
    }

    public MemoryStream2 getBuffer() {
        return this.buffer;
    }

    /**
     * The old stream is closed first because the field is overwritten next, and after that this
     * object no longer reaches it.
     */
    public void setBytes(byte[] value) {
        if (this.buffer != null) {
            this.buffer.close();
        }

        this.buffer = new MemoryStream2(value);
    }

    public void setBuffer(MemoryStream2 value) {
        this.buffer = value;
    }
}
