/*
 * Compares two strings by reference identity rather than content, and offers a method that ignores
 * its arguments.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

/**
 * Reference comparison helpers.
 */
public class ReferenceHelper {
    public static boolean referenceEquals(String obj1, String obj2) {
        return obj1 == obj2;
    }

    public static void discard(Object first, Object second) {
    }
}
