/*
 * Holds a CSS integer term tagged with unit code 13, and exposes it as an int, a float or text.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;

public class IntValue extends AbstractCssUnit {
	private int value;

	public IntValue(CssTerm parent, int value) {
		super((short) 13, parent);
		this.value = value;
	}

	@Override
	public int getIntValue() {
		return value;
	}

	@Override
	public float getFloatValue() {
		// The int is widened to float, so values beyond 2^24 in magnitude may round.
		return value;
	}

	@Override
	public String toString() {
		return Int32Helper.toString(getIntValue());
	}

}
