/*
 * Exception on the internal Exception base. The two-argument constructor chains an underlying
 * failure as cause; the one-argument form records only a message.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions;

public class LinqWrapperException
        extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception {

    public LinqWrapperException(String message) {
        super(message);
    }

    public LinqWrapperException(String message, Throwable cause) {
        super(message, cause);
    }
}
