package com.belvovio.signature.internal.imaging.tiff;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferWriter;
import com.belvovio.signature.internal.c.a.s.internal.enums.TiffDataType;
import com.belvovio.signature.internal.c.a.s.internal.enums.TiffTag;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.xmpexceptions.XmpValueException;
import com.belvovio.signature.internal.pixels2.PaddingUtils;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.types.TypeFactory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.tiff.values2.UnknownValue;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * One TIFF directory entry: tag, type, count and value. Entries sort by 16-bit tag id.
 */
public abstract class TiffDataType2 implements Comparable
{

	private int tag;

	protected TiffDataType2(int code)
	{
		this.tag = code;
	}
	/// <summary>
	/// Gets the count.
	/// </summary>
	/// <value>The count.</value>

	public abstract long getCount();
	/// <summary>
	/// A tag code
	/// </summary>
	/// <value>The tag id.</value>

	public final int getTagCode()
	{
		return this.tag;
	}
	/// 
	/// <summary>
	/// Gets the tag identifer
	/// </summary>
	/// <returns><see cref="Tag" /> code of this field</returns>

	public final int getTagId()
	{
		// The stored code may carry bits above 16; the id keeps only the low 16.
		return this.tag & 0xFFFF;
	}
	/// <summary>
	/// Gets the type.
	/// </summary>
	/// <value>The type.</value>

	public abstract int getType();

	public final long getSize()
	{
		return PaddingUtils.alignToFourBytes(getByteSize());
	}

	/**
	 * Gets the byte size.
	 * @return  Returns a byte size of a value.
	 */
	public abstract long getByteSize();


	/**
	 * Gets the value.
	 * @return  Returns a value.
	 */
	public abstract Object getValue();

	/**
	 * Sets a value.
	 * @param value  A value.
	 */
	public abstract void setValue(Object value);

	/**
	 * Returns true if the field has values
	 */
	public final boolean hasValues()
	{
		// The count is read as unsigned 32-bit, so only a zero count means no values.
		return (getCount() & 0xFFFFFFFFL) > 0L;
	}

    /**
     Reads tiff value from a specified data stream.
     
     @param dataStream A TIFF data stream.
     @param entryOffset The directory entry offset.
     @return Returns a tiff value.
    */
	public static TiffDataType2 readTag(ByteBufferReader dataStream, long entryOffset)
	{
		if (dataStream == null)
		{
			throw new ArgumentNullException("dataStream");
		}

		//read value properties
		int[] header = dataStream.readUnsignedShorts(entryOffset, 2L);
		// Entry layout: 2-byte tag, 2-byte type, 4-byte count, then a 4-byte value or offset. Both
		// advances leave entryOffset on that last field.
		entryOffset += 4;

		int id = header[0];
		int type = header[1];
		long count = dataStream.readLong(entryOffset);
		entryOffset += 4;

		try
		{

			TiffDataType2 value = TypeFactory.create(type, id);
			// Unrecognised type and tag pairs become UnknownValue, holding the raw value field.
			// They skip readData.
			if (value == null)
			{
                long value1 = dataStream.readLong(entryOffset);
				value = new UnknownValue(dataStream, type, id, count, value1);
			}

			// The tag always comes from the stream, whatever the factory set.
			value.tag = id;
						
			if (!TypeHelper.isInstance(value, UnknownValue.class))
			{
				// The count is passed as unsigned 32-bit.
				value.readData(dataStream, entryOffset, count & 0xFFFFFFFFL);
			}

			return value;
		}
		catch (RuntimeException exception)
		{
			// Runtime errors propagate unchanged.
			throw exception;
		}

		
	}

	/**
	 * Compares the current instance with another object of the same type and returns an integer that indicates
	 * whether the current instance precedes, follows, or occurs in the same position in the sort order as the
	 * other object.
	 *
	 * @param obj An object to compare with this instance.
	 * @return A value that indicates the relative order of the objects being compared. The return value has
	 * these meanings: Value Meaning Less than zero This instance is less than <em>obj</em>. Zero This
	 * instance is equal to <em>obj</em>. Greater than zero This instance is greater than <em>obj</em>.
	 */
	@Override
	public final int compareTo(Object obj)
	{
		if (!TypeHelper.isInstance(obj, TiffDataType2.class))
		{
			// Comparison is defined only between TIFF entries.
			throw new CodedException("Expected TiffDataType type.");
		}
		
		TiffDataType2 objAsTiffDataType = ((TiffDataType2)obj);

		// Both ids fit in 16 bits, so the difference stays within -65535 to 65535 and cannot
		// overflow.
		return (tag & 0xFFFF) - (objAsTiffDataType.tag & 0xFFFF);
	}


	/**
	 * Deeps the copy.
	 *
	 * @return Returns a new deep copy of an object.
	 */
	public TiffDataType2 deepCopy()
	{
		// cloneValue makes the instance and copyValueTo fills it. Overrides of copyValueTo need
		// the base call to keep the tag.
		TiffDataType2 newValue = cloneValue();
		copyValueTo(newValue);
		return newValue;
	}

    /**
    Writes value to a data stream.
    
    @param dataStream The TIFF data stream to write.
    @param entryOffset The value data offset.
    */
	public final void writeTag(ByteBufferWriter dataStream, long entryOffset)
	{
		if (dataStream == null)
		{
			throw new ArgumentNullException("dataStream");
		}

		try
		{
			// Fields are written in the order readTag reads them: tag, type, count, then value or
			// offset.
			dataStream.writeShort(this.tag);
			dataStream.writeShort(getType() & 0xFFFF);
			dataStream.writeInt(this.getCount());
			writeValue(dataStream, entryOffset);
		}
		catch (RuntimeException exp)
		{
			// Any write failure becomes an XmpValueException naming the type. Only the original
			// message is kept.
			throw new XmpValueException(StringHelper.concat(new String[]{"Unable to Write values for ", EnumFormatter.formatEnum(TiffDataType.class, getType()), " Message : ", exp.getMessage()}));
		}
	}

	/**
	 * Gets the size of the data.
	 *
	 * @return Returns a size of a data.
	 */
	public abstract long getDataSize(ByteBufferWriter dataStreamWriter);

	/**
	 * Reads data from a data stream.
	 *
	 * @param dataStream A data stream.
	 * @param dataOffset  .
	 * @param count  .
	 */
	protected abstract void readData(ByteBufferReader dataStream, long dataOffset, long count);


	protected abstract void writeValue(ByteBufferWriter dataStream, long dataOffset);


	/**
	 * Clones a value to an another object.
	 *
	 * @return  Returns an another value instance.
	 */
	protected abstract TiffDataType2 cloneValue();

	/**
	 * Copies a value to an another object.
	 *
	 * @param value  An another value.
	 */
	protected void copyValueTo(TiffDataType2 value)
	{
		value.tag = this.tag;
	}

	/**
	 * Returns a System.String that represents the current TiffDataType.
	 *
	 * @return A System.String that represents the current TiffDataType.
	 */
	@Override
	public String toString()
	{
		String data = null;
		Object item = getValue();
		if (TypeHelper.isInstance(item, SystemArray.class))
		{
			TextBuilder2 builder = new TextBuilder2();

			builder.append('{');
			SystemArray values = TypeHelper.cast(item, SystemArray.class);
			for (int i = 0; i < values.getLength(); i++)
			{
				// Elements are comma-separated, and the closing brace follows the last element,
				// for example {1, 2, 3}.
				if (i < values.getLength() - 1)
				{
					builder.appendFormat("{0}, ", new Object[]{values.getValue(i)});
				}
				else
				{
					builder.append(values.getValue(i));
					builder.append('}');
				}
			}

			data = builder.toString();
		}
		else if (getValue() != null)
		{
			data = getValue().toString();
		}

		return StringHelper.concat(new String[]{"Tag: ", EnumFormatter.formatEnum(TiffTag.class, getTagId()), " Type: ", EnumFormatter.formatEnum(TiffDataType.class, getType()), " Count: ", LongConverter.toString(getCount()), " Value: ", data});
	}
}
