/*
 * Subtype of CryptographicException for an unexpected operation, with constructors that mirror the
 * parent's.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.Security.Cryptography;

import com.belvovio.signature.internal.compat.runtime.net.internal.lang.StringExtensions;

public class CryptographicUnexpectedOperationException extends CryptographicException {
    /**
     * Runs the parent's no-argument constructor, so the message is the parent's generic
     * cryptographic default.
     */
    public CryptographicUnexpectedOperationException() {
    }

    public CryptographicUnexpectedOperationException(String message) {
        super(message);
    }

    public CryptographicUnexpectedOperationException(String message, Throwable inner) {
        super(message, inner);
    }

    /**
     * Formats the text here and passes the finished string to the parent's single-message
     * constructor.
     */
    public CryptographicUnexpectedOperationException(String format, String arg0) {
        super(StringExtensions.format(format, new Object[]{arg0}));
    }
}
