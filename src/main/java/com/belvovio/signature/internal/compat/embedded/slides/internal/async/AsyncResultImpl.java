/*
 * Tracks the completion of one asynchronous operation. The constructor takes the callback, state
 * and delegate from an AsyncStateSource. close marks the operation complete, signals any wait
 * handle already handed out, and then runs the callback with this object. Callers read the state
 * through resetIfIdle and the completion flag through getLatch. getEnumerator returns a wait
 * handle and creates it the first time it is asked for.
 */
package com.belvovio.signature.internal.compat.embedded.slides.internal.async;

import com.belvovio.signature.internal.compat.embedded.slides.internal.delegates.AsyncStateSource;
import com.belvovio.signature.internal.threading.AutoResetEvent;
import com.belvovio.signature.internal.threading.EventWaitHandle;
import com.belvovio.signature.internal.compat.embedded.slides.ms.System.AsyncAction;
import com.belvovio.signature.internal.compat.embedded.slides.ms.System.Enumerator;

public class AsyncResultImpl implements Enumerator {

    private AsyncAction callback;
    private Object state;
    private AutoResetEvent waitHandle;
    private boolean completed;
    private Object delegateObject;

    public AsyncResultImpl(AsyncStateSource source) {
        callback = source.getCallback();
        state = source.getState();
        delegateObject = source.getDelegate();
    }

    // Creates the wait handle lazily, already signalled if the operation has completed.
    private void waitOne() {
        synchronized (this) {
            if (waitHandle == null) {
                waitHandle = new AutoResetEvent(completed);
            }
        }
    }

    /**
     * The flag is set and the handle is checked under the same lock that waitOne uses. A handle
     * created after this point therefore starts out signalled, so no waiter misses completion. The
     * callback runs after the lock is released.
     */
    public void close() {
        synchronized (this) {
            completed = true;
            if (waitHandle != null) {
                waitHandle.signal();
            }
        }
        if (callback != null) {
            callback.invoke(this);
        }
    }

    @Override
    public Object resetIfIdle() {
        return state;
    }

    @Override
    public EventWaitHandle getEnumerator() {
        waitOne();
        return waitHandle;
    }

    @Override
    public boolean getLatch() {
        return completed;
    }
}
