// Stand-in for the embedded .NET-style runtime's lang.Operators (C# as/is, casts, boxing and unboxing, typeof, default), on plain Java.
package com.belvovio.signature.internal.c.a.ms.lang;

import com.belvovio.signature.internal.c.a.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.ms.System.Type;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * The C# operators the ported code needs as calls.
 * <p>
 * Numeric casts take the source value boxed together with its .NET TypeCode: 3 Boolean, 4 Char,
 * 5 SByte, 6 Byte, 7 Int16, 8 UInt16, 9 Int32, 10 UInt32, 11 Int64, 12 UInt64, 13 Single,
 * 14 Double, 15 Decimal. The code tells how to read the Java value, e.g. a Java byte with code 6 is
 * the unsigned byte 0..255.
 */
public final class Operators {

    private Operators() {
    }

    /**
     * The class whose instances stand for values of {@code type}: the wrapper for a primitive class.
     */
    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == long.class) return Long.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    /// <summary>C# "o as T": the object itself when it is a T, otherwise null.</summary>
    @SuppressWarnings("unchecked")
    public static <T> T as(Object o, Class<T> type) {
        return is(o, type) ? (T) o : null;
    }

    /// <summary>C# "o is T": true when o is not null and is a T.</summary>
    public static boolean is(Object o, Class<?> type) {
        return o != null && wrap(type).isInstance(o);
    }

    /// <summary>C# typeof(T).</summary>
    public static Type typeOf(Class<?> type) {
        return Type.of(type);
    }

    /**
     * C# boxing: the value as an object. A struct is boxed as a copy, so later changes of the
     * original do not reach the box.
     */
    @SuppressWarnings("unchecked")
    public static <T> T boxing(T value) {
        if (value instanceof Struct) {
            return (T) ((Struct<?>) value).Clone();
        }
        return value;
    }

    /**
     * C# unboxing "(T) o". A null cannot be unboxed to a primitive. The Java port keeps .NET's
     * unsigned types in wider Java types, so a boxed number is converted to the wanted numeric
     * type; any other mismatch is a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T unboxing(Object value, Class<T> type) {
        Class<?> target = wrap(type);
        if (value == null) {
            if (type.isPrimitive()) {
                throw new NullPointerException("Cannot unbox null to " + type.getName());
            }
            return null;
        }
        if (target.isInstance(value)) {
            return (T) value;
        }
        if (value instanceof Number || value instanceof Character) {
            long l;
            double d;
            if (value instanceof Character) {
                l = (Character) value;
                d = l;
            } else {
                l = ((Number) value).longValue();
                d = ((Number) value).doubleValue();
            }
            if (target == Integer.class) return (T) Integer.valueOf((int) l);
            if (target == Long.class) return (T) Long.valueOf(l);
            if (target == Short.class) return (T) Short.valueOf((short) l);
            if (target == Byte.class) return (T) Byte.valueOf((byte) l);
            if (target == Character.class) return (T) Character.valueOf((char) l);
            if (target == Double.class) return (T) Double.valueOf(d);
            if (target == Float.class) return (T) Float.valueOf((float) d);
        }
        throw new ClassCastException("Cannot unbox " + value.getClass().getName() + " to " + type.getName());
    }

    /// <summary>C# default(T): zero/false for a primitive, a fresh zeroed struct, null otherwise.</summary>
    @SuppressWarnings("unchecked")
    public static <T> T defaultValue(Class<T> type) {
        if (type.isPrimitive()) {
            Class<?> w = wrap(type);
            if (w == Boolean.class) return (T) Boolean.FALSE;
            if (w == Character.class) return (T) Character.valueOf('\0');
            return unboxing(Integer.valueOf(0), type);
        }
        if (Struct.class.isAssignableFrom(type)) {
            try {
                java.lang.reflect.Constructor<T> c = type.getDeclaredConstructor();
                c.setAccessible(true);
                return c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create the default value of " + type.getName(), e);
            }
        }
        return null;
    }

    /**
     * The integral value of a boxed source of the given TypeCode, unsigned codes read unsigned.
     */
    private static BigInteger integral(Object value, int sourceType) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? BigInteger.ONE : BigInteger.ZERO;
        }
        if (value instanceof Character) {
            return BigInteger.valueOf((Character) value);
        }
        long l = ((Number) value).longValue();
        switch (sourceType) {
            case 6:
                return BigInteger.valueOf(l & 0xFFL);
            case 8:
                return BigInteger.valueOf(l & 0xFFFFL);
            case 10:
                return BigInteger.valueOf(l & 0xFFFFFFFFL);
            case 12:
                return new BigInteger(Long.toUnsignedString(l));
            default:
                return BigInteger.valueOf(l);
        }
    }

    /**
     * The exact value of a boxed source of the given TypeCode.
     */
    private static BigDecimal exact(Object value, int sourceType) {
        switch (sourceType) {
            case 13:
            case 14:
                return new BigDecimal(((Number) value).doubleValue());
            case 15:
                return Decimal.toJava((Decimal) value);
            default:
                return new BigDecimal(integral(value, sourceType));
        }
    }

    /// <summary>C# "(int) value": floating and decimal values are truncated toward zero, wider integers wrap.</summary>
    public static int castToInt32(Object value, int sourceType) {
        switch (sourceType) {
            case 13:
            case 14:
                return (int) ((Number) value).doubleValue();
            case 15:
                // A decimal out of the int range cannot be converted.
                return Decimal.toJava((Decimal) value).setScale(0, RoundingMode.DOWN).intValueExact();
            default:
                return integral(value, sourceType).intValue();
        }
    }

    /// <summary>C# "(float) value".</summary>
    public static float castToFloat(Object value, int sourceType) {
        switch (sourceType) {
            case 13:
            case 14:
                return (float) ((Number) value).doubleValue();
            case 15:
                return Decimal.toJava((Decimal) value).floatValue();
            default:
                return integral(value, sourceType).floatValue();
        }
    }

    /**
     * C# "(decimal) value". As in .NET, a float keeps 7 and a double 15 significant digits; NaN and
     * infinities cannot be converted.
     */
    public static Decimal castToDecimal(Object value, int sourceType) {
        BigDecimal d;
        switch (sourceType) {
            case 13:
                d = new BigDecimal(((Number) value).doubleValue(), new MathContext(7));
                break;
            case 14:
                d = new BigDecimal(((Number) value).doubleValue(), new MathContext(15));
                break;
            default:
                d = exact(value, sourceType);
                break;
        }
        if (sourceType == 13 || sourceType == 14) {
            d = d.stripTrailingZeros();
            if (d.scale() < 0) {
                d = d.setScale(0);
            }
        }
        return new Decimal(d.toPlainString());
    }
}
