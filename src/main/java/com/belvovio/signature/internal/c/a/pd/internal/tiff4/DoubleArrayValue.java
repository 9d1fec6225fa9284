/*
 * Holds a tag value as an array of 8-byte doubles, relying on ArrayValue for the count, the byte
 * length and the choice between writing inline data or an offset. Since each item takes eight
 * bytes, any non-empty array exceeds the four inline bytes, so ArrayValue.writeData writes an
 * offset and readOffset writes the doubles themselves. setValue accepts only double arrays or
 * null, and copyTagTo fills another instance's array before copying base state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArrayUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.io.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;

/**
 * Represents 8 byte floating array tag.
 *
 */
public final class DoubleArrayValue extends ArrayValue {
    private double[] values;

    public DoubleArrayValue(int tagId) {
        super(tagId);
    }

    public double[] getValues() {
        return this.values;
    }

    public void setValues(double[] values) {
        this.values = values;
    }

    @Override
    public ArrayHelper getStorage() {
        return ArrayHelper.wrap(this.values);
    }

    @Override
    public int getType() {
        return 12;
    }

    @Override
    public long getElementSize() {
        return 8L;
    }

    @Override
    public Object getValue() {
        return this.values;
    }

    @Override
    public void setValue(Object value) {
        if ((value != null) && !TypeConverter.isOfType(value, double[].class)) {
            throw new ArgumentException("Only double array is supported.");
        }

        this.setValues(TypeConverter.<double[]>cast(value, double[].class));
    }

    @Override
    public long readOffset(ByteWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        // A null or empty array is written as a single 0.0, so the out-of-line data is never
        // empty; the returned length is then 8, and three values give 24.
        double[] values = this.values;
        if ((this.values == null) || (this.values.length == 0)) {
            values = new double[] {0.0};
        }

        dataStream.write(values);
        return TypeConverter.convertLong(TypeConverter.convertLong(TypeConverter.convertLong(values.length, 9), 10) * 8L, 10);
    }

    @Override
    protected void readData(ByteWriter dataStream, long dataLength) {
        // There is no inline branch here; eight-byte items cannot fit in four bytes, so every read
        // takes the out-of-line path.
        dataStream.write(TypeConverter.convertInt(Long.valueOf(dataStream.getPosition()), 10), 0);
        this.values = dataStream.readDoubles(dataLength);
    }

    @Override
    protected TiffValue newInstance() {
        return new DoubleArrayValue(this.getTagId());
    }

    @Override
    protected void copyTagTo(TiffValue tag) {
        ((DoubleArrayValue) tag).values = ArrayUtil.cloneArray(this.values);
        super.copyTagTo(tag);
    }

    @Override
    protected void writeArrayData(ByteWriter writer) {
        // ArrayValue calls this only when count times 8 is four or less with storage present,
        // which means an empty array.
        throw new NotSupportedException("The tag value cannot fit 4 bytes.");
    }
}
