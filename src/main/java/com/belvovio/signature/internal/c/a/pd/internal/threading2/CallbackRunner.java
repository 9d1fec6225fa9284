/*
 * Runnable that calls a WaitOrTimerCallback with a stored argument and a ready flag, which callers
 * may change between runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading2;

class CallbackRunner implements Runnable {
    private WaitOrTimerCallback target;
    private boolean ready = true;
    private Object argument;
    private boolean cancelled = false;
    
    CallbackRunner(WaitOrTimerCallback target, boolean ready, Object argument) {
        this.target = target;
        this.ready = ready;
        this.argument = argument;
    }
    
    @Override
    public void run() {
        if (target != null) {
            target.invoke(argument, ready);
            // Resets the flag after each call, so setReady(false) affects only the next run.
            ready = true;
        }
    }
    
    void setReady(boolean ready) {
        this.ready = ready;
    }
    
    public boolean isCancelled() {
        return cancelled;
    }
    
    /**
     * Only records the flag for isCancelled; run does not check it.
     */
    public void cancel() {
        cancelled = true;
    }
}
