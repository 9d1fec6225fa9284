package com.belvovio.signature.internal.c.a.b.internal.xmp;

/**
 * Exception class for invalid argument errors
 *
 */
public class XmpArgumentException extends XmpBaseException {
    /**
     * Constructor
     *
     * @param message Exception message
     */
    public XmpArgumentException(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param message Exception message
     * @param inner   Inner exception
     */
    public XmpArgumentException(String message, RuntimeException inner) {
        super(message, inner);
    }
}
