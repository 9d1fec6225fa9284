// Stand-in for the embedded .NET-style runtime's System.IO.EndOfStreamException, as an unchecked exception.
package com.belvovio.signature.internal.c.a.ms.System.IO;

import com.belvovio.signature.internal.c.a.ms.System.SystemException;

/** A read was attempted past the end of a stream. */
public class EndOfStreamException extends SystemException {
    public EndOfStreamException() {
        super("Unable to read beyond the end of the stream.");
    }

    public EndOfStreamException(String message) {
        super(message);
    }
}
