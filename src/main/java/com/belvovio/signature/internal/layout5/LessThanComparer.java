/*
 * Yields true when the first numeric value is strictly below the second, comparing them as
 * doubles; the operator code is 6.
 */
package com.belvovio.signature.internal.layout5;

/**
 * 
 * Part comparer (&lt;)
 */
final class LessThanComparer extends LengthPairConverter {
	@Override
	protected final FieldValue combine(NumericValue x, NumericValue y) {
		return new BooleanValue2(x.doubleValue() < y.doubleValue());
	}

	@Override
	final int getOperatorCode() {
		return 6;
	}
}
