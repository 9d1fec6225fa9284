package com.belvovio.signature.internal.css.parser;

/**
 * Being a CssParseException, it is caught by any handler of that type.
 */
public class CssValueException extends CssParseException
{

    /**
     * Creates new instance of CssValueException.
     * 
     * @param message
     *            the message
     */
    public CssValueException(String message)
    {
        super(message);
    }
}
