/*
 * Returns the larger of two doubles; ties and NaN comparisons yield b.
 */
package com.belvovio.signature.internal.layout5;

final class DoubleMaxOperator implements DoubleOperation {
    @Override
    public final double apply(double a, double b) {
        return a > b ? a : b;
    }
}
