/*
 * Runnable that calls an AsyncBoolInvoker with its state and a ready flag, which starts as the
 * constructor's timedOut value and can be changed through setReady.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

class CallbackRunnable implements Runnable
{
    private boolean ready = true;
    private AsyncBoolInvoker target;
    private Object state;
    private boolean cancelled = false;

    CallbackRunnable(AsyncBoolInvoker target, boolean timedOut, Object state)
    {
        this.target = target;
        this.ready = timedOut;
		this.state = state;
    }

    @Override
    public void run()
    {
        if (target != null)
        {
            target.invoke(state, ready);
			// The flag is reset after each call, so later runs report true unless setReady is
			// called again in between.
			ready = true;
		}
    }

	void setReady(boolean ready)
	{
		this.ready = ready;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void cancel()
	{
		cancelled = true;
	}
}
