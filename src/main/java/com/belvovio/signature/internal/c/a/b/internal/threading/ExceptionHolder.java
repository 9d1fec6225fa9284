/*
 * Wraps one Exception given at construction; getException returns the field, which same-package
 * code can also reassign.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

public class ExceptionHolder
{
    public Exception getException()
    {
        return exception;
    }

    public ExceptionHolder(Exception exception)
    {
        this.exception = exception;
    }

    Exception exception;
}
