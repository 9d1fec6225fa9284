/*
 * Contract for reporting an error by message alone, by exception alone, or by both together.
 */
package com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics;

public interface ErrorHandler {
    void logError(String message);

    void logError(String message, RuntimeException exception);

    void logError(RuntimeException exception);
}
