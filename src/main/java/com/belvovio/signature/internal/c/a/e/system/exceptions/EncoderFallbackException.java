/*
 * ArgumentException that can also record the character that failed to encode and its position; the
 * index stays -1 when none is given.
 */
package com.belvovio.signature.internal.c.a.e.system.exceptions;

public final class EncoderFallbackException extends ArgumentException {

    public EncoderFallbackException() {
        super("Value does not fall within the expected range.");
    }


    public EncoderFallbackException(String message, char ch, int idx) {
        super(message);
        this.character = ch;
        this.index = idx;
    }

    private char character;
    private int index = -1;
}
