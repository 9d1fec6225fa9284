/*
 * Penalty node carrying one integer value, built by passing 4 and 120 to Node2, or 4 with an
 * explicit type and math type. It counts as zero when the value is 0, clear leaves it unchanged,
 * and matches needs both the base match and an equal value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class PenaltyNode extends Node2 {

	private int value; // arbitrary integer

	PenaltyNode(int v) {
		super(4, 120);
		value = v;
	}

	PenaltyNode(int type, int v, byte mathType) {
		super(4, type, mathType);
		value = v;
	}

	int getValue() {
		return value;
	}

	void setValue(int value) {
		this.value = value;
	}

	@Override
	boolean isZero() {
		return value == 0;
	}

	@Override
	void clear() {
	}

	@Override
	boolean matches(Node2 other, boolean discardables) {
		if (!super.matches(other, discardables)) {
			return false;
		}
		PenaltyNode o = TypeConverter.tryCast(other, PenaltyNode.class);
		return o != null && value == o.value;
	}
}
