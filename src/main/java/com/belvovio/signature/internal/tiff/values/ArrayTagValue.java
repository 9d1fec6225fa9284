/*
 * Base for array-valued tags: count and data size come from the subclass's array and element size.
 * writeValues emits a data offset, a zero word for a null array, or the subclass's inline bytes.
 */
package com.belvovio.signature.internal.tiff.values;

import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.io.DataWriter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public abstract class ArrayTagValue extends TiffTag {

    public abstract long getElementSize();

    public abstract SystemArray getValueArray();

    @Override
    public final long getCount() {
        return getValueArray() != null ? getValueArray().getLength() : 0;
    }

    @Override
    public final long getDataSize() {
        long size = getElementSize() * getCount() & 0xffffffffL;
        // Sizes of 4 bytes or less fit in the entry itself, so 3 elements of 1 byte give 0, while
        // 2 elements of 4 bytes give 8.
        return size <= 4 ? 0 : size;
    }

    protected ArrayTagValue(int tagId) {
        super(tagId);
    }

    @Override
    protected final void writeValues(DataWriter writer, long dataOffset) {
        if (getDataSize() > 0) {
            writer.writeULong(dataOffset & 0xffffffffL);
        } else if (getValueArray() == null) {
            writer.writeSlong(0);
        } else {
            writeInline(writer);
        }
    }

    protected abstract void writeInline(DataWriter writer);
}
