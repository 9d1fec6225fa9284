/*
 * Exception for package errors; the two-argument constructor passes a message, together with the
 * runtime exception that caused it, to the base exception.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class PackageException2 extends com.belvovio.signature.internal.c.a.s.exceptions.Exception {
    public PackageException2() {
    }

    public PackageException2(String message, RuntimeException innerException) {
        super(message, innerException);
    }

}
