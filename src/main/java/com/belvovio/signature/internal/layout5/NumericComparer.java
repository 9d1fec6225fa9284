/*
 * Compares two numeric operands and yields a boolean that is true when their double values differ.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Compares two numeric values for inequality.
 */
final class NumericComparer extends LengthPairConverter
{
    @Override
    protected final FieldValue combine(NumericValue leftNode, NumericValue rightNode)
    {
        // Primitive comparison: NaN operands count as unequal.
        return new BooleanValue2(leftNode.doubleValue() != rightNode.doubleValue());
    }

    @Override
    final int getKind() {return 7;}
}
