/*
 * Computes an MD4 digest incrementally. update copies input into a 64-byte buffer and runs
 * transform on each full block. digest pads the leftover bytes, appends the message length in bits
 * and writes the four state words out as 16 little-endian bytes. State, buffer position and total
 * length persist across calls, so update may be called many times before digest. digest does not
 * call reset, so a new message needs reset first.
 */
package com.belvovio.signature.internal.dateformat.util;

/**
 * MD4 message digest.
 */
class Md4Digest
{

	/**
	 * Holds the partial block; bufferPos counts its bytes and stays between 0 and 63 between
	 * calls.
	 */
	private final byte[] buffer;
	private int bufferPos;
	/**
	 * Total bytes passed to update; padding turns it into a bit count.
	 */
	private long totalLength;

	private int[] state;
	/**
	 * Scratch array reused by transform for the 16 decoded words of the current block.
	 */
	private int[] words;

	Md4Digest()
	{
		this.buffer = new byte[64];
		this.state = new int[4];
		this.words = new int[16];
		reset();
	}

	/**
	 * Reset message digest, clearing intermediate data structures.
	 */
	public void reset()
	{
		bufferPos = 0;
		totalLength = 0;

		// The four chaining words start from the MD4 initial constants.
		state[0] = 0x67452301;
		state[1] = 0xefcdab89;
		state[2] = 0x98badcfe;
		state[3] = 0x10325476;
	}

	public byte[] digest()
	{
		byte[] digest = new byte[16];
		padAndFinish(digest, 0, 16);
		return digest;
	}

	private void writeState(byte[] digest, int offset)
	{
		int tmp;
		for (int i = 0; i < 4; i++)
		{
			tmp = state[i];
			for (int j = 0; j < 4; j++)
			{
				// Byte j of word i, lowest byte first, so 0x67452301 is written as 01 23 45 67.
				digest[offset + ((i * 4) + j)] = (byte)(tmp >>> (8 * j));
			}
		}
	}

	private void padAndFinish(byte[] output, int offset, int length)
	{

		// Padding always starts with one 0x80 byte, which fits because bufferPos is below 64 here.
		buffer[bufferPos++] = (byte)0x80;

		int end = 64 - 8;
		// Past byte 56 there is no room for the 8-byte length, so this block is zero-filled and
		// processed and a second block follows. For example, with 60 bytes pending the 0x80 goes
		// to index 60, indexes 61 to 63 become zero, and a block of zeros plus the length follows.
		if (bufferPos > end)
		{
			while (bufferPos < 64)
			{
				buffer[bufferPos++] = 0;
			}
			transform(buffer, 0);
			bufferPos = 0;
		}

		while (bufferPos < end)
		{
			buffer[bufferPos++] = 0;
		}

		// The bit count is stored little-endian in bytes 56 to 63; a 3-byte message gives 24, so
		// 0x18 followed by seven zeros.
		long totalBits = totalLength * 8;
		for (int i = 0, n = 64; i < n; i += 8)
		{
			buffer[bufferPos++] = (byte)(totalBits >>> i);
		}

		transform(buffer, 0);

		writeState(output, offset);
	}

	public void update(byte[] data, int offset, int length)
	{
		totalLength += length;

		// Each pass fills the buffer to 64 bytes and transforms it. For example, with bufferPos 10
		// and length 100, the first pass copies 54 bytes; the remaining 46 are fewer than 64, so
		// they are kept and bufferPos becomes 46.
		for (int n; length >= (n = 64 - bufferPos);)
		{
			System.arraycopy(data, offset, buffer, bufferPos, n);
			transform(buffer, 0);
			length -= n;
			offset += n;
			bufferPos = 0;
		}

		System.arraycopy(data, offset, buffer, bufferPos, length);
		bufferPos += length;
	}
	
	private void transform(byte[] block, int offset)
	{
		// decode block into words
		for (int i = 0; i < 16; i++)
		{
			// Four bytes form each word, least significant first.
			words[i] = (block[offset++] & 0xff) | ((block[offset++] & 0xff) << 8) | ((block[offset++] & 0xff) << 16) | ((block[offset++] & 0xff) << 24);
		}

		// Round 1
		int a = state[0];
		int b = state[1];
		int c = state[2];
		int d = state[3];
		// Round one takes the words in order with shifts 3, 7, 11 and 19 and adds no constant.
		a = roundOne(a, b, c, d, words[0], 3);
		d = roundOne(d, a, b, c, words[1], 7);
		c = roundOne(c, d, a, b, words[2], 11);
		b = roundOne(b, c, d, a, words[3], 19);
		a = roundOne(a, b, c, d, words[4], 3);
		d = roundOne(d, a, b, c, words[5], 7);
		c = roundOne(c, d, a, b, words[6], 11);
		b = roundOne(b, c, d, a, words[7], 19);
		a = roundOne(a, b, c, d, words[8], 3);
		d = roundOne(d, a, b, c, words[9], 7);
		c = roundOne(c, d, a, b, words[10], 11);
		b = roundOne(b, c, d, a, words[11], 19);
		a = roundOne(a, b, c, d, words[12], 3);
		d = roundOne(d, a, b, c, words[13], 7);
		c = roundOne(c, d, a, b, words[14], 11);
		b = roundOne(b, c, d, a, words[15], 19);

		// Round 2
		a = roundTwo(a, b, c, d, words[0], 3);
		// Round two takes the words by column (0, 4, 8, 12, then 1, 5, 9, 13, and so on) and adds
		// 0x5a827999 in roundTwo.
		d = roundTwo(d, a, b, c, words[4], 5);
		c = roundTwo(c, d, a, b, words[8], 9);
		b = roundTwo(b, c, d, a, words[12], 13);
		a = roundTwo(a, b, c, d, words[1], 3);
		d = roundTwo(d, a, b, c, words[5], 5);
		c = roundTwo(c, d, a, b, words[9], 9);
		b = roundTwo(b, c, d, a, words[13], 13);
		a = roundTwo(a, b, c, d, words[2], 3);
		d = roundTwo(d, a, b, c, words[6], 5);
		c = roundTwo(c, d, a, b, words[10], 9);
		b = roundTwo(b, c, d, a, words[14], 13);
		a = roundTwo(a, b, c, d, words[3], 3);
		d = roundTwo(d, a, b, c, words[7], 5);
		c = roundTwo(c, d, a, b, words[11], 9);
		b = roundTwo(b, c, d, a, words[15], 13);

		// Round 3
		a = roundThree(a, b, c, d, words[0], 3);
		d = roundThree(d, a, b, c, words[8], 9);
		c = roundThree(c, d, a, b, words[4], 11);
		b = roundThree(b, c, d, a, words[12], 15);
		a = roundThree(a, b, c, d, words[2], 3);
		d = roundThree(d, a, b, c, words[10], 9);
		c = roundThree(c, d, a, b, words[6], 11);
		b = roundThree(b, c, d, a, words[14], 15);
		a = roundThree(a, b, c, d, words[1], 3);
		d = roundThree(d, a, b, c, words[9], 9);
		c = roundThree(c, d, a, b, words[5], 11);
		b = roundThree(b, c, d, a, words[13], 15);
		a = roundThree(a, b, c, d, words[3], 3);
		d = roundThree(d, a, b, c, words[11], 9);
		c = roundThree(c, d, a, b, words[7], 11);
		b = roundThree(b, c, d, a, words[15], 15);

		// Additions wrap modulo 2^32 through int overflow, as the chaining step needs.
		state[0] += a;
		state[1] += b;
		state[2] += c;
		state[3] += d;
	}

	private int roundOne(final int a, final int b, final int c, final int d, final int m, final int s)
	{
		// The bit-select function picks c where b is 1 and d where b is 0; the shift pair below
		// rotates left by s, valid for s between 1 and 31.
		int t = a + ((b & c) | ((~b) & d)) + m;
		return (t << s) | (t >>> (32 - s));
	}

	private int roundTwo(final int a, final int b, final int c, final int d, final int m, final int s)
	{
		// The majority function sets each bit that is set in at least two of b, c and d.
		int t = a + ((b & (c | d)) | (c & d)) + m + 0x5a827999;
		return (t << s) | (t >>> (32 - s));
	}

	private int roundThree(final int a, final int b, final int c, final int d, final int m, final int s)
	{
		// The parity function is the XOR of the three words.
		int t = a + (b ^ c ^ d) + m + 0x6ed9eba1;
		return (t << s) | (t >>> (32 - s));
	}

}
