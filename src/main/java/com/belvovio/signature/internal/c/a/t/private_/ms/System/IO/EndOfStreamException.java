/*
 * IOException subtype for a read past the end of a stream, with a default message or the caller's
 * text.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.IO;

public class EndOfStreamException extends IOException {
    public EndOfStreamException() {
        super("Attempted to read past the end of the stream.");
    }

    public EndOfStreamException(String string) {
        super(string);
    }
}
