/*
 * Error-reporting contract with three overloads: message only, message with exception, and
 * exception only.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

interface ErrorHandler {
    void logError(String message);

    void logError(String message, RuntimeException exception);

    void logError(RuntimeException exception);
}
