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
 * A 2-byte unsigned integer tag.
 */
public final class UShortArrayTag extends ArrayTag
{
	/**
	 * Gets or sets the values.
	 */
	private int[] values;

	public final int[] getValues()
	{
		return values;
	}

	public final void setValues(int[] value)
	{
		values = value;
	}

	/**
	 * Gets the size of an element in bytes.
	 * 
	 * @return The size of an element in bytes.
	 */
	@Override
	public long elementSize()
	{
		// Type 3 values are 2 bytes each, so at most two fit in the 4-byte tag field.
		return 2;
	}

	/**
	 * Returns the Value wrapped into DotNetArray.
	 * 
	 * @return the Value wrapped into DotNetArray.
	 */
	@Override
	public DotNetArray wrapValues()
	{
		return DotNetArray.wrap(values);
	}

	/**
	 * Initializes a new instance of the UShortArrayTag class.
	 * 
	 * @param tagId
	 *            The tag id.
	 */
	public UShortArrayTag(int tagId)
	{
		// The tag id is kept to its low 16 bits.
		super(tagId & 0xFFFF);
	}

	/**
	 * Gets the TIFF data type.
	 * 
	 * @return the TIFF data type.
	 */
	@Override
	public int getType()
	{
		return 3;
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
		if ((value != null) && !TypeHelper.Is(value, int[].class))
		{
			throw new ArgumentException2("Only ushort array is supported.");
		}

		values = TypeHelper.As(value, int[].class);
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

		// Up to two values live in the tag field itself, so nothing is written here and 0 is
		// returned. For example, 3 values write 6 bytes and return 6.
		if ((this.values != null) && (arrLength > 2))
		{
			dataStream.writeUShorts(this.values);

			result = arrLength * 2;
		}

		return result;
	}

	/**
	 * Retrieves the values from the stream.
	 */
	@Override
	protected void readValue(DataReader api, long offset, long length)
	{
		// With up to two values, they are read straight from the field. With more, the field holds
		// an offset, and values are read only if 2 * length bytes fit in the stream; otherwise the
		// values stay unchanged.
		if (length <= 2)
		{
			this.values = api.readUShorts(offset, length);
		}
		else
		{
			long position = (api.readUInt(offset) & 0xFFFFFFFFL);
			if ((position + (length * 2)) <= api.getLength())
			{
				this.values = api.readUShorts(position, length);
			}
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
		return new UShortArrayTag(this.getTagId());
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
		((UShortArrayTag) tag).values = ArrayHelper.copyInts(this.values);
		super.copyTo(tag);
	}

	/**
	 * Write the tag value into the tag data field.
	 * 
	 * @param dataStream
	 *            The destination stream.
	 */
	@Override
	protected void writeOutOfLine(DataWriter dataStream)
	{
		// This is the inline path for at most two values, padded to the 4-byte field. One value
		// gets 2 zero bytes, two get none, and none get 4.
		dataStream.writeUShorts(this.values);

		// 4 bytes is length of tag data field. Fill it with 0.
		dataStream.writeBytes(new byte[(int) (4 - (2 * DotNetArray.wrap(this.values).getLength()))]);
	}
}
