/*
 * Logger2 that reports itself disabled and discards every message, so callers that check isEnabled
 * skip formatting.
 */
package com.belvovio.signature.internal.imaging.codec.engine.core.logging;

public class NullLogger implements Logger2 {
    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final void write(String message) {
    }

    @Override
    public final void writeError(String message) {
    }
}
