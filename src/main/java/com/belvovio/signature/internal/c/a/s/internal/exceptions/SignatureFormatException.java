/*
 * Exception extending XmpSchemaException whose sole constructor forwards a message to the
 * superclass, adding no state.
 */
package com.belvovio.signature.internal.c.a.s.internal.exceptions;

import com.belvovio.signature.internal.xmpexceptions.XmpSchemaException;

public class SignatureFormatException extends XmpSchemaException {
    public SignatureFormatException(String message) {
        super(message);
    }
}
