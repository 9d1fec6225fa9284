/*
 * Package exception thrown by PartParser.beginParse on a second start. It has empty, message, and
 * message-with-cause constructors.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class PartParseException extends PackageException {
    public PartParseException() {
    }

    public PartParseException(String message) {
        super(message);
    }

    public PartParseException(String message, RuntimeException cause) {
        super(message, cause);
    }


}
