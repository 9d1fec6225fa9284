/*
 * Writes record 1022 as a 2-byte index followed by one flag byte, both set through setters.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public final class BooleanRecord2 extends ResourceBlock {

    private short index;

    private boolean flag;

    public BooleanRecord2() {
        setId((short) 1022);
    }

    @Override
    public int getDataLength() {
        // 2 bytes for the index plus 1 for the flag.
        return 3;
    }

    /**
     * Sets record index.
     */
    public void setIndex(short index) {
        this.index = index;
    }

    /**
     * Sets boolean flag.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    protected void writeData(StreamSlice stream) {

        stream.write(ByteConverter.shortToBytes(index));
        // true is stored as 1 and false as 0, so no other byte value appears here.
        stream.writeByte(flag ? (byte) 1 : (byte) 0);
    }
}
