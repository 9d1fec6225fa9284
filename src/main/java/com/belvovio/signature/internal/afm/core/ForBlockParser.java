/*
 * Captures the raw bytes of a numeric for-loop header, from the byte where a number begins up to
 * the for keyword. It hands them out as an Operand with index 1. There are no start tokens;
 * matchStart detects the start itself. The parser switches itself off after its first completed
 * block.
 */
package com.belvovio.signature.internal.afm.core;

import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.afmdata.Operand;
import com.belvovio.signature.internal.ext.shared.lib.engine.support.NumberScanner;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class ForBlockParser extends TokenParser {
	public ForBlockParser(final ParserState input, TokenParser parent) {
		super(input, parent);
		startTokens = new byte[0][];
		endTokens = new byte[][] { AsciiEncoding.getInstance().getBytes("for") };
	}

	private Operand output;

	public final Operand getOutput() {
		return output;
	}

	private ItemList buffer;

	@Override
	public void reset() {
		output = new Operand();
		buffer = new ItemList();
		super.reset();
	}

	@Override
	protected boolean matchStart(int index, byte[][] startToken, int[] start) {
		start[0] = -1;
		startToken[0] = null;
		// The empty start token is paired with the number's own first index, so the number itself
		// is where the block begins.
		if (NumberScanner.isNumberStart(data, index)) {
			start[0] = index;
			startToken[0] = new byte[0];
			return true;
		}
		return false;
	}

	@Override
	protected void advance(int index) {
		buffer.addItem(data[index]);
		super.advance(index);
	}

	@Override
	protected void finish() {
		output.setValue(TypeUtils.cast(buffer.toArray(TypeUtils.arrayOf(byte.class)), byte[].class));
		output.setIndex(1);

		// Disabling here limits the parser to one for block. ArrayParser also disables it once a
		// put entry appears.
		setEnabled(false);
		super.finish();
	}
}
