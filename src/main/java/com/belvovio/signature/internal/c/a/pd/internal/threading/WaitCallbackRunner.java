/*
 * Runnable that calls a WaitCallback2 with its state and a boolean. The first run passes the
 * timedOut value, or whatever setSignaled set; after each run the flag is reset to true. cancel
 * only records a flag for callers to read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading;

class WaitCallbackRunner implements Runnable {
    private WaitCallback2 callback;
    private boolean signaled = true;
    private Object state;
    private boolean cancelled = false;

    WaitCallbackRunner(WaitCallback2 callback, boolean timedOut, Object state) {
        this.callback = callback;
        this.signaled = timedOut;
        this.state = state;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.invoke(state, signaled);
            signaled = true;
        }
    }

    void setSignaled(boolean value) {
        signaled = value;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        this.cancelled = true;
    }
}
