/*
 * Turns undecodable bytes into a DecoderFallbackException carrying those bytes and their index;
 * nothing is ever queued, so the remaining count and next char are zero.
 */
package com.belvovio.signature.internal.c.a.e.system.exceptions;

public final class DecoderExceptionFallbackBuffer extends com.belvovio.signature.internal.c.a.e.internal.text.DecoderFallbackBuffer {

    public int getRemaining() {
        return 0;
    }

    public boolean fallback(byte[] buffer, int index) {
        throw new DecoderFallbackException(null, buffer, index);
    }

    public char getNextChar() {
        return 0;
    }

}
