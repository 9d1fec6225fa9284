/*
 * Reports a read past the end of a stream as an IoException subtype. It uses a fixed default text
 * when built without a message and forwards message and cause otherwise.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * EndOfStreamException.
 */
public class EndOfStreamException2 extends IoException {
    private static final String defaultMessage = "Attempted to read past the end of the stream.";
    
     public EndOfStreamException2() {
           super(defaultMessage);
       }

      public EndOfStreamException2(String message) {
           super(message);
       }

    public EndOfStreamException2(String message, Throwable cause) {
        super(message,cause);
    }
}
