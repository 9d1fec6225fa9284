/*
 * Holds a tag value as an array of LongRational under type code 5, at 8 bytes per element, so any
 * non-empty value exceeds the 4-byte entry field. computeLength writes the rationals to the data
 * stream, readValues always treats the entry as an offset, and writeInline throws. copyTo gives
 * the target a new array that holds the same LongRational elements.
 */
package com.belvovio.signature.internal.tiff.values;

import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.LongRational;
import com.belvovio.signature.internal.tiff.io.DataReader;
import com.belvovio.signature.internal.tiff.io.DataWriter;
import com.belvovio.signature.internal.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.common.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class RationalArrayTagValue extends ArrayTagValue {
    private LongRational[] values;

    public RationalArrayTagValue(int tagId) {
        super(tagId);
    }

    /**
     * Returns the stored array itself, so changes made through it affect this tag.
     */
    public LongRational[] getValues() {
        return values;
    }

    public void setValues(LongRational[] value) {
        values = value;
    }

    @Override
    public SystemArray getValueArray() {
        return SystemArray.wrap(values);
    }

    @Override
    public long getElementSize() {
        return 8;
    }

    @Override
    public int getTagType() {
        return 5;
    }

    @Override
    public Object getValue() {
        return values;
    }

    @Override
    public void setValue(Object value) {
        if (value != null && !TypeUtils.isInstance(value, LongRational[].class)) {
            throw new ArgumentException2("Only TiffRational array is supported.");
        }

        values = TypeUtils.cast(value, LongRational[].class);
    }

    @Override
    public long computeLength(DataWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        LongRational[] numbers = values;

        // A null or empty array is replaced by one default LongRational, so 8 bytes are still
        // written and 8 is returned.
        if (values == null || values.length == 0)
        {
            LongRational rational = new LongRational();
            numbers = new LongRational[] {rational};
        }

        dataStream.writeRationals(numbers);

        return numbers.length * 8L;
    }

    @Override
    protected void readValues(DataReader reader, long position, long count) {
        // Values are read only when offset plus count times 8 fits within the reader's length;
        // otherwise the current array stays.
        long num = reader.readULong(position);
        if (num + count * 8 <= reader.getLength()) {
            values = reader.readRationals(num, count);
        }
    }

    @Override
    protected TiffTag createEmpty() {
        return new RationalArrayTagValue(getTagId());
    }

    @Override
    protected void copyTo(TiffTag target) {
        ((RationalArrayTagValue)target).values = copyArray(values);
        super.copyTo(target);
    }

    /**
     * Every element needs 8 bytes, so this path is reached only with an empty array, whose data
     * size is 0.
     */
    @Override
    protected void writeInline(DataWriter writer) {
        throw new NotSupportedException2("The tag value cannot fit 4 bytes.");
    }

    /**
     * Makes a shallow copy: a new array of the same length holding the same element references. A
     * null source returns null.
     */
    private static LongRational[] copyArray(LongRational[] source) {
        LongRational[] result = null;
        if (source != null) {
            result = new LongRational[source.length];
            for (int i = 0; i < source.length; i++) {
                result[i] = source[i];
            }
        }

        return result;
    }

}
