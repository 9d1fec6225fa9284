/*
 * Static helpers that wrap plain double arithmetic, with absolute value and square root delegated
 * to MathUtil.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.core.compat.shim.ms.System.MathUtil;

public class DoubleMath {
    public static double add(double a, double b) {
        return a + b;
    }

    public static double subtract(double a, double b) {
        return a - b;
    }

    public static double truncate(double a) {
        return MathUtil.abs(a);
    }

    public static double negate(double a) {
        return -a;
    }

    /**
     * Follows IEEE double rules, so a zero divisor yields infinity or NaN instead of throwing.
     */
    public static double divide(double a, double b) {
        return a / b;
    }

    public static double multiply(double a, double b) {
        return a * b;
    }

    public static double squareRoot(double a) {
        return MathUtil.sqrt(a);
    }
}
