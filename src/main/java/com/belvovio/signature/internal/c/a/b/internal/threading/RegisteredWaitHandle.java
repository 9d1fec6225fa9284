/*
 * Holds a wait handle and a timeout Handle that starts at -1. unregister cancels the timeout's
 * value when it is a ScheduledFuture, interrupting it if it is running, then resets the timeout to
 * -1 and drops the wait handle. It returns cancel's result, or false when there was no
 * ScheduledFuture; it does not read the registeredHandle argument.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.Handle;

import java.util.concurrent.ScheduledFuture;

public final class RegisteredWaitHandle
{

    public RegisteredWaitHandle()
    {
        timeout = new Handle(-1);
    }

    public RegisteredWaitHandle(ContourTools waitHandle)
    {
        this();
        this.waitHandle = waitHandle;
    }

    private ContourTools waitHandle = null;
    private Handle timeout;

    void setTimeout(Handle timeout)
    {
        this.timeout = timeout;
    }

    void setWaitHandle(ContourTools waitHandle)
    {
        this.waitHandle = waitHandle;
    }

    public boolean unregister(ContourTools registeredHandle)
    {
        boolean cancelled = false;
        if (this.timeout != null && this.timeout.getInternal().getValue() instanceof ScheduledFuture)
        {
            cancelled = ((ScheduledFuture) this.timeout.getInternal().getValue()).cancel(true);
        }
        this.timeout = new Handle(-1);
        this.waitHandle = null;

        return cancelled;
    }

}
