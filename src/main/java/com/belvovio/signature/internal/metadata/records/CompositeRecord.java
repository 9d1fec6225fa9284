/*
 * Writes record 10000 as a fixed 10-byte layout: an index, a flag byte, a zero byte, an int size
 * and a mode, in that order.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public final class CompositeRecord extends ResourceBlock {

    private short index;

    private byte flags;

    private int size;

    private short mode;

    public CompositeRecord() {
        setId((short) 10000);
    }

    @Override
    public int getDataLength() {
        // 2 (index) + 1 (flags) + 1 (zero byte) + 4 (size) + 2 (mode) = 10.
        return 10;
    }

    public void setIndex(short index) {
        this.index = index;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setMode(short mode) {
        this.mode = mode;
    }


    @Override
    protected void writeData(StreamSlice stream) {

        stream.write(ByteConverter.shortToBytes(index));
        stream.writeByte(flags);
        // This byte is always zero and places size after four bytes. Removing it shifts size and
        // mode and breaks the 10-byte total.
        stream.writeByte((byte) 0);
        stream.write(ByteConverter.intToBytes(size));
        stream.write(ByteConverter.shortToBytes(mode));
    }
}
