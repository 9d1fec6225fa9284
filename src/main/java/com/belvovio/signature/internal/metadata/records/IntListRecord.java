/*
 * Writes record 1069 as a short count followed by that many ints taken from the values array.
 * Count and values are set separately, and count alone decides both the reported length and how
 * many entries are written.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public final class IntListRecord extends ResourceBlock {

    private short count;

    private int[] values;

    public IntListRecord() {
        setId((short) 1069);
    }

    @Override
    public int getDataLength() {

        // For a count of 3 this gives 2 + 3 × 4 = 14.
        return 2 + count * 4;
    }

    public short getCount() {
        return count;
    }

    public void setCount(short count) {
        this.count = count;
    }

    public int[] getValues() {
        return values;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    @Override
    protected void writeData(StreamSlice stream) {

        short count = this.count;
        stream.write(ByteConverter.shortToBytes(count));

        int[] values = getValues();
        // values must hold at least count entries. Entries past count are not written, and a count
        // of 0 writes only the 2-byte prefix.
        for (int i = 0; i < count; i++) {
            stream.write(ByteConverter.intToBytes(values[i]));
        }
    }
}
