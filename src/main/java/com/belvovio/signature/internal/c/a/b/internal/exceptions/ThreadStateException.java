package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

/**
 * The exception that is thrown when a thread is in an invalid state for the
 * method call.
 */
@FormatInfoMarker
public class ThreadStateException extends SystemException2 {

    public ThreadStateException() {
        super("Thread State Error");
    }

    public ThreadStateException(String message) {
        super(message);
    }

    /**
     * The cause must be a SystemException3; no constructor here accepts an arbitrary Throwable.
     */
    public ThreadStateException(String message, SystemException3 inner) {
        super(message, inner);
    }
}
