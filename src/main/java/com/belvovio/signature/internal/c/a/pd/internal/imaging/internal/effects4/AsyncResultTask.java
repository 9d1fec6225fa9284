/*
 * Runs compute on a background task and returns its result to a caller who waits for it later.
 * startTask wraps a call to compute in an ActionWrapper and passes it to AsyncTasks.beginInvoke.
 * When that action runs, it stores the result with pushResult. awaitResult first calls endInvoke
 * with the handle from startTask, then reads the stored value with peekResult, so it must be given
 * the handle that startTask returned.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.threading.ActionWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.threading.AsyncTasks;
import com.belvovio.signature.internal.c.a.pd.internal.tasks.Action;
import com.belvovio.signature.internal.c.a.pd.internal.tasks.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.tasks.ExecutionContext;

// 
// Starts compute asynchronously and returns its result once the task has finished.
// 
public abstract class AsyncResultTask<TResult, TInit> extends Action
{
    public abstract TResult compute(TInit parameter);

    public final AsyncResult startTask(final TInit parameter, final ExecutionContext context, final Object state)
    {
        return AsyncTasks.beginInvoke(new ActionWrapper<Object>(this, context, state) {
            @Override
            public void invoke()
            {
                // The result goes through the Action's own storage rather than a local variable,
                // which is why awaitResult reads it back with peekResult.
                AsyncResultTask.this.pushResult(AsyncResultTask.this.compute(parameter));
            }
        });
    }

    public final TResult awaitResult(AsyncResult result)
    {
        AsyncTasks.endInvoke(this, result);
        // The cast is unchecked; it relies on the stored value being the TResult produced by
        // compute.
        return (TResult) peekResult();
    }
}
