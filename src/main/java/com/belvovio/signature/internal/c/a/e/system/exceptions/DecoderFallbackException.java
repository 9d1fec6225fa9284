/*
 * ArgumentException that can also carry the bytes that failed to decode and their position; the
 * index stays -1 when the exception is built without them.
 */
package com.belvovio.signature.internal.c.a.e.system.exceptions;

public final class DecoderFallbackException extends ArgumentException {


    public DecoderFallbackException() {
        this("Value does not fall within the expected range.");
    }

    public DecoderFallbackException(String message){
        super(message);
    }

    public DecoderFallbackException(String message, byte[] bytesUnknown, int index){
        super(message);
        this.bytes = bytesUnknown;
        this.index = index;
    }

    private byte[] bytes;
    private int index = -1;
}
