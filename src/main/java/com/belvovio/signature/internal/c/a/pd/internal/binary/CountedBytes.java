/*
 * Holds a length-prefixed block of raw bytes whose 16-bit prefix counts byte pairs, not bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class CountedBytes extends AbstractMlVisitor {
    /**
     * Number of byte pairs in the array.
     */
    private int count;
    /**
     * Array.
     */
    private byte[] data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    protected void read(BinaryReader reader) {
        setCount(ByteUtils.readUInt16(reader));
        // The payload is twice the count, so a count of 3 reads 6 bytes.
        setData(reader.readBytes(getCount() * 2));
    }

    /**
     * Write for the array;
     */
    @Override
    protected void write(BinaryWriter2 writer2) {
        // The count is written as stored and the data follows unchanged, so callers must keep the
        // data at count * 2 bytes for the output to read back the same.
        ByteUtils.writeUInt16(writer2, getCount());
        writer2.write(getData());
    }
}
