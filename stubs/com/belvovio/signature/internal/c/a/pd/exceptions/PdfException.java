// Stand-in for the embedded PDF engine's exceptions.PdfException (base of its errors), unchecked like the runtime's System.Exception.
package com.belvovio.signature.internal.c.a.pd.exceptions;

/**
 * Base class of the PDF engine's errors.
 */
public class PdfException extends com.belvovio.signature.internal.c.a.ms.System.Exception {
    public PdfException() {
        super();
    }

    public PdfException(String message) {
        super(message);
    }

    public PdfException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
