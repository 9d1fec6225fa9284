/*
 * Logging sink with an on/off check and separate normal and error writes.
 */
package com.belvovio.signature.internal.imaging.codec.engine.core.logging;

public interface Logger2 {
    boolean isEnabled();

    void write(String message);

    void writeError(String message);
}
