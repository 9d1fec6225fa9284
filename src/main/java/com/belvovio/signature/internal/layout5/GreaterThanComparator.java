/*
 * Comparison of kind 6 producing a boolean that is true only when the first number's double value
 * exceeds the second's.
 */
package com.belvovio.signature.internal.layout5;

final class GreaterThanComparator extends LengthPairConverter {
    @Override
    protected final FieldValue combine(NumericValue a, NumericValue b) {
        return new BooleanValue2(a.doubleValue() > b.doubleValue());
    }

    @Override
    final int getKind() {
        return 6;
    }
}
