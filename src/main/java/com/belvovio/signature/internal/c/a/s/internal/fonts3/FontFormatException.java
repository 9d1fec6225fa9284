/*
 * Font exception that carries only a message, passed straight to the base exception.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class FontFormatException extends FontException
{
    public FontFormatException(String message)
    {
        super(message);
    }
}
