/*
 * Holds a text value for a tag and converts it to and from Latin-1 bytes with a zero terminator.
 * getCount reports the encoded length plus one, and that count decides placement. Counts of four
 * or less live inline in the entry's four-byte slot, so getLengthInBytes reports zero for them.
 * Longer text is written out of line by readOffset and referenced by the offset that writeData
 * stores. readData mirrors this, following a stored 32-bit offset only when the count exceeds
 * four.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public final class TiffAsciiEntry extends TiffValue
{
	/**
	 * Null is allowed: getCount then reports 1 and writeArrayData writes four zero bytes.
	 */
	private String text;

	public TiffAsciiEntry(int tag)
	{
		super(tag);
	}

	public String getText()
	{
		return this.text;
	}

	public void setText(String value)
	{
		this.text = value;
	}

	@Override
	public long getCount()
	{
		// One extra byte for the terminating zero
		long count = 1L;
		if (this.text != null)
		{
			// Counts encoded bytes, not characters; for example "abc" gives 3 + 1 = 4, which still
			// fits inline.
			count = TypeConverter.castToUInt32(count, 10) + TypeConverter.castToUInt32(TypeConverter.castToUInt32(EncodingHelper.getEncoding("Latin1").getByteCount(this.text), 9), 10);
			return TypeConverter.castToUInt32(count, 10);
		}
		return count;
	}

	@Override
	public int getType()
	{
		return 2;
	}

	@Override
	public long getLengthInBytes()
	{
		// Up to four bytes are stored inline in the entry itself
		long length = this.getCount();
		if (TypeConverter.castToUInt32(length, 10) <= 4L)
		{
			return 0L;
		}
		return length;
	}

	@Override
	public Object getValue()
	{
		return this.text;
	}

	@Override
	public void setValue(Object value)
	{
		if (value != null && !TypeConverter.isOfType(value, String.class))
		{
			throw new ArgumentException3("Only string is supported.");
		}
		this.text = TypeConverter.castAs(value, String.class);
	}

	@Override
	protected void readData(ByteWriter reader, long offset)
	{
		byte[] buffer;
		// Here offset is used as the entry's byte count; above four, the entry slot holds a 32-bit
		// offset to seek to before reading that many bytes.
		if (TypeConverter.castToUInt32(offset, 10) > 4L)
		{
			reader.seek(TypeConverter.castToInt64(Long.valueOf(reader.readUInt32()), 10), 0);
			buffer = reader.readBytes(offset);
		}
		else
		{
			buffer = new byte[4];
			reader.read(buffer);
		}

		if (buffer != null)
		{
			// The last byte is taken as the terminator and not decoded; a count of zero gives -1
			// and leaves text unchanged.
			int length = TypeConverter.castToInt32(offset, 10) - 1;
			if (length >= 0)
			{
				this.text = EncodingHelper.getEncoding("Latin1").getString(buffer, 0, length);
			}
		}
	}

	@Override
	public long readOffset(ByteWriter stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException2("dataStream");
		}
		long offset = 0L;
		// Only text whose count exceeds four is written here, returning the bytes written;
		// otherwise zero is returned and writeData puts the text inline.
		if (TypeConverter.castToUInt32(this.getCount(), 10) > 4L)
		{
			offset = this.writeArrayData(stream);
		}
		return offset;
	}

	@Override
	protected void writeData(ByteWriter dataStream, long offset)
	{
		if (TypeConverter.castToUInt32(this.getCount(), 10) > 4L)
		{
			dataStream.writeUInt32(offset);
		}
		else
		{
			this.writeArrayData(dataStream);
		}
	}

	@Override
	protected TiffValue newInstance()
	{
		return new TiffAsciiEntry(this.getTagId());
	}

	@Override
	protected void copyTagTo(TiffValue tag)
	{
		((TiffAsciiEntry) tag).text = this.text;
		super.copyTagTo(tag);
	}

	private long writeArrayData(ByteWriter stream)
	{
		long size = 0L;
		if (this.text != null)
		{
			byte[] mas = EncodingHelper.getEncoding("Latin1").getBytes(this.text);
			stream.write(mas);
			// At least one zero byte terminates the string
			int needPadding = MathHelper.max(1, 4 - mas.length);
			// The padding also fills the inline slot: "ab" gets two zero bytes, while "hello" gets
			// one, making six bytes, which matches getCount.
			stream.write(new byte[needPadding]);
			size = TypeConverter.castToUInt32(TypeConverter.castToUInt32(TypeConverter.castToUInt32(mas.length, 9), 10) + TypeConverter.castToUInt32(TypeConverter.castToUInt32(needPadding, 9), 10), 10);
		}
		else
		{
			stream.write(new byte[4]);
			size = 4L;
		}
		return size;
	}
}
