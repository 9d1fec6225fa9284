/*
 * Signals malformed data found while decoding. It extends SystemException directly rather than
 * this package's IOException, with a fixed default message and pass-through constructors.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.IO;

import com.belvovio.signature.internal.compat.runtime.net.system.exceptions.SystemException;

public class InvalidDataException extends SystemException {
    public InvalidDataException() {
        super("Found invalid data while decoding");
    }

    public InvalidDataException(String message) {
        super(message);
    }

    public InvalidDataException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
