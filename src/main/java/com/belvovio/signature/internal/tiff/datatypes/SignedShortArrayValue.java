/*
 * Holds a TIFF SSHORT (type 8) array entry of 2-byte signed values. Two values fill the 4-byte
 * value field, so up to two are stored inline and read from it directly. Three or more go out of
 * line through readSize and an offset.
 */
package com.belvovio.signature.internal.tiff.datatypes;

import com.belvovio.signature.internal.imaging.codec.engine.internal.conversion.Operators;
import com.belvovio.signature.internal.imaging.codec.engine.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.imaging.codec.engine.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.imaging.codec.engine.internal.io.TiffStream;
import com.belvovio.signature.internal.imaging.codec.engine.internal.tiff5.TiffDataType;

public final class SignedShortArrayValue extends ArrayValue
{
    private short[] shorts;

	public SignedShortArrayValue(int tag) 
{
		super(tag);
}

	public short[] getShorts() 
{
	return shorts;
}

	public void setShorts(short[] value) 
{
	shorts = value;
}

    @Override
    public com.belvovio.signature.internal.imaging.codec.engine.internal.arrayutil.SystemArray getArrayObject()
    {
        return com.belvovio.signature.internal.imaging.codec.engine.internal.arrayutil.SystemArray.boxing(this.shorts);
    }

    @Override
    public long getElementSize()
    {
        return 2;
    }

    @Override
    public int getDataType()
    {
        return 8;
    }

    @Override
    public Object getValue()
    {
        return this.shorts;
    }
    @Override
    public void setValue(Object value)
    {
        if (value == null || Operators.is(value, short[].class))
        {
            this.shorts = Operators.as(value, short[].class);
        }
        else
        {
            throw new ArgumentException("Only signed short array is supported.");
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
        // Over 2 elements means over 4 bytes, matching getValueSize; the result is 2 bytes per
        // element, so 5 shorts return 10.
        if (this.shorts != null && this.shorts.length > 2)
        {
            dataStream.writeInt16Array(this.shorts);
            result = Operators.castToUInt32(Operators.castToUInt32(Operators.castToUInt32(this.shorts.length, 9), 10) * 2, 10);
        }

        return result;
    }

    @Override
    protected void readValues(TiffStream dataStream, long length)
    {
        // Counts up to 2 are read from the value field; larger counts read the offset, seek to it,
        // then read the same number of values there.
        if (Operators.castToUInt32(length, 10) <= 2)
        {
            this.shorts = dataStream.readInt16Array(length);
        }
        else
        {
            // Jump to the offset stored in the entry.
            dataStream.seek(Operators.castToInt64(Long.valueOf(dataStream.readUInt32()), 10), 0);
            this.shorts = dataStream.readInt16Array(length);
        }
    }

    @Override
    protected TiffDataType createEmpty()
    {
        return new SignedShortArrayValue(getTag());
    }

    @Override
    protected void copyTagTo(TiffDataType target)
    {
        SignedShortArrayValue shortTarget = (SignedShortArrayValue)target;
        shortTarget.shorts = com.belvovio.signature.internal.imaging.codec.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ArrayOps.cloneShorts(this.shorts);
        super.copyTagTo(target);
    }

    @Override
    protected void writeElements(TiffStream dataStream)
    {
        dataStream.writeInt16Array(this.shorts);
        // Pads the inline values to 4 bytes: one short gets 2 zeros, two get none, and an empty
        // array gets 4.
        dataStream.writeBytes(new byte[4 - this.shorts.length * 2]);
    }
}
