/*
 * Holds a tag value of 4-byte elements kept in a long array. A single element is read and written
 * inline. Two or more elements are read through an offset and emitted by readOffset, which reports
 * their byte length at 4 bytes each.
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
 * Represents a tag value of 4 (UInt) type.
 * 
 */
public final class UIntTagValue extends ArrayTagValue {
    private long[] uints;

    public long[] getUints() {
        return uints;
    }

    public void setUints(long[] uints) {
        this.uints = uints;
    }

    @Override
    public BaseArray getPayload() {
        return BaseArray.wrapArray(uints);
    }

    @Override
    public long elementSize() {
        // One element gives a raw size of 4, which is reported as 0 and kept inline; two elements
        // give 8 and go by offset.
        return 4;
    }

    /**
     * Gets the type of value.
     * 
     * @return Type of value.
     */
    @Override
    public int getType() {
        return 4;
    }

    @Override
    public Object getData() {
        return uints;
    }

    @Override
    public void setValue(Object value) {
        if (value != null) {
            // Null is accepted and clears the values; any type other than long[] is rejected.
            if (!TypeHelper.isInstance(value, long[].class)) {
                throw new ArgumentException("Only uint array is supported.");
            }
        }

        uints = (long[]) TypeHelper.cast(value, long[].class);
    }

    public UIntTagValue(int tagCode) {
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
        // A single element returns 0 here because it is written inline.
        if ((uints != null) && (uints.length > 1)) {
            dataStream.writeLongs(uints);
            // The returned size counts 4 bytes per element, so 3 values give 12.
            offset = TypeHelper.toLong(TypeHelper.toLong(TypeHelper.toLong(uints.length, 9), 10) * 4, 10);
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
        // Only a count of exactly 1 is read inline; any other count follows an offset masked to
        // unsigned 32 bits.
        if (TypeHelper.toLong(count, 10) == 1) {
            uints = dataStream.readLongArray(1);
        } else {
            long offset = dataStream.readLong();

            dataStream.seek(offset & 0xFFFFFFFFL, 0);

            uints = dataStream.readLongs(count);
        }
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new UIntTagValue(getTagCode());
    }

    @Override
    protected void copyFields(TiffDataType2 destination) {
        UIntTagValue castDestination = (UIntTagValue) destination;
        castDestination.uints = ArrayHelper.cloneArray(this.uints);

        super.copyFields(destination);
    }

    @Override
    protected void writeData(BinaryStream dataStream) {
        dataStream.writeLongs(uints);
        // Pads the written values to 4 bytes, so a single value needs no padding.
        dataStream.writeBytes(new byte[4 - (uints.length * 4)]);
    }
}
