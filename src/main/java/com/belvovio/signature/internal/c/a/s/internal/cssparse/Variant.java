package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.paths.Charsets;
import com.belvovio.signature.internal.core.common.slides.ms.System.ByteConverter;
import com.belvovio.signature.internal.core.common.slides.ms.System.DateTime2;
import com.belvovio.signature.internal.core.common.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.core.common.slides.ms.System.SystemArray;

/**
 * An OLE Property Variant variable
 */
public class Variant implements KeyProvider
{
	private int type;

	private byte[] data;

	/**
	 * Initializes a new instance of the <see cref="Variant"/> class.
	 * 
	 * @param value
	 *            A short value.
	 */
	public Variant(short value)
	{
		// The 16-bit value fills the first two bytes; the other two stay zero so the data is a
		// 4-byte unit.
		type = 0x0002;
		data = new byte[4];
		ByteUtils.writeInt16AtStart(data, value);
	}

	/**
	 * Initializes a new instance of the <see cref="Variant"/> class.
	 * 
	 * @param value
	 *            An integer value.
	 */
	public Variant(int value)
	{
		type = 0x0003;
		data = new byte[4];
		ByteUtils.writeInt32AtStart(data, value);
	}

	/**
	 * Initializes a new instance of the <see cref="Variant"/> class.
	 * 
	 * @param value
	 *            A float value.
	 */
	public Variant(float value)
	{
		type = 0x0004;
		data = ByteConverter.getBytes(value);
	}

	/**
	 * Initializes a new instance of the <see cref="Variant"/> class.
	 * 
	 * @param value
	 *            A double value.
	 */
	public Variant(double value)
	{
		type = 0x0005;
		data = ByteConverter.getBytes(value);
	}

	/**
	 * Initializes a new instance of the <see cref="Variant"/> class.
	 * 
	 * @param value
	 *            A date and time value.
	 */
	public Variant(DateTime2 value)
	{
		DateTime2 minimum = DateTime2.fromFileTime(0).toUtc();
		type = 0x0040;
		data = new byte[8];
		DateTime2 utcValue = value.toUtc();
		if (DateTime2.isEqual(value, minimum))
			minimum.cloneTo(utcValue);
		// Stored as an 8-byte file time, which getLong reads back as a low word followed by a high
		// word.
		ByteUtils.writeInt64AtStart(data, utcValue.toFileTime());
	}

	/**
	 * Initializes a new instance of the <see cref="Variant"/> class.
	 * 
	 * @param value
	 *            A boolean value.
	 */
	public Variant(boolean value)
	{
		type = 0x000b;
		data = new byte[4];
		// True is written as 0xffff in a 4-byte field; getBoolean treats any nonzero value as
		// true.
		ByteUtils.writeInt32AtStart(data, value ? 0xffff : 0x0000);
	}

	/**
	 * Initializes a new instance of the <see cref="Variant"/> class.
	 * 
	 * @param value
	 *            A string.
	 */
	public Variant(String value)
	{
		this(value, true);
	}

	/**
	 * Initializes a new instance of the <see cref="Variant"/> class.
	 * 
	 * @param value
	 *            A string.
	 * @param isUnicode
	 *            Whether string is unicode or ANSI.
	 */
	public Variant(String value, boolean isUnicode)
	{
		// The count includes the terminating NUL: "abc" gives 4.
		int stringLength = value.length() + 1;
		MemoryStream2 memoryStream = new MemoryStream2();
		BinaryWriter writer = new BinaryWriter(memoryStream);

		// The prefix records the unrounded count; the rounding below only sizes the character
		// buffer.
		writer.write((int)stringLength);
		// An odd count is rounded up to even: "ab" gives 3, then 4.
		if ((stringLength % 2) == 1) // Align length
		{
			++stringLength;
		}

		if (isUnicode)
		{
			type = 0x001f;
			// Two bytes per character in code page 1200 (UTF-16); the zero-filled tail supplies
			// the NUL and the padding.
			byte[] temp = new byte[stringLength * 2];
			byte[] nativeBytes = Charsets.getEncoding(1200).getBytes(value);
			SystemArray.copy(SystemArray.wrap(nativeBytes), SystemArray.wrap(temp), nativeBytes.length);
			writer.write(temp);
		}
		else
		{
			type = 0x001e;
			byte[] temp = new byte[stringLength];
			byte[] nativeBytes = Charsets.getEncoding(1251).getBytes(value);
			SystemArray.copy(SystemArray.wrap(nativeBytes), SystemArray.wrap(temp), nativeBytes.length);
			writer.write(temp);
		}

		writer.flush();
		data = memoryStream.toArray();
	}

	/**
	 * The raw value is padded with zeros to a multiple of 4 bytes.
	 */
	public Variant(int type, byte[] value)
	{
		this.type = type;
		MemoryStream2 memoryStream = new MemoryStream2();
		try
		{
			BinaryWriter writer = new BinaryWriter(memoryStream);
			try
			{
				writer.write(value);
				padAlign(memoryStream, writer);
				data = memoryStream.toArray();
			}
			finally
			{
				if (writer != null)
					writer.dispose();
			}
		}
		finally
		{
			if (memoryStream != null)
				memoryStream.dispose();
		}
	}

	/**
	 * Initializes a new instance of the <see cref="Variant"/> class.
	 * 
	 * @param bytes
	 *            An array of <see cref="System.Byte"/>.
	 */
	public Variant(byte[] bytes)
	{
		// Reads the type from the first two bytes and takes everything after byte 4 as data; the
		// input must hold at least 4 bytes.
		type = ByteUtils.readUInt16(bytes, 0);
		data = ByteUtils.copyBytes(bytes, 4, bytes.length - 4);
	}

	/**
	 * Initializes a new instance of the <see cref="Variant"/> class.
	 * 
	 * @param blob
	 *            A byte block.
	 */
	public Variant(ByteBlock blob)
	{
		type = 0x0041;
		final byte[] blobBytes = blob.getBytes();
		data = ByteUtils.copyBytes(blobBytes, 0, blobBytes.length);
	}

	@Override
	public final byte[] getKeyBytes()
	{
		MemoryStream2 memoryStream = new MemoryStream2();
		byte[] keyBytes;
		try
		{
			BinaryWriter writer = new BinaryWriter(memoryStream);
			try
			{
				// The type is limited to its low 16 bits and followed by a zero field, then the
				// data, then padding to a multiple of 4.
				writer.write((int)(type & 0xFFFF));
				writer.write(0);
				writer.write(data);
				padAlign(memoryStream, writer);
				writer.flush();
				keyBytes = memoryStream.toArray();
			}
			finally
			{
				if (writer != null)
					writer.dispose();
			}
		}
		finally
		{
			if (memoryStream != null)
				memoryStream.dispose();
		}
		return keyBytes;
	}

	// Pads stream to 4-bytes align.
	// &@param memoryStream Memory stream.
	// &@param writer Stream writer.
	private void padAlign(MemoryStream2 memoryStream, BinaryWriter writer)
	{
		// A 10-byte stream gives remainder 2, so 2 zero bytes are written and the length becomes
		// 12.
		int bytesPadded = (int)memoryStream.getLength() % 4;
		if (bytesPadded > 0)
			writer.write(new byte[4 - bytesPadded]);
	}

	/**
	 * Retrieves the Int16 value stored in this variant.
	 * 
	 * @param value
	 *            A value.
	 * @return Success flag.
	 */
	public final boolean getShort(short[] value)
	{
		if (type == 0x0002)
		{
			value[0] = ByteUtils.readInt16(data, 0);
			return true;
		}
		// On a type mismatch the out slot is reset to a default value so callers never read stale
		// data.
		value[0] = 0;
		return false;
	}

	/**
	 * Retrieves the Int32 value stored in this variant.
	 * 
	 * @param value
	 *            A value.
	 * @return Success flag.
	 */
	public final boolean getInt(int[] value)
	{
		if (type == 0x0003)
		{
			value[0] = ByteUtils.readInt32(data, 0);
			return true;
		}
		value[0] = 0;
		return false;
	}

	/**
	 * Retrieves the boolean value stored in this variant
	 * 
	 * @param value
	 *            A value.
	 * @return Success flag.
	 */
	public final boolean getBoolean(boolean[] value)
	{
		// VT_BOOL is 0x000b. Its data may be stored either as 2 bytes or as 4 bytes,
		// so both cases are handled.
		if (type == 0x000b)
		{
			if (data.length == 2)
				value[0] = ByteUtils.readUInt16(data, 0) != 0x0000;
			else
				value[0] = ByteUtils.readUInt32(data, 0) != 0x0000;
			return true;
		}
		value[0] = false;
		return false;
	}

	/**
	 * Retrieves the floating point value stored in this variant
	 * 
	 * @param value
	 *            A value.
	 * @return Success flag.
	 */
	public final boolean getFloat(float[] value)
	{
		if (type == 0x0004)
		{
			value[0] = ByteConverter.readSingle(data, 0);
			return true;
		}
		value[0] = 0;
		return false;
	}

	/**
	 * Retrieves the double value stored in this variant
	 * 
	 * @param value
	 *            A value.
	 * @return Success flag.
	 */
	public final boolean getDouble(double[] value)
	{
		if (type == 0x0005)
		{
			value[0] = ByteConverter.readDouble(data, 0);
			return true;
		}
		value[0] = 0;
		return false;
	}

	/**
	 * Retrieves the file time stored in this variant
	 * 
	 * @param value
	 *            A value.
	 * @return Success flag.
	 */
	public final boolean getFileTime(DateTime2[] value)
	{
		// The result starts as the file-time epoch, so that value is what a caller sees whenever
		// false is returned; value[0] must already be non-null.
		DateTime2 minimum = DateTime2.fromFileTime(0);
		minimum.cloneTo(value[0]);
		long tempInt64;
		if (type == 0x0040)
		{
			long[] val = new long[1];
			if (getLong(val))
			{
				tempInt64 = val[0];
				try
				{
					DateTime2.fromFileTime(tempInt64).cloneTo(value[0]);
					return true;
				}
				catch (RuntimeException ex)
				{
					// A stored time that cannot be converted leaves the epoch in place and reports
					// failure.
					ExceptionHelper.ignore(ex);
				}
			}
		}
		return false;
	}

	/**
	 * Retrieves the integer64 value stored in this variant
	 * 
	 * @param value
	 *            A value.
	 * @return Success flag.
	 */
	public final boolean getLong(long[] value)
	{
		if (type == 0x0040)
		{
			final long dword1 = ByteUtils.readUInt32(data, 0);
			// Low dword first: low 0x00000001 and high 0x00000002 give 0x0000000200000001.
			value[0] = (ByteUtils.readUInt32(data, 4) << 32) | (dword1 & 0xFFFFFFFFL);
			return true;
		}
		value[0] = 0;
		return false;
	}

	/**
	 * Retrieves the string value stored in this variant
	 * 
	 * @param value
	 *            A value.
	 * @return Success flag.
	 */
	public final boolean getString(String[] value, int codePage)
	{
		String result;
		if (type == 0x001e || type == 0x001f)
		{
			// Type 0x001f is always decoded as UTF-16, whatever codePage the caller passed.
			if (type == 0x001f)
				codePage = 1200;
			try
			{
				// The first 4 bytes are skipped as the length prefix.
				String input = Charsets.getEncoding(codePage).getString(data, 4, data.length - 4);
				int inputLength = input.length();
				// The stored length may exceed the actual string
				int nullPos = StringHelper.indexOf(input, '\0');
				// Cuts at the first NUL, so "ab\0\0" becomes "ab".
				result = nullPos < 0 ? input : StringHelper.remove(input, nullPos, inputLength - nullPos);
				value[0] = result;
				return true;
			}
			catch (RuntimeException ex)
			{
				ExceptionHelper.ignore(ex);
			}
		}
		value[0] = StringHelper.empty;
		return false;
	}

	/**
	 * Retrieves the byte block stored in this variant
	 * 
	 * @param value
	 *            A value.
	 * @return Success flag.
	 */
	final boolean getBlob(ByteBlock[] value)
	{
		if (type == 0x0041)
		{
			value[0] = new ByteBlock(data);
			return true;
		}
		value[0] = null;
		return false;
	}

	/**
	 * Returns whether this value is supported
	 * 
	 * @return Supported flag.
	 */
	public final boolean isSupported()
	{
		// Only these type codes count as supported.
		switch (type)
		{
			case 0x0002:
			case 0x0003:
			case 0x0040:
			case 0x000b:
			case 0x0004:
			case 0x0005:
			case 0x001e:
			case 0x001f:
				return true;
		}
		return false;
	}
}
