/*
 * Argument-error exception. Both constructors only forward to the base exception.
 */
package com.belvovio.signature.internal.c.a.e;

public class AsposeArgumentException extends AsposeException {
    public AsposeArgumentException() {

    }

    public AsposeArgumentException(String message) {
        super(message);
    }
}
