/*
 * Static helpers for equality that accept null, plus typeOf overloads that map a value to a
 * TypeKind through TypeHelper.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NullReferenceException2;
import com.belvovio.signature.internal.c.a.b.internal.reflection.StaticClass;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

@StaticClass
public final class ObjectTypes {
    /**
     * Two nulls are equal and a single null is unequal; otherwise a.equals(b) decides.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == b || a != null && b != null && a.equals(b);
    }

    public static boolean referenceEquals(Object a, Object b) {
        return a == b;
    }

    /**
     * Throws on null. A BitListUtils is first unwrapped, so the type of the wrapped object is
     * reported rather than the wrapper's.
     */
    public static TypeKind typeOf(Object obj) {
        if (obj == null) {
            throw new NullReferenceException2();
        } else {
            if (obj instanceof BitListUtils) {
                obj = BitListUtils.unwrap((BitListUtils) obj);
            }

            return TypeHelper.getType(obj.getClass());
        }
    }

    /**
     * The primitive overloads ignore the argument and return the primitive type, chosen at compile
     * time. For example, typeOf(5) binds to the int overload, while a boxed Integer binds to
     * typeOf(Object) and reports its wrapper class.
     */
    public static TypeKind typeOf(byte a) {
        return TypeHelper.getType(Byte.TYPE);
    }

    public static TypeKind typeOf(short a) {
        return TypeHelper.getType(Short.TYPE);
    }

    public static TypeKind typeOf(int a) {
        return TypeHelper.getType(Integer.TYPE);
    }

    public static TypeKind typeOf(long a) {
        return TypeHelper.getType(Long.TYPE);
    }

    public static TypeKind typeOf(char a) {
        return TypeHelper.getType(Character.TYPE);
    }

    public static TypeKind typeOf(boolean a) {
        return TypeHelper.getType(Boolean.TYPE);
    }

    public static TypeKind typeOf(float a) {
        return TypeHelper.getType(Float.TYPE);
    }

    public static TypeKind typeOf(double a) {
        return TypeHelper.getType(Double.TYPE);
    }
}
