// Stand-in for the embedded PDF engine's exceptions.InvalidPasswordException, raised when PDFBox refuses the password of an encrypted PDF.
package com.belvovio.signature.internal.c.a.pd.exceptions;

/**
 * Raised when an encrypted document is opened without its password or with a wrong one.
 */
public class InvalidPasswordException extends PdfException {
    public InvalidPasswordException(String message) {
        super(message);
    }

    public InvalidPasswordException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
