/*
 * Exception for TIFF encoding failures, whose only constructor passes a message to
 * SystemException3.
 */
package com.belvovio.signature.internal.tiff.exception;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

public class EncodingException extends SystemException3 {
    public EncodingException(String message) {
        super(message);
    }
}
