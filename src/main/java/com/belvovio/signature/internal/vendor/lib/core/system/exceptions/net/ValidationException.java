/*
 * Format error raised when validation fails, built on FormatException2.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.net;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.FormatException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.PclInvalidCharException;

@Metadata
public class ValidationException extends FormatException2
{
    public ValidationException()
    {
    }

    public ValidationException(String message)
    {
        super(message);
    }

    /**
     * Attaches a PclInvalidCharException as the cause alongside the message; the other
     * constructors carry no cause.
     */
    public ValidationException(String s, PclInvalidCharException ex)
    {
        super(s, ex);
    }
}
