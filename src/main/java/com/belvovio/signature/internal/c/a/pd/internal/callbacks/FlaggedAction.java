/*
 * Tracks whether an action has started and whether it finished successfully, using two volatile
 * flags other threads can read. The start methods set started and return this action as its
 * disposable handle. A successful finish clears started and sets completed, and a failed finish
 * leaves both flags as they were.
 */
package com.belvovio.signature.internal.c.a.pd.internal.callbacks;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class FlaggedAction extends AbstractAction {
    private volatile boolean completed;
    private volatile boolean started;

    public boolean isCompleted() {
        return completed;
    }

    public boolean isStarted() {
        return started;
    }

    public <T> Disposable startFor(Class<T> forType) {
        return start(forType.getName());
    }

    public Disposable start(String context) {
        started = true;
        return this;
    }

    @Override
    protected void onFinished(boolean completed) {
        if (completed) {
            started = false;
            FlaggedAction.this.completed = true;
        }
    }
}
