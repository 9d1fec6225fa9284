/*
 * Error handler that discards every error and warning; getInstance creates a new instance on each
 * call rather than sharing one.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

public class NoOpRuleListener implements ErrorHandler
{

    public static ErrorHandler getInstance()
    {
        return new NoOpRuleListener();
    }

    @Override
    public final void onError(CssException exception)
    {

    }

    @Override
    public final void onWarning(CssException exception)
    {

    }
}
