package com.belvovio.signature.internal.c.a.pd.internal.tiffvalues;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;

public abstract class ArrayTagValue extends com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag {
    public ArrayTagValue() {
    }

    /**
     * Gets the size of single element in bytes.
     *
     * @return The size of single elemtn in bytes.
     */
    public abstract long getElementSize();

    public abstract ArrayUtils getArrayObject();

    /**
     * Gets the items count.
     *
     * @return The count.
     */
    @Override
    public final long getCount() {
        long count = 0;
        if (getArrayObject() != null) {
            // A null array counts as 0 elements. The length is treated as unsigned 32-bit.
            count = getArrayObject().length() & 0xFFFFFFFFL;
        }

        return count;
    }

    /**
     * Gets the size of data array in bytes.
     */
    @Override
    public final long getDataSize() {
        // The product is wrapped to 32 bits, e.g. 3 shorts give 2 * 3 = 6 bytes.
        long dataSize = (getElementSize() & 0xFFFFFFFFL) * (getCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL;

        // Returns size of data only if they cannot fit 4 bytes
        if ((dataSize & 0xFFFFFFFFL) <= 4) {
            // 4 bytes or fewer fit the entry's value field, so 0 signals inline storage. For
            // example, 2 shorts give 4 bytes and therefore 0.
            dataSize = 0;
        }

        return dataSize;
    }

    protected ArrayTagValue(int id) {

        super(id);
    }

    @Override
    protected final void writeTagValueOrOffset(StreamWriter2 writer, long offset) {
        // If values cannot fit 4 bytes, write offset of the value data field
        if ((getDataSize() & 0xFFFFFFFFL) > 0) {
            // The data lives elsewhere, and the field carries its offset.
            writer.writeUInt(offset & 0xFFFFFFFFL);
        } else {
            // If value data is not null, write it to stream
            if (getArrayObject() == null) {
                // With no array, the field is filled with four zero bytes.
                writer.writeInt(0);
            } else {
                // writeData has to fill exactly the 4-byte field.
                writeData(writer);
            }
        }
    }

    /**
     * Writes the data specially for this tag type.
     *
     * @param writer The tag writer.
     */
    protected abstract void writeData(StreamWriter2 writer);
}
