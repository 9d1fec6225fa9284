// Stand-in for the embedded .NET-style runtime's System.Math, on java.lang.Math.
package com.belvovio.signature.internal.c.a.ms.System;

/** Mathematical functions. Rounding goes to the nearest even number on a tie, as the runtime's does. */
public final class msMath {
    private msMath() {
    }

    public static int abs(int value) {
        if (value == Integer.MIN_VALUE) {
            throw new ArithmeticException("Negating the minimum value of a twos complement number is invalid.");
        }
        return Math.abs(value);
    }

    public static double abs(double value) {
        return Math.abs(value);
    }

    public static float abs(float value) {
        return Math.abs(value);
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }

    public static float min(float a, float b) {
        return Math.min(a, b);
    }

    public static double min(double a, double b) {
        return Math.min(a, b);
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    public static float max(float a, float b) {
        return Math.max(a, b);
    }

    public static double max(double a, double b) {
        return Math.max(a, b);
    }

    public static double sqrt(double d) {
        return Math.sqrt(d);
    }

    public static double pow(double x, double y) {
        return Math.pow(x, y);
    }

    public static double sin(double a) {
        return Math.sin(a);
    }

    public static double cos(double a) {
        return Math.cos(a);
    }

    public static double ceiling(double a) {
        return Math.ceil(a);
    }

    /** Rounds to the nearest integer; a tie goes to the even one (2.5 gives 2, 3.5 gives 4). */
    public static double round(double a) {
        return Math.rint(a);
    }

    /** Rounds to the given number of decimals (0 to 15); a tie goes to the even digit. */
    public static double round(double value, int digits) {
        if (digits < 0 || digits > 15) {
            throw new ArgumentOutOfRangeException("digits", "Rounding digits must be between 0 and 15, inclusive.");
        }
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // as the runtime does it: scale by 10^digits, round to even, scale back (so 2.675 gives 2.67,
        // its binary value lying just below the tie)
        double power10 = Math.pow(10, digits);
        double scaled = value * power10;
        if (Math.abs(scaled) >= 1e16) {
            return value;
        }
        return Math.rint(scaled) / power10;
    }
}
