/*
 * Adds the two values as doubles and hands the sum to NumericValue.combinePair with the larger
 * decimal-place count; for example, 1.5 and 2.25 give 3.75 with 2 places.
 */
package com.belvovio.signature.internal.layout5;

final class AdditiveMaxCombiner extends LengthPairConverter {

    @Override
    protected final FieldValue combine(NumericValue left, NumericValue right) {
        int places = Math.max(left.getDecimalPlaces(), right.getDecimalPlaces());
        return NumericValue.combinePair(left, right, left.doubleValue() + right.doubleValue(), places);
    }

    @Override
    final int getKind() {
        return 4;
    }
}
