/*
 * Compares two numeric values for exact equality with no tolerance, so 2.0 and 2.0 give true;
 * reports kind 7.
 */
package com.belvovio.signature.internal.layout5;

final class PriorityComparer extends LengthPairConverter {
    @Override
    protected final FieldValue combine(NumericValue length, NumericValue value) {
        return new BooleanValue2(length.doubleValue() == value.doubleValue());
    }

    @Override
    final int getKind() {
        return 7;
    }
}
