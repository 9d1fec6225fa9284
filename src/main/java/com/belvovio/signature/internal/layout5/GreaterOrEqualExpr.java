package com.belvovio.signature.internal.layout5;

/**
 * XPath greater-than-or-equal expression ({@code >=}).
 *
 */
final class GreaterOrEqualExpr extends LengthPairConverter {
    /**
     * @return a {@link FieldResult} that is {@code true} when left &gt;= right
     */
    @Override
    protected final FieldResult combine(NumericValue left, NumericValue right) {
        // Compared as doubles, so if either operand is NaN the result is false.
        return new BooleanValue2(left.doubleValue() >= right.doubleValue());
    }

    @Override
    final int getKind() {
        return 6;
    }
}
