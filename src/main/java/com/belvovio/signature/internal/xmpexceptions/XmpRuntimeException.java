/*
 * Extends the internal Exception type and is the base of the schema, structure and empty
 * exceptions; its cause may be any Throwable.
 */
package com.belvovio.signature.internal.xmpexceptions;

public class XmpRuntimeException extends com.belvovio.signature.internal.c.a.s.exceptions.Exception {
    public XmpRuntimeException(String message) {
        super(message);
    }

    public XmpRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
