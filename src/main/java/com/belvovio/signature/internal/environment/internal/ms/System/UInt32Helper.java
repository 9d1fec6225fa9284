/*
 * Static helpers that treat a long as an unsigned 32-bit value in 0..4294967295, a range that
 * validate enforces by throwing NumberRangeException. The compare and areEqual overloads and
 * toIntValue validate their long arguments before use. Parsing is passed to UInt32Parser and
 * formatting to ByteFormatter.format. The class keeps no state.
 */
package com.belvovio.signature.internal.environment.internal.ms.System;

import com.belvovio.signature.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.environment.internal.numbers.ByteFormatter;
import com.belvovio.signature.internal.environment.internal.numbers.UInt32Parser;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Attribute2;

@Attribute2
public final class UInt32Helper {
	public static final long MAX_VALUE = 4294967295L;
	public static final long MIN_VALUE = 0L;
	
	public static int compare(long left, long right) {
		validate(left);
		validate(right);
        if (left < right)
            return -1;

        if (left > right)
            return 1;

        return 0;
	}
	
    /**
     * value is range-checked, obj is not; null ranks below value, and an obj that is neither Long
     * nor Integer throws ArgumentException3. The comparison uses the long produced by
     * ValueConverter.toUInt32.
     */
    public static int compare(long value, Object obj) {
    	validate(value);
        if (obj==null)
            return 1;
        if (obj.getClass() != Long.class && obj.getClass() != Integer.class)
            throw new ArgumentException3("Object must be of type UInt32");
        long i = ValueConverter.toUInt32(obj);
        
        if (value < i) return -1;
        if (value > i) return 1;
        
        return 0;
    }
    
    public static boolean areEqual(long left, long right) {
    	validate(left);
    	validate(right);
        return left == right;
    }

    /**
     * A null obj or any type other than Long or Integer yields false, but an out-of-range value
     * still throws from validate first.
     */
    public static boolean areEqual(long value, Object obj) {
    	validate(value);
        if (obj==null || !(obj.getClass() == Long.class  || obj.getClass() == Integer.class))
            return false;
        return ValueConverter.toUInt32(obj) == value;
    }
    
    /**
     * Keeps the low 32 bits, so values above Integer.MAX_VALUE come back negative: 4294967295
     * becomes -1 and 2147483648 becomes Integer.MIN_VALUE.
     */
    public static int toIntValue(long value) {
    	validate(value);
        return new Long(value).intValue();
    }
    
    public static int getSize() {return 10;}
    
    /**
     * The int argument goes through as the radix of parse(String, int, FormatProvider).
     * CssException and NumberRangeException become false with outResult[0] unchanged.
     */
    public static boolean tryParse(String str, int radix, FormatProvider provider, long[] outResult){
        try {
        	outResult[0] = parse(str, radix, provider);
            return true;
        } catch ( CssException ex){
        	return false;
        } catch ( NumberRangeException ex) {
        	return false;
        } 
    }

   public static  boolean tryParse(String str, long[] outResult){
        return tryParse(str, 7, NumberFormatInfo.getCurrentReadOnly(), outResult);
    }

    public static long parse(String str){
        return UInt32Parser.parse(str);
    }

    public static long parse(String str, FormatProvider provider){
        return UInt32Parser.parse(str, provider);
    }

    public static long parse(String str, int radix) {
        return UInt32Parser.parse(str, radix);
    }
    
    public static long parse(String str, int radix, FormatProvider provider){
        return UInt32Parser.parse(str, radix, provider);
    }

    /**
     * The value is not range-checked before formatting.
     */
    public static  String formatValue(long value){
        return ByteFormatter.format(null, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static  String formatValue(long value, FormatProvider provider){
        return ByteFormatter.format(null, value, provider);
    }

    public static  String formatValue(long value, String format){
        return ByteFormatter.format(format, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static  String formatValue(long value, String format, FormatProvider provider){
        return ByteFormatter.format(format, value, provider);
    }
    
    /**
     * Both bounds are inclusive: 0 and 4294967295 pass, -1 and 4294967296 throw.
     */
    private static void validate(long value) {
    	if (value > MAX_VALUE || value < MIN_VALUE)
    		throw new NumberRangeException();
    }

}
