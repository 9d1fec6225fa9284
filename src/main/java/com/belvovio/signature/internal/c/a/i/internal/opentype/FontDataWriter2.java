/*
 * Writes big-endian font data to a Stream in the same layouts the reader parses: 16-, 32- and
 * 64-bit integers, fixed-point values, strings, and dates as seconds from the epoch built in
 * writeDate. Each value is written byte by byte, high byte first, at the stream's current
 * position, which callers can move with seek or setPosition. The string writers return the encoded
 * byte count. dispose closes the stream only when the writer owns it, and the one-argument
 * constructor sets ownership to true.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.ported.runtime.core.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class FontDataWriter2 implements IDisposable
{
	private Stream stream;
	/**
	 * When false, dispose leaves the stream open for whoever supplied it.
	 */
	private boolean ownsStream;

	public FontDataWriter2(Stream stream)
	{
		this(stream, true);
	}

	public FontDataWriter2(Stream stream, boolean ownsStream)
	{
		this.stream = stream;
		this.ownsStream = ownsStream;
	}

	public Stream getStream()
	{
		return stream;
	}

	public long getPosition()
	{
		return stream.getPosition();
	}

	public void setPosition(long value)
	{
		stream.setPosition(value);
	}

	public long getLength()
	{
		return stream.getLength();
	}

	public boolean isAtEnd()
	{
		// An empty stream counts as at end at position 0.
		return getPosition() > getLength() - 1;
	}

	public void seek(long offset)
	{
		stream.seek(offset, 0);
	}

	public void writeByte(byte value)
	{
		stream.writeByte(value);
	}

	public void writeRawByte(byte value)
	{
		writeByte(value);
	}

	public void writeBytes(byte[] bytes)
	{
		stream.write(bytes, 0, bytes.length);
	}

	public void writeBytesCount(byte[] bytes, int count)
	{
		stream.write(bytes, 0, count);
	}

	public int writeString(String value)
	{
		// Returns the number of bytes after encoding, not the number of characters.
		byte[] bytes = Encoding2.getDefault().getBytes(value);
		stream.write(bytes, 0, bytes.length);
		return bytes.length;
	}

	public int writeEncodedString(String text, String encoding)
	{
		byte[] bytes = Encoding2.getEncoding(encoding).getBytes(text);
		stream.write(bytes, 0, bytes.length);
		return bytes.length;
	}

	public int writeShort(short value)
	{
		// Only the low 16 bits are written, high byte first; for example, -2 writes FF FE.
		stream.writeByte((byte)(value >> 8));
		stream.writeByte((byte)value);

		return 2;
	}

	public int writeUShort(int value)
	{
		// Bits above 16 are dropped first, so 0x12345 writes 23 45.
		stream.writeByte((byte)((value & 0xFFFF) >> 8));
		stream.writeByte((byte)(value & 0xFFFF));

		return 2;
	}

	public int writeInt32(int value)
	{
		stream.writeByte((byte)(value >> 24));
		stream.writeByte((byte)(value >> 16));
		stream.writeByte((byte)(value >> 8));
		stream.writeByte((byte)value);

		return 4;
	}

	public int writeUInt32(long value)
	{
		// Bits above 32 are masked off before shifting, so 0x100000002 writes 00 00 00 02.
		stream.writeByte((byte)((value & 0xFFFFFFFFL) >> 24));
		stream.writeByte((byte)((value & 0xFFFFFFFFL) >> 16));
		stream.writeByte((byte)((value & 0xFFFFFFFFL) >> 8));
		stream.writeByte((byte)(value & 0xFFFFFFFFL));

		return 4;
	}

	public int writeUInt32Unsigned(long value)
	{
		stream.writeByte((byte)((value & 0xFFFFFFFFL) >> 24));
		stream.writeByte((byte)((value & 0xFFFFFFFFL) >> 16));
		stream.writeByte((byte)((value & 0xFFFFFFFFL) >> 8));
		stream.writeByte((byte)(value & 0xFFFFFFFFL));

		return 4;
	}

	public int writeInt64(long value)
	{
		stream.writeByte((byte)(value >> 56));
		stream.writeByte((byte)(value >> 48));
		stream.writeByte((byte)(value >> 40));
		stream.writeByte((byte)(value >> 32));
		stream.writeByte((byte)(value >> 24));
		stream.writeByte((byte)(value >> 16));
		stream.writeByte((byte)(value >> 8));
		stream.writeByte((byte)value);

		return 8;
	}

	public int writeFixed(float value)
	{
		// Negative values also floor: -1.25 becomes whole part -2 with remainder 0.75, written as
		// FF FE C0 00.
		short whole = (short)Math.floor(value);
		writeShort(whole);
		// Whole part is rounded down, then the remainder is scaled by 65536. For example,
		// 1.5 writes 00 01 80 00.
		writeShort((short)((value - whole) * (1 << 16)));

		return 4;
	}

	public int writeF2Dot14(double value)
	{
		// Rounds to the nearest 1/16384; for example, 0.5 writes 0x2000.
		writeShort((short)MathUtils.round(value * (1 << 14)));

		return 2;
	}

	public int writeFixed26Dot6(double value)
	{
		// Scales by 64 and rounds, so 2.5 is written as the int32 160.
		writeInt32((int)MathUtils.round(value * (1 << 6)));
		return 1;
	}

	int writeDate(DateTime2 value)
	{
		DateTime2 epochUtc = new DateTime2(1904, 1, 1);
		// Written as a signed 64-bit count of whole seconds; the cast truncates any fraction of a
		// second.
		writeInt64((long)(DateTime2.subtract(value, epochUtc).getTotalSeconds()));

		return 8;
	}

	int writeInt16(short value)
	{
		return writeShort(value);
	}

	int writeUInt16(int value)
	{
		return writeUShort(value);
	}

	@Override
	public void dispose()
	{
		if (ownsStream)
		{
			stream.close();
		}
	}
}
