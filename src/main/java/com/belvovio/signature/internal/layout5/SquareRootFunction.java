package com.belvovio.signature.internal.layout5;

//
// Square root of the absolute value.
//
final class SquareRootFunction implements DoubleOperator {
    @Override
    public final double apply(double value) {
        // Negative input is folded to positive first, so a finite value never yields NaN; e.g. -9
        // gives 3.
        return Math.sqrt(Math.abs(value));
    }
}
