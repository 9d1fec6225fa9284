/*
 * Lets a field code carry presence bits and be followed by its optional operands, each written as
 * an int through IntOperand. writeFlagged picks the code bits from which of length, value and flag
 * are present, then writes length before value.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class OptionalFieldWriter extends FieldWriter {
	public OptionalFieldWriter(BitBuffer bitBuffer) {
		super(bitBuffer);
	}

	@Override
	public void writeFlagged(int code, Integer length, Integer value, boolean flag) {
		boolean hasLength = length != null;
		boolean hasValue = value != null;
		// After the short cast, -32768 sets bit 15, 16384 bit 14 and 8192 bit 13; e.g. code 5 with
		// length and value becomes 0xA005. With flag set, length is never written even if given.
		if (flag && !hasValue) {
			super.writeShort((code | -32768) | 16384);
		} else if (flag) {
			super.writeShort(((code | -32768) | 16384) | 8192);
			writeValue(value.intValue());
		} else if (!hasValue && !hasLength) {
			super.writeShort(code);
		} else if (hasLength && !hasValue) {
			writeShort(code | -32768);
			writeLength(length.intValue());
		} else if (!hasLength) {
			writeShort(code | 8192);
			writeValue(value.intValue());
		} else {
			writeShort((code | -32768) | 8192);
			writeLength(length.intValue());
			writeValue(value.intValue());
		}
	}

	@Override
	public void writeLength(int i) {
		new IntOperand(getOutput()).writeInt(i);
	}

	@Override
	public void writeValue(int i) {
		new IntOperand(getOutput()).writeInt(i);
	}
}
