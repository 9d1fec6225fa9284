// Stand-in for the embedded presentation engine's InvalidPasswordException (internal.c.a.s), raised
// when Apache POI cannot decrypt a password-protected presentation with the password given.
package com.belvovio.signature.internal.c.a.s;

/**
 * An encrypted presentation was opened without a password or with a wrong one. Unchecked, like
 * the runtime's exceptions.
 */
public class InvalidPasswordException extends com.belvovio.signature.internal.c.a.ms.System.Exception {
    public InvalidPasswordException(String message) {
        super(message);
    }

    public InvalidPasswordException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
