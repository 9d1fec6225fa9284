/*
 * Represents an unsigned 64-bit integer held in a boxed Long whose bits are read as unsigned, so
 * -1L stands for 2^64 - 1. Text is turned into a value by parseUnsignedLong, which relies on
 * per-radix tables built in the static initializer. Comparison, division and remainder reinterpret
 * the signed bits with sign-bit flipping and halving. A single static flag, shared by all callers,
 * decides whether increment, decrement, add, subtract and multiply throw
 * CheckedArithmeticException on wraparound or wrap silently.
 */
package com.belvovio.signature.internal.environment.internal.ms.System;

import com.belvovio.signature.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.environment.internal.numbers.ByteFormatter;
import com.belvovio.signature.internal.environment.internal.numbers.UInt64Parser;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ULong extends Number implements Comparable {
	private Long value;

	public static final String MAX_VALUE_TEXT = "18446744073709551615";
	public static ULong MAX_VALUE;
	public static ULong ZERO;
	public static ULong ONE;
	
	/**
	 * Per radix, the unsigned maximum divided by the radix; 1844674407370955161 for radix 10.
	 */
	private static final long maxByRadix[] = new long[Character.MAX_RADIX + 1];
	/**
	 * Per radix, the unsigned maximum modulo the radix; 5 for radix 10.
	 */
	private static final int  lastDigitByRadix[] = new int[Character.MAX_RADIX + 1];
	/**
	 * Per radix, the digit count of maxByRadix in that radix; 19 for radix 10.
	 */
	private static final int  digitCountByRadix[] = new int[Character.MAX_RADIX + 1];
	/**
	 * Static, so switching it changes the behaviour of every caller and thread.
	 */
	private static boolean checkedArithmetic = false;
	
	
	static {
		// The tables must be filled before MAX_VALUE is built, because the String constructor
		// parses through parseUnsignedLong, which reads them.
		for (int radix = Character.MIN_RADIX; radix <= Character.MAX_RADIX; radix++) {
			maxByRadix[radix] = ULong.divide(new ULong(-1L), new ULong(radix)).longValue();
			lastDigitByRadix[radix] = (int) ULong.remainder(new ULong(-1L), new ULong(radix)).longValue();
			digitCountByRadix[radix] = Long.toString(maxByRadix[radix], radix).length();
		}
		MAX_VALUE = new ULong(MAX_VALUE_TEXT);
		ZERO = new ULong(0L);
		ONE = new ULong(1L);
	}

	public ULong(Long value) {
		this.value = value;
	}
	
	public ULong(long value) {
		this.value = value;
	}
	
	public ULong(int value) {
		this.value = new Long(value);
	}
	
	/**
	 * A "0x" or "0X" prefix selects hexadecimal and a trailing "L" is dropped, so "0xFFL" gives
	 * 255; otherwise only decimal digits are accepted, with no sign. Empty, invalid or too-large
	 * digits throw NumberRangeException.
	 */
	public ULong(String str) {
		if (str.startsWith("0x") || str.startsWith("0X")) {
			String text = str.substring(2);
			if (text.endsWith("L"))
			{
				text = text.substring(0, text.length() - 1);
			}
			value = ULong.parseUnsignedLong(text, 16);
		} else {
			value = ULong.parseUnsignedLong(str, 10);
		}		
	}
	
	/**
	 * Returns whether the arithmetic operations check for overflow.
	 * @return checkedArithmetic
	 */
	public static boolean isCheckedArithmetic() {
		return checkedArithmetic;
	}
	
	/**
	 * Enables or disables the overflow checks of the arithmetic operations.
	 * @param checkedArithmetic the value to set
	 */
	public static void setCheckedArithmetic(boolean checkedArithmetic) {
		ULong.checkedArithmetic = checkedArithmetic;
	}

	public byte byteValue() {
		return value.byteValue();
	}

	public short shortValue() {
		return value.shortValue();
	}

	public int intValue() {
		return value.intValue();
	}

	public long longValue() {
		return value.longValue();
	}

	public float floatValue() {
		float f = Float.parseFloat(toString());
		return f;
	}

	public double doubleValue() {
		double d = Double.parseDouble(toString());
		return d;
	}
	
	public int compareUnsigned(ULong obj) {
		long thisVal = this.longValue();
	    long anotherVal = obj.longValue();
	    return (compareUnsignedLongs(thisVal, anotherVal));
	}

	private static int compareUnsignedLongs(long x, long y) {
		// flipping the sign bit maps the unsigned order onto the signed order
		long x2 = x ^ 0x8000000000000000L;
		long y2 = y ^ 0x8000000000000000L;
		// For example, -1L becomes Long.MAX_VALUE and 1L becomes Long.MIN_VALUE + 1, so 2^64 - 1
		// ranks above 1.
		int res2 = (x2 < y2) ? -1 : ((x2 > y2) ? 1 : 0);
		return res2;
	}
	

	public boolean isEqualTo(ULong obj) {
		if (ObjectHelper.referenceEquals(null, obj)) {
			return false;
		} else if (ObjectHelper.referenceEquals(this, obj)) {
			return true;
		}
		return value.equals(obj.value);
	}

	/**
	 * An obj whose type, as ObjectHelper.getType reports it, differs from ULong's is unequal, so a
	 * Long with the same bits does not equal a ULong.
	 */
	public boolean equals(Object obj) {
		if (ObjectHelper.referenceEquals(null, obj)) {
			return false;
		} else if (ObjectHelper.referenceEquals(this, obj)) {
			return true;
		} else if (ObjectHelper.getType(obj) != TypeConverter.getType(ULong.class)) {
			return false;
		}
		return isEqualTo((ULong) obj);
	}
	
	public int hashCode() {
		return value.hashCode();
	}

	public int getMaxStringLength() {
		return 20;
	}

	public static String toUnsignedString(ULong u) {
		return toUnsignedDecimalString(u.longValue());
	}

	public String toString() {
		return ByteFormatter.format(null, this, NumberFormatInfo.getCurrentReadOnly());
	}

	public String toFormattedString(FormatProvider provider) {
		return ByteFormatter.format(null, this, NumberFormatInfo.getInstance(provider));
	}

	public String toFormattedString(String format) {
		return ByteFormatter.format(format, this, NumberFormatInfo.getCurrentReadOnly());
	}

	public String toFormattedString(String format, FormatProvider provider) {
		return ByteFormatter.format(format, this, NumberFormatInfo.getInstance(provider));
	}
	
	/**
	 * Tells whether current * radix + digit would exceed 2^64 - 1. A negative current is already
	 * at least 2^63 unsigned, so it always overflows; only current equal to maxByRadix needs the
	 * digit test. For radix 10, current 1844674407370955161 accepts digit 5 and rejects 6.
	 */
	private static boolean wouldOverflow(long current, int digit, int radix) {
		if (current < 0) {
			return true; // already negative - overflow
		} else if (current < maxByRadix[radix]) {
			return false;
		} else if (current > maxByRadix[radix]) {
			return true; // greater => overflow
		}
		return digit > lastDigitByRadix[radix];
	}
	
	/**
	 * The overflow test is skipped for the first digitCount digits: a value with fewer digits than
	 * maxByRadix is below it, so appending one digit cannot overflow. A '-' or '+' fails
	 * digitValue and throws.
	 */
	public static long parseUnsignedLong(String cs, int radix) {
		if (cs.length() == 0) {
			throw new NumberRangeException("empty string");
		}
		long l = 0L;
		int lengthMinusOne = digitCountByRadix[radix] - 1;
		for (int i = 0; i < cs.length(); i++) {
			int digit = digitValue(cs.charAt(i), radix);
			if (digit == -1) {
				throw new NumberRangeException(cs);
			}
			if (i > lengthMinusOne && wouldOverflow(l, digit, radix)) {
				throw new NumberRangeException("Too large for unsigned long: "	+ cs);
			}
			l = l * radix + digit;
		}
		return l;
	}

	/**
	 * The ASCII branches give the same values as Character.digit; every other character falls
	 * through to it, and -1 marks an invalid digit.
	 */
	private static int digitValue(char ch, int radix) {
		switch (radix) {
			case 8:
				if (ch >= '0' && ch <= '7') {
					return ch - '0';
				}
				return Character.digit(ch, radix);
			case 16:
				if (ch >= '0' && ch <= '9') {
					return ch - '0';
				} else if (ch >= 'A' && ch <= 'F') {
					return ch - 'A' + 10;
				} else if (ch >= 'a' && ch <= 'f') {
					return ch - 'a' + 10;
				}
				return Character.digit(ch, radix);
			case 10:
				if (ch >= '0' && ch <= '9') {
					return ch - '0';
				}
				return Character.digit(ch, radix);
			default:
				return Character.digit(ch, radix);
		}
	}

	public static ULong parse(String s) {
		return ByteFormatter.fromLong(UInt64Parser.parse(s));
	}

	public static ULong parse(String s, int number_style) {
		return ByteFormatter.fromLong(UInt64Parser.parse(s, number_style));
	}

	public static ULong parse(String s, FormatProvider provider) {
		return ByteFormatter.fromLong(UInt64Parser.parse(s, provider));
	}

	public static ULong parseFormatted(String s, int number_style,
			FormatProvider provider) {
		return ByteFormatter.fromLong(UInt64Parser.parse(s, number_style,
				provider));
	}

	public static boolean tryParse(String s, ULong[] result) {
		return tryParse(s, 7, NumberFormatInfo.getCurrentReadOnly(), result);
	}

	/**
	 * Only CssException becomes false; any other exception from parsing propagates, and result[0]
	 * is untouched on failure.
	 */
	public static boolean tryParse(String s, int number_style,
			FormatProvider provider, ULong[] result) {
		try {
			result[0] = parseFormatted(s, number_style, provider);
			return true;
		} catch (CssException ex) {
			return false;
		}
	}

	/**
	 * Checked mode rejects only MAX_VALUE; unchecked, MAX_VALUE wraps to 0.
	 */
	public static ULong increment(ULong operand) {
		if(isCheckedArithmetic() == true)
        {
			if (ULong.isGreater(operand, ULong.subtract(ULong.MAX_VALUE, ULong.ONE))){throw new CheckedArithmeticException("Owerflow: op_Increment");};
        }
		return new ULong(operand.longValue()  + 1);
	}

	/**
	 * Checked mode rejects only zero; unchecked, zero wraps to MAX_VALUE.
	 */
	public static ULong decrement(ULong operand) {
		if(isCheckedArithmetic() == true)
        {
            if (ULong.isLess(operand, ULong.increment(new ULong(0L)))){throw new CheckedArithmeticException("Owerflow: op_Increment");};
        }
		return new ULong(operand.longValue() - 1);
	}

	public static ULong bitwiseNot(ULong operand) {
		long x = operand.longValue();
		return new ULong( ~x);
	}

	public static ULong bitwiseAnd(ULong operand1, ULong operand2) {
		return new ULong(operand1.longValue() & operand2.longValue());
	}

	public static ULong bitwiseOr(ULong operand1, ULong operand2) {
		return new ULong(operand1.longValue() | operand2.longValue());
	}

	public static ULong bitwiseXor(ULong operand1, ULong operand2) {
		return new ULong(operand1.longValue() ^ operand2.longValue());
	}

	/**
	 * Checked mode detects wraparound as a sum below an operand: MAX_VALUE + 1 wraps to 0, which
	 * is less than MAX_VALUE.
	 */
	public static ULong add(ULong lhs, ULong rhs) {
		ULong ret = new ULong(lhs.longValue() + rhs.longValue()); 
		if(isCheckedArithmetic() == true)
		{
			if(isGreater(lhs, ULong.ZERO) && isGreater(rhs, ULong.ZERO) && (isLess(ret, lhs) || isLess(ret, rhs))) {throw new CheckedArithmeticException("Owerflow: op_Addition");};
		}
		return ret;
	}

	public static ULong subtract(ULong lhs, ULong rhs) {
		if (isCheckedArithmetic())
		{
			if (isLess(lhs, rhs)) { throw new CheckedArithmeticException("Underflow: op_Subtraction"); };
		}
		return new ULong(lhs.longValue() - rhs.longValue());
	}

	/**
	 * The early zero return also keeps the check's division by rhs from dividing by zero. The
	 * wrapped product divided back by rhs must give lhs: 2^32 * 2^32 wraps to 0, and 0 / 2^32 = 0
	 * differs from 2^32. The division runs even with checking off.
	 */
	public static ULong multiply(ULong lhs, ULong rhs) {
		if(compareUnsignedLongs(lhs.longValue(), ULong.ZERO.longValue()) == 0 || compareUnsignedLongs(rhs.longValue(), ULong.ZERO.longValue()) == 0) { return ULong.ZERO; }

        long ret = lhs.value * rhs.value;
		ULong remainigAfterDivide = divide(new ULong(ret), rhs);
		if(isCheckedArithmetic() == true)
        {
			if (isNotEqual(lhs, remainigAfterDivide)) {throw new CheckedArithmeticException("Owerflow: op_Multiply");};
		}

        return new ULong(ret);
	}

	/**
	 * A zero divisor throws whether or not checked mode is on.
	 */
	public static ULong divide(ULong dividend, ULong divisor) {
		if(divisor.isEqualTo(ZERO)) {
			throw new CheckedArithmeticException("Division by zero");
		}
		
		long dividendLong = dividend.longValue();
		long divisorLong = divisor.longValue();
		// A divisor of 2^63 or more fits at most once into any dividend, so the quotient is 0 or
		// 1.
		if (divisorLong < 0) {
			return (compareUnsignedLongs(dividendLong, divisorLong) < 0) ? ZERO : ONE;
		}
		if (dividendLong >= 0) {
			return new ULong((long) (dividendLong / divisorLong));
		} else {
			// A dividend of 2^63 or more is halved by an unsigned shift so signed division
			// applies; the doubled quotient leaves a remainder below twice the divisor, so one
			// correction suffices. For 2^64 - 1 over 10: 9223372036854775807 / 10 =
			// 922337203685477580, doubled 1844674407370955160, remainder 15 is at least 10, giving
			// 1844674407370955161.
			long quotient = ((dividendLong >>> 1) / divisorLong) << 1;
			long rem = dividendLong - quotient * divisorLong;
			int result = (compareUnsignedLongs(rem, divisorLong) >= 0) ? 1 : 0;
			return new ULong((long) (quotient + result));
		}
	}

	public static ULong remainder(ULong dividend, ULong divisor) {
		if(divisor.isEqualTo(ZERO)) {
			throw new CheckedArithmeticException("Division by zero");
		}
		long dividendLong = dividend.longValue();
		long divisorLong = divisor.longValue();
		// A divisor of 2^63 or more leaves either the dividend itself or the dividend minus the
		// divisor; for a smaller divisor the halving of divide is reused, so 2^64 - 1 modulo 10
		// gets remainder 15 and subtracts 10 to give 5.
		if (divisorLong < 0) { 
			return (compareUnsignedLongs(dividendLong, divisorLong) < 0) ? new  ULong(dividendLong): new ULong(dividendLong - divisorLong);
		} 
		if (dividendLong >= 0) {
			return  new ULong((long) (dividendLong % divisorLong));
		} else {
			long quotient = ((dividendLong >>> 1) / divisorLong) << 1;
			long rem = dividendLong - quotient * divisorLong;
			return  new ULong((long)(rem - ((compareUnsignedLongs(rem, divisorLong) >= 0) ? divisorLong : 0L)));
		}
	}	

	/**
	 * Zero-filling shift; Java uses only the low six bits of the distance, so a shift by 64 leaves
	 * the value unchanged.
	 */
	public static ULong shiftRight(ULong operand1, int operand2) {
		return new ULong(operand1.longValue() >>> operand2);
	}

	public static ULong shiftLeft(ULong operand1, int operand2) {
		return new ULong(operand1.longValue() << operand2);
	}

	public static boolean isEqual(ULong lhs, ULong rhs) {
		return lhs.value.equals(rhs.value);
	}

	public static boolean isNotEqual(ULong lhs, ULong rhs) {
		return !lhs.value.equals(rhs.value);
	}

	public static boolean isGreater(ULong lhs, ULong rhs) {
		return compareUnsignedLongs(lhs.longValue(), rhs.longValue()) > 0;
	}

	public static boolean isLess(ULong lhs, ULong rhs) {
		return compareUnsignedLongs(lhs.longValue(), rhs.longValue()) < 0;
	}

	public static boolean isGreaterOrEqual(ULong lhs, ULong rhs) {
		return compareUnsignedLongs(lhs.longValue(), rhs.longValue()) >= 0;
	}

	public static boolean isLessOrEqual(ULong lhs, ULong rhs) {
		return compareUnsignedLongs(lhs.longValue(), rhs.longValue()) <= 0;
	}

	public static int getSize() {
        return 8;
    }

	public byte[] toBytes() {
        byte[] res = BitConverter2.getBytesFromInt64(this.value);
        return res;
    }

	public static ULong fromBytes(byte[] value) {
        return new ULong(BitConverter2.readInt64(value, 0));
    }

	/**
	 * Values below 2^63 print directly. Otherwise the digits of 2^63, with the template's '-'
	 * replaced by '0', get the low 63 bits added one decimal digit at a time with carry, looping
	 * while digits or a carry remain. chars[0] ends as '0' or '1' and offset drops a leading '0';
	 * for -1L the sum is 18446744073709551615.
	 */
	private static String toUnsignedDecimalString(long value) {
		long x = value & 0x7fffffffffffffffL;

		if (value == x) {
			return String.valueOf(x);
		} else {
			char[] chars = "-9223372036854775808".toCharArray();
			chars[0] = '0';
			int index = chars.length - 1;
			while (index != 0 && (x != 0 || chars[index] > '9')) {
				chars[index] = (char) (chars[index] + x % 10);
				if (chars[index] > '9') {
					chars[index] -= 10;
					chars[index - 1]++;
				}
				x /= 10L;
				index -= 1;
			}
			// strip leading 0s
			int offset = '1' - chars[0];
			return new String(chars, offset, chars.length - offset);
		}
	}

	/**
	 * Any argument that is not a ULong fails the cast with ClassCastException.
	 */
	public int compareTo(Object obj) {
		return compareUnsigned((ULong) obj);
	}
}
