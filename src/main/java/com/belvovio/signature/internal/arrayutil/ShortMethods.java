package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.ValueTypeMarker;
import com.belvovio.signature.internal.c.a.b.internal.yyu.EncodingMode;
import com.belvovio.signature.internal.c.a.b.internal.yyu.IntegerFormatter;

/**
 * Static helpers for signed 16-bit values: comparison, equality, hashing, parsing and formatting.
 */
@ValueTypeMarker
public final class ShortMethods {
    /**
     The minimum value of Int16 type.
     */
    public static final short MinValue = -32767 - 1;

    /**
     The maximum value of Int16 type.
     */
    public static final short MaxValue = 32767;

    /**
     Compares two Int16 values and returns an indication of their relative values.

     @return -1 if <em>x</em> is less than <em>y</em>, 1 if it is greater, otherwise 0.
     */
    public static int compare(short x, short y) {
        // Always returns exactly -1, 0 or 1, never a difference.
        if (x < y) return -1;
        if (x > y) return 1;
        return 0;
    }

    /**
     * A null value sorts first, so any x is greater. Any boxed type other than Short throws, even
     * an Integer holding the same number.
     */
    public static int compareTo(short x, Object value) {
        if (value == null) {
            return 1;
        }
        if (value.getClass() != Short.class) {
            throw new ArgumentException2("Object must be of type Int16");
        }
        short temp = TypeConverter.toShort(value);
        if (x < temp) {
            return -1;
        }
        if (x > temp) {
            return 1;
        }
        return 0;
    }

    public static boolean isEqual(short x, short y) {
        return x == y;
    }

    /**
     * Returns false for null or for a non-Short box, rather than throwing as compareTo does.
     */
    public static boolean isEqualObject(short x, Object y) {
        if ((y == null) || (y.getClass() != Short.class)) {
            return false;
        }
        return TypeConverter.toShort(y) == x;
    }

    /**
     Returns the hash code for the current instance.

     @return A 32-bit signed integer that is the hash code for the current instance.
     */
    public static int getHashCode(short x) {
        // The low half holds the unsigned 16 bits and the shift copies the sign-extended value
        // into the high half. For example, 1 gives 0x00010001 = 65537 and -1 gives 0xFFFFFFFF =
        // -1.
        return ((int) x & 0xFFFF) | ((int) x << 16);
    }

    public static int getMaxLength() {
        return 7;
    }

    public static short parse(String value) {
        return EncodingMode.parse(value);
    }

    /**
     Converts the string representation of a number in a specified format to its Int16 equivalent using the specified style and culture-specific format information.

     @return A number that is equivalent to the number specified in the <em>value</em> parameter.
     @param value A string that contains a number to convert. The string is interpreted using the style specified by the <em>style</em> parameter.
     @param style A bitwise combination of enumeration values that indicates the permitted format of <em>value</em>. A typical value to specify is Integer.
     @param provider An object that supplies culture-specific formatting information about <em>value</em>.
     */
    public static short parse(String value, int style, Converter provider) {
        return EncodingMode.parse(value, style, provider);
    }

    public static short parse(String value, Converter provider) {
        return EncodingMode.parse(value, provider);
    }

    public static short parse(String value, int style) {
        return EncodingMode.parse(value, style);
    }

    public static String toString(short value) {
        return IntegerFormatter.formatShort(null, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String toString(short value, Converter provider) {
        return IntegerFormatter.formatShort(null, value, provider);
    }

    public static String toString(short value, String format) {
        return IntegerFormatter.formatShort(format, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String toString(short value, String format, Converter provider) {
        return IntegerFormatter.formatShort(format, value, provider);
    }

    /**
     * Any exception from parse is swallowed: result[0] is set to 0 and false is returned. result
     * must be a non-null array of length at least 1, because the catch block writes to it too.
     */
    public static boolean tryParse(String value, int style, Converter provider, short[] result) {
        try {
            result[0] = parse(value, style, provider);
            return true;
        } catch (Exception ex) {
            result[0] = 0;
            return false;
        }
    }

    public static boolean tryParse(String value, short[] result) {
        // Delegates with style value 7 and the current read-only number format.
        return tryParse(value, 7, NumberFormatInfo.getCurrentReadOnly(), result);
    }
}
