/*
 * Parser stage that succeeds when a number starts at the current input position. It collects every
 * accepted byte and, on finish, hands them to a Compositor marked kind 1. reset must run before
 * use, because it creates both the state and the collection list.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.encoding.Encoding2;

class ForKeywordMatcher extends ParserBase {
	public ForKeywordMatcher(ParserHost host, ParserBase parent) {
		super(host, parent);
		super.results = new byte[0][];
		super.patterns = new byte[][] { Encoding2.getInstance().getBytes("for") };
	}

	private Compositor state;
	private List<Byte> collected;

	public Compositor getState() {
		return state;
	}

	public void setState(Compositor value) {
		state = value;
	}

	@Override
	public void reset() {
		state = new Compositor();
		collected = new List<Byte>();
		super.reset();
	}

	@Override
	protected boolean tryMatch(int index, byte[][] value, int[] length) {
		// On failure, length stays -1 and value stays null. On success, the start index is
		// reported through length[0] with an empty value.
		length[0] = -1;
		value[0] = null;
		if (DecimalParser.isNumberStartAt(super.input, index)) {
			length[0] = index;
			value[0] = new byte[0];
			return true;
		}
		return false;
	}

	@Override
	protected void accept(int index) {
		collected.addItem(super.input[index]);
		super.accept(index);
	}

	@Override
	protected void finish() {
		// Copies the collected boxed bytes into a primitive array for the Compositor.
		byte[] v = new byte[collected.size()];
		BaseArray.setValueTwo(BaseArray.wrapArray((Object) collected.toArray(new Byte[0])), BaseArray.wrapArray(v), collected.size());
		state.setBytes(v);
		state.setKind(1);
		// The stage deactivates after delivering its result.
		setActive(false);
		super.finish();
	}
}
