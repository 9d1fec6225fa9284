/*
 * Subtracts the second numeric value from the first and gives the result the larger decimal-place
 * count of the two.
 */
package com.belvovio.signature.internal.layout5;

final class BoundsBlend extends LengthPairConverter {
    @Override
    protected final FieldResult combine(NumericValue i, NumericValue j) {
        int precision = Math.max(i.getDecimalPlaces(), j.getDecimalPlaces());
        return NumericValue.combine(i, j, i.doubleValue() - j.doubleValue(), precision);
    }

    @Override
    final int getKind() {
        return 4;
    }
}
