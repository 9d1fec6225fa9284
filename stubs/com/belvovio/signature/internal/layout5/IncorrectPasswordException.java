// Stand-in for the word-processing engine's IncorrectPasswordException (internal.layout5), raised when an encrypted document is opened without its password or with a wrong one.
package com.belvovio.signature.internal.layout5;

/**
 * The document is encrypted and the password given (or the absence of one) does not open it.
 */
public class IncorrectPasswordException extends com.belvovio.signature.internal.c.a.ms.System.Exception {
    public IncorrectPasswordException(String message) {
        super(message);
    }

    public IncorrectPasswordException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
