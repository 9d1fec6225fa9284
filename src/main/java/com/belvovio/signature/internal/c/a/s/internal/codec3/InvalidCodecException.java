/*
 * CodecException subtype for invalid codec cases, with or without message.
 */
package com.belvovio.signature.internal.c.a.s.internal.codec3;

public class InvalidCodecException extends CodecException {
    public InvalidCodecException() {
    }

    public InvalidCodecException(String message) {
        super(message);
    }
}
