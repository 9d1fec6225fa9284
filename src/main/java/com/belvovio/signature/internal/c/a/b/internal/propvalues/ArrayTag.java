package com.belvovio.signature.internal.c.a.b.internal.propvalues;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiff.TiffDataType2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiffio.DataWriter;

/**
 * Base class for array types of tag values.
 */
public abstract class ArrayTag extends TiffDataType2
{
	/**
	 * Gets the size of an element in bytes.
	 * 
	 * @return The size of an element in bytes.
	 */
	public abstract long elementSize();

	/**
	 * Gets this tag values wrapped into DotNetArray.
	 * 
	 * @return This tag values wrapped into DotNetArray.
	 */
	public abstract DotNetArray wrapValues();

	@Override
	public final long getCount()
	{
		long result = 0;

		if (this.wrapValues() != null)
		{
			// The length is read as unsigned 32-bit. Null values count as 0.
			result = this.wrapValues().getLength() & 0xFFFFFFFFL;
		}

		return result;
	}

	/**
	 * Gets the length of the tag data. If the data fits into TagDataField, length will be 0.
	 */
	@Override
	public final long getDataLength()
	{
		// The byte size is masked to 32 bits. Up to 4 bytes fit in the tag's own field and report
		// 0. For example, 2 shorts give 4, reported as 0, and 3 shorts give 6.
		long result = ((this.elementSize() & 0xFFFFFFFFL) * (this.getCount() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

		if ((result & 0xFFFFFFFFL) <= 4)
		{
			result = 0;
		}

		return result;
	}

	/**
	 * Initializes a new instance of the ArrayTag class.
	 * 
	 * @param tagId
	 *            The tag id.
	 */
	protected ArrayTag(int tagId)
	{
		super(tagId);
	}

	/**
	 * Write the tag value. If the data does not fit into TagDataField, its offset is written; otherwise the value itself.
	 * 
	 * @param dataStream
	 *            The destination stream.
	 * @param dataOffset
	 *            The relative or absolute offset of further appended data.
	 */
	@Override
	protected final void writeValue(DataWriter dataStream, long dataOffset)
	{
		// A nonzero data length means the value lives elsewhere, so only its offset goes in the
		// field. Null values write 4 zero bytes. Otherwise writeOutOfLine writes the value inline.
		if ((this.getDataLength() & 0xFFFFFFFFL) > 0)
		{
			dataStream.writeUInt(dataOffset & 0xFFFFFFFFL);
		}
		else if (this.wrapValues() == null)
		{
			dataStream.writeInt(0);
		}
		else
		{
			this.writeOutOfLine(dataStream);
		}
	}

	/**
	 * Write the tag value into the tag data field.
	 * 
	 * @param dataStream
	 *            The destination stream.
	 */
	protected abstract void writeOutOfLine(DataWriter dataStream);
}
