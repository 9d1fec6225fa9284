/*
 * Holds a double-array tag value at 8 bytes per element. Because even one element exceeds the
 * 4-byte inline slot, ArrayTagValue takes the offset path for any nonzero count. readData always
 * follows an offset. readOffset writes the array out of line and returns its byte length. The
 * inline writer throws.
 */
package com.belvovio.signature.internal.tiff.tagvalues;

import com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.imaging.cache.ArrayHelper;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;

/**
 * Represents a tag value of 12 (Double) type.
 * 
 */
public final class DoubleTagValue extends ArrayTagValue {
    private double[] values;

    public double[] getValues() {
        return values;
    }

    public void setValues(double[] values) {
        this.values = values;
    }

    @Override
    public BaseArray getPayload() {
        return BaseArray.wrapArray(values);
    }

    /**
     * Gets the type of value.
     * 
     * @return Type of value.
     */
    @Override
    public int getType() {
        return 12;
    }

    @Override
    public long elementSize() {
        // At 8 bytes per element, elementSize times count is above 4 for any count of 1 or more,
        // so getRawValue never collapses to 0 for a nonempty value.
        return 8;
    }

    @Override
    public Object getData() {
        return values;
    }

    @Override
    public void setValue(Object value) {
        if (value != null) {
            // Null is accepted and clears the values; any type other than double[] is rejected.
            if (!TypeHelper.isInstance(value, double[].class)) {
                throw new ArgumentException("Only double array is supported.");
            }
        }

        values = (double[]) TypeHelper.cast(value, double[].class);
    }

    public DoubleTagValue(int tagCode) {
        super(tagCode);
    }

    /**
     * Writes this value to the data stream.
     */
    @Override
    public long readOffset(BinaryStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        double[] data = values;
        // A null or empty array is replaced by a single 0.0, so something is always written and
        // the return is then 8.
        if ((values == null) || (values.length == 0)) {
            data = new double[] { 0 };
        }
        dataStream.writeDoubles(data);
        // Returns the byte length of what was written; for example, 3 doubles give 24.
        return TypeHelper.toLong(TypeHelper.toLong(TypeHelper.toLong(data.length, 9), 10) * 8, 10);
    }

    /**
     * Reads this value from data stream.
     * 
     * @param dataStream Data stream.
     * @param count Count of elements.
     */
    @Override
    protected void readData(BinaryStream dataStream, long count) {
        // There is no inline case: the slot always holds an offset, which is masked to unsigned 32
        // bits before seeking.
        long offset = dataStream.readLong();

        dataStream.seek(offset & 0xFFFFFFFFL, 0);

        values = dataStream.readDoubles(count);
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new DoubleTagValue(getTagCode());
    }

    @Override
    protected void copyFields(TiffDataType2 destination) {
        DoubleTagValue castDestination = (DoubleTagValue) destination;
        castDestination.values = ArrayHelper.cloneArray(values);

        super.copyFields(destination);
    }

    @Override
    protected void writeData(BinaryStream dataStream) {
        throw new NotImplementedException("The tag value cannot fit 4 bytes.");
    }
}
