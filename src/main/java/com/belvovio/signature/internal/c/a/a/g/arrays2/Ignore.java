package com.belvovio.signature.internal.c.a.a.g.arrays2;

/**
 * release has an empty body, so calling it never affects value.
 */
public class Ignore {
    /**
     * Does nothing with the given value.
     *
     * @param value The value.
     */
    public static void release(Object value) {
    }
}
