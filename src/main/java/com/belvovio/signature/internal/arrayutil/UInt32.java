/*
 * Treats a long as an unsigned 32-bit value: compare, equality and toInt reject anything outside 0
 * to 4294967295 with ArithmeticOverflowException. Parsing and formatting delegate to NumberParser
 * and IntegerFormatter, using the current read-only NumberFormatInfo when no Converter is given.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.numerics.IntegerFormatter;
import com.belvovio.signature.internal.c.a.b.internal.numerics.NumberParser;
import com.belvovio.signature.internal.c.a.b.internal.runtime.UtilityClass;

@UtilityClass
public final class UInt32 {
    public static final long MIN_VALUE = 0L;

    /**
     * 2^32 - 1 = 4294967295, the largest value that fits in 32 unsigned bits.
     */
    public static final long MAX_VALUE = (1L << 32) - 1L;

    public static int compare(final long lhs, final long rhs) {
        checkRange(lhs);
        checkRange(rhs);
        if (lhs < rhs) {
            return -1;
        } else if (lhs > rhs) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Only the long operand is range-checked; null ranks below every value, and only a boxed Long
     * or Integer, matched by exact class, is accepted, so an Integer -1 simply compares as
     * smaller.
     */
    public static int compare(final long op1, final Object op2) {
        checkRange(op1);
        if (op2 == null) {
            return 1;
        } else if (op2.getClass() == Long.class || op2.getClass() == Integer.class) {
            final long comparand = TypeConverter.toLong(op2);
            if (op1 < comparand) {
                return -1;
            } else if (op1 > comparand) {
                return 1;
            } else {
                return 0;
            }
        } else {
            throw new ArgumentException2("Object must be of type UInt32");
        }
    }

    public static boolean equalValues(final long op1, final long op2) {
        checkRange(op1);
        checkRange(op2);
        return op1 == op2;
    }

    /**
     * Returns false instead of throwing for null or for other boxed types such as Short.
     */
    public static boolean equalsObject(final long operand, final Object comparand) {
        checkRange(operand);
        return comparand != null && (comparand.getClass() == Long.class || comparand.getClass() == Integer.class) && TypeConverter.toLong(comparand) == operand;
    }

    /**
     * After the range check the cast keeps the low 32 bits, so 4294967295 becomes -1 and
     * 2147483648 becomes Integer.MIN_VALUE.
     */
    public static int toInt(final long value) {
        checkRange(value);
        return (int) value;
    }

    public static int getMaxDigits() {
        // 4294967295, the maximum, has ten decimal digits.
        return 10;
    }

    /**
     * result must have at least one slot; it is written only on success, and only SystemException3
     * and ArithmeticOverflowException turn into false, while other exceptions propagate.
     */
    public static boolean tryParse(final String value, final int fromBase, final Converter provider, final long[] result) {
        try {
            result[0] = parse(value, fromBase, provider);
            return true;
        } catch (final SystemException3 exc) {
            return false;
        } catch (final ArithmeticOverflowException ae) {
            return false;
        }
    }

    public static boolean tryParse(final String value, final long[] result) {
        return tryParse(value, 7, NumberFormatInfo.getCurrentReadOnly(), result);
    }

    /**
     * The parse overloads return NumberParser's result as is, without calling checkRange.
     */
    public static long parse(final String value) {
        return NumberParser.parse(value);
    }

    public static long parse(final String value, final Converter provider) {
        return NumberParser.parse(value, provider);
    }

    public static long parse(final String value, final int fromBase) {
        return NumberParser.parse(value, fromBase);
    }

    public static long parse(final String value, final int fromBase, final Converter provider) {
        return NumberParser.parse(value, fromBase, provider);
    }

    /**
     * A null format is passed to IntegerFormatter, which then chooses the layout.
     */
    public static String toString(final long value) {
        return IntegerFormatter.format(null, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String toString(final long value, final Converter provider) {
        return IntegerFormatter.format(null, value, provider);
    }

    public static String toString(final long value, final String format) {
        return IntegerFormatter.format(format, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String toString(final long value, final String format, final Converter provider) {
        return IntegerFormatter.format(format, value, provider);
    }

    /**
     * Negative values fail the lower bound, and 4294967296 or more fails the upper one.
     */
    private static void checkRange(final long value) {
        if (value > MAX_VALUE || value < MIN_VALUE) {
            throw new ArithmeticOverflowException();
        }
    }
}
