/*
 * Reads big-endian integers, fixed-point numbers, strings and dates from the stream of a CffFont,
 * and passes position and seeking straight to that stream. Callers seek to an absolute offset and
 * then read fields in file order. Most reads throw EndOfStreamException when the stream runs out
 * before the value is complete. Disposing closes the stream only when the font source reports that
 * it owns it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.EndOfStreamException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.UnsupportedEncodingException;

class FontDataReader implements Disposable {
	private Stream stream;
	private CffFont source;

	public FontDataReader(CffFont source) {
		this.stream = source.getStream();
		this.source = source;
	}

	public long getPosition() {
		return this.stream.getPosition();
	}

	public long getLength() {
		return this.stream.getLength();
	}

	/**
	 * True once the position reaches the length; for a 10-byte stream, position 10 gives 10 > 9.
	 */
	public boolean isAtEnd() {
		return this.getPosition() > this.getLength() - 1;
	}

	public void seek(long offset) {
		stream.seek(offset, 0);
	}

	public byte readByte() {
		int value = this.stream.readByte();

		if (value == -1) {
			throw new EndOfStreamException();
		}
		return (byte) value;
	}

	public byte readByteOrFail() {
		int value = this.stream.readByte();

		if (value == -1) {
			throw new EndOfStreamException();
		}
		return (byte) value;
	}

	public byte[] readBytes(int count) {
		byte[] bytes = new byte[count];
		this.readBytesInto(count, bytes, 0);
		return bytes;
	}

	/**
	 * Only a result of -1 throws; any other count returns without a check, even one below count.
	 */
	public void readBytesInto(int count, byte[] buffer, int offset) {
		int value = this.stream.read(buffer, offset, count);

		if (value == -1) {
			throw new EndOfStreamException();
		}
	}

	public String readString(int length) {
		byte[] bytes = new byte[length];
		int bytesRead = this.stream.read(bytes, 0, length);
		// A read shorter than length throws, so a tag cut off at the end of the data never comes
		// back padded. The bytes are decoded with the default encoding.
		if (bytesRead == 0 || bytesRead < length) {
			throw new EndOfStreamException();
		}
		return EncodingHelper.getDefaultEncoding().getString(bytes);
	}

	public String readStringWithEncoding(int length, String encoding) {
		return readStringOptional(length, encoding, false);
	}

	/**
	 * With readOptional true a short read is accepted and the unread tail of the array stays zero.
	 * A length of zero skips the stream and decodes an empty array.
	 */
	public String readStringOptional(int length, String encoding, boolean readOptional) {
		byte[] bytes = new byte[length];
		if (length != 0) {
			int bytesRead = this.stream.read(bytes, 0, length);
			if (!readOptional && (bytesRead == 0 || bytesRead < length)) {
				throw new EndOfStreamException();
			}
		}
		try {
			if (!"big5".equals(encoding)) {
				return new String(bytes, encoding);
			}
			// For big5, every zero byte is dropped before decoding, so the string is built from
			// the non-zero bytes in their order. Other encodings decode all bytes as read.
			byte[] notnullBytes = new byte[length];
			int index = 0;
			for (byte b : bytes) {
				if (b != 0) {
					notnullBytes[index++] = b;
				}
			}
			bytes = new byte[index];
			System.arraycopy(notnullBytes, 0, bytes, 0, bytes.length);
			return new String(bytes, encoding);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public DateHelper readDateTime() {
		return readDateTime(false);
	}

	/**
	 * The stored value is a signed count of seconds from 1904-01-01. When adding it is out of
	 * range, readOptional true swallows the error and returns result without the copy.
	 */
	public DateHelper readDateTime(boolean readOptional) {
		long totalSeconds = this.readInt64();
		DateHelper result = new DateHelper(1904, 1, 1);
		try {
			result.addSeconds(totalSeconds).copyTo(result);
		} catch (ArgumentOutOfRangeException2 e) {
			if (!readOptional) {
				throw e;
			}
		}
		return result;
	}

	public float readFixed() {
		float fraction = 0;
		// The value is 16.16: a signed whole part plus the next 16 bits over 65536. For example,
		// FF FF 80 00 gives -1 + 0.5 = -0.5.
		return this.readInt16() + (readUInt16() & 0xFFFF) / 65536.0F;
	}

	public int readUShortValue() {
		return readUInt16();
	}

	public short readShort() {
		return this.readInt16();
	}

	public byte readInt8() {
		byte result = this.readUInt8();
		// The result equals the byte read as signed. 0xFF gives -1, and 0x7F goes through 127 -
		// 256 = -129, which the byte cast wraps back to 127.
		return ((result & 0xFF) < 127) ? (byte) (result & 0xFF) : (byte) ((result & 0xFF) - 256);
	}

	public double readF2Dot14() {
		short value = this.readInt16();
		// The top two bits form a signed whole part and the low 14 bits are divided by 16384.
		// 0x7000 gives 1 + 0x3000/16384 = 1.75, and 0xC000 gives -1 + 0 = -1.
		return (value >> 14) + (value & 0x3FFF) / 16384.0;
	}

	/**
	 * All 32 bits are taken as a signed int and divided by 64, so 0x00000140 (320) gives 5.0.
	 */
	public double readF26Dot6() {
		int result = this.readUInt32AsInt();
		return result / 64.0;
	}

	/**
	 * The cast back to short keeps the sign after the mask, so 0xFFFE reads as -2.
	 */
	public short readInt16() {
		short result = (short) this.readUInt16();
		return (short) (result & 0xFFFF);
	}

	public int readUInt32AsInt() {
		return (int) (this.readUInt32() & 0xFFFFFFFFL);
	}

	public long readInt64() {

		byte[] buffer = new byte[8];

		int value = this.stream.read(buffer, 0, 8);

		if (value == 0 || value < 8) {
			throw new EndOfStreamException();
		}

		// The bytes are assembled most significant first, matching writeInt64.
		long result = (((long) (buffer[0] & 0xFF)) << 56) + ((long) (buffer[1] & 0xFF) << 48)
				+ ((long) (buffer[2] & 0xFF) << 40) + ((long) (buffer[3] & 0xFF) << 32)
				+ ((long) (buffer[4] & 0xFF) << 24) + ((long) (buffer[5] & 0xFF) << 16)
				+ ((long) (buffer[6] & 0xFF) << 8) + ((long) (buffer[7] & 0xFF) << 0);

		return result;
	}

	public byte readUInt8() {

		int result = this.stream.readByte();
		if (result < 0) {
			throw new EndOfStreamException();
		}
		return (byte) result;
	}

	public int readUInt16() {

		int valueMsb = stream.readByte();
		if (valueMsb == -1) {
			throw new EndOfStreamException();
		}

		int valueLsb = stream.readByte();
		if (valueLsb == -1) {
			throw new EndOfStreamException();
		}

		int result = ((valueMsb & 0xFF) << 8) + (valueLsb & 0xFF);

		return result;

	}

	public long readUInt32() {

		byte[] buffer = new byte[4];

		int value = this.stream.read(buffer, 0, 4);

		if (value == 0 || value < 4) {
			throw new EndOfStreamException();
		}

		// The bytes combine in an int, which goes negative when the top byte is 0x80 or more.
		// Masking after widening restores the unsigned value, so 80 00 00 00 gives 2147483648.
		long result = (((buffer[0] & 0xFF) << 24) + ((buffer[1] & 0xFF) << 16) + ((buffer[2] & 0xFF) << 8)
				+ ((buffer[3] & 0xFF) << 0)) & 0xFFFFFFFFL;

		return result;
	}

	/***
	 * Closes the underlying stream when the font source owns it.
	 *
	 */
	@Override
	public void dispose() {
		if (this.source.isStreamOwned()) {
			this.stream.close();
		}
	}

	/**
	 * Reads one 32-bit value and then four 16-bit values in that order, 12 bytes in all.
	 */
	public GlyphMetrics2 readTableEntry() {
		long tag = readUInt32();
		int checkSum = readUInt16();
		int offset = readUInt16();
		int dataLength = readUInt16();
		int outlineDataLength = readUInt16();
		return new GlyphMetrics2(tag,checkSum, offset, dataLength, outlineDataLength);
	}

}
