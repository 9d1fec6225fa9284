package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.runtime.Debug2;

/**
 * Entropy bit writer.
 */
public class BitWriter implements SampleBuffer {

	private final DataWriter output;
	private ComponentPlane[] segments;

	/**
	 * Pending bits sit left-aligned in the low 32 bits; freeBits counts the unused positions, so
	 * 32 means the buffer is empty.
	 */
	private long bitBuffer;
	private int freeBits;
	private boolean afterFF;
	private int writtenBytes;

	public BitWriter(DataWriter output) {
		this.output = output;
		this.freeBits = 32;
		this.bitBuffer = 0L;
		this.afterFF = false;
		this.writtenBytes = 0;
	}

	@Override
	public void setSegments(ComponentPlane[] segments) {
		this.segments = segments;
	}

	@Override
	public void readComponentRow(int i, byte[] destination, int offset, int count, int end) {
		segments[i].readRow(destination, offset, count, end);
	}

	@Override
	public void writeComponentRow(int i, byte[] source, int offset, int count, int end) {
		// Not used by the writer.
	}

	@Override
	public void flush() {
		emitBytes();

		// Pad the last byte with zero bits; after 0xFF only seven bits fit in a byte.
		if (afterFF) {
			writeBits(0, (freeBits - 1) % 8);
		} else {
			writeBits(0, freeBits % 8);
		}
		emitBytes();

		Debug2.assertTrue(freeBits == 32, "The number of free bits must be equal to 32 after all bits in the scan has" +
				" been encoded.");
	}

	public void writeOnes(int count) {
		// count must be below 32; e.g. count 3 writes 0b111.
		writeBits((1 << count) - 1, count);
	}

	public void writeBits(int value, int count) {
		Debug2.assertTrue(count < 32 && count >= 0, "The number of bits must be in range [0, 32).");

		// Check if any not used bit is set to one.
		int validBits = (1 << count) - 1;
		Debug2.assertTrue((value | validBits) == validBits, "Not used bits must be set to zero.");

		// Decrement number of free bits.
		freeBits -= count;
		if (freeBits >= 0) {
			// Add new bits to bit buffer.
			bitBuffer = (bitBuffer | (value & 0xFFFFFFFFL) << (freeBits & 0x1F)) & 0xFFFFFFFFL;
		} else {
			// Only the top bits fit here: with 3 free bits and count 5, freeBits becomes -2 and
			// value >> 2 fills the buffer before it is emitted.
			bitBuffer = (bitBuffer | (value & 0xFFFFFFFFL) >> -freeBits) & 0xFFFFFFFFL;
			emitBytes();
			// Bytes written after 0xFF carry only seven bits, so one emit may not free enough room
			// and a second pass is needed.
			if (freeBits < 0) {
				// Add the remaining bits.
				bitBuffer = (bitBuffer | (value & 0xFFFFFFFFL) >> -freeBits) & 0xFFFFFFFFL;
				emitBytes();
			}

			Debug2.assertTrue(freeBits >= 0, "The number of free bits must be equal to or greater than zero.");

			// Put remaining bits in the beginning of bit buffer.
			bitBuffer = (bitBuffer | (value & 0xFFFFFFFFL) << (freeBits & 0x1F)) & 0xFFFFFFFFL;
		}
	}

	public void emitBytes() {
		for (int i = 0; i < 4; i++) {
			if (freeBits >= 32) {
				break;
			}

			byte convertByte;
			if (afterFF) {
				// Write seven bits.
				convertByte = (byte) ((bitBuffer >> 25) & 0xFF);
				output.writeByte(convertByte);
				bitBuffer = (bitBuffer << 7) & 0xFFFFFFFFL;
				freeBits += 7;
			} else {
				convertByte = (byte) ((bitBuffer >> 24) & 0xFF);
				output.writeByte(convertByte);
				bitBuffer = (bitBuffer << 8) & 0xFFFFFFFFL;
				freeBits += 8;
			}

			// The byte after a 0xFF takes only seven bits, so its top bit is always zero.
			afterFF = (convertByte & 0xFF) == 0xFF;
			writtenBytes++;
		}
	}

	public int getByteCount() {
		// Count the full bytes still held in the bit buffer.
		return writtenBytes + (32 - freeBits) / 8;
	}
}
