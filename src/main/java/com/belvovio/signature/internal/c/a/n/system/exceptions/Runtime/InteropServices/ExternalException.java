/*
 * SystemException that records a numeric error code. Every constructor sets one through
 * setErrorCode: the first three a fixed default, the last the caller's value. getErrorCode returns
 * the superclass's getHResult value.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.Runtime.InteropServices;

import com.belvovio.signature.internal.compat.runtime.net.system.exceptions.SystemException;

public class ExternalException extends SystemException {
    public ExternalException() {
        super("External component has thrown an exception.");
        super.setErrorCode(-2147467259);
    }

    public ExternalException(String message) {
        super(message);
        super.setErrorCode(-2147467259);
    }

    public ExternalException(String message, Throwable innerException) {
        super(message, innerException);
        super.setErrorCode(-2147467259);
    }

    public ExternalException(String message, int errorCode) {
        super(message);
        super.setErrorCode(errorCode);
    }

    public int getErrorCode() {
        return super.getHResult();
    }
}
