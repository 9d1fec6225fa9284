/*
 * Subtype of XmpException2 that only passes a message up to its parent.
 */
package com.belvovio.signature.internal.xmpexceptions;

public class XmpValueException extends XmpException2 {
    public XmpValueException(String message) {
        super(message);
    }
}
