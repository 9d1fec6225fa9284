package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.ValueTypeMarker;
import com.belvovio.signature.internal.c.a.b.internal.yyu.ByteParser;
import com.belvovio.signature.internal.c.a.b.internal.yyu.IntegerFormatter;

/**
 * Helpers that treat Java's signed byte as an unsigned value from 0 to 255, as MinValue and
 * MaxValue show.
 */
@ValueTypeMarker
public final class ByteMethods {
    /**
     The minimum value of byte type.
     */


    public static final int MinValue = 0;

    /**
     The maximum value of byte type.
     */
    public static final int MaxValue = 255;

    /**
     Compares two unsigned byte values and returns an indication of their relative values.

     @return -1 if <em>x</em> is less than <em>y</em>, 1 if it is greater, otherwise 0.
     */
    public static int compare(byte x, byte y) {
        // Masking with 0xFF makes the comparison unsigned. For example, (byte)0x80 counts as 128
        // and sorts above 127, whereas a signed comparison would put it below.
        if((x & 0xFF) < (y & 0xFF))
            return -1;
        if((x & 0xFF) > (y & 0xFF))
            return 1;

        return 0;
    }

    /**
     * A null value sorts first. Only a Byte box is accepted, and any other type throws.
     */
    public static int compareTo(byte x, Object value) {
        if (value == null) {
            return 1;
        }
        if (value.getClass() != Byte.class) {
            throw new ArgumentException2("Object must be of type Byte");
        }
        byte temp = TypeConverter.toByte(value);

        if((x & 0xFF) < (temp & 0xFF))
            return -1;
        if((x & 0xFF) > (temp & 0xFF))
            return 1;

        return 0;
    }

    public static boolean isEqual(byte x, byte y) {
        // Compares the unsigned values, which is the same as comparing the raw bits.
        return (x & 0xFF) == (y & 0xFF);
    }

    /**
     * Returns false for null or for any box other than Byte.
     */
    public static boolean isEqualObject(byte x, Object y) {
        if ((y == null) || (y.getClass() != Byte.class)) {
            return false;
        }
        return ((TypeConverter.toByte(y) & 0xFF) == (x & 0xFF));
    }

    /**
     Returns the hash code for the current instance.

     @return A 32-bit signed integer that is the hash code for the current instance.
     */
    public static int getHashCode(byte x) {
        // The hash is the unsigned value, so (byte)-1 hashes to 255.
        return (int) x & 0xFF;
    }

    public static int getMaxLength() {
        return 6;
    }

    public static byte parse(String value) {
        return ByteParser.parse(value);
    }

    /**
     Converts the string representation of a number in a specified format to its byte equivalent using the specified style and culture-specific format information.

     @return A number that is equivalent to the number specified in the <em>value</em> parameter.
     @param value A string that contains a number to convert. The string is interpreted using the style specified by the <em>style</em> parameter.
     @param style A bitwise combination of enumeration values that indicates the permitted format of <em>value</em>. A typical value to specify is Integer.
     @param provider An object that supplies culture-specific formatting information about <em>value</em>.
     */
    public static byte parse(String value, int style, Converter provider) {
        return ByteParser.parse(value, style, provider);
    }

    public static byte parse(String value, Converter provider) {
        return ByteParser.parse(value, provider);
    }

    public static byte parse(String value, int style) {
        return ByteParser.parse(value, style);
    }

    public static String toString(byte value) {
        return IntegerFormatter.formatByte(null, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String toString(byte value, Converter provider) {
        return IntegerFormatter.formatByte(null, value, provider);
    }

    public static String toString(byte value, String format) {
        return IntegerFormatter.formatByte(format, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String toString(byte value, String format, Converter provider) {
        return IntegerFormatter.formatByte(format, value, provider);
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
        // Delegates with style value 7 and the current read-only number format.
        return tryParse(value, 7, NumberFormatInfo.getCurrentReadOnly(), result);
    }
}
