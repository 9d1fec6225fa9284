/*
 * Holds a tag value as an array of 4-byte signed ints, inline when there is at most one item and
 * out of line when there are more. ArrayValue reports a byte length of zero for zero or one item,
 * so its writeData calls writeArrayData, which pads to four bytes; longer arrays get an offset,
 * and readOffset writes their ints. readData uses readInts for a single item and readSignedInts
 * otherwise.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArrayUtil;
import com.belvovio.signature.internal.c.a.pd.internal.io.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

/**
 * Represents 4 byte signed integer array tag.
 *
 */
public final class SignedLongArrayValue extends ArrayValue {
    private int[] values;

    public SignedLongArrayValue(int tagId) {
        super(tagId);
    }

    public int[] getValues() {
        return this.values;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    @Override
    public ArrayHelper getStorage() {
        return ArrayHelper.wrap(this.values);
    }

    @Override
    public long getElementSize() {
        return 4L;
    }

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public Object getValue() {
        return this.values;
    }

    @Override
    public void setValue(Object value) {
        if ((value != null) && !TypeConverter.isOfType(value, int[].class)) {
            throw new ArgumentException("Only signed integer array is supported.");
        }
        this.setValues(TypeConverter.<int[]>cast(value, int[].class));
    }

    @Override
    public long readOffset(ByteWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long result = 0;
        int[] values = this.getValues();
        // One int fills the four inline bytes, so data is written here only for two or more; 3
        // ints give 12, and anything else returns 0.
        if ((values != null) && (values.length > 1)) {
            dataStream.write(values);
            result = TypeConverter.convertLong(TypeConverter.convertLong(TypeConverter.convertLong(values.length, 9), 10) * 4L, 10);
        }

        return result;
    }

    @Override
    protected void readData(ByteWriter dataStream, long dataLength) {
        // A dataLength of exactly 1 is read in place; zero and larger counts both take the
        // out-of-line branch.
        if (TypeConverter.convertLong(Long.valueOf(dataLength), 10) == 1L) {
            this.values = dataStream.readInts(1);
        }
        else {
            dataStream.write(TypeConverter.convertInt(Long.valueOf(dataStream.getPosition()), 10), 0);
            this.setValues(dataStream.readSignedInts(dataLength));
        }
    }

    @Override
    protected TiffValue newInstance() {
        return new SignedLongArrayValue(this.getTagId());
    }

    @Override
    protected void copyTagTo(TiffValue tag) {
        ((SignedLongArrayValue) tag).setValues(ArrayUtil.cloneArray(this.getValues()));
        super.copyTagTo(tag);
    }

    @Override
    protected void writeArrayData(ByteWriter writer) {
        int[] values = this.getValues();
        writer.write(values);
        // Pads to four bytes: one int adds no padding and an empty array adds 4 zero bytes;
        // ArrayValue calls this only in those two cases.
        writer.write(new byte[4 - (values.length * 4)]);
    }
}
