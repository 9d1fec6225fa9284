/*
 * Numeric helpers: absolute value, signed and masked-unsigned min and max, ceiling, rounding,
 * truncation, sign and direct wrappers over java.lang.Math. The integer abs overloads throw
 * OverflowException2 for the minimum value instead of returning it still negative, and the
 * floating min, max and sign handle NaN explicitly. Rounding is layered: ceiling builds on floor,
 * roundHalfEven combines floor and ceiling, and roundDigits and roundMode fall back to
 * roundHalfEven. The DecimalValue overloads delegate to DecimalValue's own floor, truncate and
 * increment.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.compat.runtime.core.support.EnumBase;
import com.belvovio.signature.internal.compat.runtime.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.compat.runtime.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.compat.runtime.core.system.exceptions.ArithmeticException;
import com.belvovio.signature.internal.compat.runtime.core.system.exceptions.OverflowException2;

public final class MathHelper
{
    /**
     * -0.0 is not below 0.0, so abs(-0.0) returns -0.0 unchanged; NaN is also returned as is.
     */
    public static double abs(double value) {
        if (value < 0.0D)
        {
            return -value;
        }
        return value;
    }
    public static float abs(float value) {
        if (value < 0)
        {
            return -value;
        }
        return value;
    }
    public static int abs(int value) {
        // Negating Integer.MIN_VALUE wraps back to -2147483648, so it is rejected rather than
        // returned negative.
        if (value == Integer.MIN_VALUE)
        {
            throw new OverflowException2("Value is too small.");
        }
        if (value < 0)
        {
            return -value;
        }
        return value;
    }
    public static long abs(long value) {
        if (value == Long.MIN_VALUE)
        {
            throw new OverflowException2("Value is too small.");
        }
        if (value < 0)
        {
            return -value;
        }
        return value;
    }
    public static short abs(short value) {
        if (value == Short.MIN_VALUE)
        {
            throw new OverflowException2("Value is too small.");
        }
        if (value < 0)
        {
            // -value is computed as an int, so the cast back to short is needed; Short.MIN_VALUE
            // was excluded earlier because 32768 would wrap to -32768.
            return (short)-value;
        }
        return value;
    }
    public static DecimalValue ceiling(DecimalValue value) {
        DecimalValue rounded = floor(value);
        // Any fractional part means floor went down, so one step up gives the ceiling.
        if (DecimalValue.notEquals(rounded, value)) {
            rounded = DecimalValue.increment(rounded);
        }
        return rounded;
    }
    public static double ceiling(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value))
        {
            return value;
        }
        else
        {
            double ret = floor(value);
            // 2.3 floors to 2.0, differs, and becomes 3.0; -2.3 floors to -3.0 and becomes -2.0.
            if (ret != value)
            {
                ret += 1;
            }
            return ret;
        }
    }
    public static double floor(double d) {
        return Math.floor(d);
    }
    public static int divRem(int a, int b, int[] result)    {
        // Java's % and / truncate toward zero: a = -7, b = 2 stores -1 and returns -3; b = 0
        // throws ArithmeticException, and result needs at least one slot.
        result[0] = a % b;

        return a / b;
    }

    public static double logBase(double a, double newBase)
    {
        // log(1) is 0, so base 1 would divide by zero; NaN is returned directly instead.
        if (newBase == 1.0) {
            return Double.NaN;
        }
        double logA = MathHelper.log(a);
        double logB = MathHelper.log(newBase);
        double result = logA / logB;
        // -0.0 == 0.0 holds, so this turns a negative zero into 0.0: a = 1 with base 0.5 gives 0 /
        // -0.693 = -0.0, returned as 0.0.
        return result == 0.0 ? 0.0 : result;
    }
    public static byte maxUnsignedByte(byte val1, byte val2)
    {
        // Compares as 0..255 but returns the original signed byte: (byte) 0x80 is 128 unsigned,
        // beats 127, and -128 is returned.
        int a = val1 & 0xFF;
        int b = val2 & 0xFF;
        if (a > b)
        {
            return val1;
        }
        return val2;
    }
    public static double max(double val1, double val2) {
        // NaN in either argument wins; on equal values val2 is returned, so max(0.0, -0.0) gives
        // -0.0.
        if (DoubleChecks.isNaN(val1) || DoubleChecks.isNaN(val2))
        {
            return Double.NaN;
        }
        if (val1 > val2)
        {
            return val1;
        }
        return val2;
    }
    public static float max(float val1, float val2) {
        if (FloatHelper.isNaN(val1) || FloatHelper.isNaN(val2))
        {
            return Float.NaN;
        }
        if (val1 > val2)
        {
            return val1;
        }
        return val2;
    }
    public static int max(int val1, int val2) {
        if (val1 > val2)
        {
            return val1;
        }
        return val2;
    }
    public static long max(long val1, long val2) {
        if (val1 > val2)
        {
            return val1;
        }
        return val2;
    }
    public static short max(short val1, short val2) {
        if (val1 > val2)
        {
            return val1;
        }
        return val2;
    }
    public static long maxUnsigned(long val1, long val2) {
        // Only the low 32 bits take part and the result is masked too: -1L compares and returns as
        // 4294967295, so any higher bits are dropped.
        if ((val1 & 0xFFFFFFFFL) > (val2 & 0xFFFFFFFFL))
        {
            return val1 & 0xFFFFFFFFL;
        }
        return val2 & 0xFFFFFFFFL;
    }
    public static int maxUnsigned(int val1, int val2) {
        // Masks to the low 16 bits: -1 becomes 65535, and bits above 16 are ignored in both the
        // comparison and the result.
        if ((val1 & 0xFFFF) > (val2 & 0xFFFF))
        {
            return val1 & 0xFFFF;
        }
        return val2 & 0xFFFF;
    }
    public static byte minUnsignedByte(byte val1, byte val2)
    {
        int a = val1 & 0xFF;
        int b = val2 & 0xFF;
        if (a < b)
        {
            return val1;
        }
        return val2;
    }
    public static double min(double val1, double val2) {
        // Mirrors max: NaN propagates and ties return val2.
        if (DoubleChecks.isNaN(val1) || DoubleChecks.isNaN(val2))
        {
            return Double.NaN;
        }
        if (val1 < val2)
        {
            return val1;
        }
        return val2;
    }
    public static float min(float val1, float val2) {
        if (FloatHelper.isNaN(val1) || FloatHelper.isNaN(val2))
        {
            return Float.NaN;
        }
        if (val1 < val2)
        {
            return val1;
        }
        return val2;
    }
    public static int min(int val1, int val2) {
        if (val1 < val2)
        {
            return val1;
        }
        return val2;
    }
    public static long min(long val1, long val2) {
        if (val1 < val2)
        {
            return val1;
        }
        return val2;
    }
    public static long minUnsigned(long val1, long val2) {
        if ((val1 & 0xFFFFFFFFL) < (val2 & 0xFFFFFFFFL))
        {
            return val1 & 0xFFFFFFFFL;
        }
        return val2 & 0xFFFFFFFFL;
    }
    public static int minUnsigned(int val1, int val2) {
        if ((val1 & 0xFFFF) < (val2 & 0xFFFF))
        {
            return val1 & 0xFFFF;
        }
        return val2 & 0xFFFF;
    }
    public static double roundHalfEven(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value))
        {
            return value;
        }
        // Returning zero early keeps the sign of -0.0.
        if (value == 0.0D)
        {
            return value;
        }
        // For a non-integral value the ceiling is floor + 1, so the two distances add up to 1 and
        // a tie means a fraction of exactly .5.
        double floorValue = MathHelper.floor(value);
        double ceilingValue = MathHelper.ceiling(value);
        if (floorValue == ceilingValue)
        {
            return floorValue;
        }
        double leftInterval = MathHelper.abs(ceilingValue - value);
        double rightInterval = MathHelper.abs(floorValue - value);
        // On a tie the even neighbour is chosen: 2.5 has floor 2, even, giving 2; 3.5 has floor 3,
        // odd, giving 4; -2.5 has floor -3, -3 % 2 = -1, abs 1, giving -2.
        if (leftInterval == rightInterval)
        {
            double halfValue = MathHelper.abs(floorValue % 2.0);
            if (halfValue == 1.0D)
            {
                return ceilingValue;
            }
            return floorValue;
        }
        // leftInterval is the distance to the ceiling, so a larger one means value lies nearer the
        // floor.
        if (leftInterval > rightInterval)
        {
            return floorValue;
        }
        return ceilingValue;
    }
    public static double roundDigits(double value, int digits)
    {
        if (Double.isInfinite(value) || Double.isNaN(value))
        {
            return value;
        }
        // 10^15 is the largest power computed, which fits in a long.
        if (digits < 0 || digits > 15)
        {
            throw new ArgumentOutOfRangeException2("Value is too small or too big.");
        }
        if (digits == 0)
        {
            return roundHalfEven(value);
        }
        long power10 = 1;
        for (int i = 0; i < digits; i++) {
            power10 *= 10L;
        }

        double scaled = value * power10;
        // Beyond the long range the scaled value is already whole, so rounding leaves value as is.
        if (Math.abs(scaled) >= Long.MAX_VALUE)
        {
            return value;
        }
        // Math.round breaks ties toward positive infinity, not to even: 1.2345 with 2 digits
        // scales to 123.45, rounds to 123 and returns 1.23.
        return (double)(Math.round(scaled)) / (double)power10;
    }
    // mode 0 rounds half to even, mode 1 rounds half away from zero
    public static double roundMode(double value, short mode)
    {
        if (Double.isInfinite(value) || Double.isNaN(value))
        {
            return value;
        }
        // Any mode other than 0 or 1 is rejected, with its name looked up through EnumBase.getName
        // on MidpointRounding for the message.
        if (mode != 0 && mode != 1)
        {
            throw new ArgumentException2(
                    StringHelper.concat(new String[]{"The value '",
                            EnumBase.getName(MidpointRounding.class, mode),
                            "' is not valid for this usage of the type MidpointRounding."}), "mode");
        }
        if (mode == 0)
        {
            return roundHalfEven(value);
        }
        // Half away from zero: 2.5 gives floor(3.0) = 3, and -2.5 gives ceiling(-3.0) = -3.
        if (value > 0)
        {
            return MathHelper.floor(value + 0.5);
        }
        return MathHelper.ceiling(value - 0.5);
    }
    public static double truncate(double value)
    {
        if (Double.isInfinite(value) || Double.isNaN(value))
        {
            return value;
        }

        // Rounds toward zero: 2.7 floors to 2 and -2.7 takes the ceiling to -2; zeros, including
        // -0.0, pass through.
        if (value > 0)
        {
            return MathHelper.floor(value);
        }
        else if (value < 0)
        {
            return MathHelper.ceiling(value);
        }
        return value;
    }
    public static DecimalValue truncate(DecimalValue value)    {
        return DecimalValue.truncate(value);
    }
    public static DecimalValue floor(DecimalValue value)
    {
        return DecimalValue.floor(value);
    }
    public static int sign(double value) {
        // NaN has no sign and throws the imported ArithmeticException; -0.0 == 0 holds, so it
        // reports 0.
        if (DoubleChecks.isNaN(value))
        {
            throw new ArithmeticException("NAN");
        }
        if (value > 0) {
            return 1;
        }
        return (value == 0) ? 0 : -1;
    }
    public static int sign(float value)    {
        if (FloatHelper.isNaN(value))
        {
            throw new ArithmeticException("NAN");
        }
        if (value > 0) {
            return 1;
        }
        return (value == 0) ? 0 : -1;
    }
    public static int sign(int value)
    {
        if (value > 0) {
            return 1;
        }
        return (value == 0) ? 0 : -1;
    }
    public static int sign(long value) {
        if (value > 0) {
            return 1;
        }
        return (value == 0) ? 0 : -1;
    }
    /**
     * The trigonometric, exponential, logarithmic and square root methods pass straight through to
     * java.lang.Math.
     */
    public static double sin(double a) {
        return Math.sin(a);
    }
    public static double cos(double d) {
        return Math.cos(d);
    }
    public static double tan(double a) {
        return Math.tan(a);
    }
    public static double acos(double d) {
        return Math.acos(d);
    }
    public static double asin(double d) {
        return Math.asin(d);
    }
    public static double atan(double d) {
        return Math.atan(d);
    }
    public static double atan2(double a, double b) {
        return Math.atan2(a, b);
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
        // Math.pow(NaN, 0) returns 1.0, so this early check makes a NaN base give NaN for every
        // exponent.
        if (DoubleChecks.isNaN(x))
        {
            return Double.NaN;
        }
        return Math.pow(x, y);
    }
    public static double sqrt(double a) {
        return Math.sqrt(a);
    }
}
