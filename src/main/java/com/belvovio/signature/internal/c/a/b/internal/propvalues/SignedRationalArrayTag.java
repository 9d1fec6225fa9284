package com.belvovio.signature.internal.c.a.b.internal.propvalues;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.Rational2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiff.TiffDataType2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiffio.DataReader;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiffio.DataWriter;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * A signed rational tag.
 */
public final class SignedRationalArrayTag extends ArrayTag
{

	/**
	 * Gets or sets the values.
	 */
	private Rational2[] values;

	/**
	 * Initializes a new instance of the SignedRationalArrayTag class.
	 * 
	 * @param tagId
	 *            The tag id.
	 */
	public SignedRationalArrayTag(int tagId)
	{
		// The tag id is kept to its low 16 bits.
		super(tagId & 0xFFFF);
	}

	public final Rational2[] getValues()
	{
		return values;
	}

	public final void setValues(Rational2[] value)
	{
		values = value;
	}

	/**
	 * Returns the Value wrapped into DotNetArray.
	 * 
	 * @return the Value wrapped into DotNetArray.
	 */
	@Override
	public DotNetArray wrapValues()
	{
		return DotNetArray.wrap((Object) values);
	}

	/**
	 * Gets the size of an element in bytes.
	 * 
	 * @return The size of an element in bytes.
	 */
	@Override
	public long elementSize()
	{
		// Type 10 is the TIFF SRATIONAL type, made of two signed 32-bit integers, 8 bytes per
		// value. Any non-empty array therefore exceeds the 4-byte field and is stored by offset.
		return 8;
	}

	/**
	 * Gets the TIFF data type.
	 * 
	 * @return the TIFF data type.
	 */
	@Override
	public int getType()
	{
		return 10;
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
		// null is accepted and clears the values.
		if ((value != null) && !TypeHelper.Is(value, Rational2[].class))
		{
			throw new ArgumentException2("Only TiffSRational array is supported.");
		}

		values = TypeHelper.As(value, Rational2[].class);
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
		Rational2[] dataElement = this.values;

		// Null or empty values still emit one default rational, so at least 8 bytes are always
		// written and the result is then 8.
		if (this.values == null || this.values.length == 0)
		{
			// an empty array is written as a single default rational

			dataElement = new Rational2[] { new Rational2() };
		}

		dataStream.writeRationals(dataElement);
		return 8L * DotNetArray.wrap((Object) dataElement).getLength();
	}

	/**
	 * Retrieves the Value from the stream.
	 */
	@Override
	protected void readValue(DataReader api, long offset, long length)
	{
		// The tag field holds a 32-bit offset. Values are read only if all 8 * length bytes lie
		// inside the stream; otherwise the current values stay unchanged.
		long position = (api.readUInt(offset) & 0xFFFFFFFFL);

		if ((position + (length * 8)) <= api.getLength())
		{
			this.values = api.readRationals(position, length);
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
		return new SignedRationalArrayTag(this.getTagId());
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
		((SignedRationalArrayTag) tag).values = copyValues(this.values);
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
		// Reached only when data length is 0, which for 8-byte elements means a count of 0.
		throw new NotImplementedException2("The tag value cannot fit 4 bytes.");
	}

	/**
	 * Copies Rational values.
	 * 
	 * @param original
	 *            The original Rational array.
	 * @return The copy of the original Rational array.
	 */
	private static Rational2[] copyValues(Rational2[] original)
	{
		Rational2[] result = null;

		if (original != null)
		{
			result = new Rational2[original.length];
			// A new array is built, but the Rational2 element references are shared with the
			// original.
			for (long i = 0; (i & 0xFFFFFFFFL) < original.length; i++)
			{
				result[(int) i] = original[(int) i];
			}
		}

		return result;
	}
}
