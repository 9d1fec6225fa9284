/*
 * Decides, for tag values backed by an array, whether the value fits the 4-byte inline slot or
 * must be written by offset, based on element size times count. Subclasses supply the payload, the
 * element size and the inline writer that this class calls.
 */
package com.belvovio.signature.internal.tiff.tagvalues;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;

public abstract class ArrayTagValue extends TiffDataType2 {
    /**
     * Writes the offset of this value, or the value itself when it fits 4 bytes.
     * 
     * @param dataStream Data stream.
     * @param offset Offset of the value data.
     */
    @Override
    protected final void writeData(BinaryStream dataStream, long offset) {
        // A nonzero raw value means the data exceeds 4 bytes, so only the offset is written; for
        // example, two 4-byte elements give 8 and take this branch.
        if (TypeHelper.toLong(getRawValue(), 10) > 0) {
            dataStream.writeLong(offset);
        } else if (getPayload() == null) {
            dataStream.writeInt(0);
        } else {
            writeData(dataStream);
        }
    }

    protected abstract void writeData(BinaryStream binaryStream);

    public abstract BaseArray getPayload();

    @Override
    public final long getCount() {
        long count = 0;
        if (getPayload() != null) {
            count = TypeHelper.toLong(getPayload().getCount(), 9);
        }

        return count;

    }

    public abstract long elementSize();

    @Override
    public final long getRawValue() {
        long res = TypeHelper.toLong(TypeHelper.toLong(elementSize(), 10) * TypeHelper.toLong(getCount(), 10), 10);
        // Sizes up to 4 collapse to 0 to signal inline storage; three 1-byte elements give 3,
        // which is reported as 0.
        return (long) TypeHelper.toLong(res, 10) <= 4 ? 0 : res;
    }

    protected ArrayTagValue(int tagCode) {
        super(tagCode);
    }
}
