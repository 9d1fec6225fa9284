/*
 * A DiagnosticException subtype that offers only a no-argument constructor and a message
 * constructor, with no cause.
 */
package com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics;

public class ErrorReportException extends DiagnosticException {
    public ErrorReportException() {
    }

    public ErrorReportException(String string) {
        super(string);
    }
}
