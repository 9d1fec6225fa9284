/*
 * Codec failure exception built on the package's own Exception type, with optional message.
 */
package com.belvovio.signature.internal.c.a.s.internal.codec3;

public class CodecException extends com.belvovio.signature.internal.c.a.s.exceptions.Exception {
    public CodecException() {
    }

    public CodecException(String message) {
        super(message);
    }
}
