/*
 * Final ArgumentException raised when a character cannot be encoded. It records either a single
 * unknown char or a surrogate pair, plus its index, and isUnknownSurrogate tells callers which
 * form was stored.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.Text;

import com.belvovio.signature.internal.compat.runtime.net.system.exceptions.ArgumentException;

public final class EncoderFallbackException extends ArgumentException {
    /**
     * Stays -1 unless a constructor that takes an index is used.
     */
    private int index = -1;
    private char charUnknown;
    private char charUnknownHigh;
    private char charUnknownLow;

    public EncoderFallbackException() {
        super("Value does not fall within the expected range.");
    }

    public EncoderFallbackException(String message) {
        super(message);
    }

    public EncoderFallbackException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /**
     * Single-character form: the high and low fields stay '\0', so isUnknownSurrogate returns
     * false.
     */
    public EncoderFallbackException(String message, char charUnknown, int index) {
        super(message);
        this.charUnknown = charUnknown;
        this.index = index;
    }

    /**
     * Pair form: charUnknown stays '\0'. Passing '\0' as the high char here would make
     * isUnknownSurrogate report false.
     */
    public EncoderFallbackException(String message, char charUnknownHigh, char charUnknownLow, int index) {
        super(message);
        this.charUnknownHigh = charUnknownHigh;
        this.charUnknownLow = charUnknownLow;
        this.index = index;
    }

    public char getCharUnknown() {
        return charUnknown;
    }

    public char getCharUnknownHigh() {
        return charUnknownHigh;
    }

    public char getCharUnknownLow() {
        return charUnknownLow;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Tests only the high half, so a pair is recognized whenever its high char is non-zero.
     */
    public boolean isUnknownSurrogate() {
        return charUnknownHigh != '\000';
    }
}
