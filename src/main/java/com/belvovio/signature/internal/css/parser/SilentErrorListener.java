package com.belvovio.signature.internal.css.parser;

/**
 * An error listener that ignores all errors and warnings.
 */
public class SilentErrorListener implements ErrorListener
{

    /**
     * Creates a new SilentErrorListener.
     * 
     * @return the created instance
     */
    public static ErrorListener create()
    {
        // Returns a new instance on every call. The listener holds no state.
        return new SilentErrorListener();
    }

    /**
     * Reported errors are discarded. Exceptions thrown directly are unaffected.
     */
    @Override
    public void reportError(CssParseException cssParseException)
    {
    }

    @Override
    public void reportWarning(CssParseException cssParseException)
    {
    }
}
