/*
 * Receives error and warning messages from the blob manager and temp file code.
 */
package com.belvovio.signature.internal.blob;

public interface ErrorHandler {
    void logError(String message);

    void logWarning(String message);
}
