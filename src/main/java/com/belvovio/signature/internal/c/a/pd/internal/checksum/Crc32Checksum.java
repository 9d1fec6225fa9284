/*
 * Computes the standard reflected CRC-32 of a whole byte source bit by bit, with no lookup table:
 * the register starts at all ones, each byte is processed, and the result is inverted, so empty
 * data gives 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.checksum;

import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.io.ByteSource;

/**
 * Calculates a Crc32 checksum for the specified data.
 */
public class Crc32Checksum extends BaseObject {
public Crc32Checksum(LayoutContext context){
}
public Crc32Checksum(){
initialize(this);
}
protected static void initialize(Crc32Checksum t){
}
	/**
	 * Compute a Crc32 checksum for the specified data.
	 *
	 * @param data Data for checksum calculation.
	 */
	public static int computeCrc(ByteSource data) {
		int crc = 0xFFFFFFFF;

		for (int i = 0, len = data.length; i < len; i++) {
			// The low byte of the register XOR the input byte goes through eight shift steps:
			// seven are written out, and the eighth is merged into the line that updates crc.
			// -(num3 & 1) is all ones when the low bit is set, so the polynomial is XORed only
			// then.
			int num3 = (crc ^ (int) (data.bytes[i] & 0xff)) & 0xff;
			num3 = (num3 >>> 1) ^ (-(num3 & 1) & 0xEDB88320);
			num3 = (num3 >>> 1) ^ (-(num3 & 1) & 0xEDB88320);
			num3 = (num3 >>> 1) ^ (-(num3 & 1) & 0xEDB88320);
			num3 = (num3 >>> 1) ^ (-(num3 & 1) & 0xEDB88320);
			num3 = (num3 >>> 1) ^ (-(num3 & 1) & 0xEDB88320);
			num3 = (num3 >>> 1) ^ (-(num3 & 1) & 0xEDB88320);
			num3 = (num3 >>> 1) ^ (-(num3 & 1) & 0xEDB88320);
			crc = (crc >>> 8) ^ ((num3 >>> 1) ^ (-(num3 & 1) & 0xEDB88320));
		}
		return ~crc;
	}
}
