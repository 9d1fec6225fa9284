/*
 * Takes a field of length bits from a 16-bit value, with offset counted from the most significant
 * bit, and returns it sign-extended as a byte.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.shaded.common.core.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class BitExtractor {

	public static byte extractBits(int value, int offset, int length) {
		int extract = 0;
		byte result = 0;
		byte res = 0;

		int end = offset + length;
		// The mask has the low length bits set, e.g. 15 for length 4.
		int mask = TypeUtils.toInt(MathHelper.pow(2.0, length) - 1.0);

		// A field that would run past bit 16 throws ArgumentException2.
		if (end > 16) {
			throw new ArgumentException2(StringUtils.format("incorrect arguments Offset={0}, Length = {1} in bit extraction",
													new Object[] { offset, length }));
		} else if (end < 16) {
			res = (byte) ((byte) ((value & 0xFFFF) >> (16 - end)) & mask);
		} else {
			res = (byte) ((value & 0xFFFF) & mask);
		}

		// When the field's top bit is set, the field is negated as two's complement: value 0xF000,
		// offset 0 and length 4 give field 15 and result -1.
		if ((res & TypeUtils.toInt(MathHelper.pow(2.0, length - 1))) == 0) {
			result = res;
		} else {
			extract = (byte) (~res + 1) & mask;
			result = (byte) -extract;
		}
		return result;
	}
}
