/*
 * Writes record 1072 as a raw byte array, emitted as is with no length prefix.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;

public final class ByteArrayRecord2 extends ResourceBlock {

    /**
     * Byte data
     */
    private byte[] data;

    public ByteArrayRecord2() {
        setId((short) 1072);
    }

    @Override
    public int getDataLength() {

        // With no data, a one-byte zero array is stored as a side effect, so a later writeData
        // emits a single 0 byte.
        if (this.getData() != null) {
            return this.getData().length;
        } else {

            data = new byte[1];
            return 1;
        }
    }

    /**
     * Returns the stored array itself, so changes made to it alter what is written.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }


    @Override
    protected void writeData(StreamSlice stream) {

        stream.write(this.getData());
    }
}
