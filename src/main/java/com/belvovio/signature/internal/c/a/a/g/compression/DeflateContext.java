/*
 * Carries the input and output windows and the byte counters that a Compositor reads and advances
 * while compressing. Callers set input, output and their position and remaining counts, then call
 * deflate. The Compositor moves its pending bytes out through flushPending and pulls raw input
 * through readOutput. After end releases the Compositor, deflate and end throw until initialize
 * runs again.
 */
package com.belvovio.signature.internal.c.a.a.g.compression;

import com.belvovio.signature.internal.lib.shared.core.runtime.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

final class DeflateContext {
	public byte[] input;
	public int inputOffset;
	public int inputRemaining;
	public long totalOut;
	public byte[] output;
	public int outputPos;
	public int outputRemaining;
	public long bytesCopied;

	Compositor state;
	private long checksum;
	private int level = 6;

	public long getChecksum() {
		return this.checksum;
	}

	public void setChecksum(long value) {
		this.checksum = value;
	}

	public int getLevel() {
		return this.level;
	}

	public void setLevel(int value) {
		this.level = value;
	}

	public int windowBits = 15;
	public int strategy = 0;
	private int initDeflate() {
		// The constructor already runs this, so a later initialize call replaces the Compositor
		// with a fresh one at the new level.
		return deflateInit(true);
	}

	public int initialize(int level, boolean nowrap) {
		setLevel(level);
		
		return deflateInit(nowrap);
	}

	private int deflateInit(boolean nowrap) {
		this.state = new Compositor();
		// The flag is passed to setWrap unchanged; readOutput folds input into the Adler-32
		// checksum only when isWrapped() is true.
		this.state.setWrap(nowrap);
		return this.state.begin(this, getLevel());
	}

	public int deflate(boolean flush) {
		if (this.state == null) {
			throw new InvalidOperationException2(
					"CompressorException: No Deflate State!");
		}
		return this.state.deflate(flush);
	}

	public int end() {
		if (this.state == null) {
			throw new InvalidOperationException2(
					"CompressorException: No Deflate State!");
		}
		int _ret = this.state.end();
		this.state = null;
		return _ret;
	}

	public DeflateContext() {
		if (initDeflate() != 0) {
			throw new InvalidOperationException2(
					"CompressorException: Cannot initialize for deflate.");
		}
	}

	void flushPending() {
		int len = state.pendingCount;

		// Copies no more than fits: with 300 bytes pending and 100 bytes of output room, 100 are
		// copied and 200 stay pending from the advanced offset.
		if (len > outputRemaining) {
			len = outputRemaining;
		}
		if (len == 0) {
			return;
		}

		// Stops the array copy from running past the end of either buffer.
		if (!(state.pending.length > state.pendingOffset
				&& output.length > outputPos
				&& state.pending.length >= state.pendingOffset + len && output.length >= outputPos
				+ len)) {
			throw new InvalidOperationException2(StringUtils.format(
					"CompressorException: Invalid State. (pending.Length={0}, pendingCount={1})",
					new Object[] { Integer.valueOf(state.pending.length), Integer.valueOf(state.pendingCount) }));
		}

		System.arraycopy(state.pending, state.pendingOffset, output, outputPos, len);
		
		outputPos += len;
		state.pendingOffset += len;
		bytesCopied += len;
		outputRemaining -= len;
		state.pendingCount -= len;
		// The pending offset rewinds to zero only once everything queued has been copied out.
		if (state.pendingCount == 0) {
			state.pendingOffset = 0;
		}
	}

	// Copies up to size bytes of the remaining input into outputFinal,
	// updating the Adler-32 checksum (when wrapped) and the total byte count.
	int readOutput(byte[] outputFinal, final int offset, int size) {
		int len = inputRemaining;

		if (len > size) {
			len = size;
		}
		if (len == 0) {
			return 0;
		}

		inputRemaining -= len;

		if (state.isWrapped()) {
			setChecksum(Adler32.update((getChecksum() & 0xFFFFFFFFL), input, inputOffset,
					len) & 0xFFFFFFFFL);
		}
		System.arraycopy(input, inputOffset, outputFinal, offset, len);
		inputOffset += len;
		totalOut += len;

		return len;
	}
}
