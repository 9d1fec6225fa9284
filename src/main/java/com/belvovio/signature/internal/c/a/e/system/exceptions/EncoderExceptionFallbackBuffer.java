/*
 * Turns an unencodable character into an EncoderFallbackException holding that character and its
 * index; nothing is queued, so the remaining count and next char are zero.
 */
package com.belvovio.signature.internal.c.a.e.system.exceptions;

import com.belvovio.signature.internal.c.a.e.internal.text.EncoderFallbackBuffer;

public final class EncoderExceptionFallbackBuffer extends EncoderFallbackBuffer {

    public int getRemaining() {
        return 0;
    }

    public boolean fallback(char charUnknown, int index) {
        throw new EncoderFallbackException(null, charUnknown, index);
    }

    public char getNextChar() {
        return 0;
    }

}
