/*
 * Fans one invoke call out to each entry of the wrapped invocation list, in list order, with the
 * same sender and argument. Any entry that is not a PathRecorder fails the cast.
 */
package com.belvovio.signature.internal.net.web;

class MulticastHandler extends PathRecorder
{
    final Wrapped5 handlers;

    MulticastHandler(Wrapped5 handlers)
    {
        this.handlers = handlers;
    }

    @Override
    public void invoke(Object sender, PathExecutor e)
    {
        for (Object handler : handlers.invocationList)
        {
            ((PathRecorder) handler).invoke(sender, e);
        }
    }
}
