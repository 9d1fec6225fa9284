package com.belvovio.signature.internal.c.a.a.g.tifftypes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.vendor.lib.core.common.streams.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;

/**
 * Represents a base class for {@link TiffDataType2} that contain arrays.
 */
public abstract class ArrayValue extends TiffDataType2 {
    /**
     * Gets the element size.
     *
     * @return The size.
     */
    public abstract long getElementSize();

    /**
     * Gets the data array.
     *
     * @return The array.
     */
    public abstract SystemArray getDataArray();

    @Override
    public final long getCount() {
        long count = 0;
        if (getDataArray() != null) {
            count = TypeUtils.convertToLong(getDataArray().getLength(), 9);
        }

        return count;
    }

    @Override
    public final long getLength() {
        long length = TypeUtils.convertToLong(TypeUtils.convertToLong(getElementSize(), 10) * TypeUtils.convertToLong(getCount(), 10), 10);
        length = TypeUtils.convertToLong(length, 10) <= 4 ? 0 : length;
        return length;
    }

    protected ArrayValue(int tag) {
        super(tag);
    }

    @Override
    protected final void writeValue(SeekableStream dataStream, long rootOffset) {
        if (TypeUtils.convertToLong(getLength(), 10) > 0) {
            dataStream.writeUInt32(rootOffset);
        } else if (getDataArray() == null) {
            dataStream.writeInt32(0);
        } else {
            writeInlineData(dataStream);
        }
    }

    /**
     * Writes the inline data to stream.
     *
     * @param dataStream The data stream.
     */
    protected abstract void writeInlineData(SeekableStream dataStream);
}
