/*
 * Exception for corrupt input data; both constructors delegate to the base exception, one passing
 * a message.
 */
package com.belvovio.signature.internal.c.a.s.internal.codecerrors;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

/**
 * Throws when input data is corrupt.
 */
public class CorruptDataException extends Exception {
    public CorruptDataException() {
    }

    public CorruptDataException(String message) {
        super(message);
    }
}
