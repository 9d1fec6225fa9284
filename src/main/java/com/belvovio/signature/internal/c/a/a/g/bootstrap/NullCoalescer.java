/*
 * Returns the first argument unless it is null, otherwise the second.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

public class NullCoalescer {
    public static <T> T coalesce(T first, T second) {
        return (first == null) ? second : first;
    }
}
