/*
 * Writes record 1024 as a single short value, set through setValue and zero by default.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public final class ShortRecord2 extends ResourceBlock {

    /**
     * Short value
     */
    private short value;

    public ShortRecord2() {
        setId((short) 1024);
    }

    @Override
    public int getDataLength() {
        // One 2-byte short, matching the single write in writeData.
        return 2;
    }

    /**
     * Sets short value
     */
    public void setValue(short value) {
        this.value = value;
    }

    @Override
    protected void writeData(StreamSlice stream) {

        stream.write(ByteConverter.shortToBytes(value));
    }
}
