package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.ApplicationException;

/**
 * The MTX font format exception.
 */
public class MtxFormatException extends ApplicationException {
    /**
     * Initializes a new instance of the MtxFormatException class.
     */
    public MtxFormatException() {
    }

    /**
     * Initializes a new instance of the MtxFormatException class.
     *
     * @param msg The msg.
     */
    public MtxFormatException(String msg) {
        super(msg);
    }

    /**
     * Initializes a new instance of the MtxFormatException class.
     *
     * @param msg The msg.
     * @param t   The inner exception.
     */
    public MtxFormatException(String msg, RuntimeException t)
    {
        // Only a RuntimeException can be given as the cause, so a checked exception must be
        // wrapped before it is passed here.
        super(msg, t);
    }
}
