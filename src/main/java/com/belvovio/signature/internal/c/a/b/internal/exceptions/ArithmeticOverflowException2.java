/*
 * Overflow or underflow error built on the standard ArithmeticException, so ordinary Java handlers
 * catch it, with getInnerException exposing the cause.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.codec.core.base.internal.runtime.RuntimeTypeTag;

/**
 * OverflowException.
 */
@RuntimeTypeTag
public class ArithmeticOverflowException2 extends ArithmeticException {

    private static final String defaultMessage = "Overflow or underflow in the arithmetic operation.";

    public ArithmeticOverflowException2() {
        super(defaultMessage);
    }

    public ArithmeticOverflowException2(String message) {
        super(message);
    }

    public ArithmeticOverflowException2(String message, Throwable cause) {
        // ArithmeticException has no constructor that takes a cause, so the cause is attached
        // afterwards with initCause, which may be called only once per instance.
        super(message);
        super.initCause(cause);
    }

    public Throwable getInnerException() {
        return getCause();
    }
}
