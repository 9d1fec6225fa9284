/*
 * Callback that tests a given CodecException against some caller-defined condition.
 */
package com.belvovio.signature.internal.c.a.s.internal.codec3;

public interface ExceptionPredicate {
    boolean test(CodecException exception);
}
