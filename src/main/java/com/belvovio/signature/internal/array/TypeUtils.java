/*
 * Provides static helpers for equality and for runtime type lookup. valueEquals treats two nulls
 * as equal and calls equals only when both are non-null. getType(Object) rejects null, unwraps a
 * BaseArray to its inner array so a wrapper and its array map to one type, then asks TypeHelper.
 * The primitive overloads ignore their argument and return the primitive class's type, e.g.
 * getType(5) gives int's type, not Integer's.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.common.runtime.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.core.common.runtime.internal.hashing.StaticClass;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Utility class for equality checks and getting the runtime type.
 */
@StaticClass
public final class TypeUtils
{
    // <editor-fold defaultstate="collapsed" desc="Equality">

    public static boolean valueEquals(Object a, Object b)
    {
        return a == b || a != null && b != null && a.equals(b);
    }

    public static  boolean referenceEquals(Object a, Object b)
    {
        return a == b;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Type">

    public static AbstractType getType(Object value)
    {
        if (value == null)
        {
            // Null has no runtime class, so it fails here with NullReferenceException instead of
            // later in getClass.
            throw new NullReferenceException();
        }

        if (value instanceof BaseArray)
        {
            value = BaseArray.getInnerArray((BaseArray) value);
        }

        return TypeHelper.getType(value.getClass());
    }

    public static AbstractType getType(byte value)
    {
        return TypeHelper.getType(byte.class);
    }

    public static AbstractType getType(short value)
    {
        return TypeHelper.getType(short.class);
    }

    public static AbstractType getType(int value)
    {
        return TypeHelper.getType(int.class);
    }

    public static AbstractType getType(long value)
    {
        return TypeHelper.getType(long.class);
    }

    public static AbstractType getType(char value)
    {
        return TypeHelper.getType(char.class);
    }

    public static AbstractType getType(boolean value)
    {
        return TypeHelper.getType(boolean.class);
    }

    public static AbstractType getType(float value)
    {
        return TypeHelper.getType(float.class);
    }

    public static AbstractType getType(double value)
    {
        return TypeHelper.getType(double.class);
    }

    // </editor-fold>
}
