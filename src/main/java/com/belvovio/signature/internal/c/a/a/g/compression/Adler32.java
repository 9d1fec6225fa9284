/*
 * Computes an Adler-32 running checksum over a byte range, continuing from a previously packed
 * value so that input can be fed in pieces. The packed value keeps the byte sum in its low 16 bits
 * and the sum of sums in its high 16 bits. A fresh checksum starts from 1; for the single byte 97
 * the result is 0x00620062.
 */
package com.belvovio.signature.internal.c.a.a.g.compression;

final class Adler32 {

	public static long update(long adler, byte[] buf, int idx, int len) {

		// A null buffer yields 1, the starting value, whatever adler was passed in.
		if (buf == null) {
			return 1L;
		}

		long sum2;
		int n;

		sum2 = (adler >> 16) & 0xffff;
		adler &= 0xffff;
		long adlerbuffer = 0;
		while (len > 0) {
			// Works in chunks of at most 5552 bytes and reduces both sums modulo 65521 once per
			// chunk rather than once per byte.
			n =  len < 5552 ? len : 5552;
			len -= n;
			// Unrolled sixteen bytes at a time; adlerbuffer carries the running byte sum through
			// the block and is copied back to adler afterwards.
			while (n >= 16) {
				{
					adlerbuffer = adler + (buf[idx++] & 0xFF);
					sum2 += adlerbuffer;
				}
				{
					adlerbuffer = adlerbuffer + (buf[idx++] & 0xFF);
					sum2 += adlerbuffer;
				}
				{
					adlerbuffer = adlerbuffer + (buf[idx++] & 0xFF);
					sum2 += adlerbuffer;
				}
				{
					adlerbuffer = adlerbuffer + (buf[idx++] & 0xFF);
					sum2 += adlerbuffer;
				}
				{
					adlerbuffer = adlerbuffer + (buf[idx++] & 0xFF);
					sum2 += adlerbuffer;
				}
				{
					adlerbuffer = adlerbuffer + (buf[idx++] & 0xFF);
					sum2 += adlerbuffer;
				}
				{
					adlerbuffer = adlerbuffer + (buf[idx++] & 0xFF);
					sum2 += adlerbuffer;
				}
				{
					adlerbuffer = adlerbuffer + (buf[idx++] & 0xFF);
					sum2 += adlerbuffer;
				}
				{
					adlerbuffer = adlerbuffer + (buf[idx++] & 0xFF);
					sum2 += adlerbuffer;
				}
				{
					adlerbuffer = adlerbuffer + (buf[idx++] & 0xFF);
					sum2 += adlerbuffer;
				}
				{
					adlerbuffer = adlerbuffer + (buf[idx++] & 0xFF);
					sum2 += adlerbuffer;
				}
				{
					adlerbuffer = adlerbuffer + (buf[idx++] & 0xFF);
					sum2 += adlerbuffer;
				}
				{
					adlerbuffer = adlerbuffer + (buf[idx++] & 0xFF);
					sum2 += adlerbuffer;
				}
				{
					adlerbuffer = adlerbuffer + (buf[idx++] & 0xFF);
					sum2 += adlerbuffer;
				}
				{
					adlerbuffer = adlerbuffer + (buf[idx++] & 0xFF);
					sum2 += adlerbuffer;
				}
				{
					adlerbuffer = adlerbuffer + (buf[idx++] & 0xFF);
					sum2 += adlerbuffer;
				}
				adler = adlerbuffer;
				
				n -= 16;
			}
			// Handles the fewer than sixteen bytes left in the chunk one at a time.
			if (n != 0) {
				do {
					{ adler += (buf[idx++] & 0xFF); sum2 += adler; }
				} while (--n != 0);
			}

			adler %= 65521;
			sum2 %= 65521;
		}

		// Repacks with sum2 in the high half and adler in the low half, masked to an unsigned
		// 32-bit value.
		return ((sum2 << 16) | adler) & 0xFFFFFFFFL;
	}
}
