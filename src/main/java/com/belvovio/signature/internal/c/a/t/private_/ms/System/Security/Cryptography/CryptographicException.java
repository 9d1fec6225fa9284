/*
 * Base exception for cryptographic failures. It takes a default text, a message, a message with a
 * cause, or a format string with one argument.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.Security.Cryptography;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.SystemException;

public class CryptographicException extends SystemException {
    public CryptographicException() {
        super("Error occurred during a cryptographic operation.");
    }

    public CryptographicException(String string) {
        super(string);
    }

    public CryptographicException(String string, Throwable throwable) {
        super(string, throwable);
    }

    /**
     * The second string is passed as the only format argument, so a pattern such as "Bad key {0}"
     * receives it at {0}.
     */
    public CryptographicException(String string, String string2) {
        super(Strings.format(string, new Object[]{string2}));
    }
}
