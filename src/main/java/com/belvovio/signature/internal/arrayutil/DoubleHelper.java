/*
 * Static helpers for double values: comparison and equality that give NaN a fixed place, hashing,
 * and parse and format overloads. The parse and format overloads forward to DoubleParser and
 * IntegerFormatter with either the current NumberFormatInfo or one derived from a provider.
 * tryParse wraps the three-argument parse and turns any exception into a false result.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.formatting.DoubleParser;
import com.belvovio.signature.internal.c.a.b.internal.formatting.IntegerFormatter;
import com.belvovio.signature.internal.c.a.b.internal.reflection.StaticClass;

@StaticClass
public final class DoubleHelper {
    public static final double POSITIVE_INFINITY = 1.0D / 0.0;
    public static final double NEGATIVE_INFINITY = -1.0D / 0.0;
    public static final double NAN = 0.0D / 0.0;
    public static final double EPSILON = 4.9E-324D;
    public static final double MAX_VALUE = 1.7976931348623157E308D;
    public static final double MIN_VALUE = -1.7976931348623157E308D;


    /**
     * Orders NaN below every other value and equal to itself, so that NaN values can be sorted.
     * Traced: compare(NaN, 1.0) is -1, compare(-Infinity, NaN) is 1 because y is NaN and x is not,
     * and compare(0.0, -0.0) is 0 since neither > nor < holds.
     */
    public static int compare(double x, double y) {
        if (isPositiveInfinity(x) && isPositiveInfinity(y)) {
            return 0;
        }
        if (isNegativeInfinity(x) && isNegativeInfinity(y)) {
            return 0;
        }
        if (isNaN(y)) {
            if (isNaN(x))
                return 0;
            else
                return 1;
        }
        if (isNaN(x) && (!isNaN(y)))
            return -1;
        if (x > y)
            return 1;
        if (x < y)
            return -1;
        return 0;
    }

    /**
     * Uses the same ordering as compare(double, double) against a boxed Double. A null value sorts
     * below any double and returns 1. Any other runtime class, such as a boxed Float, throws
     * ArgumentException2.
     */
    public static int compare(double x, Object value) {
        if (value == null)

            return 1;
        if (value.getClass() != Double.class) {

            throw new ArgumentException2("Value is not a System.Double");
        }
        double d = Fnc1Utils.toDouble(value);
        if (isPositiveInfinity(x) && isPositiveInfinity(d))
            return 0;
        if (isNegativeInfinity(x) && isNegativeInfinity(d))
            return 0;
        if (isNaN(d))
            return isNaN(x) ? 0 : 1;
        if (isNaN(x) && (!isNaN(d)))
            return -1;
        if (x > d)
            return 1;
        if (x < d)
            return -1;
        return 0;
    }


    /**
     * Unlike ==, this treats two NaNs as equal, which matches compare returning 0 for them.
     */
    public static boolean areEqual(double a, double b) {
        return (b == a) || (isNaN(b) && isNaN(a));
    }

    /**
     * Returns false for any non-Double argument; b must be non-null because getClass is called on
     * it.
     */
    public static boolean areEqual(double a, Object b) {
        if (b.getClass() != Double.class)
            return false;
        return areEqual(a, Fnc1Utils.toDouble(b));
    }

    /**
     * Uses Double.hashCode, which maps every NaN to one value, in line with areEqual treating NaNs
     * as equal.
     */
    public static int hash(double x) {
        return new Double(x).hashCode();
    }

    public static int typeCode() {

        return 14;
    }


    public static boolean isInfinity(double d) {
        return (d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY);
    }

    public static boolean isNaN(double d) {
        return (Double.isNaN(d));
    }

    public static boolean isNegativeInfinity(double d) {
        return (d == Double.NEGATIVE_INFINITY);
    }

    public static boolean isPositiveInfinity(double d) {

        return (d == Double.POSITIVE_INFINITY);
    }

    public static double parse(String s) {
        return DoubleParser.parse(s);
    }

    public static double parse(String s, int style) {

        return DoubleParser.parse(s, style);
    }

    public static double parse(String s, Converter provider) {

        return DoubleParser.parse(s, provider);
    }

    public static double parse(String s, int style, Converter provider) {
        return DoubleParser.parse(s, style, provider);
    }

    /**
     * Uses the "G" format with the current culture's read-only number settings; the provider
     * overload below passes a null format instead.
     */
    public static String format(double value) {
        return IntegerFormatter.formatDouble("G", value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String format(double value, Converter provider) {
        return IntegerFormatter.formatDouble(null, value, NumberFormatInfo.getInstance(provider));
    }

    public static String format(double value, String format) {
        return IntegerFormatter.formatDouble(format, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String format(double value, String format, Converter provider) {
        return IntegerFormatter.formatDouble(format, value, NumberFormatInfo.getInstance(provider));
    }

    /**
     * On any exception, result[0] is set to 0.0 and false is returned; result must have at least
     * one element.
     */
    public static boolean tryParse(String s, int style, Converter provider, double[] result) {
        boolean success;
        try {
            result[0] = parse(s, style, provider);
            success = true;
        } catch (Exception e) {
            result[0] = 0.0D;
            success = false;
        }

        return success;
    }

    public static boolean tryParse(String s, double[] result) {
        return tryParse(s, 231, NumberFormatInfo.getCurrentReadOnly(), result);
    }
}
