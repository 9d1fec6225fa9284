/*
 * Holds a TIFF RATIONAL array, with each element taking eight bytes. Because even one element
 * exceeds the four-byte value field, the data always lives in a separate block. readData always
 * follows the stored offset, and writeAdditionalData always writes the block. writeData throws
 * because no inline form exists. Copies made through copyInstanceData get a new array that holds
 * the same element references.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiffvalues;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.LongRational;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;

public final class RationalArrayValue extends ArrayTagValue {
    private LongRational[] values;

    public RationalArrayValue(int idTag) {
        super(idTag);
    }

    public final LongRational[] getValues() {
        return this.values;
    }

    public final void setValues(LongRational[] value) {
        this.values = value;
    }

    @Override
    public ArrayUtils getArrayObject() {

        return ArrayUtils.wrap((Object) values);
    }

    @Override
    public long getElementSize() {
        // Eight bytes per element, so no count fits inline.
        return 8;
    }

    @Override
    public int getTagType() {
        // TIFF field type code for RATIONAL.
        return 5;
    }

    @Override
    public Object getValue() {
        return this.values;
    }

    @Override
    public void setValue(Object value) {
        // Null is accepted and clears the array; other types are rejected.
        if (value != null && !TypeHelper.isOfType(value, LongRational[].class)) {
            throw new ArgumentException("Only TiffRational array is supported.");
        }

        this.values = TypeHelper.convert(value, LongRational[].class);
    }

    @Override
    public long writeAdditionalData(StreamWriter2 dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        LongRational[] writingValues = this.values;
        // A missing or empty array still yields a block of one default rational, so the method
        // never reports zero bytes; three values report 24.
        if (this.values == null || this.values.length == 0) {
            // A missing or empty value is written as a single default rational
            writingValues = new LongRational[]{new LongRational()};
        }

        dataStream.writeURationals(writingValues);
        return writingValues.length * 8L;
    }

    @Override
    protected void readData(StreamReader2 stream, long offset, long length) {
        // There is no inline branch: the value field is always read as an offset.
        long dataOffset = stream.readLong(offset);

        long tmpLength = dataOffset + length * 8;
        // The read is skipped when count times eight past the offset exceeds the stream length,
        // leaving the old values.
        if (tmpLength <= stream.getLength()) {
            this.values = stream.readURationals(dataOffset, length);
        }
    }

    // Создаём новый экземпляр.
    @Override
    protected TiffTag createInstance() {
        return new RationalArrayValue(this.getTagId());
    }

    // Дополнительно копируем данные из экземпляра текущего класса tag
    @Override
    protected void copyInstanceData(TiffTag tag) {
        RationalArrayValue rationalArrayValue = (RationalArrayValue) tag;
        rationalArrayValue.values = copyRationals(this.values);
        super.copyInstanceData(tag);
    }

    @Override
    protected void writeData(StreamWriter2 binaryStream) {
        // The value cannot be stored in the loc.
        // It will takes more that 4 bytes.
        throw new NotImplementedException("The tag value cannot fit 4 bytes.");
    }

    /**
     * Returns null for null input; otherwise it returns a new array of the same length that holds
     * the same element objects, not clones of them.
     */
    private static LongRational[] copyRationals(LongRational[] srcValues) {
        LongRational[] tempArray = null;
        if (srcValues != null) {
            tempArray = new LongRational[srcValues.length];
            System.arraycopy(srcValues, 0, tempArray, 0, srcValues.length);
        }

        return tempArray;
    }
}
