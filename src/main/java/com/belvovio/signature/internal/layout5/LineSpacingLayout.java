/*
 * Evaluates a number as a percentage, with kind 1: for example, 150 with 0 decimal places becomes
 * 1.5 with 2 places.
 */
package com.belvovio.signature.internal.layout5;

final class LineSpacingLayout extends AbstractEvaluator {
    @Override
    protected final FieldResult evaluateNode(final NumericValue expression) {
        return NumericValue.combineWithScale(expression, expression.doubleValue() * 0.01, expression.getDecimalPlaces() + 2);
    }

    @Override
    final int getKind() {
        return 1;
    }
}
