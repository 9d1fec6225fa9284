package com.belvovio.signature.internal.c.a.b.internal.xmp;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

/**
 * Exception class for empty objects
 *
 */
public class XmpEmptyException extends SystemException3 {
    /**
     * Constructor
     *
     * @param message Exception message
     */
    public XmpEmptyException(String message) {
        super(message);
    }
}
