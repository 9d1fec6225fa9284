/*
 * Base cryptographic error derived from PclParseException, built from a default message, a
 * message, a message with cause, or a formatted message.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.security.cryptography;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.PclParseException;

@Metadata
public class CryptographicException2 extends PclParseException
{
    public CryptographicException2()
    {
        super("Error occurred during a cryptographic operation.");
    }

    public CryptographicException2(String message)
    {
        super(message);
    }

    public CryptographicException2(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Substitutes arg into the {0} placeholder, so ("Bad {0}.", "key") yields "Bad key."; a bare
     * null second argument would not compile, because it matches both this and the Throwable
     * overload.
     */
    public CryptographicException2(String format, String arg)
    {
        super(StringUtils.format(format, new Object[] { arg }));
    }
}
