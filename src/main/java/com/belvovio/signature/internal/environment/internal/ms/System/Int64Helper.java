/*
 * Static helpers for long values covering comparison, equality, hashing, parsing and formatting;
 * the class keeps no state. Parsing is passed to UInt64Parser and formatting to
 * ByteFormatter.formatUnsigned. The overloads without a provider use the current read-only
 * NumberFormatInfo. compare(long, long) orders values as unsigned 64-bit numbers by lifting both
 * sides to BigInteger through toBigInteger.
 */
package com.belvovio.signature.internal.environment.internal.ms.System;

import com.belvovio.signature.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.environment.internal.numbers.ByteFormatter;
import com.belvovio.signature.internal.environment.internal.numbers.UInt64Parser;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Attribute2;

import java.math.BigInteger;

@Attribute2
public final class Int64Helper {
    public static final long MINUS_ONE = -1L;
    public static final long ZERO = 0L;

    /**
     * Unsigned order: -1L lifts to 2^64 - 1, so compare(-1L, 1L) returns 1.
     */
    public static int compare(long left, long right) {
    	BigInteger bLeft = Int64Helper.toBigInteger(left);
    	BigInteger bRight = Int64Helper.toBigInteger(right);
    	return bLeft.compareTo(bRight);
	}

    /**
     * A null obj ranks below any value, and any obj that is not a Long throws ArgumentException3;
     * this overload compares with Long.compare, the signed order.
     */
    public static int compare(long value, Object obj) {
       if (obj == null)
            return 1;
        if (obj.getClass() != Long.class)
            throw new ArgumentException3("Object must be of type Int64");
        return Long.compare(value, ValueConverter.toInt64(obj));
    }

    public static boolean areEqual(long left, long right) {
        return left == right;
    }

     /**
      * A null or non-Long obj yields false instead of an exception.
      */
     public static boolean areEqual(long value, Object obj) {
        if (obj == null || obj.getClass() != Long.class)
            return false;
        return ValueConverter.toInt64(obj) == value;
    }

    public static int computeHashCode(long value){
        // Folds the high 32 bits onto the low 32 bits; for 0x0000000100000002L the result is 2 ^ 1
        // = 3.
        return (int) value ^ (int) (value >> 32);
    }
    
    public static int getSize() {return 8;}

    /**
     * The int argument is passed through as the style argument of parse(String, int,
     * FormatProvider). CssException and NumberRangeException become false with outResult[0] left
     * unchanged.
     */
    public static boolean tryParse(String str, int radix, FormatProvider provider, long[] outResult){
        try {
        	outResult[0] = parse(str, radix, provider);
            return true;
        } catch (CssException ex){
            return false;
        } catch ( NumberRangeException ex) {
            return false;
        }
    }

    public static boolean tryParse(String str, long[] outResult){
        return tryParse(str, 7, NumberFormatInfo.getCurrentReadOnly(), outResult);
    }

    public static long parse(String str) {
        return UInt64Parser.parse(str);
    }

    public static long parse(String str, FormatProvider provider) {
        return UInt64Parser.parse(str, provider);
    }

    public static long parse(String str, int radix) {
        return UInt64Parser.parse(str, radix);
    }

    public static long parse(String str, int number_style, FormatProvider provider){
        return UInt64Parser.parse(str, number_style, provider);
    }

    public static String formatValue(long value){
        return ByteFormatter.formatUnsigned(null, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String formatValue(long value, FormatProvider provider){
        return ByteFormatter.formatUnsigned(null, value, provider);
    }

    public static String formatValue(long value, String format){
        return ByteFormatter.formatUnsigned(format, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String formatValue(long value, String format, FormatProvider provider){
        return ByteFormatter.formatUnsigned(format, value, provider);
    }
    
    
    /**
     * Maps the signed bit pattern to its unsigned value: a negative input gives 2^63 plus
     * |Long.MIN_VALUE - value|, so -1 gives 2^63 + (2^63 - 1) = 2^64 - 1 and Long.MIN_VALUE gives
     * exactly 2^63.
     */
    public static BigInteger toBigInteger(long value) {
    	BigInteger res;
    	if (value >= 0) {
    		res = BigInteger.valueOf(value);
    	} else {
    		res = BigInteger.valueOf(Long.MAX_VALUE).add(BigInteger.ONE).add(BigInteger.valueOf(Long.MIN_VALUE - value).abs());
    	}
    	return res;
    }

}
