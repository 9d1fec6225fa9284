package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * Exception that is thrown when an ambiguous match is found.
 */
public class AmbiguousMatchException2 extends SystemException2 {
    /**
     * Only this constructor supplies a default text; the others keep the caller's message.
     */
    public AmbiguousMatchException2() {
        super("Ambiguous match found.");
    }

    public AmbiguousMatchException2(String message) {
        super(message);
    }

    public AmbiguousMatchException2(String message, Throwable cause) {
        super(message, cause);
    }
}
