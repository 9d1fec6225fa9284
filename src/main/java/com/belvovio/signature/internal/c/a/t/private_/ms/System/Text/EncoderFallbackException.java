/*
 * Final ArgumentException subtype for a character that could not be encoded. The detailed
 * constructor stores that character and its index, and the default one leaves the index at -1.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.Text;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentException;

public final class EncoderFallbackException extends ArgumentException {
    private char character;
    private int index = -1;

    public EncoderFallbackException() {
        super("Value does not fall within the expected range.");
    }

    public EncoderFallbackException(String message, char charUnknown, int index) {
        super(message);
        this.character = charUnknown;
        this.index = index;
    }
}
