/*
 * Converts boxed numbers between numeric types and returns anything that is not numeric as it
 * came. The recognised types are Byte, Short, Integer, Long, Decimal2, Double and Float, and each
 * converter handles only a few source types and passes the rest through unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.conversion2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Decimal2;

public class NumberConverter {
    private static boolean isNumeric(Object i) {
        return TypeConverter.isType(i, Byte.class)
                || TypeConverter.isType(i, Short.class)
                || TypeConverter.isType(i, Integer.class)
                || TypeConverter.isType(i, Long.class)
                || TypeConverter.isType(i, Decimal2.class)
                || TypeConverter.isType(i, Double.class)
                || TypeConverter.isType(i, Float.class);
    }

    private static boolean isIntegral(Object i) {
        return TypeConverter.isType(i, Byte.class)
                || TypeConverter.isType(i, Short.class)
                || TypeConverter.isType(i, Integer.class)
                || TypeConverter.isType(i, Long.class);
    }

    /**
     * Only Float and Integer are widened, so Integer 3 becomes Double 3.0 while Long, Short, Byte
     * and Decimal2 come back unchanged.
     */
    public static Object toDouble(Object i) {
        if (!isNumeric(i))
            return i;

        if (TypeConverter.isType(i, Float.class))
            return (double) TypeConverter.castTo(i, float.class).floatValue();

        if (TypeConverter.isType(i, Integer.class))
            return (double) TypeConverter.castTo(i, int.class).intValue();

        return i;
    }

    /**
     * Only Double and Integer are converted, and a Double too large for float becomes Infinity
     * under the narrowing cast.
     */
    public static Object toFloat(Object i) {
        if (!isNumeric(i))
            return i;

        if (TypeConverter.isType(i, Double.class))
            return (float) TypeConverter.castTo(i, double.class).doubleValue();

        if (TypeConverter.isType(i, Integer.class))
            return (float) TypeConverter.castTo(i, int.class).intValue();

        return i;
    }

    public static Object toInteger(Object i) {
        if (!isNumeric(i))
            return i;

        // Integral types, Long included, pass through with no widening or narrowing; the others go
        // via double, where intValue drops the fraction, so 2.9 gives 2.
        return (!isIntegral(i))
                ? TypeConverter.castTo(i, double.class).intValue()
                : i;
    }
}
