/*
 * A DiagnosticException subtype that offers only a no-argument constructor and a message
 * constructor, with no cause.
 */
package com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics;

public class ErrorDetailException extends DiagnosticException {
    public ErrorDetailException() {
    }

    public ErrorDetailException(String string) {
        super(string);
    }
}
