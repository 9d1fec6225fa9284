package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when an array with the wrong number of dimensions is passed to a method.
 */
@SuppressWarnings("serial")
public class RankException extends SystemException {
    /**
     * Initializes a new instance of the {@link RankException} class.
     */
    public RankException() {
        // Like every SystemException constructor, this also sets the shared error code 0x80131501.
        super("Attempted to operate on an array with the incorrect number of dimensions.");
    }

    /**
     * Initializes a new instance of the {@link RankException} class.
     *
     * @param message String containing the error message that explains the reason for this exception.
     */
    public RankException(String message) {
        super(message);
    }
}
