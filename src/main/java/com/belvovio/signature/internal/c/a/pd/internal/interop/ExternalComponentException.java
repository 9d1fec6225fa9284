/*
 * Exception for failures reported by an external component, carrying an integer error code with
 * its message. Three constructors give it one fixed default code, and the fourth lets the caller
 * supply the code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.interop;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ExceptionBase;

public class ExternalComponentException extends ExceptionBase {
    private static final String DEFAULT_MESSAGE = "External component has thrown an exception.";

    public ExternalComponentException() {
        super(DEFAULT_MESSAGE);
        super.setErrorCode(-2147467259);
    }

    public ExternalComponentException(String message) {
        super(message);
        super.setErrorCode(-2147467259);
    }

    public ExternalComponentException(String message, Throwable inner) {
        super(message, inner);
        super.setErrorCode(-2147467259);
    }

    public ExternalComponentException(String message, int errorCode) {
        super(message);
        super.setErrorCode(errorCode);
    }

    /**
     * Returns the code the base class reports from getHResult, so callers can read the stored code
     * without going through the base class.
     */
    public int getResultCode() {
        return super.getHResult();
    }
}
