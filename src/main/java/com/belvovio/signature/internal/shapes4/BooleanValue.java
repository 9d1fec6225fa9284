/*
 * Holds a boolean formula argument whose value lives in bit 8 of the inherited flags. Matching
 * turns a candidate boolean into a -1, 0 or 1 comparison against the stored value, with false
 * below true, and passes it to the inherited checkComparison; non-boolean input goes to
 * onTypeMismatch.
 */
package com.belvovio.signature.internal.shapes4;

class BooleanValue extends ArgumentBase {
	public boolean isTrueFlag() {
		return (flags & 8) != 0;
	}

	BooleanValue(byte type, boolean isTrue) {
		super(type, isTrue ? 8 : 0);
	}

	/**
	 * Keeps the caller's other flag bits and adds bit 8 when true, so flags 3 with isTrue gives
	 * 11.
	 */
	BooleanValue(byte type, boolean isTrue, int flags) {
		super(type, isTrue ? flags | 8 : flags);
	}

	protected BooleanValue(byte type, BooleanValue source) {
		super(type, source);
	}

	@Override
	ArgumentBase copy(byte type) {
		return new BooleanValue(type, this);
	}

	@Override
	public int getValueType() {
		return 3;
	}

	@Override
	public FormulaValue getValue() {
		return BoolOperand.valueOf(this.isTrueFlag());
	}

	@Override
	public boolean matches(int type, Object value) {
		// Only type code 2 is matched, and its value is then cast to Boolean.
		if (type == 2) {
			return this.assignBoolean(((Boolean) value).booleanValue());
		}
		return onTypeMismatch();
	}

	@Override
	public boolean matches(FormulaValue operand) {
		if (operand.isBoolean()) {
			return assignBoolean(((BoolOperand) operand).booleanValue());
		}
		return onTypeMismatch();
	}

	@Override
	public boolean matchesValue(FormulaValue operand) {
		return assignBoolean(((BoolOperand) operand).booleanValue());
	}

	@Override
	public int compareWith(FormulaValue operand) {
		if (((BoolOperand) operand).booleanValue()) {
			return this.isTrueFlag() ? 0 : 1;
		}
		return this.isTrueFlag() ? -1 : 0;
	}

	@Override
	public int compare(FormulaValue operand1, FormulaValue operand2) {
		if (((BoolOperand) operand1).booleanValue()) {
			return ((BoolOperand) operand2).booleanValue() ? 0 : 1;
		}
		return ((BoolOperand) operand2).booleanValue() ? -1 : 0;
	}

	/**
	 * Passes the sign of b minus the stored value, counting true as 1: stored true with b false
	 * gives -1, the same convention as compareWith.
	 */
	public boolean assignBoolean(boolean b) {
		if (this.isTrueFlag()) {
			if (b)
				return this.checkComparison(0);
			else
				return this.checkComparison(-1);
		} else {
			if (b)
				return this.checkComparison(1);
			else
				return this.checkComparison(0);
		}
	}
}
