/*
 * Narrower cryptographic error; its no-argument form inherits CryptographicException2's default
 * message, and the other forwards the caller's text.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.security.cryptography;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata
public class CryptoOperationException extends CryptographicException2
{
    public CryptoOperationException()
    {
    }

    public CryptoOperationException(String message)
    {
        super(message);
    }
}
