/*
 * Base exception for cryptographic failures, extending SystemException. Besides the default,
 * message and cause constructors, it offers one that formats a message from a pattern and a single
 * argument.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.Security.Cryptography;

import com.belvovio.signature.internal.compat.runtime.net.internal.lang.StringExtensions;
import com.belvovio.signature.internal.compat.runtime.net.system.exceptions.SystemException;

public class CryptographicException extends SystemException {
    public CryptographicException() {
        super("Error occurred during a cryptographic operation.");
    }

    public CryptographicException(int hresult) {
    }

    public CryptographicException(String message) {
        super(message);
    }

    public CryptographicException(String message, Throwable inner) {
        super(message, inner);
    }

    /**
     * arg0 fills the {0} placeholder, so ("Bad key {0}", "size") gives "Bad key size".
     */
    public CryptographicException(String format, String arg0) {
        super(StringExtensions.format(format, new Object[]{arg0}));
    }
}
