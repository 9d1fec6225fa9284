/*
 * Holds a float-array tag value at 4 bytes per element. One float fits the inline slot exactly and
 * is read and written in place. Two or more floats are read through an offset and emitted by
 * readOffset, which returns their byte length.
 */
package com.belvovio.signature.internal.tiff.tagvalues;

import com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.imaging.cache.ArrayHelper;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;

/**
 * Represents a tag value of 11 (Float) type.
 * 
 */
public final class FloatTagValue extends ArrayTagValue {
    private float[] floats;

    public float[] getFloats() {
        return floats;
    }

    public void setFloats(float[] floats) {
        this.floats = floats;
    }

    @Override
    public long elementSize() {
        // At 4 bytes each, one float gives a raw size of 4, which is reported as 0 and kept
        // inline; two floats give 8 and go by offset.
        return 4;
    }

    @Override
    public BaseArray getPayload() {
        return BaseArray.wrapArray(floats);
    }

    /**
     * Gets the type of value.
     * 
     * @return Type of value.
     */
    @Override
    public int getType() {
        return 11;
    }

    @Override
    public Object getData() {
        return floats;
    }

    @Override
    public void setValue(Object value) {
        if (value != null) {
            // Null is accepted and clears the values; any type other than float[] is rejected.
            if (!TypeHelper.isInstance(value, float[].class)) {
                throw new ArgumentException("Only float array is supported.");
            }
        }

        floats = (float[]) TypeHelper.cast(value, float[].class);
    }

    public FloatTagValue(int tagCode) {
        super(tagCode);
    }

    /**
     * Writes this value to the output data stream.
     */
    @Override
    public long readOffset(BinaryStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        long offset = 0;
        // A single float returns 0 here because it is written inline instead.
        if ((floats != null) && (floats.length > 1)) {
            dataStream.writeFloats(floats);
            // For example, 3 floats give 12 bytes.
            offset = TypeHelper.toLong(TypeHelper.toLong(TypeHelper.toLong(floats.length, 9), 10) * 4, 10);
        }
        return offset;
    }

    /**
     * Reads this value from data stream.
     * 
     * @param dataStream Data stream.
     * @param count Count of elements.
     */
    @Override
    protected void readData(BinaryStream dataStream, long count) {
        // Only a count of exactly 1 is read inline; any other count is read through an offset.
        if (TypeHelper.toLong(count, 10) == 1) {
            floats = dataStream.readFloatArray(1);
        } else {
            long offset = dataStream.readLong();

            // The mask keeps the offset in the unsigned 32-bit range before seeking.
            dataStream.seek(offset & 0xFFFFFFFFL, 0);

            floats = dataStream.readFloats(count);
        }
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new FloatTagValue(getTagCode());
    }

    @Override
    protected void copyFields(TiffDataType2 destination) {
        FloatTagValue castDestination = (FloatTagValue) destination;
        castDestination.floats = ArrayHelper.cloneArray(floats);

        super.copyFields(destination);
    }

    @Override
    protected void writeData(BinaryStream dataStream) {
        dataStream.writeFloats(this.floats);
        // Pads the written floats to 4 bytes, so a single float needs no padding.
        dataStream.writeBytes(new byte[4 - (floats.length * 4)]);
    }
}
