/*
 * Holds a TIFF SBYTE (type 6) array entry with one byte per element. Up to 4 elements live in the
 * 4-byte value field of the entry and are padded with zeros on write. More elements are written
 * out of line by readSize and referenced by an offset.
 */
package com.belvovio.signature.internal.tiff.datatypes;

import com.belvovio.signature.internal.imaging.codec.engine.internal.conversion.Operators;
import com.belvovio.signature.internal.imaging.codec.engine.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.imaging.codec.engine.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.imaging.codec.engine.internal.io.TiffStream;
import com.belvovio.signature.internal.imaging.codec.engine.internal.tiff5.TiffDataType;

public final class SignedByteArrayValue extends ArrayValue
{
    private byte[] bytes;

	public SignedByteArrayValue(int tag)
{
	super(tag);

}

	public byte[] getBytes()
{
	return bytes;
}

public void setBytes(byte[] value)
{
	bytes = value;
}

    @Override
    public com.belvovio.signature.internal.imaging.codec.engine.internal.arrayutil.SystemArray getArrayObject()
    {
        return com.belvovio.signature.internal.imaging.codec.engine.internal.arrayutil.SystemArray.boxing(this.bytes);
    }

    @Override
    public long getElementSize()
    {
        return 1;
    }

    @Override
    public int getDataType()
    {
        return 6;
    }

    @Override
    public Object getValue()
    {
        return this.bytes;
    }
    @Override
    public void setValue(Object value)
    {
        if (value == null || Operators.is(value, byte[].class))
        {
            this.bytes = Operators.as(value, byte[].class);
        }
        else
        {
            throw new ArgumentException("Only signed byte array is supported.");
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
        // Matches the getValueSize rule: only arrays over 4 bytes produce out-of-line data, and
        // otherwise nothing is written and 0 is returned.
        if (this.bytes != null && this.bytes.length > 4)
        {
            dataStream.writeSBytes(this.bytes);
            result = Operators.castToUInt32(bytes.length, 9);
        }

        return result;
    }

    @Override
    protected void readValues(TiffStream dataStream, long length)
    {
        // Counts of 4 or fewer are read straight from the value field; larger counts read the
        // offset first, then jump to it.
        if (Operators.castToUInt32(length, 10) <= 4)
        {
            this.bytes = dataStream.readSBytes(length);
        }
        else
        {
            // Jump to the offset stored in the entry.
            dataStream.seek(Operators.castToInt64(Long.valueOf(dataStream.readUInt32()), 10), 0);
            this.bytes = dataStream.readSBytes(length);
        }
    }

    @Override
    protected TiffDataType createEmpty()
    {
        return new SignedByteArrayValue(getTag());
    }

    @Override
    protected void copyTagTo(TiffDataType target)
    {
        SignedByteArrayValue byteTarget = (SignedByteArrayValue)target;
        byteTarget.bytes = com.belvovio.signature.internal.imaging.codec.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ArrayOps.cloneBytesAlt(this.bytes);
        super.copyTagTo(target);
    }

    @Override
    protected void writeElements(TiffStream dataStream)
    {
        dataStream.writeSBytes(this.bytes);
        // Pads the inline bytes to the 4-byte field, for example 3 bytes get 1 zero and an empty
        // array gets 4; writeValues calls this only when the array is non-null and at most 4 bytes
        // long.
        dataStream.writeBytes(new byte[4 - this.bytes.length]);
    }
}
