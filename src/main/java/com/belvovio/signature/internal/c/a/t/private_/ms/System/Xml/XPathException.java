/*
 * Exception for XPath failures. The no-argument constructor uses an empty message, the
 * single-string constructor passes a null cause, and getMessage returns the superclass text
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.Xml;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.Exception;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.SystemException;

public class XPathException extends SystemException {
    public XPathException() {
        super("");
    }

    public XPathException(String message, Exception exception) {
        super(message, exception);
    }

    public XPathException(String message) {
        super(message, null);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
