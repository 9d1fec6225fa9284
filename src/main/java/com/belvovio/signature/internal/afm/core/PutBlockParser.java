/*
 * Parses one "dup index value put" style entry, starting at dup and ending at |, NP or put. It
 * fills an Operand with a rank, a value and an index code that reflects the terminator. Numbers
 * arrive from a NumberParser child. The value comes from either a decrypted charstring or a path
 * name. findEnd sets the index when the end token is matched. ArrayParser reads the finished
 * Operand and appends it to its container.
 */
package com.belvovio.signature.internal.afm.core;

import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.imaging.codec.collections.ObjectStack;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.afmdata.Operand;
import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.c.a.a.g.parse.core.StackHolder;
import com.belvovio.signature.internal.c.a.a.g.bytes.ByteMatcher;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.ext.shared.lib.engine.token.NumberParser;
import com.belvovio.signature.internal.c.a.a.g.parse.token.PathParser;

public class PutBlockParser extends TokenParser implements StackHolder {
	public PutBlockParser(final ParserState input, TokenParser parent) {
		super(input, parent);
		startTokens = new byte[][] { AsciiEncoding.getInstance().getBytes("dup") };
		endTokens = new byte[][] { AsciiEncoding.getInstance().getBytes("|\r"), AsciiEncoding.getInstance().getBytes("|\n"),
				AsciiEncoding.getInstance().getBytes("NP\r"), AsciiEncoding.getInstance().getBytes("NP\n"), AsciiEncoding.getInstance().getBytes("put\r"),
				AsciiEncoding.getInstance().getBytes("put\n"), AsciiEncoding.getInstance().getBytes("put") };
		super.setChildren(new AbstractParser[] { new NumberParser(this, input.getData()), new PathParser(this, input.getData()), new CharStringPutParser(input, this) });
	}

	private ObjectStack procedureStack;

	@Override
	public final ObjectStack getValueStack() {
		return procedureStack;
	}

	private Operand output;

	public final Operand getOutput() {
		return output;
	}

	private ItemList buffer;

	@Override
	public void reset() {
		// All three are replaced on each reset so one entry's rank, value and numbers stay apart
		// from the next.
		procedureStack = new ObjectStack();
		output = new Operand();
		buffer = new ItemList();
		super.reset();
	}

	@Override
	protected byte[] findEnd(int index, int[] start) {
		byte[] end = super.findEnd(index, start);
		// The index is set only when an end token was found; a null result leaves it unchanged.
		if (end != null) {
			if (ByteMatcher.containsBytes(end, AsciiEncoding.getInstance().getBytes("|\r"))
					|| ByteMatcher.containsBytes(end, AsciiEncoding.getInstance().getBytes("|\n"))
					|| ByteMatcher.containsBytes(end, AsciiEncoding.getInstance().getBytes("NP\r"))
					|| ByteMatcher.containsBytes(end, AsciiEncoding.getInstance().getBytes("NP\n"))) {
				// Example: an entry ending in NP and a newline, or | and a newline, gets index 3;
				// one ending in put gets 2.
				output.setIndex(3);
			} else {
				output.setIndex(2);
			}
		}
		return end;
	}

	@Override
	protected void advance(int index) {
		buffer.addItem(data[index]);
		super.advance(index);
	}

	@Override
	public void onEvent(Object sender) {
		NumberParser number = TypeUtils.asType(sender, NumberParser.class);
		if (number != null) {
			// Only the first number sets the rank, while the Operand still holds
			// Integer.MIN_VALUE. In "dup 5 23 RD ... NP" the rank becomes 5, and both 5 and 23 are
			// pushed.
			if (output.getRank() == Integer.MIN_VALUE) {
				output.setRank(TypeUtils.toInt(number.getValue()));
			}
			getValueStack().push(Double.valueOf(number.getValue()));
		} else {
			CharStringPutParser charString = TypeUtils.asType(sender, CharStringPutParser.class);
			if (charString != null) {
				// Stored as decrypted bytes, with any block-size prefix removed by the child.
				output.setValue(charString.getValue());
			} else {
				PathParser path = TypeUtils.asType(sender, PathParser.class);
				if (path != null) {
					// Path text is stored as its ASCII bytes, so both value kinds end up as
					// byte[].
					output.setValue(AsciiEncoding.getInstance().getBytes(path.getValue()));
				}
			}
		}
		super.onEvent(sender);
	}
}
