/*
 * Encoder fallback that substitutes nothing and instead hands out a buffer that throws on an
 * unencodable character.
 */
package com.belvovio.signature.internal.c.a.e.system.exceptions;

import com.belvovio.signature.internal.c.a.e.internal.text.EncoderFallback;
import com.belvovio.signature.internal.c.a.e.internal.text.EncoderFallbackBuffer;

public final class EncoderExceptionFallback extends EncoderFallback {

    /**
     * Zero, because no replacement characters are ever produced.
     */
    public int getMaxCharCount() {
        return 0;
    }

    public EncoderFallbackBuffer createFallbackBuffer() {
        return new EncoderExceptionFallbackBuffer();
    }

    /**
     * Any two instances are equal and share hash code 0, since they behave alike.
     */
    public boolean equals(Object value) {
        return value instanceof EncoderExceptionFallback;
    }

    public int hashCode() {
        return 0;
    }

}
