/*
 * Computes a SHA-512 digest, with every 64-bit quantity held as an UnsignedLong. Input bytes
 * collect in an eight-byte buffer, and each full word is packed big-endian into W. When sixteen
 * words are present, processBlock expands them to eighty, runs the eighty rounds and folds the
 * result into the chaining values H1 to H8. Byte totals are kept in byteCount1 and byteCount2,
 * which hashFinal turns into the 128-bit bit length appended after the padding. hashFinal then
 * writes out the chaining values and resets, so the instance can hash another message.
 */
package com.belvovio.signature.internal.cryptography.symmetric;

import com.belvovio.signature.internal.c.a.a.g.arrays2.UnsignedLong;

public class Sha512Digest extends HashAlgorithm {
	/**
	 * Holds the bytes of the current partial 64-bit word; xBufOff counts how many are filled, 0 to
	 * 7 between calls.
	 */
	private byte[] xBuf;

	private int xBufOff;

	// 64-bit
	private UnsignedLong byteCount1 = new UnsignedLong("0");

	// 64-bit
	private UnsignedLong byteCount2 = new UnsignedLong("0");

	// 64-bit
	private UnsignedLong H1, H2, H3, H4, H5, H6, H7, H8;

	// 64-bit
	private UnsignedLong[] W;

	/**
	 * Number of words already placed in W for the current block; reaching 16 triggers
	 * processBlock, which sets it back to 0.
	 */
	private int wOff;

	public Sha512Digest() {
		this.xBuf = new byte[8];
		this.W = new UnsignedLong[80];
		for (int i = 0; i < 80; i++) {
			W[i] = new UnsignedLong("0");
		}
		// The arrays and counters are already zero here, so only the chaining values need setting.
		reset(false);
	}

	/**
	 * Resets the chaining values and, if clearBuffers is set, also the
	 * byte counts and buffers.
	 */
	private void reset(boolean clearBuffers) {
		H1 = new UnsignedLong("0x6a09e667f3bcc908L");
		H2 = new UnsignedLong("0xbb67ae8584caa73bL");
		H3 = new UnsignedLong("0x3c6ef372fe94f82bL");
		H4 = new UnsignedLong("0xa54ff53a5f1d36f1L");
		H5 = new UnsignedLong("0x510e527fade682d1L");
		H6 = new UnsignedLong("0x9b05688c2b3e6c1fL");
		H7 = new UnsignedLong("0x1f83d9abfb41bd6bL");
		H8 = new UnsignedLong("0x5be0cd19137e2179L");

		// With clearBuffers false only the chaining values are reloaded; counts, word buffer and W
		// keep their contents.
		if (!clearBuffers) {
			return;
		}

		byteCount1 = new UnsignedLong("0");
		byteCount2 = new UnsignedLong("0");

		xBufOff = 0;
		for (int i = 0; i < xBuf.length; i++) {
			xBuf[i] = (byte) 0;
		}

		wOff = 0;
		for (int i = 0; i != W.length; i++) {
			W[i] = new UnsignedLong("0");
		}
	}

	@Override
	public void reset() {
		reset(true);
	}

	/**
	 * Feeds i1 bytes from offset i in three steps: it completes any partial word byte by byte,
	 * packs whole words straight from the input, then buffers the tail. For example, with xBufOff
	 * 3 and 20 bytes, 5 bytes finish the word, one 8-byte word is packed directly, and the last 7
	 * go to xBuf. Exactly 8 leftover bytes also take the byte-wise path, because the test is
	 * strict.
	 */
	@Override
	protected void hashCore(byte[] bytes, int i, int i1) {   
		//
		// fill the current word
		// 
		while ((xBufOff != 0) && (i1 > 0)) {
			update(bytes[i]);
			i++;
			i1--;
		}

		//
		// process whole words.
		// 
		while (i1 > xBuf.length) {
			processWord(bytes, i);

			i += xBuf.length;
			i1 -= xBuf.length;
			// Direct packing bypasses update, so the byte count must be advanced here by the word
			// length.
			byteCount1 = UnsignedLong.add(byteCount1, new UnsignedLong(
					String.valueOf(xBuf.length)));
		}

		//
		// load in the remainder.
		//
		while (i1 > 0) {
			update(bytes[i]);

			i++;
			i1--;
		}
	}

	@Override
	protected byte[] hashFinal() {
		// Moves overflow bits into byteCount2 first, so the shift by 3 below cannot push bits out
		// of byteCount1.
		AdjustByteCounts();

		UnsignedLong bitLength0 = UnsignedLong.shiftLeft(byteCount1, 3);
		UnsignedLong bitLength1 = byteCount2;

		// fill out the last word with padding.
		update((byte) -128);
		// After the 0x80 marker byte, zeros complete the current word; no further zero words are
		// written because W is cleared after every block.
		while (xBufOff != 0) {
			update((byte) 0);
		}
		// add the length.
		AddLength(bitLength0, bitLength1);
		// Compresses the final block, which holds the padding plus the length in W[14] and W[15].
		processBlock();

		// H1 to H8 are written one after another, eight bytes each, filling all 64 bytes.
		byte[] hashValue = new byte[64];
		UnpackUlong(H1, hashValue, 0);
		UnpackUlong(H2, hashValue, 8);
		UnpackUlong(H3, hashValue, 16);
		UnpackUlong(H4, hashValue, 24);
		UnpackUlong(H5, hashValue, 32);
		UnpackUlong(H6, hashValue, 40);
		UnpackUlong(H7, hashValue, 48);
		UnpackUlong(H8, hashValue, 56);

		// Clears counts and buffers as well, so the next message starts fresh.
		reset();
		return hashValue;
	}

	/**
	 * Appends one byte and packs the word as soon as eight are gathered. Every call counts one
	 * byte, including the padding bytes that hashFinal adds after the length was captured.
	 */
	private void update(byte input) {
		xBuf[xBufOff++] = input;

		if (xBufOff == xBuf.length) {
			processWord(xBuf, 0);
			xBufOff = 0;
		}

		byteCount1 = UnsignedLong.increment(byteCount1);
	}

	private void processWord(byte[] buf, int off) {

		// Packs eight bytes big-endian into W[wOff]: buf[off] lands in the top byte and buf[off+7]
		// in the bottom, so bytes 01 02 ... 08 give 0x0102030405060708. Each byte is widened with
		// & 0xff to drop sign extension before shifting.
		W[wOff++] = UnsignedLong.bitwiseOr(
				UnsignedLong.bitwiseOr(
						UnsignedLong.bitwiseOr(
								UnsignedLong.bitwiseAnd(
										UnsignedLong.shiftLeft(
												new UnsignedLong(String
														.valueOf(buf[off]
																& 0xff)), 56),
										mask),
								UnsignedLong.bitwiseAnd(
										UnsignedLong.shiftLeft(
												new UnsignedLong(String
														.valueOf(buf[off + 1]
																& 0xff)), 48),
										mask)),
						UnsignedLong.bitwiseOr(
								UnsignedLong
										.bitwiseAnd(
												UnsignedLong.shiftLeft(
														new UnsignedLong(
																String.valueOf(buf[off + 2]
																& 0xff)),
														40),
												mask),
								UnsignedLong
										.bitwiseAnd(
												UnsignedLong.shiftLeft(
														new UnsignedLong(
																String.valueOf(buf[off + 3]
																& 0xff)),
														32),
												mask))),
				UnsignedLong.bitwiseOr(
						UnsignedLong.bitwiseOr(
								UnsignedLong
										.bitwiseAnd(
												UnsignedLong.shiftLeft(
														new UnsignedLong(
																String.valueOf(buf[off + 4]
																& 0xff)),
														24),
												mask),
								UnsignedLong
										.bitwiseAnd(
												UnsignedLong.shiftLeft(
														new UnsignedLong(
																String.valueOf(buf[off + 5]
																& 0xff)),
														16),
												mask)),
						UnsignedLong.bitwiseOr(
								UnsignedLong
										.bitwiseAnd(
												UnsignedLong.shiftLeft(
														new UnsignedLong(
																String.valueOf(buf[off + 6]
																& 0xff)),
														8),
												mask),
								UnsignedLong
										.bitwiseAnd(
												new UnsignedLong(
														String.valueOf(buf[off + 7]
														& 0xff)),
												mask))));

		// A full block of sixteen words is compressed at once.
		if (wOff == 16) {
			processBlock();
		}
	}

	/**
	 * Writes n into bs at off, most significant byte first, taking byteValue of n shifted right by
	 * 56, 48 and so on down to 0.
	 */
	private void UnpackUlong(UnsignedLong n, byte[] bs, int off) {
		bs[off] = UnsignedLong.shiftRight(n, 56).byteValue();
		bs[off + 1] = UnsignedLong.shiftRight(n, 48).byteValue();
		bs[off + 2] = UnsignedLong.shiftRight(n, 40).byteValue();
		bs[off + 3] = UnsignedLong.shiftRight(n, 32).byteValue();
		bs[off + 4] = UnsignedLong.shiftRight(n, 24).byteValue();
		bs[off + 5] = UnsignedLong.shiftRight(n, 16).byteValue();
		bs[off + 6] = UnsignedLong.shiftRight(n, 8).byteValue();
		bs[off + 7] = n.byteValue();
	}

	/**
	 * Java runs field initialisers before the constructor body wherever they appear, so mask is
	 * set before reset or any hashing uses it. ANDing with it keeps sums to 64 bits.
	 */
	private UnsignedLong mask = UnsignedLong.MaxValue;

	/// <summary>
	/// Adjust the byte counts so that byteCount2 represents the upper long (less 3 bits) word of the byte count.
	/// </summary>
	private void AdjustByteCounts() {
		// Keeps byteCount1 below 2^61 so that its value times 8 fits in 64 bits. For example,
		// 0x2000000000000005 adds 1 to byteCount2 and leaves 5 in byteCount1, so byteCount2 counts
		// in units of 2^64 bits.
		if (UnsignedLong.greaterThan(byteCount1,
				new UnsignedLong("0x1fffffffffffffffL"))) {
			byteCount2 = UnsignedLong.add(byteCount2,
					UnsignedLong.shiftRight(byteCount1, 61));
			byteCount1 = UnsignedLong.bitwiseAnd(byteCount1, new UnsignedLong(
					"0x1fffffffffffffffL"));
		}
	}

	/// <summary>
	/// Add a length (as a 128-bit integer)
	/// </summary>
	private void AddLength(UnsignedLong low, UnsignedLong hi) {
		// The length needs W[14] and W[15]; if wOff is already 15, the current words are
		// compressed first and the length goes into a fresh, zeroed block.
		if (wOff > 14) {
			processBlock();
		}

		W[14] = hi;
		W[15] = low;
	}

	private void processBlock() {
		UnsignedLong a, b, c, d, e, f, g, h;

		//
		// adjust the byte counts so that byteCount2 represents the
		// upper long (less 3 bits) word of the byte count.
		// 
		AdjustByteCounts();

		// expand 16 word block into 80 word blocks.
		for (int t = 16; t <= 79; t++) {
			// Schedule word t mixes words t-2, t-7, t-15 and t-16, so the loop must run in
			// ascending order.
			W[t] = UnsignedLong
					.bitwiseAnd(
							UnsignedLong
									.add(UnsignedLong
											.add(Sigma1(W[t - 2]), W[t - 7]),
											UnsignedLong.add(
													Sigma0(W[t - 15]),
													W[t - 16])), mask);
		}

		// set up working variables.
		a = H1;
		b = H2;
		c = H3;
		d = H4;
		e = H5;
		f = H6;
		g = H7;
		h = H8;

		for (int t = 0; t <= 79; t++) {
			// Each round computes t1 from h, the rotations of e, the choice of e, f and g, the
			// round constant and W[t], and t2 from the rotations of a and the majority of a, b and
			// c. The variables then shift down by one, with e and a receiving the new sums.
			UnsignedLong t1 = UnsignedLong.bitwiseAnd(UnsignedLong.add(UnsignedLong.add(
					UnsignedLong.add(h, Sum1(e)), UnsignedLong.add(Ch(e, f, g),
							Sha512Constants.roundConstants[t])), W[t]), mask);
			UnsignedLong t2 = UnsignedLong.bitwiseAnd(
					UnsignedLong.add(Sum0(a), Maj(a, b, c)), mask);
			h = g;
			g = f;
			f = e;
			e = UnsignedLong.bitwiseAnd(UnsignedLong.add(d, t1), mask);
			d = c;
			c = b;
			b = a;
			a = UnsignedLong.bitwiseAnd(UnsignedLong.add(t1, t2), mask);
		}

		// Adds the working variables into the chaining values modulo 2^64, carrying state into the
		// next block.
		H1 = UnsignedLong.bitwiseAnd(UnsignedLong.add(H1, a), mask);
		H2 = UnsignedLong.bitwiseAnd(UnsignedLong.add(H2, b), mask);
		H3 = UnsignedLong.bitwiseAnd(UnsignedLong.add(H3, c), mask);
		H4 = UnsignedLong.bitwiseAnd(UnsignedLong.add(H4, d), mask);
		H5 = UnsignedLong.bitwiseAnd(UnsignedLong.add(H5, e), mask);
		H6 = UnsignedLong.bitwiseAnd(UnsignedLong.add(H6, f), mask);
		H7 = UnsignedLong.bitwiseAnd(UnsignedLong.add(H7, g), mask);
		H8 = UnsignedLong.bitwiseAnd(UnsignedLong.add(H8, h), mask);

		//
		// reset the offset and clean out the word buffer.
		//
		wOff = 0;
		// Zeroing W here is what lets hashFinal and AddLength rely on untouched words being zero.
		for (int i = 0; i != W.length; i++) {
			W[i] = new UnsignedLong("0");
		}

	}

	/// <returns>The value n rotated right by y bits and truncated to 64 bits.</returns>
	private UnsignedLong rotateRight(UnsignedLong n, int y) {
		// Combines the right shift by y with the left shift by 64-y, then masks off bits pushed
		// above bit 63; callers here use y from 1 to 61.
		return UnsignedLong.bitwiseAnd(UnsignedLong.bitwiseOr(
				UnsignedLong.shiftRight(n, y),
				UnsignedLong.shiftLeft(n, 64 - y)), mask);
	}

	private UnsignedLong Ch(UnsignedLong x, UnsignedLong y, UnsignedLong z) {
		// Takes each bit from y where x is 1 and from z where x is 0; XOR with the all-ones mask
		// acts as a bitwise NOT.
		return UnsignedLong.bitwiseXor(UnsignedLong.bitwiseAnd(x, y),
				UnsignedLong.bitwiseAnd(
						UnsignedLong.bitwiseXor(x, mask), // ~
						z));
	}

	private UnsignedLong Maj(UnsignedLong x, UnsignedLong y, UnsignedLong z) {
		// Each result bit is the value held by at least two of x, y and z.
		return UnsignedLong.bitwiseXor(UnsignedLong.bitwiseXor(
				UnsignedLong.bitwiseAnd(x, y), UnsignedLong.bitwiseAnd(x, z)),
				UnsignedLong.bitwiseAnd(y, z));
	}

	/**
	 * Rotation mix applied to a in every round.
	 */
	private UnsignedLong Sum0(UnsignedLong x) {
		return UnsignedLong.bitwiseXor(
				UnsignedLong.bitwiseXor(rotateRight(x, 28), rotateRight(x, 34)),
				rotateRight(x, 39));
	}

	/**
	 * Rotation mix applied to e in every round.
	 */
	private UnsignedLong Sum1(UnsignedLong x) {
		return UnsignedLong.bitwiseXor(
				UnsignedLong.bitwiseXor(rotateRight(x, 14), rotateRight(x, 18)),
				rotateRight(x, 41));
	}

	/**
	 * Schedule mix for W[t-15]: two rotations plus a plain shift by 7, so the top bits of that
	 * term are zero.
	 */
	private UnsignedLong Sigma0(UnsignedLong x) {
		return UnsignedLong.bitwiseXor(
				UnsignedLong.bitwiseXor(rotateRight(x, 1), rotateRight(x, 8)),
				UnsignedLong.shiftRight(x, 7));
	}

	/**
	 * Schedule mix for W[t-2]: two rotations plus a plain shift by 6.
	 */
	private UnsignedLong Sigma1(UnsignedLong x) {
		return UnsignedLong.bitwiseXor(
				UnsignedLong.bitwiseXor(rotateRight(x, 19), rotateRight(x, 61)),
				UnsignedLong.shiftRight(x, 6));
	}
}
