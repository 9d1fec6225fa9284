/*
 * Divides two numeric field values, returning an error value instead of dividing by zero.
 */
package com.belvovio.signature.internal.layout5;

/// <summary>
/// "/" operator.
/// </summary>
final class DivideOperator extends LengthPairConverter {
    @Override
    protected final FieldValue combine(NumericValue leftPart, NumericValue rightPart) {
        if (rightPart.doubleValue() == 0.0) {
            return new FormulaError("!Zero Divide");
        } else {
            // The result keeps the sum of both operands' decimal places, at least 2; e.g. 1 and 0
            // places sum to 1, which is raised to 2.
            int resultDecimalPlaces = leftPart.getDecimalPlaces() + rightPart.getDecimalPlaces();
            resultDecimalPlaces = Math.max(resultDecimalPlaces, 2);
            return NumericValue.combinePair(leftPart, rightPart,
                    leftPart.doubleValue() / rightPart.doubleValue(),
                    resultDecimalPlaces);
        }
    }

    @Override
    final int getKind() {
        return 3;
    }
}
