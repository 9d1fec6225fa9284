/*
 * Error for failed cryptographic operations, built from a default text, a message, a message with
 * a cause, or a format string with one insert.
 */
package com.belvovio.signature.internal.c.a.e.system.exceptions;

import com.belvovio.signature.internal.c.a.e.internal.core.StringHelper;

public class CryptographicException extends SystemException {

    public CryptographicException() {
        super("Error occurred during a cryptographic operation.");
    }

    public CryptographicException(String message) {
        super(message);
    }

    public CryptographicException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The second string is placed at {0} of the first, so ("Bad key {0}.", "RSA") gives "Bad key
     * RSA."; it is not treated as a parameter name.
     */
    public CryptographicException(String format, String insert) {
        super(StringHelper.format(format, new Object[]{insert}));
    }
}
