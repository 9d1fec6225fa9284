/*
 * Wraps a failure from an external component and records an integer error code through the
 * parent's setHResult. getExtendedCode returns whatever the parent's getErrorCode reports.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * ExternalException.
 */
public class ExternalException2 extends SystemException2 {
    private static final String defaultMessage = "External component has thrown an exception.";
     public ExternalException2() {
           super(defaultMessage);
           // Every constructor without an explicit code stores this same fixed code, while the
           // (message, hResult) form stores the caller's value instead.
           super.setHResult(0x80004005);
     }

    public ExternalException2(String message) {
        super(message);
        super.setHResult(0x80004005);
    }

    public ExternalException2(String message,Throwable cause) {
        super(message, cause);
        super.setHResult(0x80004005);
    }

    public ExternalException2(String message, int hResult) {
        super(message);
        super.setHResult(hResult);
    }

    public int getExtendedCode() {
        return super.getErrorCode();
    }
}
