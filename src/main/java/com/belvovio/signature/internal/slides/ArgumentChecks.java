/*
 * Static argument guards that throw ArgumentException carrying the given parameter name.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;

class ArgumentChecks {
    public static <T> void checkNotNull(T arg, String s) {
        if (arg == null)
            throw new ArgumentException("Value cannot be null.", s);
    }

    public static void checkNotEmpty(String s, String s1) {
        // Null is checked first, so a null string gets the null message and length is never called
        // on null.
        checkNotNull(s, s1);
        if (s.length() == 0)
            throw new ArgumentException("Value cannot be empty.", s1);
    }
}
