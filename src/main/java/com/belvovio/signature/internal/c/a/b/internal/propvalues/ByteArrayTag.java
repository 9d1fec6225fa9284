package com.belvovio.signature.internal.c.a.b.internal.propvalues;

import com.belvovio.signature.internal.raster2.ArrayHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiff.TiffDataType2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiffio.DataReader;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiffio.DataWriter;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * A 1-byte unsigned integer tag.
 */
public final class ByteArrayTag extends TiffDataType2
{
	/**
	 * Gets or sets the values.
	 */
	private byte[] values;

	public final byte[] getValues()
	{
		return values;
	}

	public final void setValues(byte[] value)
	{
		values = value;
	}

	/**
	 * Initializes a new instance of the ByteArrayTag class.
	 * 
	 * @param tagId
	 *            The tag id.
	 */
	public ByteArrayTag(int tagId)
	{
		// The tag id is kept to its low 16 bits.
		super(tagId & 0xFFFF);
	}

	/**
	 * Gets the number of values.
	 * 
	 * @return The number of values.
	 */
	@Override
	public long getCount()
	{
		long result = 0;

		if (values != null)
		{
			result = this.values.length & 0xFFFFFFFFL;
		}

		return result;
	}

	/**
	 * Gets the TIFF data type.
	 * 
	 * @return the TIFF data type.
	 */
	@Override
	public int getType()
	{
		return 7;
	}

	/**
	 * Gets the length of the tag data. If the data fits into TagDataField, length will be 0.
	 */
	@Override
	public long getDataLength()
	{
		long length = this.getCount();

		// Up to 4 bytes fit in the tag field and report 0. For example, 4 bytes give 0 and 5 bytes
		// give 5.
		if ((length & 0xFFFFFFFFL) <= 4)
		{
			length = 0;
		}

		return length;
	}

	/**
	 * Gets the Value object.
	 * 
	 * @return the Value object.
	 */
	@Override
	public Object getValue()
	{
		return values;
	}

	/**
	 * Sets the Value object.
	 */
	@Override
	public void setValue(Object value)
	{
		if ((value != null) && !TypeHelper.Is(value, byte[].class))
		{
			throw new ArgumentException2("Only byte array is supported.");
		}

		values = TypeHelper.As(value, byte[].class);
	}

	/**
	 * Writes the Value into the stream and returns the number of written bytes.
	 */
	@Override
	public long measure(DataWriter dataStream)
	{
		if (dataStream == null)
		{
			throw new ArgumentNullException2("dataStream");
		}

		long result = 0;
		long arrLength = DotNetArray.wrap(this.values).getLength();

		// Only data longer than 4 bytes is written out of the field; otherwise 0 is returned.
		if ((values != null) && (arrLength > 4))
		{
			dataStream.writeBytes(values);

			result = arrLength;
		}

		return result;
	}

	/**
	 * Retrieves the Value from the stream.
	 */
	@Override
	protected void readValue(DataReader api, long offset, long length)
	{
		// Up to 4 bytes are read straight from the field. With more, the field holds an offset,
		// and the bytes are read only if they fit in the stream; otherwise the values stay
		// unchanged.
		if (length <= 4)
		{
			values = api.readBytes(offset, length);
		}
		else
		{
			long position = (api.readUInt(offset) & 0xFFFFFFFFL);
			if ((position + length) <= api.getLength())
			{
				values = api.readBytes(position, length);
			}
		}
	}

	/**
	 * Writes the Value into the stream.
	 */
	@Override
	protected void writeValue(DataWriter dataStream, long dataOffset)
	{
		// The field is always exactly 4 bytes. It holds an offset for more than 4 values, or the
		// values padded with zeros: 3 bytes get 1 zero byte, and null gets 4.
		if ((this.getCount() & 0xFFFFFFFFL) > 4)
		{
			dataStream.writeUInt(dataOffset & 0xFFFFFFFFL);
		}
		else if (this.values != null)
		{
			dataStream.writeBytes(this.values);

			// 4 bytes is length of tag data field. Fill it with 0.
			dataStream.writeBytes(new byte[4 - this.values.length]);
		}
		else
		{
			dataStream.writeBytes(new byte[4]);
		}
	}

	/**
	 * Creates a new instance of this class and returns. The instance is not cloned.
	 * 
	 * @return A new instance of this class.
	 */
	@Override
	protected TiffDataType2 newInstance()
	{
		return new ByteArrayTag(this.getTagId());
	}

	/**
	 * Copies all properties to the passed object.
	 * 
	 * @param tag
	 *            The target TIFF data tag.
	 */
	@Override
	protected void copyTo(TiffDataType2 tag)
	{
		((ByteArrayTag) tag).values = ArrayHelper.copyBytes(this.values);
		super.copyTo(tag);
	}
}
