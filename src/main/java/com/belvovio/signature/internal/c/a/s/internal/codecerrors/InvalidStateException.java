package com.belvovio.signature.internal.c.a.s.internal.codecerrors;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

/**
 * Throws when an operation is invalid to the current object state.
 */
public class InvalidStateException extends Exception {
    /**
     * The message is passed unchanged to the base exception type.
     */
    public InvalidStateException(String message) {
        super(message);
    }
}
