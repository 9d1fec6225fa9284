/*
 * Holds a TIFF SLONG (type 9) array entry of 4-byte signed integers. Exactly one value fits the
 * 4-byte value field, so a single element is stored inline. Two or more elements are written out
 * of line by readSize and referenced by an offset.
 */
package com.belvovio.signature.internal.tiff.datatypes;

import com.belvovio.signature.internal.imaging.codec.engine.internal.conversion.Operators;
import com.belvovio.signature.internal.imaging.codec.engine.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.imaging.codec.engine.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.imaging.codec.engine.internal.io.TiffStream;
import com.belvovio.signature.internal.imaging.codec.engine.internal.tiff5.TiffDataType;

public final class SignedLongArrayValue extends ArrayValue
{
    private int[] ints;

	public SignedLongArrayValue(int tag) 
{
		super(tag);
}

	public int[] getInts() 
{
	return ints;
}

	public void setInts(int[] value) 
{
	ints = value;
}

    @Override
    public com.belvovio.signature.internal.imaging.codec.engine.internal.arrayutil.SystemArray getArrayObject()
    {
        return com.belvovio.signature.internal.imaging.codec.engine.internal.arrayutil.SystemArray.boxing(this.ints);
    }

    @Override
    public long getElementSize()
    {
        return 4;
    }

    @Override
    public int getDataType()
    {
        return 9;
    }

    @Override
    public Object getValue()
    {
        return this.ints;
    }
    @Override
    public void setValue(Object value)
    {
        if (value == null || Operators.is(value, int[].class))
        {
            this.ints = Operators.as(value, int[].class);
        }
        else
        {
            throw new ArgumentException("Only signed integer array is supported.");
        }
    }

    @Override
    public long readSize(TiffStream dataStream)
    {
        if (dataStream == null)
        {
            throw new ArgumentNullException("dataStream");
        }

        long result = 0;
        // More than one element means more than 4 bytes, the same limit getValueSize applies; the
        // result is 4 bytes per element, so 3 ints return 12.
        if (this.ints != null && this.ints.length > 1)
        {
            dataStream.writeInt32Array(this.ints);
            result = Operators.castToUInt32(Operators.castToUInt32(Operators.castToUInt32(this.ints.length, 9), 10) * 4, 10);
        }

        return result;
    }

    @Override
    protected void readValues(TiffStream dataStream, long length)
    {
        // Only a count of exactly 1 is read inline; every other count, 0 included, first reads an
        // offset from the field and seeks to it.
        if (Operators.castToUInt32(Long.valueOf(length), 10) == 1)
        {
            this.ints = dataStream.readInt32Values(1);
        }
        else
        {
            // Jump to the offset stored in the entry.
            dataStream.seek(Operators.castToInt64(Long.valueOf(dataStream.readUInt32()), 10), 0);
            this.ints = dataStream.readInt32Array(length);
        }
    }

    @Override
    protected TiffDataType createEmpty()
    {
        return new SignedLongArrayValue(getTag());
    }

    @Override
    protected void copyTagTo(TiffDataType target)
    {
        SignedLongArrayValue longTarget = (SignedLongArrayValue)target;
        longTarget.ints = com.belvovio.signature.internal.imaging.codec.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ArrayOps.cloneIntsAlt(this.ints);
        super.copyTagTo(target);
    }

	@Override
    protected void writeElements(TiffStream dataStream)
    {
        dataStream.writeInt32Array(this.ints);
        // Fills the field up to 4 bytes: one int needs no padding, and an empty array writes 4
        // zero bytes.
        dataStream.writeBytes(new byte[4 - this.ints.length * 4]);
    }
}
