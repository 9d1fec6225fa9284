/*
 * A DiagnosticException subtype that offers only a no-argument constructor and a message
 * constructor, with no cause.
 */
package com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics;

public class ErrorContextException extends DiagnosticException {
    public ErrorContextException() {
    }

    public ErrorContextException(String string) {
        super(string);
    }
}
