/*
 * Static helpers for long values: three-way comparison, equality and comparison against boxed
 * values, hashing, and parse and format overloads. The parse and format overloads forward to
 * CffStringIndex and IntegerFormatter. tryParse wraps the three-argument parse and turns a
 * SystemException3 into false.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.formatting.CffStringIndex;
import com.belvovio.signature.internal.c.a.b.internal.formatting.IntegerFormatter;
import com.belvovio.signature.internal.c.a.b.internal.reflection.StaticClass;

@StaticClass
public final class Int64Helper {
    public static final long MaxValue = 9223372036854775807L;
    public static final long MinValue = -9223372036854775808L;


    public static int compare(long x, long y) {
        if (x < y) {
            return -1;
        }
        if (x > y) {
            return 1;
        }
        return 0;
    }

    /**
     * A null value sorts below every long and returns 1. Only an exact Long is accepted, so a
     * boxed Integer throws ArgumentException2.
     */
    public static int compare(long x, Object value) {
        long y;

        if (value == null) {
            return 1;
        } else {
            if (value.getClass() != Long.class) {
                throw new ArgumentException2("Object must be of type Int64");
            } else {
                y = Fnc1Utils.toInt64(value);
                if (x < y) {
                    return -1;
                }
                if (x > y) {
                    return 1;
                }

            }
        }

        return 0;
    }

    public static boolean areEqual(long a, long b) {
        return a == b;
    }

    /**
     * Null or any non-Long object, including an Integer holding the same number, gives false.
     */
    public static boolean areEqual(long a, Object b) {
        if (b != null && b.getClass() == Long.class) {
            return Fnc1Utils.toInt64(b) == a;
        } else {
            return false;
        }
    }

    /**
     * XORs the low and high 32-bit halves, which gives the same value as Long.hashCode. For x =
     * 4294967298 (high 1, low 2) the hash is 3; for x = -1 both halves are -1 and the hash is 0.
     */
    public static int hash(long x) {
        return (int) x ^ (int) (x >> 32);
    }

    public static int typeCode() {
        return 11;
    }

    /**
     * Only SystemException3 is caught; other exceptions propagate. On failure, result[0] is left
     * as it was.
     */
    public static boolean tryParse(String s, int style, Converter provider, long[] result) {
        try {
            result[0] = parse(s, style, provider);
            return true;
        } catch (SystemException3 ex) {
            return false;
        }
    }

    public static boolean tryParse(String s, long[] result) {
        return tryParse(s, 7, NumberFormatInfo.getCurrentReadOnly(), result);
    }

    public static long parse(String s) {
        return CffStringIndex.parse(s);
    }

    public static long parse(String s, Converter provider) {

        return CffStringIndex.parse(s);
    }

    public static long parse(String s, int style) {
        return CffStringIndex.parse(s, style);
    }

    public static long parse(String s, int style, Converter provider) {

        return CffStringIndex.parse(s, style, provider);
    }

    public static String format(long value) {


        // A null format string is passed along with the current culture's read-only number
        // settings.
        return IntegerFormatter.formatInt64(null, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String format(long value, Converter provider2) {

        return IntegerFormatter.formatInt64(null, value, provider2);
    }

    public static String format(long value, String format2) {

        return IntegerFormatter.formatInt64(format2, value, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String format(long value, String format2, Converter provider2) {


        return IntegerFormatter.formatInt64(format2, value, provider2);
    }
}
