/*
 * Writes record 1041 as a single byte value, which stays 0 until setValue is called.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;

public final class ByteRecord extends ResourceBlock {

    private byte value;

    public ByteRecord() {
        setId((short) 1041);
    }

    @Override
    public int getDataLength() {
        return 1;
    }

    public void setValue(byte value) {
        this.value = value;
    }

    @Override
    protected void writeData(StreamSlice stream) {
        stream.writeByte(value);
    }
}
