/*
 * Base of this package's I/O exception types, extending the library's SystemException with a fixed
 * default message and pass-through constructors.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.IO;

import com.belvovio.signature.internal.compat.runtime.net.system.exceptions.SystemException;

public class IOException extends SystemException {
    public IOException() {
        super("I/O error occurred.");
    }

    public IOException(String message) {
        super(message);
    }

    public IOException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
