package com.belvovio.signature.internal.c.a.b.internal.xmp;

/**
 * Exception class for properties not found
 *
 */
public class XmpNotFoundException extends XmpOperationException {
    /**
     * Constructor
     *
     * @param message Exception message
     */
    public XmpNotFoundException(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param message Exception message
     * @param inner   Inner exception
     */
    public XmpNotFoundException(String message, RuntimeException inner) {
        super(message, inner);
    }
}
