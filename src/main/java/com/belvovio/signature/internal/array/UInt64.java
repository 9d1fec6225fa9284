/*
 * Holds a 64-bit value whose bits are read as an unsigned number from 0 to 2^64-1, stored in a
 * plain long, so any negative long means a value of 2^63 or more. The static initializer first
 * builds per-radix limit tables from divide and remainder, and only then parses MAX_VALUE_STRING,
 * because the string constructor's overflow check reads those tables. Arithmetic methods return
 * new instances. Their wrap-around checks apply only while the shared static overflowChecked
 * switch is on. Unsigned order comes from compareUnsignedLongs. Culture-aware text goes through
 * NumberFormatter and NumberParser, while toUnsignedString builds plain decimal digits itself.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.common.api.interop.internal.Exceptions.OverflowException;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.NumberFormatInfo;
import com.belvovio.signature.internal.common.api.interop.internal.formatting.NumberFormatter;
import com.belvovio.signature.internal.common.api.interop.internal.formatting.NumberParser;

public class UInt64 extends Number implements Comparable {

    /**
     * Index r holds floor((2^64-1)/r) for radices 2 to MAX_RADIX, e.g. 1844674407370955161 for
     * radix 10; indices 0 and 1 stay zero.
     */
    private static final long[] maxQuotientByRadix = new long[Character.MAX_RADIX + 1];

    /**
     * Index r holds (2^64-1) mod r, the largest last digit allowed when the accumulated value
     * equals the quotient limit, e.g. 5 for radix 10.
     */
    private static final int[] maxRemainderByRadix = new int[Character.MAX_RADIX + 1];

    /**
     * Number of digits the quotient limit has in radix r (19 for radix 10, 15 for radix 16);
     * parsing skips the limit check until this many digits have been read.
     */
    private static final int[] digitCountByRadix = new int[Character.MAX_RADIX + 1];

    /**
     * Global switch read by increment, decrement, add, subtract and multiply; it is shared by
     * every instance, and is set to false by the static initializer.
     */
    private static boolean overflowChecked;

    /**
     * Raw bit pattern; equality, hashing and the bitwise operators use it directly, while ordering
     * goes through the sign-flip comparison.
     */
    private final long value;

    public static final String MAX_VALUE_STRING = "18446744073709551615";

    /**
     * Assigned in the static initializer by parsing the 20-digit string, which yields all 64 bits
     * set.
     */
    public static UInt64 MAX_VALUE;

    public static UInt64 ZERO;

    public static UInt64 ONE;

    static {
        // The limit tables are filled before MAX_VALUE, ZERO and ONE exist, so -1 stands for the maximum.
        for (int index = 2; index <= Character.MAX_RADIX; ++index) {
            // The constructed operands here hold -1 (all bits set) and a positive divisor, so
            // divide takes its halving path and returns neither ZERO nor ONE, which are still
            // unassigned at this point.
            maxQuotientByRadix[index] = UInt64.divide(new UInt64(-1L), new UInt64((long) index)).value;
            maxRemainderByRadix[index] = (int) UInt64.remainder(new UInt64(-1L), new UInt64((long) index)).value;
            // Long.toString is safe here because every quotient is at most 2^63-1 (radix 2), so it
            // prints as a positive number.
            digitCountByRadix[index] = Long.toString(maxQuotientByRadix[index], index).length();
        }

        overflowChecked = false;
        // Must follow the table loop: parsing this string reads maxQuotientByRadix and
        // maxRemainderByRadix for radix 10.
        MAX_VALUE = new UInt64(MAX_VALUE_STRING);
        ZERO = new UInt64((long) 0);
        ONE = new UInt64((long) 1);
    }

    public UInt64(long value) {
        this.value = value;
    }

    /**
     * The int is sign-extended, so new UInt64(-1) holds all 64 bits set, the maximum, not 2^32-1.
     */
    public UInt64(int value) {
        this.value = value;
    }

    public UInt64(String s) {
        // A 0x or 0X prefix selects radix 16, and only in that case is one trailing L dropped; any
        // other text is read as decimal with no sign allowed.
        if (s.startsWith("0x") || s.startsWith("0X")) {
            s = s.substring(2);
            if (s.endsWith("L")) {
                s = s.substring(0, s.length() - 1);
            }
            value = parseUnsignedLong(s, 16);
        } else {
            value = parseUnsignedLong(s, 10);
        }
    }

    public static boolean isOverflowChecked() {
        return overflowChecked;
    }

    public static void setOverflowChecked(boolean value) {
        overflowChecked = value;
    }

    @Override
    public byte byteValue() {
        return (byte) value;
    }

    @Override
    public short shortValue() {
        return (short) value;
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public float floatValue() {
        // Goes through the formatted decimal text so values of 2^63 and above come out positive
        // instead of as the negative signed long.
        return Float.parseFloat(toString());
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(toString());
    }

    public int compareUnsigned(UInt64 value2) {
        return UInt64.compareUnsignedLongs(value, value2.value);
    }

    private static int compareUnsignedLongs(long value1, long value2) {
        // Flipping the sign bit maps unsigned order onto signed order: 0 becomes Long.MIN_VALUE
        // and all bits set becomes Long.MAX_VALUE, so a plain signed comparison then gives the
        // unsigned result.
        long l1 = value1 ^ Long.MIN_VALUE;
        long l2 = value2 ^ Long.MIN_VALUE;
        return l1 < l2 ? -1 : l1 > l2 ? 1 : 0;
    }

    /**
     * <p>Operator Equals.</p>
     *
     * @param value2 a {@link UInt64} object.
     * @return a boolean.
     */
    public boolean equalsValue(UInt64 value2) {
        if (this == value2) return true;
        if (TypeUtils.referenceEquals(null, value2)) return false;
        if (TypeUtils.referenceEquals(this, value2)) return true;
        return value == value2.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof UInt64)) return false;
        UInt64 other = (UInt64) obj;
        return equalsValue(other);
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 bits, the same result Long.hashCode gives for
        // this value.
        return (int) (value ^ (value >>> 32));
    }

    /**
     * 20 is the number of decimal digits in 2^64-1.
     */
    public int getMaxStringLength() {
        return 20;
    }

    /**
     * <p>Convert UInt64 to String.</p>
     *
     * @param i a {@link UInt64} object.
     * @return a {@link String} object.
     */
    public static String toUnsignedString(UInt64 i) {
        // Unlike toString, this ignores culture settings and returns bare decimal digits.
        return unsignedLongToString(i.longValue());
    }

    @Override
    public String toString() {
        return NumberFormatter.formatUInt64(null, this, NumberFormatInfo.getCurrentReadOnly());
    }

    public String formatWithProvider(FormatProvider provider) {
        return NumberFormatter.formatUInt64(null, this, NumberFormatInfo.fromProvider(provider));
    }

    public String formatWithPattern(String format) {
        return NumberFormatter.formatUInt64(format, this, NumberFormatInfo.getCurrentReadOnly());
    }

    public String formatWithPatternAndProvider(String format, FormatProvider provider) {
        return NumberFormatter.formatUInt64(format, this, NumberFormatInfo.fromProvider(provider));
    }

    private static boolean exceedsLimit(long result, int nextDigit, int radix) {
        // A negative accumulated value is already at least 2^63, above every quotient limit, so
        // one more digit must overflow.
        if (result >= 0) {
            if (result < maxQuotientByRadix[radix]) {
                return false;
            }

            if (result > maxQuotientByRadix[radix]) {
                return true;
            }

            // Equal to the limit: the digit fits only up to the remainder, e.g. for radix 10,
            // 1844674407370955161 followed by 5 gives the maximum, but followed by 6 it overflows.
            return nextDigit > maxRemainderByRadix[radix];
        }
        return true;
    }

    /**
     * <p>parseUnsignedLong.</p>
     *
     * @param input  a {@link String} object.
     * @param radix  a int.
     * @return a long.
     */
    public static long parseUnsignedLong(String input, int radix) {
        // An empty string is reported as an OverflowException, the same exception used for bad
        // digits.
        if (input.length() == 0) {
            throw new OverflowException("empty string");
        }

        long result = 0;
        // The first digitCountByRadix digits cannot exceed 2^64-1, so checks start at that index;
        // for "18446744073709551615" the check first runs on the final 5, with the accumulated
        // value equal to the radix-10 limit.
        for (int index = 0, max = digitCountByRadix[radix] - 1; index < input.length(); index++) {
            int nextDigit = digitValue(input.charAt(index), radix);
            if (nextDigit == -1) {
                throw new OverflowException(input);
            }

            // If number of digits is less than max, don't check for overflow.
            if (index > max && exceedsLimit(result, nextDigit, radix)) {
                throw new OverflowException("Too large for unsigned long: " + input);
            }
            // After 19 decimal digits this product may pass 2^63 and turn negative as a signed
            // long; that is the intended unsigned bit pattern.
            result = result * radix + nextDigit;
        }

        return result;
    }

    private static int digitValue(char ch, int radix) {
        switch (radix) {
            case 10:
                if (ch >= '0' && ch <= '9') return ch - '0';
                break;
            case 8:
                if (ch >= '0' && ch <= '7') return ch - '0';
                break;
            case 16:
                if (ch >= '0' && ch <= '9') return ch - '0';
                if (ch >= 'A' && ch <= 'F') return ch - 'A' + 10;
                if (ch >= 'a' && ch <= 'f') return ch - 'a' + 10;
                break;
        }

        // Other radices, and characters the fast cases reject, fall back to Character.digit, which
        // returns -1 for a character that is not a digit in that radix; the caller then throws.
        return Character.digit(ch, radix);
    }

    public static UInt64 parse(String s) {
        return NumberFormatter.toUInt64(NumberParser.parse(s));
    }

    public static UInt64 parseWithRadix(String s, int radix) {
        return NumberFormatter.toUInt64(NumberParser.parse(s, radix));
    }

    public static UInt64 parseWithProvider(String s, FormatProvider provider) {
        return NumberFormatter.toUInt64(NumberParser.parse(s, provider));
    }

    public static UInt64 parseWithStyle(String s, int numberStyles, FormatProvider provider) {
        return NumberFormatter.toUInt64(NumberParser.parse(s, numberStyles, provider));
    }

    public static boolean tryParse(String s, UInt64[] result) {
        return tryParseWithStyle(s, 7, NumberFormatInfo.getCurrentReadOnly(), result);
    }

    public static boolean tryParseWithStyle(String s, int numberStyles, FormatProvider provider, UInt64[] result) {
        // Only failures of the library's Exception type give false; any other thrown type
        // propagates to the caller, and result[0] is untouched on failure.
        try {
            result[0] = UInt64.parseWithStyle(s, numberStyles, provider);
            return true;
        } catch (com.belvovio.signature.internal.common.api.interop.internal.Exceptions.Exception ex) {
            return false;
        }
    }

    public static UInt64 increment(UInt64 i) {
        // With checking on, only MAX_VALUE itself fails (it is the one value above MAX-1); with
        // checking off, MAX_VALUE wraps to 0.
        if (overflowChecked && UInt64.isGreater(i, UInt64.subtract(UInt64.MAX_VALUE, UInt64.ONE))) {
            throw new com.belvovio.signature.internal.common.api.interop.internal.Exceptions.ArithmeticException("Overflow: op_Increment");
        }
        return new UInt64(i.value + 1);
    }

    public static UInt64 decrement(UInt64 i) {
        // With checking on, only 0 fails (the one value below 1); with checking off, 0 wraps to
        // all bits set.
        if (overflowChecked && UInt64.isLess(i, UInt64.increment(new UInt64(0L)))) {
            throw new com.belvovio.signature.internal.common.api.interop.internal.Exceptions.ArithmeticException("Overflow: op_Increment");
        }
        return new UInt64(i.value - 1);
    }

    public static UInt64 bitwiseNot(UInt64 i1) {
        return new UInt64(~i1.value);
    }

    public static UInt64 bitwiseAnd(UInt64 i1, UInt64 i2) {
        return new UInt64(i1.value & i2.value);
    }

    public static UInt64 bitwiseOr(UInt64 i1, UInt64 i2) {
        return new UInt64(i1.value | i2.value);
    }

    public static UInt64 bitwiseXor(UInt64 i1, UInt64 i2) {
        return new UInt64(i1.value ^ i2.value);
    }

    public static UInt64 add(UInt64 i1, UInt64 i2) {
        UInt64 a = new UInt64(i1.value + i2.value);
        // An unsigned sum wrapped exactly when the result is smaller than an operand, e.g. MAX + 1
        // gives 0, which is less than MAX.
        if (overflowChecked && UInt64.isGreater(i1, ZERO) && UInt64.isGreater(i2, ZERO) && (UInt64.isLess(a, i1) || UInt64.isLess(a, i2))) {
            throw new com.belvovio.signature.internal.common.api.interop.internal.Exceptions.ArithmeticException("Owerflow: op_Addition");
        }
        return a;
    }

    public static UInt64 subtract(UInt64 i1, UInt64 i2) {
        if (overflowChecked && UInt64.isLess(i1, i2)) {
            throw new com.belvovio.signature.internal.common.api.interop.internal.Exceptions.ArithmeticException("Underflow: op_Subtraction");
        }
        return new UInt64(i1.value - i2.value);
    }

    public static UInt64 multiply(UInt64 i1, UInt64 i2) {
        // Returning early also keeps the check below from dividing by a zero i2.
        if (UInt64.compareUnsignedLongs(i1.value, ZERO.value) == 0 || UInt64.compareUnsignedLongs(i2.value, ZERO.value) == 0) {
            return ZERO;
        }

        long result = i1.value * i2.value;
        // Low 64 bits of the product divided back by i2 recover i1 only when no bits were lost;
        // this division runs even when overflowChecked is off.
        UInt64 a = UInt64.divide(new UInt64(result), i2);

        if (overflowChecked && UInt64.isNotEqual(i1, a)) {
            throw new com.belvovio.signature.internal.common.api.interop.internal.Exceptions.ArithmeticException("Owerflow: op_Multiply");
        }

        return new UInt64(result);
    }

    public static UInt64 divide(UInt64 i1, UInt64 i2) {
        if (i2.equalsValue(ZERO)) {
            throw new com.belvovio.signature.internal.common.api.interop.internal.Exceptions.ArithmeticException("Division by zero");
        }

        // A negative d means the divisor is at least 2^63, so n can hold it at most once.
        long n = i1.value;
        long d = i2.value;

        // Special case for divisor is MSB (0x80000000_00000000)
        if (d < 0) {
            // Only 0 or 1 is possible
            if (UInt64.compareUnsignedLongs(n, d) < 0) {
                return ZERO;
            }
            return ONE;
        }

        // Special case for positive n
        if (n >= 0) {
            // Both operands are below 2^63 here, so signed division already gives the unsigned
            // quotient.
            return new UInt64(n / d);
        }

        // Halving n with an unsigned shift makes it fit signed division; doubling back gives a
        // quotient at most one short. Example: n all bits set, d 10, q = 1844674407370955160, r =
        // 15.
        long q = ((n >>> 1) / d) << 1;
        long r = n - q * d;
        // r at or above d means the estimate was one short; in the example r 15 is at least 10,
        // giving 1844674407370955161.
        int cmpRem = ((UInt64.compareUnsignedLongs(r, d) >= 0) ? 1 : 0);
        return new UInt64(q + cmpRem);
    }

    public static UInt64 remainder(UInt64 i1, UInt64 i2) {
        if (i2.equalsValue(ZERO)) {
            throw new com.belvovio.signature.internal.common.api.interop.internal.Exceptions.ArithmeticException("Division by zero");
        }

        long n = i1.value;
        long d = i2.value;

        // Special case for divisor is MSB (0x80000000_00000000)
        if (d < 0) {
            // Only 0 or 1 is possible
            if (UInt64.compareUnsignedLongs(n, d) < 0) {
                return new UInt64(n);
            }
            // n is at least d but below 2 times d, so one subtraction gives the remainder.
            return new UInt64(n - d);
        }

        // Special case for positive n
        if (n >= 0) {
            return new UInt64((long) (n % d));
        }

        // Same halving estimate as divide; the remainder is reduced once more when it still
        // reaches d, e.g. 15 - 10 = 5 for all bits set mod 10.
        long q = ((n >>> 1) / d) << 1;
        long r = n - q * d;
        return new UInt64((long) (r - (((UInt64.compareUnsignedLongs(r, d) >= 0) ? d : 0))));
    }

    public static UInt64 shiftRight(UInt64 i, int s) {
        // Unsigned shift fills with zeros; Java uses only the low six bits of s, so a shift of 64
        // leaves the value unchanged.
        return new UInt64(i.value >>> s);
    }

    public static UInt64 shiftLeft(UInt64 i, int s) {
        return new UInt64(i.value << s);
    }

    public static boolean isEqual(UInt64 i1, UInt64 i2) {
        return i1.value == i2.value;
    }

    public static boolean isNotEqual(UInt64 i1, UInt64 i2) {
        return i1.value != i2.value;
    }

    public static boolean isGreater(UInt64 i1, UInt64 i2) {
        return UInt64.compareUnsignedLongs(i1.value, i2.value) > 0;
    }

    public static boolean isLess(UInt64 i1, UInt64 i2) {
        return UInt64.compareUnsignedLongs(i1.value, i2.value) < 0;
    }

    public static boolean isGreaterOrEqual(UInt64 i1, UInt64 i2) {
        return UInt64.compareUnsignedLongs(i1.value, i2.value) >= 0;
    }

    public static boolean isLessOrEqual(UInt64 i1, UInt64 i2) {
        return UInt64.compareUnsignedLongs(i1.value, i2.value) <= 0;
    }

    public static int getByteSize() {
        return 8;
    }

    public byte[] toBytes() {
        // Byte order is whatever BitConverter2 uses; fromBytes reads eight bytes from index 0 back
        // through the same class.
        return BitConverter2.getBytes3(value);
    }

    public static UInt64 fromBytes(byte[] bytes) {
        return new UInt64(BitConverter2.toInt64(bytes, 0));
    }

    private static String unsignedLongToString(long value) {
        // Clearing the sign bit leaves the low 63 bits; the value is unchanged only when it is
        // below 2^63.
        long remaining = value & Long.MAX_VALUE;
        if (value == remaining) {
            // simple case! positive in signed
            return String.valueOf(remaining);
        }

        // add the low 63 bits digit by digit to the decimal digits of 2^63
        char[] result = "-9223372036854775808".toCharArray();
        // Turns the text of Long.MIN_VALUE into 2^63 with a spare leading '0', so a carry into the
        // 20th digit has room.
        result[0] = '0';
        for (int i = result.length - 1; (i != 0 && remaining != 0); remaining /= 10, i--) {
            // Adds one decimal digit of the low 63 bits at position i, then carries leftward while
            // a digit passes '9'.
            result[i] += remaining % 10;
            for (int j = i; result[j] > '9'; j--) {
                result[j] -= 10;
                result[j - 1] += 1;
            }
        }

        // The lead char is '0' (code 48) or '1' (49), so the start is 1 to drop the spare zero or
        // 0 to keep the carry; all bits set gives 18446744073709551615 from position 0.
        int position = 49 - result[0];
        return new String(result, position, result.length - position);
    }

    @Override
    public int compareTo(Object o) {
        // Any argument that is not a UInt64 raises ClassCastException, and null raises
        // NullPointerException.
        return compareUnsigned(((UInt64) o));
    }
}
