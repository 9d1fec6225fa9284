/*
 * Final ArgumentException subtype for bytes that could not be decoded. The no-argument form
 * delegates with a generic range message, and the detailed form records the bytes and their index.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.Text;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentException;

public final class DecoderFallbackException extends ArgumentException {
    private byte[] bytes;
    /**
     * Stays -1 unless the three-argument constructor supplies an index.
     */
    private int index = -1;

    public DecoderFallbackException() {
        this("Value does not fall within the expected range.");
    }

    public DecoderFallbackException(String s) {
        super(s);
    }

    public DecoderFallbackException(String message, byte[] bytesUnknown, int index) {
        super(message);
        bytes = bytesUnknown;
        this.index = index;
    }
}
