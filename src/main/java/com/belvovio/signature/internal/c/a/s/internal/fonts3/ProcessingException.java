/*
 * Exception derived from MtxFormatException, constructed with or without a message.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class ProcessingException extends MtxFormatException {

    public ProcessingException() {
        super();
    }

    public ProcessingException(String message) {
        super(message);
    }
}
