package com.belvovio.signature.internal.c.a.b.internal.xmp;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

/**
 * Base exception class for operation errors
 *
 */
public class XmpOperationException extends SystemException3 {
    /**
     * Constructor
     *
     * @param message Exception message
     */
    public XmpOperationException(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param message Exception message
     * @param inner   Inner exception
     */
    public XmpOperationException(String message, RuntimeException inner) {
        super(message, inner);
    }
}
