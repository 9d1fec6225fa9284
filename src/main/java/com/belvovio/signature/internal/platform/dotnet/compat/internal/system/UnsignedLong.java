/*
 * Holds a 64-bit unsigned integer in a signed long: the raw bits are kept, and comparison,
 * division, remainder, parsing and decimal text read them as unsigned. Arithmetic uses static
 * methods that return new instances. Add, subtract, multiply, increment and decrement wrap modulo
 * 2^64 unless the process-wide overflowChecked switch is on, in which case they throw. The static
 * initializer fills per-radix limit tables that parseUnsigned uses to detect overflow.
 */
package com.belvovio.signature.internal.platform.dotnet.compat.internal.system;

import com.belvovio.signature.internal.c.a.b.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.platform.dotnet.compat.internal.numbers.IntegerFormatter;
import com.belvovio.signature.internal.platform.dotnet.compat.internal.numbers.NumberParser;

public class UnsignedLong extends Number implements Comparable {

    /**
     * Indexed by radix: floor((2^64-1)/radix), the largest value that can still take one more
     * digit; 1844674407370955161 for radix 10.
     */
    private static final long[] maxDivisors = new long[Character.MAX_RADIX + 1];
    /**
     * The matching (2^64-1) mod radix, 5 for radix 10, so only a final digit up to 5 fits after
     * 1844674407370955161.
     */
    private static final int[] maxRemainders = new int[Character.MAX_RADIX + 1];
    /**
     * Digit count of maxDivisors in that radix (19 for radix 10, 15 for radix 16); parseUnsigned
     * skips overflow checks on that many leading digits, which cannot overflow.
     */
    private static final int[] maxDigits = new int[Character.MAX_RADIX + 1];

    /**
     * One switch shared by all instances and threads; it starts false, so arithmetic wraps.
     */
    private static boolean overflowChecked;
    // Per-radix limits used to detect overflow while parsing
    static {
        for (int i = Character.MIN_RADIX; i <= Character.MAX_RADIX; i++) {
            maxDivisors[i] = divide(new UnsignedLong(~0L), new UnsignedLong(i)).longValue();
            maxRemainders[i] = (int)remainder(new UnsignedLong(~0L), new UnsignedLong(i)).longValue();
            maxDigits[i] = Long.toString(maxDivisors[i], i).length();
        }
        overflowChecked = false;
    }

    public UnsignedLong(long value) {
        m_value = value;
    }

    /**
     * Widens with sign extension, so new UnsignedLong(-1) holds 2^64-1, not 4294967295.
     */
    public UnsignedLong(int value) {
        m_value = value;
    }

    public UnsignedLong(String value) {
        // Only the hex form may end in L; a decimal string with a suffix or a sign fails in
        // parseUnsigned.
        if (value.startsWith("0x") || value.startsWith("0X")) {
            String s = value.substring(2);
            if (s.endsWith("L")) {
                s = s.substring(0, s.length() - 1);
            }
            m_value = parseUnsigned(s, 16);
        } else {
            m_value = parseUnsigned(value, 10);
        }
    }

    public static boolean isOverflowChecked() {
        return overflowChecked;
    }

    public static void setOverflowChecked(boolean value) {
        overflowChecked = value;
    }

    /**
     * The narrowing accessors keep only the low bits, and longValue returns the raw bits, so
     * values of 2^63 and above come back negative.
     */
    public byte byteValue() {
        return (byte)m_value;
    }

    public short shortValue() {
        return (short)m_value;
    }

    public int intValue() {
        return (int)m_value;
    }

    public long longValue() {
        return m_value;
    }

    /**
     * Both are built from the text of toString rather than from the raw bits.
     */
    public float floatValue() {
        return Float.parseFloat(this.toString());
    }

    public double doubleValue() {
        return Double.parseDouble(this.toString());
    }

    public int compareValue(UnsignedLong o) {
        return compareUnsigned(m_value, o.m_value);
    }

    /**
     * Flipping the top bit maps unsigned order onto signed order: ~0L (2^64-1) becomes
     * Long.MAX_VALUE and 1 becomes Long.MIN_VALUE+1, so 2^64-1 compares greater.
     */
    private static int compareUnsigned(long value1, long value2) {
        // Flip sign bits and use signed compare
        long b1 = value1 ^ 0x8000000000000000L;
        long b2 = value2 ^ 0x8000000000000000L;
        return (b1 < b2) ? -1 : (b1 > b2) ? 1 : 0;
    }

    public boolean equalsValue(UnsignedLong other) {
        if (this == other) {
            return true;
        }
        if (ObjectTypes.referenceEquals(null, other)) {
            return false;
        }
        return ObjectTypes.referenceEquals(this, other) || m_value == other.m_value;
    }

    /**
     * Equal only to another UnsignedLong holding the same bits; hashCode folds those same bits, so
     * the two agree.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UnsignedLong)) {
            return false;
        }
        UnsignedLong typedObj = (UnsignedLong)obj;
        return equalsValue(typedObj);
    }

    @Override
    public int hashCode() {
        return (int)(m_value ^ (m_value >>> 32));
    }

    public int getMaxDigits() {
        return 12;
    }

    public static String toDecimalString(UnsignedLong value) {
        return toUnsignedString(value.longValue());
    }

    public static UnsignedLong parse(String s) {
        return IntegerFormatter.toUnsigned(NumberParser.parse(s));
    }

    public static UnsignedLong parse(String s, int style) {
        return IntegerFormatter.toUnsigned(NumberParser.parse(s, style));
    }

    public static UnsignedLong parse(String s, Converter provider) {
        return IntegerFormatter.toUnsigned(NumberParser.parse(s, provider));
    }

    public static UnsignedLong parse(String s, int style, Converter provider) {
        return IntegerFormatter.toUnsigned(NumberParser.parse(s, style, provider));
    }

    public static boolean tryParse(String value, UnsignedLong[] outInstance) {
        return tryParse(value, 7, NumberFormatInfo.getCurrentReadOnly(), outInstance);
    }

    /**
     * Catches only SystemException3; on failure it returns false and leaves outInstance[0]
     * unchanged.
     */
    public static boolean tryParse(String value, int style, Converter provider, UnsignedLong[] outInstance) {
        try {
            outInstance[0] = parse(value, style, provider);
            return true;
        } catch (SystemException3 e) {
            return false;
        }
    }

    public String toString() {
        return IntegerFormatter.formatUnsigned(null, this, NumberFormatInfo.getCurrentReadOnly());
    }

    public String toString(Converter provider) {
        return IntegerFormatter.formatUnsigned(null, this, NumberFormatInfo.getInstance(provider));
    }

    public String toString(String format) {
        return IntegerFormatter.formatUnsigned(format, this, NumberFormatInfo.getCurrentReadOnly());
    }

    public String toString(String format, Converter provider) {
        return IntegerFormatter.formatUnsigned(format, this, NumberFormatInfo.getInstance(provider));
    }

    public int compareTo(Object obj) {
        return this.compareValue((UnsignedLong)obj);
    }

    public static UnsignedLong increment(UnsignedLong value) {
        // A value greater than MAX_VALUE - 1 can only be MAX_VALUE, the one input whose increment
        // wraps to zero.
        if (overflowChecked && (isGreaterThan(value, subtract(MAX_VALUE, ONE)))) {
            throw new ArithmeticOverflowException2("Overflow: op_Increment");
        }
        return new UnsignedLong(value.m_value + 1L);
    }

    public static UnsignedLong decrement(UnsignedLong value) {
        // A value less than 1 can only be zero, the one input whose decrement wraps to 2^64-1.
        if (overflowChecked && (isLessThan(value, increment(new UnsignedLong(0L))))) {
            throw new ArithmeticOverflowException2("Overflow: op_Increment");
        }
        return new UnsignedLong(value.m_value - 1L);
    }

    public static UnsignedLong complement(UnsignedLong value) {
        return new UnsignedLong(~value.m_value);
    }

    public static UnsignedLong bitAnd(UnsignedLong left, UnsignedLong right) {
        return new UnsignedLong(left.m_value & right.m_value);
    }

    public static UnsignedLong bitOr(UnsignedLong left, UnsignedLong right) {
        return new UnsignedLong(left.m_value | right.m_value);
    }

    public static UnsignedLong bitXor(UnsignedLong left, UnsignedLong right) {
        return new UnsignedLong(left.m_value ^ right.m_value);
    }

    public static UnsignedLong add(UnsignedLong left, UnsignedLong right) {
        UnsignedLong value = new UnsignedLong(left.m_value + right.m_value);
        // A wrapped sum is smaller than an operand: MAX_VALUE + 1 gives 0, which is less than
        // MAX_VALUE. A zero operand cannot wrap.
        if (overflowChecked && (isGreaterThan(left, ZERO) && isGreaterThan(right, ZERO)) && (isLessThan(value, left) || isLessThan(value, right))) {
            throw new ArithmeticOverflowException2("Owerflow: op_Addition");
        }
        return value;
    }

    public static UnsignedLong subtract(UnsignedLong left, UnsignedLong right) {
        if (overflowChecked && isLessThan(left, right)) {
            throw new ArithmeticOverflowException2("Underflow: op_Subtraction");
        }
        return new UnsignedLong(left.m_value - right.m_value);
    }

    public static UnsignedLong multiply(UnsignedLong left, UnsignedLong right) {
        // The early zero return also keeps the check below from dividing by zero.
        if (compareUnsigned(left.m_value, ZERO.m_value) == 0 || compareUnsigned(right.m_value, ZERO.m_value) == 0) {
            return ZERO;
        }
        long multiplication = left.m_value * right.m_value;

        UnsignedLong multiplicationLong = new UnsignedLong(multiplication);
        UnsignedLong check = divide(new UnsignedLong(multiplication), right);

        // If the product wrapped, dividing it back by right does not give left: 2^32 * 2^32 wraps
        // to 0, and 0 / 2^32 is 0, not 2^32.
        if (overflowChecked && (isNotEqual(left, check))) {
            throw new ArithmeticOverflowException2("Owerflow: op_Multiply");
        }
        return multiplicationLong;
    }

    public static UnsignedLong divide(UnsignedLong left, UnsignedLong right) {
        // Division by zero throws whatever overflowChecked says.
        if (right.equalsValue(ZERO)) {
            throw new ArithmeticOverflowException2("Division by zero");
        }
        long dividend = left.m_value;
        long divisor  = right.m_value;
        // A divisor with the top bit set is at least 2^63, so the quotient is 0 or 1.
        if (divisor < 0L) {
            return (compareUnsigned(dividend, divisor) < 0)? ZERO : ONE;
        }
        else if (dividend >= 0L) {
            return new UnsignedLong(dividend / divisor);
        } else {
            // Halves the dividend with an unsigned shift, divides, then doubles; the estimate is
            // low by at most one. For ~0L / 10 it gives 1844674407370955160, and the leftover 15
            // is at least 10, so 1 is added.
            long quotient = ((dividend >>> 1) / divisor) << 1;
            boolean rem = compareUnsigned(dividend - quotient * divisor, divisor) >= 0;
            return new UnsignedLong(quotient + (rem ? 1 : 0));
        }
    }

    public static UnsignedLong remainder(UnsignedLong left, UnsignedLong right) {
        if (right.equalsValue(ZERO)) {
            throw new ArithmeticOverflowException2("Division by zero");
        }
        long dividend = left.m_value;
        long divisor  = right.m_value;
        // With a divisor of at least 2^63, the dividend either is the remainder or exceeds the
        // divisor exactly once.
        if (divisor < 0L) {
            return (compareUnsigned(dividend, divisor) < 0)? new UnsignedLong(dividend) : new UnsignedLong(dividend - divisor);
        } else if (dividend >= 0L) {
            return new UnsignedLong(dividend % divisor);
        }
        // Uses the same halving estimate as divide; the leftover is below twice the divisor, so
        // one subtraction is enough. For ~0L mod 10 the leftover is 15, giving 5.
        long rem = dividend - (((dividend >>> 1) / divisor) << 1) * divisor;
        return new UnsignedLong (rem - (compareUnsigned(rem, divisor) >= 0 ? divisor : 0));
    }

    public static UnsignedLong shiftRight(UnsignedLong value, int shift) {
        // Java uses only the low six bits of the shift count for both shifts, so a shift of 64
        // leaves the value unchanged.
        return new UnsignedLong(value.m_value >>> shift);
    }

    public static UnsignedLong shiftLeft(UnsignedLong value, int shift) {
        return new UnsignedLong(value.m_value << shift);
    }

    public static boolean isEqual(UnsignedLong x, UnsignedLong y) {
        return x.m_value == y.m_value;
    }

    public static boolean isNotEqual(UnsignedLong x, UnsignedLong y) {
        return x.m_value != y.m_value;
    }

    public static boolean isGreaterThan(UnsignedLong x, UnsignedLong y) {
        return compareUnsigned(x.m_value, y.m_value) > 0;
    }

    public static boolean isLessThan(UnsignedLong x, UnsignedLong y) {
        return compareUnsigned(x.m_value, y.m_value) < 0;
    }

    public static boolean isGreaterOrEqual(UnsignedLong x, UnsignedLong y) {
        return compareUnsigned(x.m_value, y.m_value) >= 0;
    }

    public static boolean isLessOrEqual(UnsignedLong x, UnsignedLong y) {
        return compareUnsigned(x.m_value, y.m_value) <= 0;
    }

    public static int getByteSize() {
        return 8;
    }

    public byte[] toBytes() {
        return BinaryConverter.getBytesUInt64(m_value);
    }

    public static UnsignedLong fromBytes(byte[] bytes) {
        return new UnsignedLong(BinaryConverter.toInt64(bytes, 0));
    }

    /**
     * A negative raw value is already at least 2^63 and always overflows. Otherwise the value is
     * compared with maxDivisors, and a tie is settled by comparing the digit with maxRemainders.
     */
    private static boolean wouldOverflow(long rawValue, int digit, int radix) {
      if (rawValue >= 0) {
        if (rawValue < maxDivisors[radix]) {
          return false;
        }
        if (rawValue > maxDivisors[radix]) {
          return true;
        }
        if (digit > maxRemainders[radix]) {
          return true;
        }
        return false;
      }
      return true;
    }

    public static long parseUnsigned(String s, int radix) {
        if (s.length() == 0) {
            throw new ArithmeticOverflowException("empty string");
        }
        // For radix 10 safeLen is 18, so indexes 0 to 18 pass unchecked (at most 10^19-1, below
        // 2^64) and only a 20th digit is checked.
        int safeLen = maxDigits[radix] - 1;
        long value = 0;
        for (int i = 0; i < s.length(); i++) {
            int d = digitValue(s.charAt(i), radix);
            // Any character that is not a digit in the radix throws, including a sign or
            // whitespace.
            if (d == -1) {
                throw new ArithmeticOverflowException(s);
            }
            if (i > safeLen && wouldOverflow(value, d, radix)) {
                throw new ArithmeticOverflowException("Too large for unsigned long: " + s);
            }
            // The result may reach 2^63 or more and is stored as a negative long whose bits are
            // the unsigned value.
            value = value * radix + d;
        }
        return value;
    }

    /**
     * Radixes 8, 10 and 16 take a direct path for ASCII digits and letters. Anything else falls to
     * Character.digit, which also accepts other Unicode digits and returns -1 for a non-digit.
     */
    private static int digitValue(char ch, int base) {
      switch (base) {
      case 8:
        if (ch >= '0' && ch <= '7')
          return (int) ch - (int) '0';
        break;
      case 10:
        if (ch >= '0' && ch <= '9')
          return (int) ch - (int) '0';
        break;
      case 16:
        if (ch >= '0' && ch <= '9')
          return (int) ch - (int) '0';
        if (ch >= 'A' && ch <= 'F')
          return ((int) ch - (int) 'A') + 10;
        if (ch >= 'a' && ch <= 'f')
          return ((int) ch - (int) 'a') + 10;
        break;
      default:
        break;
      }
      return Character.digit(ch, base);
    }

    private final long m_value;
    public static final String MAX_VALUE_STRING = "18446744073709551615";
    /**
     * Parsed from its string with parseUnsigned, so the radix tables must already be filled; it
     * holds the bits of ~0L.
     */
    public static UnsignedLong MAX_VALUE = new UnsignedLong(MAX_VALUE_STRING);
    public static UnsignedLong ZERO = new UnsignedLong(0L);
    public static UnsignedLong ONE  = new UnsignedLong(1L);

    // Adds the low 63 bits digit by digit to the decimal form of 2^63
    private static String toUnsignedString(final long value) {
      // Clears the top bit; if it was already clear, the value is below 2^63 and prints as a plain
      // long.
      final long longValue = value & 0x7FFFFFFFFFFFFFFFL;
      if (value == longValue) {
        return String.valueOf(longValue);
      }
      final String longMinValue = "-9223372036854775808";
      // Starts from the digits of 2^63 with a leading '0' slot for a carry, then adds the low 63
      // bits one decimal digit at a time from the right.
      final char[] buf = longMinValue.toCharArray();
      buf[0] = '0';
      int i = (buf.length - 1);
      long v = longValue;
      // Continues while digits of v remain or a carry has left a char above '9'; a carry can turn
      // '9' into ':', which the next pass folds back.
      while ((i != 0) && (v != 0 || buf[i] > '9')) {
        buf[i] += v % 10;
        if (buf[i] > '9') {
          buf[i] -= 10;
          buf[i - 1]++;
        }
        v = v / 10;
        i--;
      }
      // Drops the leading slot unless a carry reached it: ~0L gives 18446744073709551615 with s =
      // 0, while Long.MIN_VALUE adds nothing, so s = 1 and the result is 9223372036854775808.
      final int s = '1' - buf[0];
      return new String(buf, s, buf.length - s);
    }
}
