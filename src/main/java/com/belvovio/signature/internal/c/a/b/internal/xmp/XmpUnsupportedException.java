package com.belvovio.signature.internal.c.a.b.internal.xmp;

/**
 * Exception class for unsupported operations
 *
 */
public class XmpUnsupportedException extends XmpOperationException {
    /**
     * Constructor
     *
     * @param message Exception message
     */
    public XmpUnsupportedException(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param message Exception message
     * @param inner   Inner exception
     */
    public XmpUnsupportedException(String message, RuntimeException inner) {
        super(message, inner);
    }
}
