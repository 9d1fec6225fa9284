package com.belvovio.signature.internal.c.a.b.internal.xmp;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

/**
 * Exception class for invalid XMP format
 *
 */
public class XmpFormatException extends SystemException3 {
    /**
     * Constructor
     *
     * @param message Exception message
     */
    public XmpFormatException(String message) {
        super(message);
    }
}
