/*
 * Exception type for parse errors that carries a message and, optionally, the exception that
 * caused it.
 */
package com.belvovio.signature.internal.c.a.s.internal.parsing;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

public class ParseException2 extends Exception {
    public ParseException2(String message) {
        super(message);
    }

    /**
     * A cause typed as the imported Exception binds to this overload, and any other Throwable
     * binds to the next one.
     */
    public ParseException2(String message, Exception paramException) {
        super(message, paramException);
    }

    public ParseException2(String message, Throwable paramException) {
        super(message, paramException);
    }
}
