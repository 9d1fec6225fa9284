/*
 * Computes the Adler-32 checksum, with one overload for byte arrays and one for ByteBuffer2. Both
 * overloads split the running value into two 16-bit sums, add bytes in blocks, and reduce the sums
 * modulo 65521 after each block. All arithmetic is masked to 32 bits. A length of zero or less
 * skips the loop and returns the input value with each half kept to 16 bits.
 */
package com.belvovio.signature.internal.c.a.a.g.deflate;

import com.belvovio.signature.internal.buffer.ByteBuffer2;

/// <summary>
/// Implements Adler-32 checksum.
/// </summary>
public final class Adler32 {
    /// <summary>
    /// Update Adler32 data with the specified data.
    /// </summary>
    /// <param name="adler">The current Adler32 value before updating.</param>
    /// <param name="buf">Buffer.</param>
    /// <param name="index">Offset.</param>
    /// <param name="length">Length.</param>
    /// <returns>The updated Adler32 value, or 1 when the buffer is null.</returns>
    public static long update(long adler, byte[] buf, int index, int length) {
		if (buf == null) {
			return 1L;
		}

		// The low 16 bits hold s1, the sum of the bytes, and the high 16 bits hold s2, the sum of
		// the successive s1 values. The usual start value 1 gives s1 = 1 and s2 = 0.
		long s1 = adler & 0xffffffffL & 0xffffL & 0xffffffffL & 0xffffffffL;
		long s2 = (adler & 0xffffffffL) >> 16 & 0xffffffffL & 0xffffL & 0xffffffffL & 0xffffffffL;

		while (length > 0) {
			// 5552 is the largest block length for which s2 cannot exceed 32 bits before the
			// modulo, so the reduction can wait until the end of the block.
			int k = Math.min(length, 5552);
			length -= k;
			// The loop is unrolled 16 times. Each pair of lines adds one byte to s1 and then adds
			// the new s1 to s2.
			while (k >= 16) {
				s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;
				k -= 16;
			}

			// Handles the 0 to 15 bytes of the block that remain after the unrolled loop.
			if (k != 0) {
				do {
					s1 = (s1 & 0xffffffffL) + (buf[index++] & 0xff) & 0xffffffffL;
					s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;
				} while (--k != 0);
			}

			// 65521 is the largest prime below 65536, and reducing by it keeps both sums within 16
			// bits.
			s1 = (s1 & 0xffffffffL) % 65521L & 0xffffffffL;
			s2 = (s2 & 0xffffffffL) % 65521L & 0xffffffffL;
		}
		// For example, starting from 1 with the bytes {1, 2}: s1 goes 2 then 4, and s2 goes 2 then
		// 6. The result is 6 << 16 | 4 = 0x00060004.
		return (s1 & 0xffffffffL | (s2 & 0xffffffffL) << 16 & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
	}

    /// <summary>
    /// Same as above, reading the bytes from a ByteBuffer2.
    /// </summary>
    public static long update(long adler, ByteBuffer2 buf, int index, int length) {
		if (buf == null) {
			return 1L;
		}

		long s1 = adler & 0xffffffffL & 0xffffL & 0xffffffffL & 0xffffffffL;
		long s2 = (adler & 0xffffffffL) >> 16 & 0xffffffffL & 0xffffL & 0xffffffffL & 0xffffffffL;

		// Same block, unrolling and modulo steps as the array overload, with each byte read
		// through getByte.
		while (length > 0) {
			int k = Math.min(length, 5552);
			length -= k;
			while (k >= 16) {
				s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;

				s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
				s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;
				k -= 16;
			}

			if (k != 0) {
				do {
					s1 = (s1 & 0xffffffffL) + (buf.getByte(index++) & 0xff) & 0xffffffffL;
					s2 = (s2 & 0xffffffffL) + (s1 & 0xffffffffL) & 0xffffffffL;
				} while (--k != 0);
			}

			s1 = (s1 & 0xffffffffL) % 65521L & 0xffffffffL;
			s2 = (s2 & 0xffffffffL) % 65521L & 0xffffffffL;
		}
		return (s1 & 0xffffffffL | (s2 & 0xffffffffL) << 16) & 0xffffffffL & 0xffffffffL;
	}
}
