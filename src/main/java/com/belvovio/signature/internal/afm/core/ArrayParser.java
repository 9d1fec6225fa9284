/*
 * Parses an array definition that opens at "array" and closes at a def, readonly def, ND or |-
 * token. The values found by its for-block and put-block children are collected into an
 * OperandContainer. Each child reports through onEvent, and its Operand is appended in the order
 * the events arrive. ProcedureParser later stores this container as the value of the enclosing
 * definition, with position 4.
 */
package com.belvovio.signature.internal.afm.core;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.afmdata.OperandContainer;
import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class ArrayParser extends TokenParser {
	public ArrayParser(final ParserState input, TokenParser parent) {
		super(input, parent);
		setEndExclusive(true);
		startTokens = new byte[][] { AsciiEncoding.getInstance().getBytes("array") };
		endTokens = new byte[][] { AsciiEncoding.getInstance().getBytes("def"), AsciiEncoding.getInstance().getBytes("readonly def"),
				AsciiEncoding.getInstance().getBytes("ND\r"), AsciiEncoding.getInstance().getBytes("ND\n"), AsciiEncoding.getInstance().getBytes("|-\r"),
				AsciiEncoding.getInstance().getBytes("|-\n") };
		// The put handler below reaches children index 0 by casting it to ForBlockParser, so that
		// child must stay first in this array.
		super.setChildren(new AbstractParser[] { new ForBlockParser(input, this), new PutBlockParser(input, this) });
	}

	private OperandContainer stack;

	public final OperandContainer getStack() {
		return stack;
	}

	@Override
	public void reset() {
		// A fresh container per reset keeps operands from an earlier array out of the next one.
		stack = new OperandContainer();
		super.reset();
	}

	@Override
	protected void advance(int index) {
		super.advance(index);
	}

	@Override
	public void onEvent(Object sender) {
		PutBlockParser put;
		ForBlockParser _for;
		if ((put = TypeUtils.asType(sender, PutBlockParser.class)) != null) {
			((ForBlockParser) super.getChildren()[0]).setEnabled(false);
			stack.getOperands().add(put.getOutput());
		} else if ((_for = TypeUtils.asType(sender, ForBlockParser.class)) != null) {
			stack.getOperands().add(_for.getOutput());
		}
		super.onEvent(sender);
	}
}
