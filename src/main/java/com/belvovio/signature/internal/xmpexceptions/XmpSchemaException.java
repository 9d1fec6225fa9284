/*
 * Subtype of XmpRuntimeException that only passes a message up to its parent.
 */
package com.belvovio.signature.internal.xmpexceptions;

public class XmpSchemaException extends XmpRuntimeException {
    public XmpSchemaException(String message) {
        super(message);
    }
}
