/*
 * Adapts an abstract single-argument invoke method to an asynchronous begin and end pattern.
 * beginInvoke wraps a call to invoke with the supplied argument in an ActionWrapper carrying the
 * context and extra object and starts it through AsyncTasks. endInvoke hands the returned
 * AsyncResult back to AsyncTasks to finish that invocation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p791.ActionWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p791.AsyncTasks;
import com.belvovio.signature.internal.c.a.pd.internal.l59h.Action;
import com.belvovio.signature.internal.c.a.pd.internal.l59h.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.l59h.ExecutionContext;

public abstract class AsyncDelegate extends Action {
    public abstract void invoke(final Object argument);

    public final AsyncResult beginInvoke(final Object object, final ExecutionContext context, final Object o) {
        return AsyncTasks.start(new ActionWrapper(this, context, o) {
            @Override
            public void execute() {
                // The argument is captured when beginInvoke is called and passed to invoke when
                // the task executes.
                AsyncDelegate.this.invoke(object);
            }
        });
    }

    public final void endInvoke(final AsyncResult asyncResult) {
        AsyncTasks.finish(this, asyncResult);
    }
}
