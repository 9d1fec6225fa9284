package com.belvovio.signature.internal.pd.internal.imaging.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.ActionWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.AsyncTasks;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Action;
import com.belvovio.signature.internal.c.a.pd.internal.lang.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.lang.ExecutionContext;

/**
 * Action taking an object and its event data, which can be run synchronously or deferred.
 */
public abstract class DeferredAction extends Action {

    /**
     * Runs the action synchronously.
     *
     * @param args    the object passed to the action
     * @param context the event data passed to the action
     */
    public abstract void run(Object args, EventData context);

    /**
     * Begins deferred execution
     *
     * @param args             Args of the call
     * @param context          event data of the call
     * @param executionContext execution context of the call
     * @param state            user-defined State param
     * @return instance of Async result to handle state
     */
    public final AsyncResult beginRun(final Object args, final EventData context, ExecutionContext executionContext, Object state) {

        // The anonymous wrapper captures args and the event data and hands them to the synchronous
        // run when the task executes. The execution context and state go to the wrapper itself.
        return AsyncTasks.start(new ActionWrapper(this, executionContext, state) {
            @Override
            public void run() {
                // Qualified with DeferredAction.this so it calls the two-argument abstract run,
                // not the wrapper's own run with no arguments.
                DeferredAction.this.run(args, context);
            }
        });
    }

    /**
     * Awaits handled call to finish in synchronous manner
     *
     * @param asyncResult instance of the call to await
     */
    public final void endRun(AsyncResult asyncResult) {
        // This action is passed along with the result, so the result should come from beginRun on
        // this same action.
        AsyncTasks.end(this, asyncResult);
    }

}
