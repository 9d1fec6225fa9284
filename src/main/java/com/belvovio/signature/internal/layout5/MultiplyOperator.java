/*
 * Multiplies two numeric values, keeping the larger decimal-place count: 1.5 (one place) times
 * 2.25 (two places) passes 3.375 with 2 places to combinePair.
 */
package com.belvovio.signature.internal.layout5;

final class MultiplyOperator extends LengthPairConverter
{
    @Override
    protected final FieldValue combine(NumericValue a, NumericValue b)
    {
        int places = Math.max(a.getDecimalPlaces(), b.getDecimalPlaces());
        return NumericValue.combinePair(a, b, a.doubleValue() * b.doubleValue(), places);
    }

    @Override
    final int getKind()
    {
        return 3;
    }

}
