/*
 * Static helpers for float values: comparison and equality that handle NaN and the infinities
 * explicitly, plus parsing and formatting that delegate to FloatParser and IntegerFormatter.
 * compareFloat and compareToObject share one ordering, where NaN sorts below every other value,
 * negative infinity included, and two NaNs compare equal. The formatting overloads choose a
 * NumberFormatInfo from the current culture or from a Converter, and tryParseFloat wraps the
 * throwing parse.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.common.api.base.internal.annotations.ValueType;
import com.belvovio.signature.internal.c.a.b.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.common.api.base.internal.numbers.FloatParser;
import com.belvovio.signature.internal.common.api.base.internal.numbers.IntegerFormatter;

@ValueType
public final class FloatUtil {

    /**
     * The most negative finite float, the negation of Float.MAX_VALUE.
     */
    public static final float MIN_NORMAL_NEGATIVE = -Float.MAX_VALUE;

    /**
     * The literal rounds to the smallest positive subnormal float, the same value as
     * Float.MIN_VALUE.
     */
    public static final float MIN_POSITIVE = 1.4E-45f;

    public static final float MAX_VALUE = Float.MAX_VALUE;

    public static final float POSITIVE_INFINITY = 1.0f / 0.0f;

    public static final float NEGATIVE_INFINITY = -1.0f / 0.0f;

    public static final float NAN = 0.0f / 0.0f;

    /**
     * For example, compareFloat(NaN, Float.NEGATIVE_INFINITY) skips both infinity checks, fails
     * the isNaN(b) test, then hits isNaN(a) and returns -1. So NaN sorts first, and two NaNs
     * return 0.
     */
    public static int compareFloat(float a, float b) {
        if (isNegativeInfinity(a) && isNegativeInfinity(b)) {
            return 0;
        }
        if (isPositiveInfinity(a) && isPositiveInfinity(b)) {
            return 0;
        }

        // Every relational test against NaN is false, so without these branches any comparison
        // with NaN would fall through to the final return 0.
        if (isNaN(b)) {
            if (isNaN(a)) {
                return 0;
            } else {
                return 1;
            }
        } else if (isNaN(a) && !isNaN(b)) {
            return -1;
        }

        if (a > b) {
            return 1;
        } else if (a < b) {
            return -1;
        }

        return 0;
    }

    /**
     * Uses the same ordering as compareFloat. A null object sorts below any float, so the result
     * is 1. Any boxed type other than Float, such as a Double, throws instead of being converted.
     */
    public static int compareToObject(float value, Object obj) {
        if (obj == null) {
            return 1;
        }

        if (obj.getClass() != Float.class) {
            throw new ArgumentException2("Value is not a System.Single");
        }

        float other = TypeConverter.unboxFloat(obj);
        if (isNegativeInfinity(value) && isNegativeInfinity(other)) {
            return 0;
        }
        if (isPositiveInfinity(value) && isPositiveInfinity(other)) {
            return 0;
        }

        if (isNaN(other)) {
            if (isNaN(value)) {
                return 0;
            } else {
                return 1;
            }
        } else if (isNaN(value) && !isNaN(other)) {
            return -1;
        }

        if (value > other) {
            return 1;
        } else if (value < other) {
            return -1;
        }

        return 0;
    }

    /**
     * Plain == is false for NaN == NaN, so NaN is matched explicitly. Also, 0.0f and -0.0f are
     * equal here, because == treats them as equal.
     */
    public static boolean equalsFloat(float a, float b) {
        return a == b || (isNaN(a) && isNaN(b));
    }

    /**
     * Only a boxed Float is compared. A Double 1.0 against 1.0f returns false, even though the
     * values match.
     */
    public static boolean equalsObject(float f1, Object obj) {
        if (obj.getClass() != Float.class) {
            return false;
        }

        return equalsFloat(f1, TypeConverter.unboxFloat(obj));
    }

    public static int hashCodeFloat(float value) {
        return new Float(value).hashCode();
    }

    public static int getSize() {
        return 13;
    }

    public static boolean isInfinity(float f) {
        return f == Float.POSITIVE_INFINITY || f == Float.NEGATIVE_INFINITY;
    }

    /**
     * Widening to double keeps NaN as NaN, so the double test gives the float result.
     */
    public static boolean isNaN(float f) {
        return Double.isNaN(f);
    }

    public static boolean isNegativeInfinity(float f) {
        return f == Float.NEGATIVE_INFINITY;
    }

    public static boolean isPositiveInfinity(float f) {
        return f == Float.POSITIVE_INFINITY;
    }

    public static float parseFloat(String s) {
        return FloatParser.parse(s);
    }

    public static float parseFloat(String s, int style) {
        return FloatParser.parse(s, style);
    }

    public static float parseFloat(String s, Converter provider) {
        return FloatParser.parse(s, provider);
    }

    public static float parseFloat(String s, int style, Converter provider) {
        return FloatParser.parse(s, style, provider);
    }

    /**
     * Uses the "G" format and the current culture's read-only number format. The Converter
     * overload passes a null format and leaves its meaning to IntegerFormatter.
     */
    public static String toStringFloat(float value) {
        return IntegerFormatter.format("G", value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String toString(float value, Converter provider) {
        return IntegerFormatter.format(null, value, NumberFormatInfo.getInstance(provider));
    }

    public static String toString(float value, String format) {
        return IntegerFormatter.format(format, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String toString(float value, String format, Converter provider) {
        return IntegerFormatter.format(format, value, NumberFormatInfo.getInstance(provider));
    }

    /**
     * Every exception thrown by the parse, including one for a null or malformed string, is
     * caught. Then result[0] is set to 0.0f and false is returned. The caller must supply an array
     * of at least one slot.
     */
    public static boolean tryParseFloat(String s, int flags, Converter formatInfoProvider, float[] result) {
        try {
            result[0] = parseFloat(s, flags, formatInfoProvider);
            return true;
        } catch (Exception ex) {
            result[0] = 0.0f;
            return false;
        }
    }

    /**
     * Uses the fixed style value 231 and the current culture's number format.
     */
    public static boolean tryParseFloat(String s, float[] result) {
        return tryParseFloat(s, 231, NumberFormatInfo.getCurrentReadOnly(), result);
    }
}
