/*
 * Accumulates a table-driven CRC-32 over byte ranges, processing bits lowest first with the
 * reflected polynomial 0xEDB88320, and counts the bytes it has processed.
 */
package com.belvovio.signature.internal.c.a.a.g.compression;

import com.belvovio.signature.internal.lib.shared.core.runtime.exceptions.ArgumentException2;

@SuppressWarnings("unused")
class Crc32 {
	/**
	 * Filled once in the static block: entry i is what is left of byte value i after eight
	 * shift-and-xor steps.
	 */
	private static final long[] CRC_TABLE = new long[256];

	private long bytesProcessed;
	private long crc;

	static {
		long polynomial = 0xEDB88320L;
		for (long i = 0; i < 256L; i++) {
			long c = i;
			for (long k = 8; k > 0L; k--) {
				if ((c & 1L) == 1L) {
					c = polynomial ^ (c >> 1);
				} else {
					c >>= 1;
				}
			}
			CRC_TABLE[(int) i] = c;
		}
	}

	public void update(byte[] data, int StartIndex, int Length) {
		if (data == null)
			throw new ArgumentException2(
					"CompressorException: The data buffer must not be null.");

		for (int index = 0; index < Length; index++) {
			// Each byte is xored with the low byte of the running crc to pick a table entry, which
			// is then merged with the crc shifted right by eight.
			this.crc = CRC_TABLE[(int) (((long)(this.crc & 0xFF) ^ (long)(data[StartIndex + index] & 0xFF)))]
					^ this.crc >> 8;
		}
		this.bytesProcessed += Length;
	}

}
