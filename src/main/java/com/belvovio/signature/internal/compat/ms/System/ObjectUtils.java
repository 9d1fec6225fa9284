package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.util2.TypeHelper;

public final class ObjectUtils
{
    /**
     * Compares values of two objects for equality.
     * The comparison will return {@code true} if both objects have same references
     * or if they are both {@code null} references or their values are equal (invoke {@code Equals()} method).
     *
     * @param o1 First object.
     * @param o2 Second object.
     * @return {@code true} if two objects has same values, otherwise {@code false}.
     */
    public static boolean safeEquals(Object o1, Object o2)
    {
        // && binds tighter than ||. The same reference or two nulls give true, exactly one null
        // gives false, and otherwise o1.equals(o2) decides.
        return o1 == o2 || o1 != null && o2 != null && o1.equals(o2);
    }

    /**
     * Determines whether the specified Object instances are the same instance.
     *
     * @param o1 First object.
     * @param o2 Second object.
     * @return {@code true} if the objects are the same instance, otherwise {@code false}.
     */
    public static boolean referenceEquals(Object o1, Object o2)
    {
        return o1 == o2;
    }

    /**
     * Gets type descriptor for object.
     *
     * @param o Object to get type descriptor.
     * @return The object type descriptor.
     * @throws NullReferenceException Object is a null reference.
     */
    public static TypeInfo2 getType(Object o)
    {
        if (o == null)
        {
            // A null raises the library's NullReferenceException rather than Java's
            // NullPointerException.
            throw new NullReferenceException();
        }
        // A CharacterToken reports the type of the value getValue returns, not its own class.
        if (o instanceof CharacterToken)
        {
            o = CharacterToken.getValue((CharacterToken)o);
        }
        Class type = o.getClass();
        return TypeHelper.getType(type);
    }

    /**
     * Gets type descriptor for integer value.
     *
     * @param i Integer value to get type descriptor.
     * @return The type descriptor.
     */
    public static TypeInfo2 getType(int i)
    {
        // The argument is ignored, and the int type descriptor is always returned.
        return TypeHelper.getType(int.class);
    }
}
