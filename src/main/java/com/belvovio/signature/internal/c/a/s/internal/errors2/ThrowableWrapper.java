package com.belvovio.signature.internal.c.a.s.internal.errors2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

/**
 * The constructor always throws a plain Exception carrying the given message.
 */
public class ThrowableWrapper extends Exception {
    public ThrowableWrapper(String message) {
        // Construction never completes; callers always get the thrown Exception instead.
        throw new Exception(message);
    }
}
