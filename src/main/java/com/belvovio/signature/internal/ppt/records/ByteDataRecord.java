/*
 * Holds a record body as raw bytes: read takes exactly the header's length in bytes, write emits
 * the array unchanged, and getSize reports its length, so a read followed by a write reproduces
 * the body.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ByteDataRecord extends Record {
    /**
     * Starts as an empty array; setData stores the reference it is given, and getSize depends on
     * it being non-null.
     */
    private byte[] data;

    public ByteDataRecord() {
        this.getHeader().setType(4024);
        this.data = new byte[0];
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }

    @Override
    protected void read(BinaryReader reader) {
        this.data = reader.readBytes(this.getHeader().getLength());
    }

    @Override
    public void write(BinaryWriter writer) {
        writer.write(this.data);
    }

    @Override
    public int getSize() {
        return this.data.length;
    }
}
