/*
 * Holds two string values with plain getters and setters on top of NamedItem2; both start as null
 * until set.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Value pair (first value, second value).
 */
final class ValuePair2 extends NamedItem2 {
	private String firstValue;
	private String secondValue;

	final String getFirstValue() {
		return firstValue;
	}

	final void setFirstValue(String value) {
		firstValue = value;
	}

	final String getSecondValue() {
		return secondValue;
	}

	final void setSecondValue(String value) {
		secondValue = value;
	}
}
