/*
 * Writes field codes to a BitBuffer through ShortCountOperand. This base form writes only the
 * code, ignoring length, value and flag in writeFlagged, while writeLength and writeValue throw
 * NotSupportedException3 naming SimpleToken; OptionalFieldWriter overrides all three to emit the
 * operands.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.external.imaging.cad.fileformat.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class FieldWriter {
	private BitBuffer output;

	protected final BitBuffer getOutput() {
		return this.output;
	}

	private void setOutput(BitBuffer bitBuffer) {
		this.output = bitBuffer;
	}

	public FieldWriter(BitBuffer bitBuffer) {
		setOutput(bitBuffer);
	}

	public void writeFlagged(int code, Integer length, Integer value, boolean flag) {
		writeShort(code);
	}

	public void writeShort(int i) {
		// The cast to short keeps only the low 16 bits, which turns an OR with -32768 into just
		// bit 15.
		new ShortCountOperand(getOutput()).writeCount((short) i);
	}

	public void writeLength(int i) {
		throw new NotSupportedException3(
				StringUtils.concat(new String[] { "Support only for ", TypeUtils.typeOf(SimpleToken.class).getFullName().asString() }));
	}

	public void writeValue(int i) {
		throw new NotSupportedException3(
				StringUtils.concat(new String[] { "Support only for ", TypeUtils.typeOf(SimpleToken.class).getFullName().asString() }));
	}
}
