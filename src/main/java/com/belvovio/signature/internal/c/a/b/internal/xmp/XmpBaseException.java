package com.belvovio.signature.internal.c.a.b.internal.xmp;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

/**
 * Base class of the XMP exceptions
 *
 */
public class XmpBaseException extends SystemException3 {
    /**
     * Constructor
     *
     * @param message Exception message
     */
    public XmpBaseException(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param message Exception message
     * @param inner   Inner exception
     */
    public XmpBaseException(String message, Throwable inner) {
        // This accepts any Throwable. Subclasses narrow the cause to RuntimeException.
        super(message, inner);
    }
}
