/*
 * Holds a tag value as an array of Fraction items of eight bytes each, with ArrayValue deciding
 * the count, the byte length and whether an offset is written. Non-empty arrays never fit the four
 * inline bytes, so readOffset writes the fractions and returns their size, and readData reads them
 * through readRationals with no inline branch. setValue accepts only Fraction arrays or null, and
 * copyTagTo uses the local cloneArray before copying base state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging5.Fraction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.io.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;

/**
 * Represents 8 byte rational array tag value.
 *
 */
public final class RationalArrayValue extends ArrayValue {
    private Fraction[] values;

    public RationalArrayValue(int tagId) {
        super(tagId);
    }

    public Fraction[] getValues() {
        return this.values;
    }

    public void setValues(Fraction[] values) {
        this.values = values;
    }

    @Override
    public ArrayHelper getStorage() {
        // The cast picks the Object overload of wrap; ArrayValue takes getCount from the length of
        // this storage.
        return ArrayHelper.wrap((Object) this.values);
    }

    @Override
    public long getElementSize() {
        return 8L;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public Object getValue() {
        return this.values;
    }

    @Override
    public void setValue(Object value) {
        if ((value != null) && !TypeConverter.isOfType(value, Fraction[].class)) {
            throw new ArgumentException("Only TiffRational array is supported.");
        }

        this.setValues(TypeConverter.<Fraction[]>cast(value, Fraction[].class));
    }

    @Override
    public long readOffset(ByteWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        Fraction[] values = this.values;
        // Null or empty is written as one default Fraction, so 8 bytes are still written and
        // returned; two fractions give 16.
        if ((this.values == null) || (this.values.length == 0)) {
            values = new Fraction[] {new Fraction()};
        }

        dataStream.write(values);
        return TypeConverter.convertLong(TypeConverter.convertLong(TypeConverter.convertLong(values.length, 9), 10) * 8L, 10);
    }

    @Override
    protected void readData(ByteWriter dataStream, long dataLength) {
        dataStream.write(TypeConverter.convertInt(Long.valueOf(dataStream.getPosition()), 10), 0);
        this.values = dataStream.readRationals(dataLength);
    }

    @Override
    protected TiffValue newInstance() {
        return new RationalArrayValue(this.getTagId());
    }

    @Override
    protected void copyTagTo(TiffValue tag) {
        ((RationalArrayValue) tag).values = cloneArray(this.values);
        super.copyTagTo(tag);
    }

    @Override
    protected void writeArrayData(ByteWriter writer) {
        // Reached only for an empty array with storage present, since any element makes the length
        // at least 8.
        throw new NotSupportedException("The tag value cannot fit 4 bytes.");
    }

    /**
     * Copies slot by slot into a new array of the same length, so the copy is a new array holding
     * the same Fraction objects; null gives null.
     */
    private static Fraction[] cloneArray(Fraction[] source) {
        Fraction[] retval = null;
        if (source != null) {
            retval = new Fraction[source.length];

            long i = 0;
            while (TypeConverter.convertLong(i, 10) < source.length) {
                retval[(int) i] = source[(int) i];
                i++;
            }
        }

        return retval;
    }
}
