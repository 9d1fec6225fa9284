package com.belvovio.signature.internal.c.a.b.internal.tiff5;

import com.belvovio.signature.internal.c.a.b.internal.tiff.TiffDataTypeEnum;
import com.belvovio.signature.internal.c.a.b.internal.tiff.TiffTag;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.decoding.DecoderRegistry;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.codepages.internal.errors.DimensionException;
import com.belvovio.signature.internal.exceptions.ErrorCodeException;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.GeometryUtils;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.streams.ByteStream;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.UInt32;
import com.belvovio.signature.internal.tiff.datatypes.UnsupportedValue;

/**
 * Base for one TIFF directory entry: a tag, a data type and a value count. Subclasses hold and
 * serialize the values. Entries sort by tag.
 */
public abstract class  TiffDataType2 implements Comparable
{
	private int tag;

	/**
	 * Assign TIFF tag
	 * @param tag	Pure TIFF tag (without data type)
	 */
	protected TiffDataType2(int tag)
	{
		this.tag = tag;
	}

	/**
	 * Count of values
	 */
	public abstract long getCount();

	/**
	 * TIFF tag
	 */
	public int getRawTag()
	{
		return tag;
	}

	/**
	 * Return tag as integer with sign for custom tags
	 */
	public int getTag()
	{
		// Unlike getRawTag, this passes the stored tag through TypeHelper.narrow(tag, 8), the same
		// conversion compareTo uses.
		return TypeHelper.narrow(tag, 8);
	}

	/**
	 * TIFF data type
	 */
	public abstract int getDataType();

	/**
	 * Bytes count of value (word aligned)
	 */
	public long getByteCount2()
	{
		return GeometryUtils.padToFourBytes(getValueSize());
	}

	/**
	 * Size of values in bytes
	 */
	public abstract long getValueSize();

	/**
	 * Array of values
	 */
	public abstract Object getValue();

	/**
	 * Array of values
	 */
	public abstract void setValue(Object value);

	/**
	 * Tag data count is too big and data should be stored externally
	 */
	public boolean hasCount()
	{
		// True once the count reaches 1024, because 1024 >> 10 = 1. A count of 1023 gives false.
		return TypeHelper.shiftRight(getCount(), 10) > 0L;
	}

	/**
	 * Tag is not an internal one, its value is arbitrary
	 */
	boolean isCustom()
	{
		// The comparison is strict: tag 32768 counts as internal and 32769 as custom.
		return TypeHelper.toUnsigned(Integer.valueOf(this.tag), 8) > 32768;
	}

	/**
	 * Read TIFF tag from stream
	 * @param dataStream	Tag stream
	 * @return Tag instance
	 */
	public static TiffDataType2 read(ByteStream dataStream)
	{
		if (dataStream == null) throw new ArgumentNullException2("dataStream");

		ByteStream stream = dataStream;

		// Entry header order is a 2-byte tag, a 2-byte type, then a 4-byte count. write() emits
		// the same order, so change both together.
		int tag = stream.readUShort();
		int datatype = stream.readUShort();
		long count = stream.readUInt();
		TiffDataType2 result = DecoderRegistry.decode(datatype, tag);
		// For an unknown type/tag pair, the next 4-byte field is read as an offset and kept by
		// UnsupportedValue. Its values are never read.
		if (result == null)
		{
			long offset = stream.readUInt();
			result = new UnsupportedValue(dataStream, datatype, tag, count, offset);
		}
		// The tag read from the stream is set here, after the instance is obtained, so the tag the
		// registry gave is overwritten.
		result.tag = tag;
		// Read values
		if (!TypeHelper.isInstance(result, UnsupportedValue.class))
			result.readValues(dataStream, count);
		return result;
	}

	/**
	 * Read values from stream
	 * @param dataStream	Stream
	 * @param count	Number of values to read
	 */
	protected abstract void readValues(ByteStream dataStream, long count);

	/**
	 * Write values to stream
	 * @param dataStream	Stream data
	 * @param additionalOffset Extra offset
	 */
	protected abstract void writeValues(ByteStream dataStream, long additionalOffset);

	@Override
	
	public int compareTo(Object obj)
	{
		// Any object that is not a TiffDataType2 throws ErrorCodeException instead of comparing.
		if (!TypeHelper.isInstance(obj, TiffDataType2.class)) throw new ErrorCodeException("Expected TiffDataType type.");
		TiffDataType2 tag = (TiffDataType2)obj;
		return TypeHelper.narrow(this.tag, 8) - TypeHelper.narrow(tag.tag, 8);
	}

	/**
	 * Create and copy this instance
	 * @return	New tag data with the same values
	 */
	public TiffDataType2 copy()
	{
		// The base copyTagTo copies only the tag. Values reach the copy only through subclass
		// overrides of copyTagTo.
		TiffDataType2 result = createEmpty();
		copyTagTo(result);
		return result;
	}

	/**
	 * Create new empty tiff data type
	 * @return	Empty instance
	 */
	protected abstract TiffDataType2 createEmpty();

	/**
	 * Copy same tag data to new instance tag data 
	 * @param result	New instance to fill tag data
	 */
	protected void copyTagTo(TiffDataType2 result)
	{
		result.tag = tag;
	}

	/**
	 * Write this value to the stream
	 * @param dataStream	Stream
	 * @param tiffDataOffset	Offset passed on to the value writer
	 */
	public void write(ByteStream dataStream, long tiffDataOffset)
	{
		if (dataStream == null) throw new ArgumentNullException2("dataStream");
		try
		{
			dataStream.writeUShort(tag);
			dataStream.writeUShort(getDataType());
			dataStream.writeUInt(getCount());
			writeValues(dataStream, tiffDataOffset);
		}
		catch (RuntimeException e)
		{
			// A RuntimeException thrown while writing is rethrown as DimensionException carrying
			// the data type name and the original message.
			throw new DimensionException(StringHelper.concat4(
					new String[] { "Unable to Write values for ",
							EnumBase.getName(TiffDataTypeEnum.class, getDataType()), " Message : ", e.getMessage() }));
		}
	}

	public abstract long readSize(ByteStream dataStream);

	/**
	 * Returns current tiff data type object descriptor
	 */
	
	public String toString()
	{
		String result = null;
		Object val = getValue();
		// Array values render inside braces and comma-separated, e.g. {1, 2, 3}. A null non-array
		// value leaves "Value: " followed by null.
		if (TypeHelper.isInstance(val, DotNetArray.class))
		{
			StringBuilderHelper sb = new StringBuilderHelper();
			sb.append('{');
			DotNetArray arr = TypeHelper.cast(val, DotNetArray.class);
			for (int i = 0; i < arr.getLength(); i++)
			{
				if (i < arr.getLength() - 1)
					sb.append("{0}, ", new Object[] { arr.getElement(i) });
				else
				{
					sb.append(arr.getElement(i));
					sb.append('}');
				}
			}
			result = sb.toString();
		}
		else if (getValue() != null)
			result = getValue().toString();
		return StringHelper.concat4(new String[] { "Tag: ", EnumBase.getName(TiffTag.class, getTag()), " Type: ",
				EnumBase.getName(TiffDataTypeEnum.class, getDataType()), " Count: ", UInt32.toString(getCount()),
				" Value: ", result });
	}	
}
