/*
 * Wraps a long whose 64 bits are read as an unsigned number from 0 to 2^64-1. Comparison flips the
 * sign bit so that signed comparison gives unsigned order, and division and remainder pick a case
 * by whether the operands have the top bit set. Parsing checks overflow against per-radix tables
 * filled in the static block, which runs before MaxValue is parsed. Add, subtract, increment and
 * multiply wrap modulo 2^64 unless StCheckedCompilation is true; in that case they throw
 * ArithmeticException on overflow or underflow.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.ported.dotnet.bcl.system.util.IntegerFormatter;
import com.belvovio.signature.internal.ported.dotnet.bcl.system.exceptions.ArithmeticException;
import com.belvovio.signature.internal.ported.dotnet.bcl.system.exceptions.OverflowException2;
import com.belvovio.signature.internal.calendars.NumberFormatInfo;

// Unsigned 64-bit number with optionally checked arithmetic.
public class UnsignedLong extends Number implements Comparable {
    /**
     * Holds the raw bits: a value of 2^63 or more is stored as a negative long, so 2^64-1 is -1L.
     */
    private final long value;

    /**
     * Creates an UnsignedLong number holding the bits of arg.
     *
     * @param arg value source.
     */
    public UnsignedLong(long arg) {
        this.value = (arg);
    }

    /**
     * Creates an UnsignedLong number from arg, sign-extended to 64 bits.
     *
     * @param arg value source.
     */
    public UnsignedLong(int arg) {
        // A negative int is sign-extended, so new UnsignedLong(-1) holds 2^64-1.
        this.value = (arg);
    }


    /**
     * Creates an UnsignedLong number from string s.
     *
     * @param s the string representing a number.
     */
    public UnsignedLong(String s) {
        // A 0x or 0X prefix selects radix 16, and a trailing L is dropped only in that case:
        // "0xFFL" parses to 255, while "255L" reaches parse in radix 10 and throws on the L, as
        // does a leading sign.
        if (s.startsWith("0x") || s.startsWith("0X")) {
            String r = s.substring(2);
            if (r.endsWith("L")) {
                r = r.substring(0, r.length() - 1);
            }
            this.value = (parse(r, 16));
        } else {
            this.value = (parse(s, 10));
        }
    }

    @Override
    public byte byteValue() {
        return ((byte) value);
    }

    @Override
    public short shortValue() {
        return ((short) value);
    }

    @Override
    public int intValue() {
        return ((int) value);
    }

    @Override
    public long longValue() {
        return (value);
    }

    @Override
    public float floatValue() {
        // Converts by parsing the text from toString rather than by casting the raw bits.
        return Float.parseFloat(toString());
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(toString());
    }

    public int compareValue(UnsignedLong ul) {
        return compareUnsigned(this.value, ul.value);
    }

    private static int compareUnsigned(long value1, long value2) {
        // XOR with Long.MIN_VALUE flips the top bit, which maps unsigned order onto signed order:
        // -1L (2^64-1) becomes Long.MAX_VALUE and compares above 1.
        long val1 = value1 ^ Long.MIN_VALUE;
        long val2 = value2 ^ Long.MIN_VALUE;
        return (val1 < val2) ? -1 : (val1 > val2) ? 1 : 0;
    }

    public boolean equalsValue(UnsignedLong ul) {
        if (this == ul) {
            return true;
        }
        if (ObjectUtil.referenceEquals(null, ul)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, ul)) {
            return true;
        }

        return this.value == ul.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof UnsignedLong))
            return false;
        return equalsValue((UnsignedLong) obj);
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, the same mix Long.hashCode uses, so equal values
        // hash equally.
        return (int) (this.value ^ (this.value >>> 32));
    }

    @Override
    public String toString() {
        return IntegerFormatter.formatUnsigned(null, this, NumberFormatInfo.getReadOnlyCurrent());
    }

    ///////////////////////////////////////////////////////////////////////
    // arithmetics
    ///////////////////////////////////////////////////////////////////////

    private static final long[] maxValuesByRadix = new long[Character.MAX_RADIX + 1];
    /**
     * These tables are indexed by radix 2 to 36. maxValuesByRadix holds (2^64-1)/radix,
     * remainderByRadix holds the remainder, and maxDigitsByRadix holds the quotient's digit count.
     * For radix 10 these are 1844674407370955161, 5 and 19.
     */
    private static final int[] remainderByRadix = new int[Character.MAX_RADIX + 1];
    private static final int[] maxDigitsByRadix = new int[Character.MAX_RADIX + 1];
    // enables overflow checks in the arithmetic operations
    private static boolean StCheckedCompilation;

    static {
        for (int i = Character.MIN_RADIX; i <= Character.MAX_RADIX; i++) {
            maxValuesByRadix[i] = divide(
                    new UnsignedLong(0xffffffffffffffffl),
                    new UnsignedLong((long) i)).value;
            remainderByRadix[i] = (int) remainder(
                    new UnsignedLong(0xffffffffffffffffl),
                    new UnsignedLong((long) i)).value;
            maxDigitsByRadix[i] = Long.toString(maxValuesByRadix[i], i).length();
        }
        StCheckedCompilation = false;
    }

    /**
     * Called before digit is appended to value. It reports overflow when value already has the top
     * bit set, when value exceeds the radix's maximum quotient, or when value equals that quotient
     * and digit is above the stored remainder. In radix 10, a value of 1844674407370955161 accepts
     * a digit up to 5.
     */
    private static boolean wouldOverflow(long value, int digit, int radix) {
        if (value < 0) return true;
        if (value < maxValuesByRadix[radix]) return false;
        if (value > maxValuesByRadix[radix]) return true;
        return digit > remainderByRadix[radix];
    }

    public static long parse(String s, int radix) {
        if (s.length() == 0) throw new OverflowException2("empty string");
        // Strings no longer than the quotient's digit count cannot overflow, so the check starts
        // at index maxDigits+1: in radix 10 that is the 20th character, when ret already holds 19
        // digits.
        int maxDigits = maxDigitsByRadix[radix] - 1;
        long ret = 0;
        for (int i = 0; i < s.length(); i++) {
            int digit = digitValue(s.charAt(i), radix);
            // Any character that is not a digit of the radix throws OverflowException2 with the
            // whole string as its message.
            if (digit == -1) throw new OverflowException2(s);
            if (i > maxDigits) {
                if (wouldOverflow(ret, digit, radix))
                    throw new OverflowException2("Too large for unsigned long: " + s);
            }
            ret = ret * radix + digit;
        }
        return ret;
    }

    private static int digitValue(char ch, int radix) {
        // each case accepts only the digits of its own radix
        switch (radix) {
            case 8:
                if (ch >= '0' && ch <= '7') return ch - '0';
                break;
            case 10:
                if (ch >= '0' && ch <= '9') return ch - '0';
                break;
            case 16:
                if (ch >= '0' && ch <= '9') return ch - '0';
                if (ch >= 'A' && ch <= 'F') return ch - 'A' + 10;
                if (ch >= 'a' && ch <= 'f') return ch - 'a' + 10;
                break;
            default:
                break;
        }
        return Character.digit(ch, radix);
    }


    /**
     * Declared after the static block, so the radix tables are already filled when this string is
     * parsed; the result has all 64 bits set.
     */
    public static UnsignedLong MaxValue = new UnsignedLong("18446744073709551615");
    public static UnsignedLong Zero = new UnsignedLong(0L);
    public static UnsignedLong One = new UnsignedLong(1L);

    public static UnsignedLong increment(UnsignedLong x) {
        if (StCheckedCompilation) {
            // An x above MaxValue - 1 can only be MaxValue, whose increment would wrap to zero.
            if (greaterThan(x, subtract(UnsignedLong.MaxValue, UnsignedLong.One)))
                throw new ArithmeticException("Overflow: op_Increment");
        }
        return new UnsignedLong(x.value + 1);
    }

    public static UnsignedLong bitwiseAnd(UnsignedLong x, UnsignedLong y) {
        return new UnsignedLong(x.value & y.value);
    }

    public static UnsignedLong bitwiseOr(UnsignedLong x, UnsignedLong y) {
        return new UnsignedLong(x.value | y.value);
    }

    public static UnsignedLong bitwiseXor(UnsignedLong x, UnsignedLong y) {
        return new UnsignedLong(x.value ^ y.value);
    }

    public static UnsignedLong add(UnsignedLong x, UnsignedLong y) {
        UnsignedLong tmp = new UnsignedLong(x.value + y.value);
        if (StCheckedCompilation) {
            // With both operands nonzero, a wrapped sum is smaller than either one: 2^64-1 plus 2
            // gives 1.
            if (greaterThan(x, Zero) && greaterThan(y, Zero) &&
                    (lessThan(tmp, x) || lessThan(tmp, y)))
                throw new ArithmeticException("Owerflow: op_Addition");
        }
        return tmp;
    }

    public static UnsignedLong subtract(UnsignedLong x, UnsignedLong y) {
        if (StCheckedCompilation) {
            // Only checked mode rejects x < y; otherwise 1 - 2 wraps to 2^64-1.
            if (lessThan(x, y))
                throw new ArithmeticException("Underflow: op_Subtraction");
        }
        return new UnsignedLong(x.value - y.value);
    }

    public static UnsignedLong multiply(UnsignedLong x, UnsignedLong y) {
        // A zero operand returns early, which also keeps y nonzero for the divide below.
        if (compareUnsigned(x.value, Zero.value) == 0 ||
                compareUnsigned(y.value, Zero.value) == 0)
            return Zero;
        long tmp = x.value * y.value;
        // Overflow shows up as (x*y mod 2^64)/y differing from x: 2^32 times 2^32 wraps to 0, and
        // 0/2^32 is not 2^32. The division runs even when the check is off.
        UnsignedLong divTmp = divide(new UnsignedLong(tmp), y);
        if (StCheckedCompilation) {
            if (notEquals(x, divTmp))
                throw new ArithmeticException("Owerflow: op_Multiply");
        }
        return new UnsignedLong(tmp);
    }

    /**
     * A zero divisor throws before any case is chosen, and a divisor of 2^63 or more can only give
     * a quotient of 0 or 1.
     */
    public static UnsignedLong divide(UnsignedLong x, UnsignedLong y) {
        if (y.equalsValue(Zero))
            throw new ArithmeticException("Division by zero");

        long x2 = x.value;
        long y2 = y.value;

        // Y >= 2^63
        if (y2 < 0) return (compareUnsigned(x2, y2) < 0) ? Zero : One;
        // x < 2^63 && y < 2^63
        if (x2 >= 0) return new UnsignedLong(x2 / y2);

        // x >= 2^63 && y < 2^63
        long q = ((x2 >>> 0x1) / y2) << 0x1;
        // For x with the top bit set, halving with >>> gives a dividend that is safe as a signed
        // value. The doubled quotient is at most 1 short of the true one, so r is below 2y and one
        // comparison corrects it. For x = 2^64-1 and y = 10, q = 1844674407370955160 and r = 15,
        // so the result is q + 1.
        long r = x2 - q * y2;
        return new UnsignedLong(q + (compareUnsigned(r, y2) >= 0 ? 1 : 0));
    }

    public static UnsignedLong remainder(UnsignedLong x, UnsignedLong y) {
        if (y.equalsValue(Zero))
            throw new ArithmeticException("Division by zero");

        long x2 = x.value;
        long y2 = y.value;

        // Y >= 2^63
        if (y2 < 0) return (compareUnsigned(x2, y2) < 0 ? new UnsignedLong(x2) : new UnsignedLong(x2 - y2));
        // x < 2^63 && y < 2^63
        if (x2 >= 0) return new UnsignedLong(x2 % y2);

        // x >= 2^63 && y < 2^63
        long q = ((x2 >>> 0x1) / y2) << 0x1;
        long r = x2 - q * y2;
        // Uses the same halving as divide: r is below 2y, so subtracting y once when r >= y gives
        // the remainder, 15 - 10 = 5 for 2^64-1 mod 10.
        return new UnsignedLong(r - (compareUnsigned(r, y2) >= 0 ? y2 : 0));
    }

    public static UnsignedLong shiftRight(UnsignedLong x, int y) {
        // The zero-filling >>> keeps the shift unsigned, and Java uses only the low 6 bits of y,
        // so a shift by 64 returns x unchanged.
        return new UnsignedLong(x.value >>> y);
    }

    public static UnsignedLong shiftLeft(UnsignedLong x, int y) {
        return new UnsignedLong(x.value << y);
    }

    public static boolean notEquals(UnsignedLong x, UnsignedLong y) {
        return (x.value != y.value);
    }

    public static boolean greaterThan(UnsignedLong x, UnsignedLong y) {
        return compareUnsigned(x.value, y.value) > 0;
    }

    public static boolean lessThan(UnsignedLong x, UnsignedLong y) {
        return compareUnsigned(x.value, y.value) < 0;
    }


    @Override
    public int compareTo(Object arg0) {
        return compareValue((UnsignedLong) arg0);
    }
}
