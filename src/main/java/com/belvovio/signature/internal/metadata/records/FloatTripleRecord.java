/*
 * Writes record 1062 as a short index followed by three floats, in the fixed order index, x, y, z.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public final class FloatTripleRecord extends ResourceBlock {

    private short index;

    private float x;

    private float y;

    private float z;

    public FloatTripleRecord() {
        setId((short) 1062);
    }

    @Override
    public int getDataLength() {
        // 2 bytes for the index plus 3 × 4 bytes for the floats gives 14.
        return 14;
    }

    public void setIndex(short index) {
        this.index = index;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }

    @Override
    protected void writeData(StreamSlice stream) {

        // The length of 14 depends on exactly these four writes, so adding or dropping one must be
        // matched in getDataLength.
        stream.write(ByteConverter.shortToBytes(index));

        stream.write(ByteConverter.floatToBytes(x));
        stream.write(ByteConverter.floatToBytes(y));
        stream.write(ByteConverter.floatToBytes(z));
    }
}
