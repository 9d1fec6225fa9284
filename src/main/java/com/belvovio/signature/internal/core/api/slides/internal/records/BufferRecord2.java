/*
 * Holds a RecordHeader plus two raw byte arrays, data and trailer, for a record built with a
 * parent RecordBase.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class BufferRecord2 extends RecordBase {
    private com.belvovio.signature.internal.bitmap3.RecordHeader header;
    /**
     * Both arrays are kept and returned by reference, so edits a caller makes after setData or
     * setTrailer show through the getters; both start null.
     */
    private byte[] data;
    private byte[] trailer;

    public BufferRecord2(RecordBase parent) {
        super(parent);
    }

    public final com.belvovio.signature.internal.bitmap3.RecordHeader getHeader() {
        return header;
    }

    public final void setHeader(com.belvovio.signature.internal.bitmap3.RecordHeader value) {
        header = value;
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    public final byte[] getTrailer() {
        return trailer;
    }

    public final void setTrailer(byte[] value) {
        trailer = value;
    }
}
