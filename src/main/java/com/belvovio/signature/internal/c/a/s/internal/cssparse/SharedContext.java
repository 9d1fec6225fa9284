/*
 * Holds one process-wide object in a static field that only this package can set and anyone can
 * read; it starts as null and has no synchronization.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

public class SharedContext {

    private static Object context = null;

    static void setContext(Object object) {
        context = object;
    }

    public static Object getContext() {
        return context;
    }
}
