/*
 * Adapts a Transcoder to the Encoder type by forwarding byte counting and encoding to one delegate
 * fixed at construction; concrete subclasses choose which delegate to pass.
 */
package com.belvovio.signature.internal.encoders;

import com.belvovio.signature.internal.common.ported.system.internal.encoding.Encoder;

public abstract class DelegatingTranscoder extends Encoder {
    private Transcoder delegate;

    protected DelegatingTranscoder(Transcoder delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush) {
        return this.delegate.getByteCount(chars, charIndex, charCount, flush);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        return this.delegate.getBytes(chars, charIndex, charCount, bytes, byteIndex, flush);
    }

    @Override
    public void reset() {
        super.reset();
        // Resets the Encoder's own state through super first, then the delegate's.
        this.delegate.reset();
    }
}
