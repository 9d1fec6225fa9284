// Stand-in for the embedded .NET-style runtime's System.Type, on java.lang.Class.
package com.belvovio.signature.internal.c.a.ms.System;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.*;
import com.belvovio.signature.internal.c.a.ms.lang.Struct;

/**
 * The runtime type of a Java class. There is one Type per class, so types compare with ==, as
 * typeof results do in .NET. A primitive class and its wrapper are one type (typeof(int) is the
 * type of a boxed int).
 */
public final class Type {
    private static final ClassValue<Type> TYPES = new ClassValue<Type>() {
        @Override
        protected Type computeValue(Class<?> c) {
            return new Type(c);
        }
    };

    private final Class<?> clazz;

    private Type(Class<?> clazz) {
        this.clazz = clazz;
    }

    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == long.class) return Long.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }

    /**
     * The Type of a class; null gives null.
     */
    public static Type of(Class<?> c) {
        return c == null ? null : TYPES.get(wrap(c));
    }

    /**
     * The Java class of this type.
     */
    public Class<?> toJava() {
        return clazz;
    }

    /// <summary>The full name, with the package.</summary>
    public String getFullName() {
        return clazz.getName();
    }

    /// <summary>The simple name, without the package.</summary>
    public String getName() {
        return clazz.getSimpleName();
    }

    /**
     * True for value types: the primitive wrappers, Java enums, ported structs and the drawing
     * structs (Color, Point, PointF, Size, SizeF, Rectangle, RectangleF), which do not extend Struct.
     */
    public boolean isValueType() {
        return clazz == Integer.class || clazz == Long.class || clazz == Short.class || clazz == Byte.class
                || clazz == Double.class || clazz == Float.class || clazz == Boolean.class || clazz == Character.class
                || clazz.isEnum() || Struct.class.isAssignableFrom(clazz) || clazz == Color.class || clazz == Point.class
                || clazz == PointF.class || clazz == Size.class || clazz == SizeF.class || clazz == Rectangle.class
                || clazz == RectangleF.class;
    }

    /**
     * Whether {@code other} is this type.
     */
    public boolean isSameType(Type other) {
        return this == other;
    }

    /**
     * The full name.
     */
    @Override
    public String toString() {
        return getFullName();
    }
}
