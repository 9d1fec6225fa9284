/*
 * Exception extending XmpSchemaException that only passes its message to the superclass and adds
 * nothing else.
 */
package com.belvovio.signature.internal.c.a.s.internal.exceptions;

import com.belvovio.signature.internal.xmpexceptions.XmpSchemaException;

public class SignatureDataException extends XmpSchemaException {
    public SignatureDataException(String message) {
        super(message);
    }
}
