package com.belvovio.signature.internal.c.a.b.internal.xmp;

/**
 * Exception class for invalid state errors
 *
 */
public class XmpStateException extends XmpBaseException {
    /**
     * Constructor
     *
     * @param message Exception message
     */
    public XmpStateException(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param message Exception message
     * @param inner   Inner exception
     */
    public XmpStateException(String message, RuntimeException inner) {
        super(message, inner);
    }
}
