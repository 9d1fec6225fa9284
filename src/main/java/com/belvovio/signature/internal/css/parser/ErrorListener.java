package com.belvovio.signature.internal.css.parser;

/**
 * This interface is used to report syntax errors and warnings.
 */
public interface ErrorListener
{

    /**
     * Reports a syntax error.
     * 
     * @param error
     *            the error that has occurred
     */
    void reportError(CssParseException error);

    /**
     * Reports a syntax warning.
     * 
     * @param warning
     *            the warning that has occurred
     */
    void reportWarning(CssParseException warning);
}
