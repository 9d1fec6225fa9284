package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.OverflowException;

public final class MathUtil {
    public static double abs(double d) {
        // -0.0 is not below 0.0, so it comes back as -0.0.
        return d < 0.0 ? -d : d;
    }

    public static float abs(float d) {
        return d < 0.0f ? -d : d;
    }

    public static int abs(int d) {
        // Negating Integer.MIN_VALUE overflows back to itself (-2147483648), so it is rejected
        // instead of yielding a negative result.
        if (d == Integer.MIN_VALUE) {
            throw new OverflowException("Value is too small.");
        }

        return d < 0 ? -d : d;
    }

    public static long abs(long d) {
        if (d == Long.MIN_VALUE) {
            throw new OverflowException("Value is too small.");
        }

        return d < 0 ? -d : d;
    }

    public static double ceiling(double a) {
        if (Double.isInfinite(a) || Double.isNaN(a)) {
            return a;
        }

        // Adds one to the floor only when the value has a fraction: 2.3 gives floor 2.0 and then
        // 3.0, and -2.3 gives floor -3.0 and then -2.0.
        double floor = floor(a);
        if (floor != a) {
            floor++;
        }

        return floor;
    }

    public static double floor(double a) {
        return Math.floor(a);
    }

    public static int divRem(int a, int b, int[] result) {
        // The remainder goes into result[0], which needs at least one slot, and the quotient is
        // returned; both truncate toward zero, so divRem(-7, 2) returns -3 and stores -1, and a b
        // of 0 throws ArithmeticException.
        result[0] = a % b;
        return a / b;
    }

    public static double logBase(double a, double newBase) {
        // log(1) is 0, so base 1 would divide by zero; NaN is returned directly.
        if (newBase == 1d) return Double.NaN;

        // For logBase(8, 2) this is 2.079 / 0.693 = 3; logBase(1, 0.5) divides 0.0 by a negative
        // log and yields -0.0.
        double result = MathUtil.log(a) / MathUtil.log(newBase);
        // turns a negative zero into a positive one
        if (result == 0) result = 0.0;
        return result;
    }

    public static byte max(byte val1, byte val2) {
        // Masking with 255 compares the bytes as unsigned, so max((byte) -1, (byte) 1) returns -1,
        // since 255 is above 1.
        return (val1 & 255) > (val2 & 255) ? val1 : val2;
    }

    public static double max(double val1, double val2) {
        // NaN is checked first because a > comparison with NaN is false and would return val2
        // whatever it held.
        if (DoubleUtils.isNaN(val1) || DoubleUtils.isNaN(val2)) {
            return Double.NaN;
        } else {
            return val1 > val2 ? val1 : val2;
        }

    }

    public static float max(float val1, float val2) {
        if (SingleUtils.isNaN(val1) || SingleUtils.isNaN(val2)) {
            return Float.NaN;
        } else {
            return val1 > val2 ? val1 : val2;
        }
    }

    public static int max(int val1, int val2) {
        return val1 > val2 ? val1 : val2;
    }

    public static long max(long val1, long val2) {
        return val1 > val2 ? val1 : val2;
    }

    public static short max(short val1, short val2) {
        return val1 > val2 ? val1 : val2;
    }

    // compares the low 32 bits as unsigned values
    public static long maxUnsigned(long val1, long val2) {
        // The result is the masked value, so maxUnsigned(-1, 5) returns 4294967295 rather than -1.
        return (val1 & 0xFFFFFFFFL) > (val2 & 0xFFFFFFFFL) ? (val1 & 0xFFFFFFFFL) : (val2 & 0xFFFFFFFFL);
    }

    public static double min(double val1, double val2) {
        if (DoubleUtils.isNaN(val1) || DoubleUtils.isNaN(val2)) {
            return Double.NaN;
        } else {
            return val1 < val2 ? val1 : val2;
        }
    }

    public static float min(float val1, float val2) {
        if (SingleUtils.isNaN(val1) || SingleUtils.isNaN(val2)) {
            return Float.NaN;
        } else {
            return val1 < val2 ? val1 : val2;
        }
    }

    public static int min(int val1, int val2) {
        return val1 < val2 ? val1 : val2;
    }

    public static long min(long val1, long val2) {
        return val1 < val2 ? val1 : val2;
    }

    public static short min(short val1, short val2) {
        return val1 < val2 ? val1 : val2;
    }

    // compares the low 32 bits as unsigned values
    public static long minUnsigned(long val1, long val2) {
        return (val1 & 0xFFFFFFFFL) < (val2 & 0xFFFFFFFFL) ? (val1 & 0xFFFFFFFFL) : (val2 & 0xFFFFFFFFL);
    }

    // rounds up when the fraction is above one half, or exactly one half and the floor is odd
    public static CffFdSelectReader roundHalfEven(CffFdSelectReader x) {
        CffFdSelectReader r = CffFdSelectReader.floor(x);
        CffFdSelectReader br = CffFdSelectReader.subtract(x, r);
        // && binds tighter than ||, so this rounds up on an exact half with an odd r, or on any
        // fraction above a half; r is odd when 2 * (r / 2 - floor(r / 2)) is nonzero: 3.5 gives r
        // 3 and 1, so 4, while 2.5 gives r 2 and 0, so 2.
        if(CffFdSelectReader.isEqual(br, new CffFdSelectReader("0.5")) && CffFdSelectReader.notEqual(CffFdSelectReader.multiply(new CffFdSelectReader("2.0"),
                CffFdSelectReader.subtract(CffFdSelectReader.divide(r, new CffFdSelectReader("2.0")), CffFdSelectReader.floor(CffFdSelectReader.divide(r, new CffFdSelectReader("2.0"))))), new CffFdSelectReader("0.0")) || CffFdSelectReader.greaterThan(br, new CffFdSelectReader("0.5"))) {
            r = CffFdSelectReader.increment(r);
        }

        return r;
    }

    public static CffFdSelectReader round(CffFdSelectReader x, short n) {
        if(n != 0 && n != 1) {
            throw new ArgumentException(StringHelper.concat(new String[]{"The value \'", Enum.getName(MidpointRounding.class, n), "\' is not valid for this usage of the type MidpointRounding."}), "mode");
        } else if(n == 0) {
            return roundHalfEven(x);
        } else {
            return n == 1?roundHalfUp(x):x;
        }
    }

    // rounds half away from zero, starting from the floor of the value
    static CffFdSelectReader roundHalfUp(CffFdSelectReader x) {
        CffFdSelectReader r = CffFdSelectReader.floor(x);
        CffFdSelectReader br = CffFdSelectReader.subtract(x, r);
        // The fraction is measured up from the floor, so -2.5 has floor -3 and fraction 0.5, which
        // is not above 0.5, and stays -3; -2.4 has fraction 0.6 and rises to -2, while 2.5 rises
        // to 3.
        if(CffFdSelectReader.greaterThanOrEqual(r, CffFdSelectReader.valueOf(0)) && CffFdSelectReader.greaterThanOrEqual(br, new CffFdSelectReader("0.5"))) {
            r = CffFdSelectReader.increment(r);
        } else if(CffFdSelectReader.lessThan(r, CffFdSelectReader.valueOf(0)) && CffFdSelectReader.greaterThan(br, new CffFdSelectReader("0.5"))) {
            r = CffFdSelectReader.increment(r);
        }

        return r;
    }

    public static double roundToEven(double a) {
        if (Double.isInfinite(a) || Double.isNaN(a)) {
            return a;
        }
        // Returning zero as given keeps the sign of -0.0.
        if (a == 0.0) {
            return a;
        }
        double floor = floor(a);
        double ceiling = ceiling(a);
        // On a tie the odd floor decides: 2.5 stays 2, 3.5 goes to 4, and -2.5 has floor -3, whose
        // remainder -1 has absolute value 1, so it goes to -2. A whole number has equal floor and
        // ceiling, so it comes back unchanged.
        if (abs(ceiling - a) == abs(floor - a)) {
            return abs(floor % 2.0) == 1.0 ? ceiling : floor;
        } else {
            return abs(ceiling - a) > abs(floor - a) ? floor : ceiling;
        }
    }

    public static double roundToDigits(double a, int digits) {
        if (Double.isInfinite(a) || Double.isNaN(a)) {
            return a;
        }
        // Only 0 to 15 digits are accepted; 0 uses roundToEven and the rest round half to even
        // through roundToDigitsWithMode.
        if (digits < 0 || digits > 15) {
            throw new ArgumentOutOfRangeException("Value is too small or too big.");
        }
        if (digits == 0) {
            return roundToEven(a);
        }
        return roundToDigitsWithMode(a, digits, (short) 0);
    }

    public static double round(double a, short mode) {
        if (Double.isInfinite(a) || Double.isNaN(a)) {
            return a;
        }
        if (mode != 0 && mode != 1) {
            throw new ArgumentException(StringHelper.concat(new String[]{"The value \'", Enum.getName(MidpointRounding.class, mode), "\' is not valid for this usage of the type MidpointRounding."}), "mode");

        } else {
            if (mode == 0) {
                return roundToEven(a);
            } else if (a > 0.0) {
                return floor(a + 0.5);
            } else {
                return ceiling(a - 0.5);
            }
        }
    }

    public static double roundToDigits(double a, int digits, short mode) {
        if (Double.isInfinite(a) || Double.isNaN(a)) {
            return a;
        }
        if (mode != 0 && mode != 1) {
            throw new ArgumentException(StringHelper.concat(new String[]{"The value \'", Enum.getName(MidpointRounding.class, mode), "\' is not valid for this usage of the type MidpointRounding."}), "mode");
        }
        if (digits == 0) {
            return round(a, mode);
        }

        return roundToDigitsWithMode(a, digits, mode);
    }

    private static double roundToDigitsWithMode(double a, int digits, short mode) {
        return CffFdSelectReader.toDouble(CffFdSelectReader.round(CffFdSelectReader.valueOf(a), digits, mode));
    }

    public static double truncate(double d) {
        if (Double.isInfinite(d) || Double.isNaN(d)) {
            return d;
        }

        // Positive values take the floor and negative ones the ceiling, so both move toward zero:
        // -2.7 gives -2.0; zero, including -0.0, is returned as given.
        if (d > 0.0) {
            return floor(d);
        } else if (d < 0.0) {
            return ceiling(d);
        }

        return d;
    }

    public static int sign(double a) {
        if (DoubleUtils.isNaN(a))
            throw new com.belvovio.signature.internal.compat.exceptions.ArithmeticException("NAN");
        return (a > 0) ? 1 : ((a == 0) ? 0 : -1);
    }

    public static int sign(float a) {
        if (SingleUtils.isNaN(a))
            throw new com.belvovio.signature.internal.compat.exceptions.ArithmeticException("NAN");
        return (a > 0) ? 1 : ((a == 0) ? 0 : -1);
    }

    public static int sign(int a) {
        return (a > 0) ? 1 : ((a == 0) ? 0 : -1);
    }

    public static double sin(double a) {
        return Math.sin(a);
    }

    public static double cos(double a) {
        return Math.cos(a);
    }

    public static double tan(double a) {
        return Math.tan(a);
    }

    public static double acos(double a) {
        return Math.acos(a);
    }

    public static double asin(double a) {
        return Math.asin(a);
    }

    public static double atan(double a) {
        return Math.atan(a);
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    public static double exp(double a) {
        return Math.exp(a);
    }

    public static double log(double a) {
        return Math.log(a);
    }

    public static double log10(double a) {
        return Math.log10(a);
    }

    public static double pow(double x, double y) {
        // Math.pow(NaN, 0) would return 1.0; this check makes a NaN base give NaN for every
        // exponent.
        if (DoubleUtils.isNaN(x))
            return Double.NaN;

        return Math.pow(x, y);
    }

    public static double sqrt(double a) {
        return Math.sqrt(a);
    }
}
