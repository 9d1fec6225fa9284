package com.belvovio.signature.internal.platform.dotnet.compat.internal.system;

import com.belvovio.signature.internal.c.a.b.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.platform.dotnet.compat.internal.numbers.IntegerFormatter;
import com.belvovio.signature.internal.platform.dotnet.compat.internal.numbers.NumberParser;
import com.belvovio.signature.internal.platform.dotnet.compat.internal.runtime.Immutable;

import java.math.BigInteger;

@Immutable
public final class Int64Utils {

    /**
     * The long value -1.
     */
    public static final long NEGATIVE_ONE = -1;

    /**
     * The long value 0.
     */
    public static final long ZERO = 0;

    /**
     * Compares two longs, reading both as unsigned values.
     *
     * @param object1 first value
     * @param object2 second value
     * @return 1 if the first value is greater, 0 if both are equal, and -1 if the first value is less.
     *
     */
    public static int compare(long object1, long object2) {
        // BigInteger makes negative longs rank above positive ones. For example, compare(-1, 1)
        // returns 1 because -1 reads as 2^64-1.
        return toBigInteger(object1).compareTo(toBigInteger(object2));
    }

    /**
     * Compares a long to an object that must be a Long.
     *
     * @param object1 first value
     * @param object2 second object
     * @return 1 if the second object is null or the first value is greater, 0 if both are equal,
     *         and -1 if the first value is less.
     *
     */
    public static int compare(long object1, Object object2) {
        if (object2 == null) {
            return 1;
        }

        // This is an exact class check, so an Integer or other Number throws instead of being
        // widened.
        if (object2.getClass() != Long.class) {
            throw new ArgumentException2("Object must be of type Int64");
        }

        return Long.compare(object1, TypeConverter.toLong(object2));
    }

    /**
     * Checks whether two longs are equal.
     *
     * @param object1 first long
     * @param object2 second long
     * @return True if first long is equal to second long.
     *
     */
    public static boolean equal(long object1, long object2) {
        return object1 == object2;
    }

    /**
     * Checks whether a long equals an object.
     *
     * @param object1 first long
     * @param object2 second object
     * @return True if the second object is a Long equal to the first long.
     *
     */
    public static boolean equal(long object1, Object object2) {
        // Unlike compare, a null or non-Long object gives false instead of throwing.
        if (object2 == null || object2.getClass() != Long.class) {
            return false;
        }

        return TypeConverter.toLong(object2) == object1;
    }

    /**
     * Gets a hash code for a long.
     *
     * @param longValue long value
     * @return integer hash code.
     */
    public static int hashCodeOf(long longValue) {
        // The int casts keep only the low 32 bits, so the arithmetic shift yields the same hash as
        // Long.hashCode.
        return (int) longValue ^ (int) (longValue >> 32);
    }

    public static int getMaxDigits() {
        return 12;
    }

    /**
     * Tries to parse a long from string representation with specified arguments.
     *
     * @param value string value
     * @param style parse style
     * @param numberFormatInfo number format information
     * @param result result to be filled with the parsed value
     * @return True if the string could be parsed.
     */
    public static boolean tryParse(String value, int style, Converter numberFormatInfo, long[] result) {
        long lresult;
        try {
            lresult = parse(value, style, numberFormatInfo);
            // result[0] is written only when parsing succeeds, and result needs length at least 1.
            result[0] = lresult;
        } catch (SystemException3 ex) {
            return false;
        } catch (ArithmeticOverflowException ex) {
            return false;
        }
        return true;
    }

    /**
     * Tries to parse a long from string representation.
     *
     * @param value string value
     * @param result result to be filled with the parsed value
     * @return True if the string could be parsed.
     */
    public static boolean tryParse(String value, long[] result) {
        return tryParse(value, 7, NumberFormatInfo.getCurrentReadOnly(), result);
    }

    /**
     * Parses a long from string representation.
     *
     * @param value string value
     */
    public static long parse(final String value) {
        return NumberParser.parse(value);
    }

    /**
     * Parses a long from string representation with specified arguments.
     *
     * @param value string value
     * @param provider number format information
     */
    public static long parse(String value, Converter provider) {
        return NumberParser.parse(value, provider);
    }

    /**
     * Parses a long from string representation with specified arguments.
     *
     * @param value string value
     * @param style parse style
     */
    public static long parse(String value, int style) {
        return NumberParser.parse(value, style);
    }

    /**
     * Parses a long from string representation with specified arguments.
     *
     * @param value string value
     * @param style parse style
     * @param provider number format information
     */
    public static long parse(String value, int style, Converter provider) {
        return NumberParser.parse(value, style, provider);
    }

    /**
     * Returns string representation of a long.
     *
     * @param arg value
     * @return string representation of the value.
     */
    public static String format(long arg) {
        return IntegerFormatter.format(null, arg, NumberFormatInfo.getCurrentReadOnly());
    }

    /**
     * Returns string representation of a long using the given format provider.
     *
     * @param arg value
     * @param provider number format info
     * @return string representation of the value.
     */
    public static String format(long arg, Converter provider) {
        return IntegerFormatter.format(null, arg, provider);
    }

    /**
     * Returns string representation of a long with specified format.
     *
     * @param arg value
     * @param format format string
     * @return string representation of the value with specified format.
     */
    public static String format(long arg, String format) {
        return IntegerFormatter.format(format, arg, NumberFormatInfo.getCurrentReadOnly());
    }

    /**
     * Returns string representation of a long with specified format.
     *
     * @param arg value
     * @param format format string
     * @param provider number format info
     * @return string representation of the value with specified format.
     */
    public static String format(long arg, String format, Converter provider) {
        return IntegerFormatter.format(format, arg, provider);
    }

    /**
     * Converts a long, read as an unsigned value, to {@link BigInteger}.
     *
     * @param a value of long type
     * @return Value as BigInteger object
     */
    public static BigInteger toBigInteger(long a) {
        BigInteger bigInteger;
        if (a >= 0L) {
            bigInteger = BigInteger.valueOf(a);
        } else {
            // Computes 2^63 plus the distance from Long.MIN_VALUE. The subtraction cannot overflow
            // because a is negative. For example, -1 gives 2^63 + (2^63-1) = 2^64-1, and
            // Long.MIN_VALUE gives 2^63.
            bigInteger = BigInteger.valueOf(Long.MAX_VALUE)
                    .add(BigInteger.ONE)
                    .add(BigInteger.valueOf(Long.MIN_VALUE - a).abs());
        }
        return bigInteger;
    }

}
