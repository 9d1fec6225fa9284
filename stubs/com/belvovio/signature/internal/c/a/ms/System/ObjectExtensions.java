// Stand-in for the embedded .NET-style runtime's System.ObjectExtensions (System.Object's members as static calls).
package com.belvovio.signature.internal.c.a.ms.System;

/**
 * System.Object members for any Java object.
 */
public final class ObjectExtensions {

    private ObjectExtensions() {
    }

    /// <summary>GetType(): the runtime type of a non-null object.</summary>
    public static Type getType(Object o) {
        if (o == null) {
            throw new NullPointerException("Object reference not set to an instance of an object.");
        }
        return Type.of(o.getClass());
    }

    /// <summary>Object.Equals(a, b): true for the same object or two nulls, otherwise a.equals(b).</summary>
    public static boolean equals(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.equals(b);
    }

    /// <summary>Object.ReferenceEquals(a, b).</summary>
    public static boolean referenceEquals(Object a, Object b) {
        return a == b;
    }
}
