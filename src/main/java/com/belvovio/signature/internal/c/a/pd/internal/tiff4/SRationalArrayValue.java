/*
 * Holds a tag value as an array of Fraction2 items of eight bytes each, with ArrayValue deciding
 * the count, the byte length and whether an offset is written. Non-empty arrays never fit the four
 * inline bytes, so readOffset writes the items and returns their size, and readData reads them
 * through readSRationals with no inline branch. setValue accepts only Fraction2 arrays or null,
 * and copyTagTo uses the local cloneArray before copying base state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging5.Fraction2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.io.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;

/**
 * Represents 8 byte signed rational array tag.
 *
 */
public final class SRationalArrayValue extends ArrayValue {
    private Fraction2[] values;

    public SRationalArrayValue(int tagId) {
        super(tagId);
    }

    public Fraction2[] getValues() {
        return this.values;
    }

    public void setValues(Fraction2[] values) {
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
        return 10;
    }

    @Override
    public Object getValue() {
        return this.values;
    }

    @Override
    public void setValue(Object value) {
        if ((value != null) && !TypeConverter.isOfType(value, Fraction2[].class)) {
            throw new ArgumentException("Only TiffSRational array is supported.");
        }

        this.setValues(TypeConverter.<Fraction2[]>cast(value, Fraction2[].class));
    }

    @Override
    public long readOffset(ByteWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        // Null or empty is written as one default Fraction2, so the length returned is 8 rather
        // than 0; five values give 40.
        Fraction2[] values = this.getValues();
        if ((values == null) || (values.length == 0)) {
            values = new Fraction2[] {new Fraction2()};
        }

        dataStream.write(values);
        return TypeConverter.convertLong(TypeConverter.convertLong(TypeConverter.convertLong(values.length, 9), 10) * 8L, 10);
    }

    @Override
    protected void readData(ByteWriter dataStream, long dataLength) {
        dataStream.write(TypeConverter.convertInt(Long.valueOf(dataStream.getPosition()), 10), 0);
        this.setValues(dataStream.readSRationals(dataLength));
    }

    @Override
    protected TiffValue newInstance() {
        return new SRationalArrayValue(this.getTagId());
    }

    @Override
    protected void copyTagTo(TiffValue tag) {
        ((SRationalArrayValue) tag).setValues(cloneArray(this.getValues()));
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
     * the same Fraction2 objects; null gives null.
     */
    private static Fraction2[] cloneArray(Fraction2[] source) {
        Fraction2[] retval = null;
        if (source != null) {
            retval = new Fraction2[source.length];

            long i = 0;
            while (TypeConverter.convertLong(i, 10) < source.length) {
                retval[(int) i] = source[(int) i];
                i++;
            }
        }

        return retval;
    }
}
