/*
 * Holds another exception, given at construction, so it can be passed along and read back through
 * getInnerException.
 */
package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.arrayutil.Empty;

public class WrappedException extends Empty {

    Exception innerException;

    public WrappedException(Exception ex) {
        innerException = ex;
    }

    public Exception getInnerException() {
        return innerException;
    }
}
