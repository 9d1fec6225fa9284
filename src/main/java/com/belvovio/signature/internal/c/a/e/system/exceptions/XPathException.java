package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when an XPath doesn't compile, or generates a syntax error during validation.
 */
@SuppressWarnings("serial")
public class XPathException extends SystemException {
    /**
     * Creates a new instance of XPathException
     */
    public XPathException() {
        // The default message is an empty string, not a null one.
        super("");
    }

    /**
     * Creates a new instance of XPathException
     */
    public XPathException(String message, Exception inner) {
        super(message, inner);
    }

    /**
     * Creates a new instance of XPathException
     */
    public XPathException(String message) {
        // A null inner exception means there is no cause.
        super(message, null);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
