/*
 * Subtype of XmpException2 that only passes a message, and optionally a RuntimeException cause, up
 * to its parent.
 */
package com.belvovio.signature.internal.xmpexceptions;

public class XmpConversionException extends XmpException2 {
    public XmpConversionException(String message) {
        super(message);
    }

    public XmpConversionException(String message, RuntimeException cause) {
        super(message, cause);
    }
}
