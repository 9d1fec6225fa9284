/*
 * Lets a subclass supply execute(state, workItem) and run it asynchronously. beginInvoke wraps
 * that call in an ActionWrapper that also carries the completion callback and its state, and hands
 * the wrapper to AsyncTasks. endInvoke passes the returned AsyncResult back to AsyncTasks together
 * with this action.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.ActionWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.AsyncTasks;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Action;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.AsyncCallback;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.AsyncResult;

public abstract class AsyncAction extends Action {
    public abstract void execute(Object state, WorkItem workItem);

    public final AsyncResult beginInvoke(Object state, final WorkItem workItem, AsyncCallback callback, Object callbackState) {
        return AsyncTasks.beginInvoke(new ActionWrapper(this, callback, callbackState) {
            @Override
            public void run() {
                AsyncAction.this.execute(state, workItem);
            }
        });
    }

    public final void endInvoke(AsyncResult asyncResult) {
        AsyncTasks.endInvoke(this, asyncResult);
    }
}
