/*
 * IOException subtype for reads past the end of a stream, with a fixed default message and
 * pass-through message and cause constructors.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.IO;

public class EndOfStreamException extends IOException {
    public EndOfStreamException() {
        super("Attempted to read past the end of the stream.");
    }

    public EndOfStreamException(String message) {
        super(message);
    }

    public EndOfStreamException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
