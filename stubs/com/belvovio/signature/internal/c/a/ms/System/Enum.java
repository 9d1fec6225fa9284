// Stand-in for the embedded .NET-style runtime's System.Enum (name/value maps of int-constant enum classes).
package com.belvovio.signature.internal.c.a.ms.System;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A ported .NET enum is a class of int constants. Its names and values come from the
 * {@link SimpleEnum} it registers in its static initializer; a class that registers none is read
 * from its public static final integral fields.
 */
public abstract class Enum {
    private static final Map<Class<?>, SimpleEnum> REGISTRY = new ConcurrentHashMap<Class<?>, SimpleEnum>();

    protected Enum() {
    }

    /**
     * The names and values of one enum class, in the order they are given.
     */
    public abstract static class SimpleEnum {
        private final Class<?> enumType;
        private final Map<String, Long> values = new LinkedHashMap<String, Long>();

        protected SimpleEnum(Class<?> enumType, Class<? extends Number> underlyingType) {
            this.enumType = enumType;
        }

        /**
         * Adds the constant {@code name} with value {@code value}.
         */
        protected void c(String name, long value) {
            values.put(name, value);
        }

        String nameOf(long value) {
            for (Map.Entry<String, Long> e : values.entrySet()) {
                if (e.getValue() == value) {
                    return e.getKey();
                }
            }
            return null;
        }

        Long valueOf(String name) {
            return values.get(name);
        }

        boolean defines(long value) {
            return values.containsValue(value);
        }
    }

    /**
     * Registers the names and values of an enum class.
     */
    public static void register(SimpleEnum e) {
        REGISTRY.put(e.enumType, e);
    }

    private static final class FieldEnum extends SimpleEnum {
        FieldEnum(Class<?> c) {
            super(c, Long.class);
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                if (Modifier.isPublic(m) && Modifier.isStatic(m) && Modifier.isFinal(m)
                        && (t == int.class || t == long.class || t == short.class || t == byte.class)) {
                    try {
                        c(f.getName(), ((Number) f.get(null)).longValue());
                    } catch (IllegalAccessException ex) {
                        throw new IllegalStateException(ex);
                    }
                }
            }
        }
    }

    static SimpleEnum of(Class<?> c) {
        SimpleEnum e = REGISTRY.get(c);
        if (e == null) {
            try {
                // The class registers itself when it is initialized.
                Class.forName(c.getName(), true, c.getClassLoader());
            } catch (ClassNotFoundException ex) {
                throw new IllegalStateException(ex);
            }
            e = REGISTRY.get(c);
            if (e == null) {
                e = new FieldEnum(c);
                REGISTRY.putIfAbsent(c, e);
                e = REGISTRY.get(c);
            }
        }
        return e;
    }

    /**
     * The name of {@code value} in {@code enumType}, or its decimal digits when no constant has it.
     */
    static String toString(Class<?> enumType, long value) {
        String name = of(enumType).nameOf(value);
        return name != null ? name : Long.toString(value);
    }

    /**
     * Enum.GetName(type, value): the name of the constant of {@code enumType} that has
     * {@code value} (the first one given, when several have it), or null when none has it.
     */
    public static String getName(Class<?> enumType, long value) {
        return of(enumType).nameOf(value);
    }

    /// <summary>Enum.Parse(type, text): the value of a constant name, a number, or names joined by commas (OR-ed).</summary>
    public static long parse(Type enumType, String value) {
        if (enumType == null) {
            throw new NullPointerException("enumType");
        }
        if (value == null) {
            throw new NullPointerException("value");
        }
        SimpleEnum e = of(enumType.toJava());
        String text = value.trim();
        if (text.isEmpty()) {
            throw new IllegalArgumentException("Must specify valid information for parsing in the string.");
        }
        char first = text.charAt(0);
        if (Character.isDigit(first) || first == '-' || first == '+') {
            try {
                return Long.parseLong(first == '+' ? text.substring(1) : text);
            } catch (NumberFormatException ex) {
                throw new IllegalArgumentException("Requested value '" + value + "' was not found.");
            }
        }
        long result = 0;
        for (String part : text.split(",")) {
            Long v = e.valueOf(part.trim());
            if (v == null) {
                throw new IllegalArgumentException("Requested value '" + value + "' was not found.");
            }
            result |= v;
        }
        return result;
    }

    /// <summary>Enum.IsDefined(type, value): whether a constant has this value (a number) or this name (a string).</summary>
    public static boolean isDefined(Type enumType, Object value) {
        if (enumType == null) {
            throw new NullPointerException("enumType");
        }
        if (value == null) {
            throw new NullPointerException("value");
        }
        SimpleEnum e = of(enumType.toJava());
        if (value instanceof String) {
            return e.valueOf((String) value) != null;
        }
        if (value instanceof Number) {
            return e.defines(((Number) value).longValue());
        }
        throw new IllegalArgumentException("The value must be a name or a number of the enum type.");
    }
}
