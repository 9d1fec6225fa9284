/*
 * CryptographicException subtype whose no-argument constructor falls back to the parent's default
 * cryptographic message.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.Security.Cryptography;

public class CryptographicUnexpectedOperationException extends CryptographicException {
    public CryptographicUnexpectedOperationException() {
    }

    public CryptographicUnexpectedOperationException(String s) {
        super(s);
    }
}
