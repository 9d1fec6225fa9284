package com.belvovio.signature.internal.c.a.a.g.exceptions3;

import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.PclInvalidCharException;

/**
 * Message-only exception; it adds no state to the PclInvalidCharException base.
 */
public class UnsupportedFormatException extends PclInvalidCharException {

    /**
     * Creates new <tt>UnsupportedFormatException</tt> instance with specified exception message.
     *
     * @param message
     *            The exception message, describes exception info.
     */
    public UnsupportedFormatException(String message) {
        super(message);
    }

}
