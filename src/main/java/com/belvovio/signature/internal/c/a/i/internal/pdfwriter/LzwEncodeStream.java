/*
 * LZW-compresses a whole source stream into the base stream in copyFrom, packing variable-width
 * codes most significant bit first. When the predictor is not 1, the source first goes through a
 * PNG predictor into a temporary stream, which is rewound, compressed and then disposed. The
 * string table is an open-addressed hash keyed by prefix code and next byte; codes grow from 9 to
 * 12 bits, and a full table is cleared and restarted.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;

class LzwEncodeStream extends FilterStream {

	public LzwEncodeStream(Stream baseStream) {
		super(baseStream);

		this.codes = new int[TABLE_SIZE];
		this.prefixes = new int[TABLE_SIZE];
		this.suffixes = new byte[TABLE_SIZE];
	}

	public LzwEncodeStream(Stream baseStream, int predictor, int colors, int columns, int bitsPerComponent) {
		this(baseStream);
		if (predictor != 1)
			this.predictor = new PngPredictorEncoder(predictor, colors, columns, bitsPerComponent);
		else this.predictor = null;
	}

	@Override
	public void copyFrom(Stream source) {
		if (this.predictor != null) {
			this.source = this.predictor.encode(source);
			this.source.setPosition(0);
		} else this.source = source;

		resetState();
		clearTable();

		compress();

		if (this.source != source)
			this.source.dispose();
	}

	private final int[] codes;
	private final int[] prefixes;
	private final byte[] suffixes;
	private Stream source;
	private int bitBuffer;
	private int bitMask;
	private int codeBits;
	private PngPredictorEncoder predictor;

	private static final int TABLE_SIZE = 5021;

	/**
	 * Codes 0 to 255 stand for single bytes, so new table entries start at 258.
	 */
	private static final int CLEAR_CODE = 256;
	private static final int END_CODE = 257;
	private static final int EMPTY = -1;
	private static final int MAX_CODE_BITS = 12;

	private void resetState() {
		bitBuffer = 0;
		bitMask = 0x80; //first bit at leftmost position in byte;
		codeBits = 9;
	}

	private void clearTable() {
		Arrays.fill(codes, EMPTY);
	}

	private void flushBits() {
		if (bitMask != 0x80)
			baseStream.writeByte((byte) bitBuffer);
	}

	private void writeBit(boolean value) {
		if (value)
			bitBuffer |= bitMask;

		bitMask = bitMask >> 1;
		if (bitMask == 0) {
			baseStream.writeByte((byte) bitBuffer);

			bitBuffer = 0;
			bitMask = 0x80;
		}
	}

	/**
	 * For example, with 9 bits CLEAR_CODE 256 goes out as a one followed by eight zeros.
	 */
	private void writeCode(int code) {
		for (int i = 1 << (codeBits - 1); i != 0; i = i >> 1)
			writeBit((i & code) != 0);
	}

	private void compress() {
		int K = END_CODE + 1;
		int w = source.readByte();
		if (w == -1)
			w = END_CODE;

		writeCode(CLEAR_CODE);

		byte[] buffer = new byte[0x8000];
		int len;
		while ((len = source.read(buffer, 0, buffer.length)) > 0) {
			for (int i = 0; i < len; i++) {
				int k = buffer[i] & 0xFF;
				int slot = findSlot(w, k);

				// When the next code reaches 2^codeBits the width grows, e.g. K 512 switches to 10
				// bits; at 12 bits and K 4096 the clear code is written while still 12 bits wide,
				// and only then does the width drop back to 9.
				if (K == (1 << codeBits)) {
					if (codeBits < MAX_CODE_BITS)
						codeBits++;
					else {
						writeCode(w);
						K = END_CODE + 1;
						clearTable();
						writeCode(CLEAR_CODE);
						codeBits = 9;
						w = k;
						continue;
					}
				}

				if (codes[slot] != EMPTY)
					w = codes[slot];
				else {
					codes[slot] = K++;
					prefixes[slot] = w;
					suffixes[slot] = (byte) k;

					writeCode(w);
					w = k;
				}
			}
		}

		writeCode(w);
		writeCode(END_CODE);
		flushBits();
	}

	private int findSlot(int prefix, int value) {
		int idx = prefix ^ (value << (codeBits - 8));
		/* The key never exceeds 0xfff, so 5021 slots are enough. */
		int step = idx == 0 ? 1 : TABLE_SIZE - idx;

		for (; ; ) {
			// The table holds at most 4096 - 258 = 3838 entries between clears, and its prime size
			// makes the fixed step visit every slot, so an empty slot is always reached.
			if (this.codes[idx] == EMPTY)
				break;

			if (this.prefixes[idx] == prefix && (this.suffixes[idx] & 0xFF) == (value & 0xFF))
				break;

			idx -= step;
			if (idx < 0)
				idx += TABLE_SIZE;
		}
		return idx;
	}
}
