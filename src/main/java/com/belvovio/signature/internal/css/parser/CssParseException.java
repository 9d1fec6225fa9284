package com.belvovio.signature.internal.css.parser;

import com.belvovio.signature.internal.css.exceptions.PclInvalidCharException;

/**
 * Base type of the parser's exceptions. It is thrown for bad values and also handed to
 * ErrorListener for errors that are only reported.
 */
public class CssParseException extends PclInvalidCharException {

    /**
     * Creates new instance of CssParseException.
     * 
     * @param message
     *            the error message.
     */
    public CssParseException(String message) {
        super(message);
    }

    /**
     * Creates new instance of CssParseException.
     * 
     * @param message
     *            the error message.
     * @param throwable
     *            the throwable.
     */
    public CssParseException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
