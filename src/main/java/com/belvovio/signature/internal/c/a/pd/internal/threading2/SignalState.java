/*
 * An AsyncResult whose completion is a volatile flag set through setSignaled. Its wait handle
 * polls that flag instead of blocking on a monitor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;

public class SignalState implements AsyncResult
{
    private WaitHandle2 waiter = new SignalWait();

    private Object state;

    /**
     * Volatile because it is written by setSignaled on one thread and read by the polling waitOne
     * on another.
     */
    private volatile boolean signaled = false;

    private class SignalWait extends WaitHandle2
    {
        private boolean disposed2 = false;

        @Override
        public void dispose()
        {
            disposed2 = true;
        }

        @Override
        public boolean waitOne()
        {
            // Checks every 100 ms until signalled or disposed, and returns true in both cases.
            while (!signaled && !disposed2)
            {
                ManagedThread.sleep(100);
            }

            return true;
        }
    }

    public SignalState(Object state)
    {
        this.state = state;
    }

    @Override
    public boolean isCompleted()
    {
        return signaled;
    }

    public void setSignaled(boolean value)
    {
        signaled = value;
    }

    @Override
    public Object getAsyncState()
    {
        return state;
    }

    @Override
    public WaitHandle2 getAsyncWaitHandle()
    {
        return waiter;
    }

    @Override
    public boolean completedSynchronously()
    {
        // Reports the same flag as isCompleted.
        return signaled;
    }
}
