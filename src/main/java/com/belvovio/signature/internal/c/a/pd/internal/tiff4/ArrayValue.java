package com.belvovio.signature.internal.c.a.pd.internal.tiff4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.io.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

/**
 * Represents an array tag value.
 *
 */
public abstract class ArrayValue extends TiffValue {

    /**
     * Gets the size of an array item in bytes.
     */
    public abstract long getElementSize();

    /**
     * Gets a value indicating the storage of the array.
     */
    public abstract ArrayHelper getStorage();

    @Override
    public final long getCount() {
        // No storage counts as zero elements.
        return this.getStorage() != null ? TypeConverter.convertLong(this.getStorage().getLength(), 9) : 0;
    }

    @Override
    public final long getLengthInBytes() {
        // Byte size is element size times count; 4 or less becomes 0, which marks the value as
        // stored inline. Example: 2 shorts give 4, so 0; 3 shorts give 6.
        long result = TypeConverter.convertLong(TypeConverter.convertLong(this.getElementSize(), 10) * TypeConverter.convertLong(this.getCount(), 10), 10);
        if (TypeConverter.convertLong(result, 10) <= 4) {
            result = 0;
        }

        return result;
    }

    protected ArrayValue(int tagId) {
        super(tagId);
    }

    @Override
    protected final void writeData(ByteWriter writer, long offset) {
        // A nonzero length means the data is written elsewhere, so only its offset goes into the
        // entry.
        if (TypeConverter.convertLong(getLengthInBytes(), 10) > 0) {
            writer.writeOffset(offset);
        } else {
            // Without storage a zero value fills the entry.
            if (this.getStorage() == null) {
                writer.writeValue(0);
            } else {
                writeArrayData(writer);
            }
        }
    }

    /**
     * Writes the array data to stream.
     *
     * @param writer
     *            The writer.
     */
    protected abstract void writeArrayData(ByteWriter writer);
}
