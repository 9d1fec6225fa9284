/*
 * Base of the diagnostics exceptions, built on ExceptionBase; its constructors pass the message
 * and an optional RuntimeException cause straight up to ExceptionBase.
 */
package com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics;

import com.belvovio.signature.internal.imaging.codec.engine.core.exceptions.ExceptionBase;

public class DiagnosticException extends ExceptionBase {
    public DiagnosticException() {
    }

    public DiagnosticException(String string) {
        super(string);
    }

    public DiagnosticException(String string, RuntimeException ex) {
        super(string, ex);
    }
}
