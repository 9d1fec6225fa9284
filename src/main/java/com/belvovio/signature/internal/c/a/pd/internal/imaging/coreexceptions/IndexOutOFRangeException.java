/*
 * Index range exception that extends the internal Exception base directly. Its message-only and
 * message-plus-cause constructors are forwarded unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions;

public class IndexOutOFRangeException
        extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception {

    public IndexOutOFRangeException(String message) {
        super(message);
    }

    public IndexOutOFRangeException(String message, Throwable cause) {
        super(message, cause);
    }
}
