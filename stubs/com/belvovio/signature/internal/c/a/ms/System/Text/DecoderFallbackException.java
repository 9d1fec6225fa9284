// Stand-in for the embedded .NET-style runtime's System.Text.DecoderFallbackException, as an unchecked exception.
package com.belvovio.signature.internal.c.a.ms.System.Text;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentException;

/** Bytes that the encoding in use cannot turn into characters. */
public class DecoderFallbackException extends ArgumentException {
    public DecoderFallbackException(String message) {
        super(message);
    }

    public DecoderFallbackException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
