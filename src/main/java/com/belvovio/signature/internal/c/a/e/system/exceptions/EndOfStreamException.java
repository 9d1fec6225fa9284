/*
 * IOException subtype for reads past the end of a stream, with a fixed default message or a
 * caller's message.
 */
package com.belvovio.signature.internal.c.a.e.system.exceptions;

public class EndOfStreamException extends IOException {

    public EndOfStreamException() {
        super("Attempted to read past the end of the stream.");
    }


    public EndOfStreamException(String message){
        super(message);
    }

}
