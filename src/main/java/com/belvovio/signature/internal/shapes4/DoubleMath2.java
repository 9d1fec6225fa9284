/*
 * Finds the gap between a double and its neighbour one step nearer zero, and compares doubles
 * using a tolerance built from that gap at 1.0.
 */
package com.belvovio.signature.internal.shapes4;

class DoubleMath2 {
    public static final double ULP_ONE;
    public static final double TWO_ULP_ONE;
    public static final double TOLERANCE;

    public static FormulaValue ulpOf(final double n) {
        if (Double.isInfinite(n) || Double.isNaN(n)) {
            return ErrorValue.INVALID_NUMBER;
        }
        final long doubleToRawLongBits = Double.doubleToRawLongBits(n);
        // Positive zero has no neighbour nearer zero, so the gap up to the smallest positive
        // double is used instead.
        if (doubleToRawLongBits == 0L) {
            return new NumberValue(Double.longBitsToDouble(doubleToRawLongBits + 1L) - n);
        }
        // For a nonzero value, one less in the raw bits gives the neighbour with smaller
        // magnitude; for negatives that neighbour is larger, hence the swapped subtraction.
        final long n2 = doubleToRawLongBits - 1L;
        return (doubleToRawLongBits < 0L) ? new NumberValue(Double.longBitsToDouble(n2) - n) : new NumberValue(n - Double.longBitsToDouble(n2));
    }

    public static FormulaValue twiceUlpOf(final double n) {
        final FormulaValue ulpOf = ulpOf(n);
        if (((FormulaValue)ulpOf).isError()) {
            return (FormulaValue)ulpOf;
        }
        return (FormulaValue)new NumberValue(2.0 * ((NumberValue)ulpOf).getValue());
    }

    public static boolean isWithinTolerance(final double n, final double n2, final double n3, final double n4) {
        // The difference must be below n4 times the larger magnitude, unless one value is exactly
        // 0.0, in which case the other need only be below n4.
        return Math.abs(n3) < n4 * Math.max(Math.abs(n), Math.abs(n2)) || ((n == 0.0 && Math.abs(n2) < n4) || (n2 == 0.0 && Math.abs(n) < n4));
    }

    public static boolean isApproxEqual(final double n, final double n2) {
        return isWithinTolerance(n, n2, n - n2, DoubleMath2.TOLERANCE);
    }

    static {
        // For 1.0 the gap is 2^-53, so TOLERANCE is 10 * 2^-52, about 2.2e-15; these assignments
        // depend on their order.
        ULP_ONE = ((NumberValue)ulpOf(1.0)).getValue();
        TWO_ULP_ONE = ((NumberValue)twiceUlpOf(1.0)).getValue();
        TOLERANCE = 10.0 * DoubleMath2.TWO_ULP_ONE;
    }
}
