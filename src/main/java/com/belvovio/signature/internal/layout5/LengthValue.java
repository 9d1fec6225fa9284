/*
 * Stores a length as a double plus two flags, absolute and auto, that record how it was specified;
 * isSpecified is true when either flag is set. Example: of(12.0) sets absolute to true, and a
 * later setValue(5.0) clears both flags, so isSpecified becomes false.
 */
package com.belvovio.signature.internal.layout5;

final class LengthValue implements Cloneable {
	private boolean absolute;
	private boolean auto;
	private double value;

	private LengthValue() {
	}

	static LengthValue of(double value) {
		LengthValue result = new LengthValue();
		result.value = value;
		result.markAbsolute(true);
		return result;
	}

	final LengthValue copy() {
		return (LengthValue) memberwiseClone();
	}

	final double getValue() {
		return this.value;
	}

	final void setValue(double value) {
		this.value = value;
		this.auto = false;
		this.absolute = false;
	}

	final boolean isAuto() {
		return this.auto;
	}

	/**
	 * Setting auto clears absolute, but passing false clears only auto and leaves absolute as it
	 * was.
	 */
	final void isAuto(boolean auto) {
		this.auto = auto;
		if (auto) {
			this.absolute = false;
		}

	}

	final boolean isAbsolute() {
		return this.absolute;
	}

	/**
	 * Sets absolute and clears auto, which keeps the two flags from both being true.
	 */
	private void markAbsolute(boolean value) {
		this.absolute = true;
		this.auto = false;
	}

	final boolean isSpecified() {
		return absolute || auto;
	}

	private Object memberwiseClone() {
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
