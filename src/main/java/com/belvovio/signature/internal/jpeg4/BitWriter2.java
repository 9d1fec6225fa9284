package com.belvovio.signature.internal.jpeg4;

/**
 * Class for writing bits into codestream
 *
 */
public class BitWriter2 {
	private final DataWriter output;

	private int bitBuffer;
	private int bitCount;

	/**
	 * Constructs a new instance, wrapping an existing data writer and starting
	 * with pending bit count {@code 0}.
	 *
	 *
	 */
	public BitWriter2(DataWriter output) {
		this.output = output;
		this.bitCount = 0;
		this.bitBuffer = 0;
	}

	public DataWriter getOutput() {
		return this.output;
	}

	/**
	 * Writes the bits with the specified integer range of bits of the given
	 * value, packed into bytes, to the stream.
	 *
	 */
	public void writeBits(int code, int codeBitsCount) {
		if (codeBitsCount == 0) {
			throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Attempt to write 0 bits");
		}

		// Bits fill the buffer downward from bit 23 and leave as bytes from bits 23 to 16. Fewer
		// than 8 bits are pending on entry, so codes of up to 16 bits fit.
		code &= (1 << codeBitsCount) - 1;
		codeBitsCount += this.bitCount;
		this.bitBuffer |= code << 24 - codeBitsCount;

		while (codeBitsCount >= 8) {
			final int uc = (this.bitBuffer >> 16) & 0xFF;
			this.output.writeByte((byte) uc);
			// A 0xFF data byte is followed by a stuffed 0 so that it is not read as a marker.
			if (uc == 0xFF) {
				this.output.writeByte((byte) 0);
			}

			this.bitBuffer <<= 8;
			codeBitsCount -= 8;
		}

		this.bitCount = codeBitsCount;
	}

	/**
	 * Flushes the buffer, padding the final byte with 1 bits if necessary, and
	 * resets the bit count to 0.
	 */
	public void flush() {
		// Pads with 1 bits. For example, 3 pending bits get 5 ones and one byte is written, while
		// the 2 extra bits are dropped. With nothing pending, no byte is written.
		this.writeBits(127, 7);
		this.bitBuffer = 0;
		this.bitCount = 0;
	}
}
