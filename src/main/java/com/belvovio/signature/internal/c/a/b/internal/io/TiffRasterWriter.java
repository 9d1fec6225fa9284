package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.arrayutil.Decimal2;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.compat.net.framework.internal.ms.System.Text.CharsetHolder;

/**
 * Writes primitive types as binary values in a specific encoding.
 */
@FormatInfoMarker()
public class TiffRasterWriter implements Releasable {

	/**
	 * Shared instance built by the protected constructor over AsyncStream.nullStream with UTF-8.
	 * Closing it closes that stream for every caller.
	 */
	public static TiffRasterWriter defaultWriter = new TiffRasterWriter();

	/** The AsyncStream this TiffRasterWriter writes to. */
	protected AsyncStream stream;

	/** The Encoding used for writing strings by this TiffRasterWriter. */
	private CharsetHolder encoding;

	/** The buffer used for converting writing. */
	private byte[] buffer;

	private byte[] stringBuffer;

	/**
	 * Computed together with stringBuffer on the first writeString, so each chunk of characters
	 * always encodes into 512 bytes or fewer.
	 */
	private int maxCharsPerChunk;


	/** Whether this TiffRasterWriter is closed. */
	private boolean closed;
	private static final boolean DEBUG = false;

	protected TiffRasterWriter() {
		this(AsyncStream.nullStream, CharsetHolder.getUTF8());
	}

	public TiffRasterWriter(AsyncStream output) {
		this(output, CharsetHolder.getUTF8());
	}

	public TiffRasterWriter(AsyncStream output, CharsetHolder encoding) {
		if (output == null) {
			throw new ArgumentNullException2("output");
		}
		if (encoding == null) {
			throw new ArgumentNullException2("encoding");
		}
		// A stream that cannot write is rejected here rather than at the first write.
		if (!output.canWrite()) {
			throw new ArgumentException2(
					"Stream does not support writing or already closed.");
		}
		this.stream = output;
		this.encoding = encoding;
		// Scratch space reused by every primitive write; the widest single use is four bytes.
		// Calls on one instance must not overlap.
		this.buffer = new byte[16];
	}

	public AsyncStream getBaseStream() {
		// Flushing first means a caller reading the base stream sees every byte written so far.
		flush();
		return stream;
	}

	/**
	 * Closes this writer and releases any system resources associated with the
	 * writer. Disposes the basestream.
	 */
	public void close() {
		releaseResources(true);
	}

	public void release() {
		releaseResources(true);
	}

	/**
	 * The stream is closed only when disposing is true. The closed flag is set either way, so the
	 * checked writes reject later calls.
	 */
	protected void releaseResources(boolean disposing) {
		if (disposing && stream != null) {
			stream.close();
		}
		buffer = null;
		encoding = null;
		closed = true;
	}

	/**
	 * Clears all buffers for this writer and causes any buffered data to be
	 * written to the underlying device.
	 */
	public void flush() {
		stream.flush();
	}

	/**
	 * Sets the position within the current stream.
	 */
	public long seek(int offset, int origin) {
		if (closed) {
			throw new ObjectDisposedException2(
					"BinaryWriter",
					"Cannot seek a closed BinaryWriter");
		}
		return stream.seek(offset, origin);
	}

	/** Writes a one-byte Boolean value. */

	public void writeBoolean(boolean value) {
		if (closed) {
			throw new ObjectDisposedException2(
					"BinaryWriter",
					"Cannot write to a closed BinaryWriter");
		}
		buffer[0] = (byte) (value ? 1 : 0);
		stream.write(buffer, 0, 1);
	}


	public void writeByte(byte value) {
		buffer[0] = value;
		stream.write(buffer, 0, 1);
	}

	/**
	 * Writes a range of bytes to this stream starting from a given index.
	 */

	public void writeBytes(byte[] buffer, int index, int count) {
		if (closed) {
			throw new ObjectDisposedException2(
					"BinaryWriter",
					"Cannot write to a closed BinaryWriter");
		}
		if (buffer == null) {
			throw new ArgumentNullException2("buffer");
		}
		this.stream.write(buffer, index, count);
	}

	/**
	 * Writes a byte array to this stream.
	 */

	public void writeBytes(byte[] buffer) {
		stream.write(buffer, 0, buffer.length);
	}

	/** Writes an unicode character to this stream. */

	public void writeChar(char ch) {
		if (closed) {
			throw new ObjectDisposedException2(
					"BinaryWriter",
					"Cannot write to a closed BinaryWriter");
		}
		final byte[] tmp = encoding.getBytes(new char[] { ch }, 0, 1);
		stream.write(tmp, 0, tmp.length);
	}

	/**
	 * Writes a char array to this stream.
	 */

	public void writeChars(char[] value) {
		if (closed) {
			throw new ObjectDisposedException2(
					"BinaryWriter",
					"Cannot write to a closed BinaryWriter");
		}
		if (value == null) {
			throw new ArgumentNullException2("chars");
		}
		final byte[] tmp = this.encoding.getBytes(value, 0, value.length);
		stream.write(tmp, 0, tmp.length);
	}

	/**
	 * Writes a region of a char array to this stream.
	 */

	public void writeChars(final char[] value, int index, int count) {
		if (closed) {
			throw new ObjectDisposedException2(
					"BinaryWriter",
					"Cannot write to a closed BinaryWriter");
		}
		if (value == null) {
			throw new ArgumentNullException2("chars");
		}
		final byte[] tmp = encoding.getBytes(value, index, count);
		stream.write(tmp, 0, tmp.length);
	}

	/**
	 * Writes a two-byte signed integer to this stream.
	 */

	public void writeInt16(final short value) {
		// Little-endian, low byte first: 0x1234 is written as 34 12.
		buffer[0] = (byte) value;
		buffer[1] = (byte) (value >> 8);
		stream.write(buffer, 0, 2);
	}

	/**
	 * Writes a two-byte signed integer to this stream.
	 */

	public void writeInt(final int value) {
		// Only the low 16 bits are kept: 0x12345 is written as 45 23.
		this.writeInt16((short) value);
	}

	/**
	 * Writes a four-byte signed integer to this stream.
	 */

	public void writeInt32(final int value) {
		if (closed) {
			throw new ObjectDisposedException2(
					"BinaryWriter",
					"Cannot write to a closed BinaryWriter");
		}
		buffer[0] = (byte) value;
		buffer[1] = (byte) (value >> 8);
		buffer[2] = (byte) (value >> 16);
		buffer[3] = (byte) (value >> 24);
		stream.write(buffer, 0, 4);
	}

	public void writeTruncatedInt(final long value) {
		writeInt32((int) value);
	}

	/**
	 * Writes an eight-byte signed integer to this stream.
	 */

	public void writeInt64(long value) {
		// The low 32 bits are written before the high 32 bits.
		this.writeTruncatedInt(value & 0xffffffffL);
		this.writeTruncatedInt(value >> 32);
	}

	public void writeUInt64(long value) {
		// After the int cast, >> and >>> leave the same low 32 bits, so this writes exactly what
		// writeInt64 writes.
		this.writeTruncatedInt(value & 0xffffffffL);
		this.writeTruncatedInt(value >>> 32);
	}

	/**
	 * Writes a four-byte floating point number to this stream.
	 */

	public void writeFloat(final float value) {
		// floatToIntBits maps every NaN to one canonical bit pattern.
		this.writeInt32(Float.floatToIntBits(value));
	}

	/**
	 * Writes an eight-byte floating point number to this stream.
	 */

	public void writeDouble(double value) {
		writeInt64(Double.doubleToLongBits(value));
	}

	/**
	 * Writes the four 32-bit parts of the value as 16 little-endian bytes.
	 */

	public void writeGuid(Decimal2 value) {

		// Expects at least four parts; each is written little-endian in order.
		int[] parts = Decimal2.getBits(value);

		final byte[] _guid = new byte[16];
		_guid[0] = (byte) parts[0];
		_guid[1] = (byte) (parts[0] >> 8);
		_guid[2] = (byte) (parts[0] >> 16);
		_guid[3] = (byte) (parts[0] >> 24);
		_guid[4] = (byte) parts[1];
		_guid[5] = (byte) (parts[1] >> 8);
		_guid[6] = (byte) (parts[1] >> 16);
		_guid[7] = (byte) (parts[1] >> 24);
		_guid[8] = (byte) parts[2];
		_guid[9] = (byte) (parts[2] >> 8);
		_guid[10] = (byte) (parts[2] >> 16);
		_guid[11] = (byte) (parts[2] >> 24);
		_guid[12] = (byte) parts[3];
		_guid[13] = (byte) (parts[3] >> 8);
		_guid[14] = (byte) (parts[3] >> 16);
		_guid[15] = (byte) (parts[3] >> 24);

		stream.write(_guid, 0, 16);
	}

	/**
	 * Writes a length-prefixed string to this stream in the current
	 * encoding.
	 */

	public void writeString(String value) {
		if (closed) {
			throw new ObjectDisposedException2(
					"BinaryWriter",
					"Cannot write to a closed BinaryWriter");
		}

		// The prefix is the encoded byte count, not the character count. An empty string writes a
		// single 0 byte and skips the loop.
		final int byteCount = encoding.getByteCount(value);
		this.write7BitEncodedInt(byteCount);

		if (stringBuffer == null) {
			stringBuffer = new byte[512];
			// If the encoding reports 4 bytes per character at most, chunks are 512 / 4 = 128
			// characters.
			maxCharsPerChunk = stringBuffer.length / this.encoding.getMaxByteCount(1);
		}

		int currPos = 0;
		int totalStrLen = value.length();
		int charStep;
		while (totalStrLen > 0) {
			charStep = totalStrLen > maxCharsPerChunk ? maxCharsPerChunk : totalStrLen;
			if (charStep < totalStrLen && charStep > 1
					&& Character.isHighSurrogate(value.charAt(currPos + charStep - 1))) {
				charStep--;
			}
			int tmpSize = encoding.getBytes(value, currPos, charStep, stringBuffer, 0);
			stream.write(stringBuffer, 0, tmpSize);
			currPos += charStep;
			totalStrLen -= charStep;
		}
	}

	/** Writes an integer value in 7-bit encoded form, low groups first. */
	protected void write7BitEncodedInt(int value) {
		do {
			// The mask drops the sign bits that >> copies in, so negative values still end. For
			// example, -1 takes five bytes and 300 becomes 0xAC 0x02.
			int h = (value >> 7) & 0x1ffffff;
			byte l = (byte) (value & 0b1111111);
			if (h != 0) {
				l |= 0b10000000;
			}
			writeByte(l);
			value = h;
		} while (value != 0);
	}
}
