/*
 * Holds a TIFF UNDEFINED (type 7) entry as raw bytes, with its own count and size logic instead of
 * the one in ArrayValue. A null array, or one of up to 4 bytes, is kept in the 4-byte value field
 * of the entry. Longer arrays are written out of line by readSize, and the field holds their
 * offset. readValues and writeValues both switch on the same 4-byte limit.
 */
package com.belvovio.signature.internal.tiff.datatypes;

import com.belvovio.signature.internal.imaging.codec.engine.internal.conversion.Operators;
import com.belvovio.signature.internal.imaging.codec.engine.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.imaging.codec.engine.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.imaging.codec.engine.internal.io.TiffStream;
import com.belvovio.signature.internal.imaging.codec.engine.internal.tiff5.TiffDataType;

public final class UndefinedByteArrayValue extends com.belvovio.signature.internal.imaging.codec.engine.internal.tiff5.TiffDataType
{
    private byte[] bytes;

	public UndefinedByteArrayValue(int tag) 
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
    public long getCount()
    {
        // A null array counts as 0, which also makes getValueSize 0 and keeps the entry inline.
        long count = 0;
        if (this.bytes != null)
        {
            count = Operators.castToUInt32(bytes.length, 9);
        }

        return count;
    }

    @Override
    public int getDataType()
    {
        return 7;
    }

    @Override
    public long getValueSize()
    {
        long size = getCount();

        if (Operators.castToUInt32(size, 10) <= 4)
        {
            size = 0;
        }

        return size;
    }

    @Override
    public Object getValue()
    {
        return bytes;
    }
    @Override
    public void setValue(Object value)
    {
        if (value == null || Operators.is(value, byte[].class))
        {
            bytes = Operators.as(value, byte[].class);
        }
        else
        {
            throw new ArgumentException("Only byte array is supported.");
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
        // Writes data only for arrays over 4 bytes, the case where writeValues emits an offset;
        // the return is the byte count, for example 10 for 10 bytes, otherwise 0.
        if (this.bytes != null && this.bytes.length > 4)
        {
            dataStream.writeBytes(this.bytes);
            result = Operators.castToUInt32(bytes.length, 9);
        }

        return result;
    }

    @Override
    protected void readValues(TiffStream dataStream, long length)
    {
        if (Operators.castToUInt32(length, 10) <= 4)
        {
            // Allocates exactly length bytes, so the array keeps the count of the entry rather
            // than the full 4 bytes of the field.
            this.bytes = new byte[(int)Operators.castToUInt32(length, 10)];
            dataStream.read(this.bytes);
        }
        else
        {
            // Jump to the offset stored in the entry.
            dataStream.seek(Operators.castToInt64(Long.valueOf(dataStream.readUInt32()), 10), 0);
            this.bytes = dataStream.readBytes(length);
        }
    }

    @Override
    protected void writeValues(TiffStream dataStream, long offsetToValue)
    {
        if (Operators.castToUInt32(getCount(), 10) > 4)
        {
            dataStream.writeUInt32(offsetToValue);
        }
        else
        {
            if (this.bytes != null)
            {
                dataStream.writeBytes(this.bytes);
                // Pads to the 4-byte field, for example 3 bytes get 1 zero and an empty array gets
                // 4.
                dataStream.writeBytes(new byte[4 - bytes.length]);
            }
            else
            {
                // A null array writes an all-zero field.
                dataStream.writeBytes(new byte[4]);
            }
        }
    }

    @Override
    protected TiffDataType createEmpty()
    {
        return new UndefinedByteArrayValue(getTag());
    }

    @Override
    protected void copyTagTo(TiffDataType target)
    {
        UndefinedByteArrayValue byteTarget = (UndefinedByteArrayValue)target;
        byteTarget.bytes = com.belvovio.signature.internal.imaging.codec.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ArrayOps.cloneBytes(this.bytes);
        super.copyTagTo(target);
    }
}
