/*
 * Raises the first numeric value to the power of the second and hands the result to
 * NumericValue.combinePair together with the sum of both decimal place counts.
 */
package com.belvovio.signature.internal.layout5;

final class PowerOperator extends LengthPairConverter
{
    @Override
    protected final FieldValue combine(NumericValue first, NumericValue second)
    {
        // For example, 1.5 (one place) and 2 (no places) give places 1 and a raw result of 2.25.
        int places = first.getDecimalPlaces() + second.getDecimalPlaces();
        return NumericValue.combinePair(first, second, Math.pow(first.doubleValue(), second.doubleValue()), places);
    }

    @Override
    final int getKind()
    {
        return 2;
    }
}
