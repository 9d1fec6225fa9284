/*
 * Holds a tag value as a double array under type code 12, at 8 bytes per element, so any non-empty
 * value exceeds the 4-byte entry field. computeLength always writes at least one double,
 * readValues always follows an offset, and writeInline throws.
 */
package com.belvovio.signature.internal.tiff.values;

import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.io.DataReader;
import com.belvovio.signature.internal.tiff.io.DataWriter;
import com.belvovio.signature.internal.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.common.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ArrayCopies;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public final class DoubleArrayTagValue extends ArrayTagValue {
    private double[] values;

    public DoubleArrayTagValue(int tagId) {
        super(tagId);
    }

    @Override
    public SystemArray getValueArray() {
        return SystemArray.wrap(values);
    }

    @Override
    public int getTagType() {
        return 12;
    }

    @Override
    public long getElementSize() {
        return 8;
    }

    @Override
    public Object getValue() {
        return values;
    }

    @Override
    public void setValue(Object value) {
        if (value != null && !TypeUtils.isInstance(value, double[].class)) {
            throw new ArgumentException2("Only double array is supported.");
        }

        values = TypeUtils.cast(value, double[].class);
    }

    @Override
    public long computeLength(DataWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        double[] numbers = values;

        // A null or empty array is written as a single 0.0, so the data stream still receives 8
        // bytes and the method returns 8.
        if (values == null || values.length == 0) {
            numbers = new double[1];
        }

        dataStream.writeDoubleArray(numbers);

        return numbers.length * 8L;
    }

    @Override
    protected void readValues(DataReader reader, long position, long count) {
        // The entry always holds an offset here; values are read only when offset plus count times
        // 8 fits in the reader's length.
        long num = reader.readULong(position);

        if (num + count * 8 <= reader.getLength()) {
            values = reader.readDoubleArray(num, count);
        }
    }

    @Override
    protected TiffTag createEmpty() {
        return new DoubleArrayTagValue(getTagId());
    }

    @Override
    protected void copyTo(TiffTag target) {
        ((DoubleArrayTagValue) target).values = ArrayCopies.copyDoubles(values);
        super.copyTo(target);
    }

    /**
     * Any element makes 8 bytes, so this path is reached only with a non-null empty array, whose
     * data size is 0.
     */
    @Override
    protected void writeInline(DataWriter writer) {
        throw new NotSupportedException2("The tag value cannot fit 4 bytes.");
    }

}
