package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.ValueTypeMarker;
import com.belvovio.signature.internal.c.a.b.internal.yyu.IntegerFormatter;
import com.belvovio.signature.internal.c.a.b.internal.yyu.SByteParser;

/**
 Helper methods for signed 8-bit integers.
 */
@ValueTypeMarker
public final class SByteMethods {
    /**
     The minimum value of System.SByte type.
     */


    public static final byte MinValue = -128;

    /**
     The maximum value of System.SByte type.
     */
    public static final byte MaxValue = 127;

    /**
     Compares two signed byte values and returns an indication of their relative values.

     @return A negative number if <em>x</em> is less than <em>y</em>, a positive number if it is greater, otherwise 0.
     */
    public static int compare(byte x, byte y) {
        // Both operands widen to int, so the difference ranges from -255 to 255 without overflow.
        // For example, compare(-128, 127) is -255. Callers should test only the sign.
        return x - y;
    }

    public static int compareTo(byte x, Object value) {
        if (value == null) {
            return 1;
        }
        // Signed bytes are boxed as Byte in Java, the same class ByteMethods accepts, so the type
        // check cannot tell signed input from unsigned input.
        if (value.getClass() != Byte.class) {
            throw new ArgumentException2("Object must be of type System.SByte");
        }
        // Same overflow-free int subtraction as compare.
        return x - TypeConverter.toSByte(value);
    }

    public static boolean isEqual(byte x, byte y) {
        return x == y;
    }

    public static boolean isEqualObject(byte x, Object y) {
        // Returns false for null or for any box other than Byte.
        if ((y == null) || (y.getClass() != Byte.class)) {
            return false;
        }
        return (TypeConverter.toSByte(y) == x);
    }

    /**
     Returns the hash code for the current instance.

     @return A 32-bit signed integer that is the hash code for the current instance.
     */
    public static int getHashCode(byte x) {
        // XORs the value with itself shifted left by 8. For example, 1 gives 1 ^ 256 = 257, and -1
        // gives 0xFFFFFFFF ^ 0xFFFFFF00 = 255.
        return (int) x ^ ((int) x << 8);
    }

    public static int getMaxLength() {
        return 5;
    }

    public static byte parse(String value) {
        return SByteParser.parse(value);
    }

    /**
     Converts the string representation of a number in a specified format to its SByte equivalent using the specified style and culture-specific format information.

     @return A number that is equivalent to the number specified in the <em>value</em> parameter.
     @param value A string that contains a number to convert. The string is interpreted using the style specified by the <em>style</em> parameter.
     @param style A bitwise combination of enumeration values that indicates the permitted format of <em>value</em>. A typical value to specify is Integer.
     @param provider An object that supplies culture-specific formatting information about <em>value</em>.
     */
    public static byte parse(String value, int style, Converter provider) {
        return SByteParser.parse(value, style, provider);
    }

    public static byte parse(String value, Converter provider) {
        return SByteParser.parse(value, provider);
    }

    public static byte parse(String value, int style) {
        return SByteParser.parse(value, style);
    }

    public static String toString(byte value) {
        return IntegerFormatter.formatSByte(null, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String toString(byte value, Converter provider) {
        return IntegerFormatter.formatSByte(null, value, provider);
    }

    public static String toString(byte value, String format) {
        return IntegerFormatter.formatSByte(format, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String toString(byte value, String format, Converter provider) {
        return IntegerFormatter.formatSByte(format, value, provider);
    }

    /**
     * Any parse exception is swallowed: result[0] becomes 0 and false is returned. result must
     * have at least one element.
     */
    public static boolean tryParse(String value, int style, Converter provider, byte[] result) {
        try {
            result[0] = parse(value, style, provider);
            return true;
        } catch (Exception ex) {
            result[0] = 0;
            return false;
        }
    }

    public static boolean tryParse(String value, byte[] result) {
        return tryParse(value, 7, NumberFormatInfo.getCurrentReadOnly(), result);
    }
}
