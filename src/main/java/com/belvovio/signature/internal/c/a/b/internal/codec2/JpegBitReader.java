/*
 * Reads bits most-significant first from JPEG entropy-coded data. Source bytes are staged in a
 * 40000-byte array, and up to 32 pending bits sit top-aligned in the low 32 bits of bitBuffer,
 * with validBits counting the real ones. Every read refills through fillBits, which loads four
 * bytes at once when none of them is 0xFF, otherwise goes byte by byte, and stops before a marker.
 * skipBits is the single way bits leave the buffer.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;

/**
 * Represents class to read bit from JPEG stream using buffer of 32 bit.
 * */
public class JpegBitReader implements LiftingFilter {
	private static final int WORD_SIZE = Integer.SIZE;
	private static final int BYTES_PER_FILL = 4;

	private final OffsetStream source;

	private EncodingMode[] channels;

	private byte[] buffer;
	private int bufferPos;
	private int bufferLimit;

	private long bitBuffer;
	private int validBits;

	/**
	 * Position of the next 0xFF found after the last slow fill; the fast path runs only strictly
	 * before it. It starts at 0, so the first fill takes the slow path.
	 */
	private int markerIndex;

	/**
	 * The constructor for JpegBitReader.
	 * @param stream Input stream for reading.
	 * */
	public JpegBitReader(OffsetStream stream) {
		this.source = stream;
		this.buffer = new byte[40000];
		this.bufferPos = 0;
		this.bufferLimit = 0;		
	}

	public final void setChannels(EncodingMode[] channels) {
		this.channels = channels;
	}

	public final void onChannelRead(int channel, byte[] buffer, int bufferIndex, int bufferStride, int size) {
	}

	public final void writeChannel(int channel, byte[] buffer, int bufferIndex, int bufferStride, int size) {
		this.channels[channel].write(buffer, bufferIndex, bufferStride, size);
	}

	/**
	 * Passes only if the next staged byte is 0xFF, allowing one bit to be consumed to reach it,
	 * and the bit buffer holds only zero bits.
	 */
	public final void checkEndOfData() {
		if ((buffer[bufferPos] & 0xff) != 0xFF) {
			readBit();
			if ((buffer[bufferPos] & 0xff) != 0xFF) {
				throw new XmpBaseException("TooMuchCompressedData");
			}
		}
		if ((bitBuffer & 0xffffffffL) != 0) {
			throw new XmpBaseException("TooMuchCompressedData");
		}
	}

	/**
	 * Counts from the first byte not yet fully moved into bitBuffer, so pending bits are treated
	 * as unread.
	 */
	public final int getAvailableBytes() {
		int bytePos = computeBytePosition();
		return this.bufferLimit - bytePos;
	}

	/**
	 * Reads the specified bits count from stream.
	 * @param count The specified bits count to read
	 * @return The bits represented in int32 value.
	 * */
	public final int readBits(int count) {
		if (this.validBits < count) {
			fillBits();
			if (this.validBits < count) {
				throw new XmpBaseException("InvalidCompressedData");
			}
		}

		Debug2.assertTrueWithMessage(count != 0 && count <= this.validBits, "Invalid number of bits for reading.");
		Debug2.assertTrueWithMessage(count < WORD_SIZE, "Invalid number of bits for reading.");

		// The requested bits are the top of the 32-bit word: with bitBuffer 0xA0000000 and count
		// 3, the shift by 29 gives binary 101, that is 5.
		int value = (int) ((this.bitBuffer & 0xffffffffL) >> (WORD_SIZE - count));
		skipBits(count);
		return value;
	}
	/**
	 * Reads single bit from stream.
	 * @return The bit represented in boolean value.
	 * */
	public final boolean readBit() {
		if (this.validBits <= 0) {
			fillBits();
		}

		boolean result = ((bitBuffer & 0xffffffffL) >> (WORD_SIZE - 1)) != 0;

		skipBits(1);

		return result;
	}

	public final int peek8() {
		if (this.validBits < (Byte.SIZE)) {
			fillBits();
		}

		return (int) ((this.bitBuffer & 0xffffffffL) >> (WORD_SIZE - 8));
	}
	/**
	 * Reads the number of zero bits preceding the next one bit.
	 * @return The value represented in int32 value.
	 * */
	public final int readUnary() {
		// Only 16 bits are examined at first, and -1 means all 16 were zero; then 15 are skipped
		// and the rest is counted bit by bit. Bits 0001 give 3 and consume four bits.
		int zeroBits = countLeadingZeros();
		if (zeroBits >= 0) {
			skipBits(zeroBits + 1);
			return zeroBits;
		} else {
			final int leadingZeros = 15;
			skipBits(leadingZeros);
			int value = leadingZeros;
			while (readBit() == false) {
				value++;
			}
			return value;
		}
	}

	public final int readLongBits(int count) {
		if (count <= 24) {
			return readBits(count);
		} else {
			return (readBits(count - 24) << 24) + readBits(24);
		}
	}

	public final void skipBits(int count) {
		this.validBits -= count;
		this.bitBuffer = (((bitBuffer & 0xffffffffL) << (count & 31)) & 0xffffffffL);
	}

	/**
	 * Acts only when 64 or fewer unread bytes remain. They move to the front, bufferLimit and
	 * markerIndex shift by the same amount so they still point at the same bytes, and the freed
	 * space is filled from the source.
	 */
	private void refillBuffer() {
		int size = this.bufferLimit - this.bufferPos;

		if (size > 64) {
			return;
		}

		for (int i = 0; i < size; ++i) {
			buffer[i] = this.buffer[this.bufferPos + i];
		}

		this.bufferLimit -= this.bufferPos;
		this.markerIndex -= this.bufferPos;
		this.bufferPos = 0;

		int readSize = this.source.read(this.buffer,this.bufferLimit,this.buffer.length - size);

		this.bufferLimit += readSize;
	}

	private void fillBits() {
		Debug2.assertTrueWithMessage(this.validBits <= 24, "The number of valid bits should be less than or equal to 24.");

		if (tryFastFill()) {
			return;
		}

		refillBuffer();

		do {
			if (this.bufferPos >= this.bufferLimit) {
				if (this.validBits <= 0) {
					throw new XmpBaseException("InvalidCompressedData");
				} else {
					return;
				}
			}

			long nextByte = (long) (buffer[this.bufferPos] & 0xff);

			// A 0xFF followed by a byte with the high bit set (or by nothing) is a marker.
			if (nextByte == 0xFF) {
				// A 0xFF that is the last staged byte, or is followed by a byte with its high bit
				// set, ends the fill. This fails only when no bits are left to return.
				if (this.bufferPos == this.bufferLimit - 1 || (buffer[this.bufferPos + 1] & 0xff & 0x80) != 0) {
					if (this.validBits <= 0) {
						throw new XmpBaseException("InvalidCompressedData");
					}
					return;
				}
			}

			this.bitBuffer = (bitBuffer | (((nextByte) & 0xffffffffL) << ((WORD_SIZE - (Byte.SIZE) - validBits) & 0x1f))) & 0xffffffffL;
			this.bufferPos++;
			this.validBits += (Byte.SIZE);

			// After 0xFF only 7 bits count, so the next byte lands one bit higher. Its high bit,
			// which is 0 here, is ORed onto the 0xFF's last 1 bit and thus dropped.
			if (((nextByte) & 0xffffffffL) == 0xFF) {
				this.validBits -= 1;
			}
		} while (this.validBits < WORD_SIZE - (Byte.SIZE));

		this.markerIndex = findNextMarker();
	}

	private int findNextMarker() {
		int i = this.bufferPos;

		while (i < this.bufferLimit) {
			if ((buffer[i] & 0xff) != 0xff) {
				i++;
			} else {
				break;
			}
		}
		return i;
	}

	private int countLeadingZeros() {
		if (this.validBits < 16) {
			fillBits();
		}

		long buff = this.bitBuffer;
		for (int i = 0; i < 16; ++i) {
			if ((buff & 0xffffffffL & (1L << (WORD_SIZE - 1))) != 0) {
				return i;
			}

			buff = (((buff & 0xffffffffL) << 1) & 0xffffffffL);
		}

		return -1;
	}

	private int computeBytePosition() {
		int count = this.validBits;
		int i = this.bufferPos;
		while (i > 0) {
			// A 0xFF byte contributed 7 bits and any other byte 8, so the backward walk subtracts
			// the matching amount per byte.
			int required = (buffer[i - 1] & 0xff) == 0xFF ? (Byte.SIZE) - 1 : (Byte.SIZE);
			if (count < required) {
				break;
			}
			count -= required;
			i -= 1;
		}
		return i;
	}

	private boolean tryFastFill() {
		if (this.bufferPos < this.markerIndex - (BYTES_PER_FILL - 1)) {
			// All four bytes are ORed in, but only whole bytes that fit are counted: with 5 valid
			// bits, (32 − 5) >> 3 = 3 bytes advance and validBits becomes 29. The partly loaded
			// fourth byte is later ORed again at the same offset, leaving the same bits.
			this.bitBuffer = (bitBuffer | (((readUnsignedInt(this.bufferPos)) & 0xffffffffL) >> this.validBits)) & 0xffffffffL;
			int positionIncrement = (WORD_SIZE - this.validBits) >> 3;

			this.bufferPos += positionIncrement;
			this.validBits += positionIncrement * (Byte.SIZE);

			Debug2.assertTrueWithMessage(this.validBits >= 24, "Condition validBits >= 24 is violated.");

			return true;
		}
		return false;
	}

	private long readUnsignedInt(int index) {
		long value = ((((buffer[(int) (index + 0)]) & 0xFF) << 24) | (((buffer[(int) (index + 1)]) & 0xFF) << 16)
				| (((buffer[(int) (index + 2)]) & 0xFF) << 8) | (((buffer[(int) (index + 3)]) & 0xFF) << 0));
		return (value) & 0xffffffffL;
	}
}
