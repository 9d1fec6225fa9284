/*
 * Exception for malformed data found while decoding. It derives from SystemException directly, not
 * from this package's IOException.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.IO;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.SystemException;

public class InvalidDataException extends SystemException {
    public InvalidDataException() {
        super("Found invalid data while decoding");
    }

    public InvalidDataException(String s) {
        super(s);
    }
}
