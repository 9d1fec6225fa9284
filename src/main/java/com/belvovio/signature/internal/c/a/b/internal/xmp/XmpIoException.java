package com.belvovio.signature.internal.c.a.b.internal.xmp;

/**
 * Exception class for I/O errors
 *
 */
public class XmpIoException extends XmpOperationException {
    /**
     * Constructor
     * @param message Exception message
     */
    public XmpIoException(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param message Exception message
     * @param inner   Inner exception
     */
    public XmpIoException(String message, RuntimeException inner) {
        super(message, inner);
    }
}
