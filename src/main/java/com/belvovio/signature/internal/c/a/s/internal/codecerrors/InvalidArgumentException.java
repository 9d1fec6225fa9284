package com.belvovio.signature.internal.c.a.s.internal.codecerrors;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

/**
 * Throws when an argument provided to the method is illegal.
 */
public class InvalidArgumentException extends Exception {
    /**
     * The message is passed unchanged to the base exception type.
     */
    public InvalidArgumentException(String message) {
        super(message);
    }
}
