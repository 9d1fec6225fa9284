/*
 * Reads big-endian font data from the stream of a FontSource2. It handles unsigned and signed
 * integers, fixed-point numbers, strings in the default or a named encoding, and dates stored as
 * seconds from the epoch built in readDateOptional. Every multi-byte value takes its first byte as
 * most significant. A short read throws EndOfStreamException. The position is the stream's own, so
 * callers seek before reading each table, and dispose closes the stream only when the source asks
 * for it.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.ported.runtime.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.ported.runtime.core.internal.Exceptions.IO.EndOfStreamException;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.ported.runtime.core.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.UnsupportedEncodingException;

class FontDataReader implements IDisposable
{
	private Stream stream;
	private FontSource2 source;

	public FontDataReader(FontSource2 source)
	{
		stream = source.getStream();
		this.source = source;
	}

	public long getPosition()
	{
		return stream.getPosition();
	}

	public long getLength()
	{
		return stream.getLength();
	}

	public boolean isAtEnd()
	{
		// True once the position is past the last byte; an empty stream counts as at end at
		// position 0.
		return getPosition() > getLength() - 1;
	}

	public void seek(long offset)
	{
		stream.seek(offset, 0);
	}

	public byte readByte()
	{
		int current = stream.readByte();
		if (current == -1)
		{
			throw new EndOfStreamException();
		}

		return (byte)current;
	}

	public byte readOctet()
	{
		int current = stream.readByte();
		if (current == -1)
		{
			throw new EndOfStreamException();
		}

		return (byte)current;
	}

	public byte[] readBytes(int count)
	{
		byte[] bytes = new byte[count];
		readBytesInto(count, bytes, 0);
		return bytes;
	}

	public void readBytesInto(int count, byte[] buffer, int offset)
	{
		// A single read call must deliver all count bytes; fewer throws, even if more data would
		// arrive on a later call.
		if (stream.read(buffer, offset, count) < count)
		{
			throw new EndOfStreamException();
		}
	}

	public String readString(int count)
	{
		byte[] bytes = new byte[count];
		int read = stream.read(bytes, 0, count);
		if (read == 0 || read < count)
		{
			throw new EndOfStreamException();
		}

		return Encoding2.getDefault().getString(bytes);
	}

	public String readEncodedString(int count, String encoding)
	{
		return readEncodedStringOptional(count, encoding, false);
	}

	public String readEncodedStringOptional(int count, String encoding, boolean optional)
	{
		byte[] bytes = new byte[count];
		// With count 0 nothing is read and an empty string is decoded. With optional set, a short
		// read is kept and the unread tail stays as zero bytes.
		if (count != 0)
		{
			int read = stream.read(bytes, 0, count);
			if (!optional && (read == 0 || read < count))
			{
				throw new EndOfStreamException();
			}
		}
		try {
			if (!"big5".equals(encoding)) {
				return new String(bytes, encoding);
			} else {
				// Zero bytes are dropped before decoding Big5.
				byte[] certainBytes = new byte[count];
				int index = 0;
				for (byte b : bytes) {
					if (b != 0) {
						certainBytes[index++] = b;
					}
				}
				byte[] resultBytes = new byte[index];
				System.arraycopy(certainBytes, 0, resultBytes, 0, resultBytes.length);
				return new String(resultBytes, encoding);
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public DateTime2 readDate()
	{
		return readDateOptional(false);
	}

	public DateTime2 readDateOptional(boolean optional)
	{
		// All eight bytes are consumed even when the resulting date cannot be represented.
		long seconds = readInt64();

		DateTime2 date = new DateTime2(1904, 1, 1);
		try
		{
			date.addSeconds((double)seconds).copyTo(date);
		}
		catch (ArgumentOutOfRangeException e)
		{
			// With optional set, an out-of-range value is swallowed and the returned date stays at
			// the epoch value.
			if (!optional)
			{
				throw e;
			}
		}

		return date;
	}

	public float readFixed()
	{
		float wholePart = (float)readShort();
		// Example: bytes 00 01 80 00 give whole part 1 and fraction 0x8000 / 65536 = 0.5, so 1.5.
		// The whole part is read signed and the fraction unsigned.
		float fractionalPart = (float)(readUShort() & 0xFFFF) / (1L << 16);

		return wholePart + fractionalPart;
	}

	public int readUShortAsInt()
	{
		return readUShort();
	}

	public short readInt16()
	{
		return readShort();
	}

	public byte readSignedByte()
	{
		byte b = readRawByte();
		return (byte)((b & 0xFF) < 127 ? (b & 0xFF) : (b & 0xFF) - 256);
	}

	public double readF2Dot14()
	{
		short value = readShort();
		// The arithmetic shift gives the signed top two bits as the integer part, and the low 14
		// bits are the fraction. Example: 0x7000 gives 1 + 0x3000/16384 = 1.75, and 0xC000 gives
		// -1.
		return (value >> 14) + ((value & 0xFFFF) & ((1 << 14) - 1)) / (double)(1 << 14);
	}

	public double readFixed26Dot6()
	{
		// Example: an int32 of 160 gives 2.5.
		return readInt32() / 64.0;
	}

	public short readShort()
	{
		// The cast reinterprets values above 0x7FFF as negative, so 0xFFFF becomes -1.
		return (short)((readUShort() & 0xFFFF) & 0xFFFF);
	}

	public int readInt32()
	{
		// Values above 0x7FFFFFFF come back negative through the int cast.
		return (int)((readUInt32() & 0xFFFFFFFFL) & 0xFFFFFFFFL);
	}

	public long readInt64()
	{
		byte[] bytes = new byte[8];
		int read = stream.read(bytes, 0, 8);
		if (read == 0 || read < 8)
		{
			throw new EndOfStreamException();
		}

		long value = 0;
		value += (long)(bytes[0] & 0xFFL) << 56;
		value += (long)(bytes[1] & 0xFFL) << 48;
		value += (long)(bytes[2] & 0xFFL) << 40;
		value += (long)(bytes[3] & 0xFFL) << 32;
		value += (long)(bytes[4] & 0xFFL) << 24;
		value += (long)(bytes[5] & 0xFFL) << 16;
		value += (long)(bytes[6] & 0xFFL) << 8;
		value += (long)(bytes[7] & 0xFFL) << 0;

		return value;
	}

	public byte readRawByte()
	{
		int result = stream.readByte();
		if (result < 0)
		{
			throw new EndOfStreamException();
		}

		return (byte)result;
	}

	public int readUShort()
	{
		byte[] bytes = new byte[2];
		int read = stream.read(bytes, 0, 2);
		if (read == 0 || read < 2)
		{
			throw new EndOfStreamException();
		}

		// Example: bytes 01 02 give 0x0102 = 258.
		return ((bytes[0] & 0xFF) << 8) + (bytes[1] & 0xFF);
	}

	public long readUInt32()
	{
		byte[] bytes = new byte[4];
		int read = stream.read(bytes, 0, 4);
		if (read == 0 || read < 4)
		{
			throw new EndOfStreamException();
		}

		// The shifts happen in int, so a first byte of 0x80 or more gives a negative int. The sum
		// widens to long and the final mask restores the unsigned value. Example: FF 00 00 01
		// yields 0xFF000001 = 4278190081.
		long wholePart = ((bytes[0] & 0xFF) << 24) + ((bytes[1] & 0xFF) << 16);
		long fractionalPart = ((bytes[2] & 0xFF) << 8) + ((bytes[3] & 0xFF) << 0);

		return (wholePart + fractionalPart) & 0x0FFFFFFFFL;
	}

	@Override
	public void dispose() {
		// The source decides whether this reader owns and closes the stream it handed out.
		if (source.shouldCloseStream()) {
			stream.close();
		}
	}

	public TableRecordInfo readTableRecord() {
		// Reads a 32-bit tag followed by four 16-bit values, 12 bytes in all, in the order the
		// constructor takes them.
		long tag = readUInt32();
		int checkSum = readUShort();
		int version = readUShort();
		int offset = readUShort();
		int length = readUShort();
		return new TableRecordInfo(tag, checkSum, version, offset, length);
	}
}
