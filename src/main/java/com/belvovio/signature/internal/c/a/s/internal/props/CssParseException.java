/*
 * Exception for CSS parse errors; it passes its message to CssException.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

public class CssParseException extends CssException
{
    public CssParseException(String message)
    {
        super(message);
    }
}
