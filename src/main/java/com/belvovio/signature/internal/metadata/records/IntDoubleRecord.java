/*
 * Writes record 1064 as a 4-byte int count followed by an 8-byte double ratio.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 * Integer and double floating-point values.
 */
public final class IntDoubleRecord extends ResourceBlock {

    private int count;

    private double ratio;

    public IntDoubleRecord() {
        setId((short) 1064);
    }

    @Override
    public int getDataLength() {
        // 4 bytes for the int plus 8 for the double gives 12.
        return 12;
    }

    /**
     * Sets integer value.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Sets floating-point value.
     */
    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void writeData(StreamSlice stream) {
        // The int comes first. Swapping the two writes keeps the length at 12 but changes where
        // each value lands.
        stream.write(ByteConverter.intToBytes(count));
        stream.write(ByteConverter.doubleToBytes(ratio));
    }
}
