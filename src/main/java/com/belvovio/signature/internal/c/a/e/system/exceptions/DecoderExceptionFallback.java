/*
 * Decoder fallback that substitutes nothing and instead hands out a buffer that throws on
 * undecodable input.
 */
package com.belvovio.signature.internal.c.a.e.system.exceptions;

import com.belvovio.signature.internal.c.a.e.internal.text.DecoderFallback;

public final class DecoderExceptionFallback extends DecoderFallback {

    /**
     * Zero, because this fallback never produces replacement characters.
     */
    public int getMaxCharCount() {
        return 0;
    }

    public com.belvovio.signature.internal.c.a.e.internal.text.DecoderFallbackBuffer createFallbackBuffer() {
        return new DecoderExceptionFallbackBuffer();
    }

    /**
     * All instances behave alike, so any two are equal and share hash code 0.
     */
    public boolean equals(Object value) {
        return value instanceof DecoderExceptionFallback;
    }

    public int hashCode() {
        return 0;
    }

}
