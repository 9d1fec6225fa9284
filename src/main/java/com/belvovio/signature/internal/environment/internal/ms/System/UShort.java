/*
 * Static helpers that treat an int as an unsigned 16-bit value in 0..65535, a range that validate
 * enforces by throwing NumberRangeException. Comparison, equality and formatting validate their
 * int arguments first. Parsing runs Int32Parser and then fromInt, so a parsed value outside the
 * range is rejected instead of returned. The class keeps no state.
 */
package com.belvovio.signature.internal.environment.internal.ms.System;

import com.belvovio.signature.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.environment.internal.numbers.ByteFormatter;
import com.belvovio.signature.internal.environment.internal.numbers.Int32Parser;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Attribute2;

@Attribute2
public final class UShort {
	public static final int MAX_VALUE = 65535;
	public static final int MIN_VALUE = 0;
	
	public static int compare(int left, int right) {
		validate(left);
		validate(right);
        if (left < right)
            return -1;

        if (left > right)
            return 1;

        return 0;
	}
	
    /**
     * value is range-checked, obj is not; null ranks below value, and an obj that is neither
     * Integer nor Short throws ArgumentException3. The comparison uses the int from
     * ValueConverter.toInt32.
     */
    public static int compare(int value, Object obj) {
    	validate(value);
        if (obj==null)
            return 1;
        if (obj.getClass() != Integer.class && obj.getClass() != Short.class)
            throw new ArgumentException3("Object must be of type Int16");
        int i = ValueConverter.toInt32(obj);
        
        if (value < i) return -1;
        if (value > i) return 1;
        
        return 0;
    }
    
    public static boolean areEqual(int left, int right) {
    	validate(left);
    	validate(right);
        return left == right;
    }

    /**
     * A null obj or any type other than Integer or Short yields false, but an out-of-range value
     * still throws from validate first.
     */
    public static boolean areEqual(int value, Object obj) {
    	validate(value);
        if (obj==null || !(obj.getClass() == Integer.class  || obj.getClass() == Short.class))
            return false;
        return ValueConverter.toInt32(obj) == value;
    }
    
    /**
     * Returns value unchanged once it passes validate, so it serves as the range gate for every
     * parse overload.
     */
    public static int fromInt(int value) {
    	validate(value);
		return value;
	}
    
    public static int getSize() {return 2;}
    
    /**
     * The parsed int passes the 0..65535 check before it is returned.
     */
    public static int parse(String str) {
        return fromInt(Int32Parser.parse(str));
    }

    public static int parse(String str, int radix) {
        return fromInt(Int32Parser.parse(str, radix));
    }

    public static int parse(String str, FormatProvider provider) {
        return fromInt(Int32Parser.parse(str, provider));
    }
    
    public static int parse(String str, int radix, FormatProvider provider) {
        return fromInt(Int32Parser.parse(str, radix, provider));
    }

    /**
     * The int argument goes through as the radix of parse(String, int, FormatProvider). Every
     * exception, including the range failure from fromInt, becomes false with outResult[0] set to
     * 0; text parsed as 70000, for instance, is rejected by fromInt.
     */
    public static boolean tryParse(String str, int radix, FormatProvider provider, int[] outResult) {
        try {
        	outResult[0] = parse(str, radix, provider);
            return true;
        } catch (Exception ex) {
        	outResult[0] = 0;
            return false;
        }
    }

    public static boolean tryParse(String str, int[] outResult) {
        return tryParse(str, 7, NumberFormatInfo.getCurrentReadOnly(), outResult);
    }
    
    /**
     * Validation precedes formatting, so -1 or 65536 throw NumberRangeException instead of
     * producing text.
     */
    public static String formatValue(int value) {
    	validate(value);
        return ByteFormatter.format(null, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String formatValue(int value, FormatProvider provider) {
    	validate(value);
        return ByteFormatter.format(null, value, provider);
    }

    public static String formatValue(int value, String format) {
    	validate(value);
        return ByteFormatter.format(format, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String formatValue(int value, String format, FormatProvider provider) {
    	validate(value);
        return ByteFormatter.format(format, value, provider);
    }
    
    
    /**
     * Both bounds are inclusive: 0 and 65535 pass, -1 and 65536 throw.
     */
    private static void validate(int value) {
    	if (value > MAX_VALUE || value < MIN_VALUE)
    		throw new NumberRangeException();
    }

}
