/*
 * Exception type extending FontParseException2 that can carry a message and a wrapped runtime
 * cause.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class FontException2 extends FontParseException2
{
    public FontException2()
    {
    }

    public FontException2(String message, RuntimeException innerException)
    {
	super(message, innerException);
    }
}
