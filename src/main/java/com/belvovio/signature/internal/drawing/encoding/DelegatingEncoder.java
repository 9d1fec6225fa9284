/*
 * Adapts the TextEncoder API to the Encoder held in its one field. Byte counting and encoding
 * calls are forwarded with their arguments unchanged, and a reset clears both the base state and
 * the wrapped encoder.
 */
package com.belvovio.signature.internal.drawing.encoding;

import com.belvovio.signature.internal.ported.dotnet.framework.system.text.TextEncoder;

/**
 * A {@link TextEncoder} that hands its work to an {@link Encoder}.
 */
public abstract class DelegatingEncoder extends TextEncoder {
    private Encoder encoder;

    protected DelegatingEncoder(Encoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush) {
        return encoder.getByteCount(chars, charIndex, charCount, flush);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        return encoder.encode(chars, charIndex, charCount, bytes, byteIndex, flush);
    }

    @Override
    public void reset() {
        super.reset();
        // Resets the wrapped encoder too, so any partial state it carries between calls is
        // dropped.
        encoder.reset();
    }
}
