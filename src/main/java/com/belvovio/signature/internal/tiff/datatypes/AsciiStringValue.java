/*
 * Holds a TIFF ASCII (type 2) entry as a Java string, encoded in Latin1 with a terminating zero
 * byte. The count includes that terminator, and both reading and writing switch on it. Up to 4
 * bytes sit in the value field of the entry; longer text is stored elsewhere and the field holds
 * its offset. writeTextBytes produces the bytes for both the inline and the out-of-line case.
 */
package com.belvovio.signature.internal.tiff.datatypes;

import com.belvovio.signature.internal.imaging.codec.engine.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.imaging.codec.engine.internal.conversion.Operators;
import com.belvovio.signature.internal.imaging.codec.engine.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.imaging.codec.engine.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.imaging.codec.engine.internal.io.TiffStream;
import com.belvovio.signature.internal.imaging.codec.engine.internal.tiff5.TiffDataType;

public final class AsciiStringValue extends com.belvovio.signature.internal.imaging.codec.engine.internal.tiff5.TiffDataType
{
    private String text;

	public AsciiStringValue(int tag) 
{
		super(tag);

	}

	public String getText() 
{
		return text;
	}

public void setText(String value) 
{
	text = value;
}

    @Override
	public long getCount()

	{
		// Starts at 1 for the terminating zero, so null text still counts 1; "abc" gives 4 and
		// stays inline, while "abcd" gives 5 and goes out of line.
		long count = 1;
		if (this.text != null)
		{
			count = Operators.castToUInt32(Operators.castToUInt32(count, 10) + Operators.castToUInt32(Operators.castToUInt32(CharsetHolder.getEncoding("Latin1").getByteCount(this.text), 9), 10), 10);
		}

		return count;
	}

    @Override
	public int getDataType()
	{
		return 2;
	}

    @Override
	public long getValueSize()
	{
		long size = this.getCount();
		if (Operators.castToUInt32(size, 10) <= 4)
		{
			size = 0;
		}

		return size;
	}

    @Override
	public Object getValue()
	{
		return this.text;
	}
	
	@Override
	public void setValue(Object value)
	{
		if (value == null || Operators.is(value, String.class))
		{
			this.text = Operators.as(value, String.class);
		}
		else
		{
			throw new ArgumentException("Only string is supported.");
		}
	}

	@Override
	protected void readValues( TiffStream dataStream, long length)
	{
		byte[] bytes = null;
		if (Operators.castToUInt32(length, 10) > 4)
		{
			// Jump to the offset stored in the entry.
			dataStream.seek(Operators.castToInt64(Long.valueOf(dataStream.readUInt32()), 10), 0);
			bytes = dataStream.readBytes(length);
		}
		else
		{
			bytes = new byte[4];
			dataStream.read(bytes);
		}

		if (bytes != null)
		{
			// Drops the trailing terminator from the decoded length; a length of 0 gives -1 and
			// leaves the current text unchanged.
			int textLength = Operators.castToInt32(length, 10) - 1;
			if (textLength >= 0)
			{
				this.text = CharsetHolder.getEncoding("Latin1").getString(bytes, 0, textLength);
			}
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
		// Writes the out-of-line text only when it cannot fit the value field, and returns the
		// number of bytes written, otherwise 0.
		if (Operators.castToUInt32(this.getCount(), 10) > 4)
		{
			result = this.writeTextBytes(dataStream);
		}
		return result;
	}

	@Override
	protected void writeValues(TiffStream dataStream, long offsetToValue)
	{
		if (Operators.castToUInt32(this.getCount(), 10) > 4)
		{
			dataStream.writeUInt32(offsetToValue);
		}
		else
		{
			this.writeTextBytes(dataStream);
		}
	}
	
    @Override
	protected TiffDataType createEmpty()
	{
		return new AsciiStringValue(getTag());
	}

	@Override
	protected void copyTagTo(TiffDataType target)
	{
		((AsciiStringValue)target).text = this.text;
		super.copyTagTo(target);
	}

	// Writes the Latin1 text followed by at least one zero byte, padded up to four bytes.
	private long writeTextBytes(TiffStream dataStream)
	{
		long result;
		if (this.text != null)
		{
			byte[] bytes = CharsetHolder.getEncoding("Latin1").getBytes(this.text);
			dataStream.writeBytes(bytes);
			// Inline text has at most 3 bytes, so the padding brings it to exactly 4: "ab" writes
			// 2 bytes plus 2 zeros. Longer text gets a single zero, so "abcdef" writes 7 bytes.
			int zeroBytes = MathUtil.max(1, 4 - bytes.length);
			dataStream.writeBytes(new byte[zeroBytes]);
			result = Operators.castToUInt32(Operators.castToUInt32(Operators.castToUInt32(bytes.length, 9), 10) + Operators.castToUInt32(Operators.castToUInt32(zeroBytes, 9), 10), 10);
		}
		else
		{
			// Null text fills the value field with four zero bytes.
			dataStream.writeBytes(new byte[4]);
			result = 4;
		}

		return result;
	}
}
