/*
 * Final ArgumentException raised when bytes cannot be decoded. It can carry the undecodable bytes
 * and their position for callers to inspect.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.Text;

import com.belvovio.signature.internal.compat.runtime.net.system.exceptions.ArgumentException;

public final class DecoderFallbackException extends ArgumentException {
    /**
     * Stays -1 unless the three-argument constructor supplies a position.
     */
    private int index = -1;
    private byte[] bytesUnknown;

    public DecoderFallbackException() {
        // Delegates to the message constructor, leaving index at -1 and the bytes null.
        this("Value does not fall within the expected range.");
    }

    public DecoderFallbackException(String message) {
        super(message);
    }

    public DecoderFallbackException(String message, Throwable innerException) {
        super(message, innerException);
    }

    public DecoderFallbackException(String message, byte[] bytesUnknown, int index) {
        super(message);
        // Stores the caller's array reference as is, so getBytesUnknown returns that same array.
        this.bytesUnknown = bytesUnknown;
        this.index = index;
    }

    public byte[] getBytesUnknown() {
        return bytesUnknown;
    }

    public int getIndex() {
        return index;
    }
}
