package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.threading.ExecutionContext;
import com.belvovio.signature.internal.c.a.pd.internal.threading.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.threading.Action;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.AsyncTasks;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.ActionWrapper;

/**
 * Represents asynchronous interface for function type.
 *
 * @param <TResult> Function result type.
 * @param <T> Argument type.
 */
public abstract class AsyncFunction<TResult, T> extends Action {

    /**
     * Invokes the function.
     *
     * @param arg Argument.
     * @return Function result.
     */
    public abstract TResult invoke(T arg);

    /**
     * Initiates asynchronous operation and returns asynchronous result.
     *
     * @param arg Argument.
     * @param context The delegate to call when the asynchronous invoke completes.
     * @param state A user-provided object that distinguishes this particular asynchronous
     * invoke request from other requests.
     * @return Asynchronous operation result.
     */
    public final AsyncResult beginInvoke(final T arg, ExecutionContext context, Object state) {
        // The wrapped action runs invoke and stores its value with pushResult, which is where
        // endInvoke reads it back.
        return AsyncTasks.beginAction(new ActionWrapper(this, context, state) {
            @Override
            public void execute() {
                AsyncFunction.this.pushResult(AsyncFunction.this.invoke(arg));
            }
        });
    }

    /**
     * Ends execution for an asynchronous operation and returns operation result.
     *
     * @param asyncResult Asynchronous operation result.
     * @return The result of asynchronous invoke.
     */
    public final TResult endInvoke(AsyncResult asyncResult) {
        AsyncTasks.endAction(this, asyncResult);
        // The cast to TResult is unchecked. A wrong type shows up only where the caller uses the
        // value.
        return (TResult) peekResult();
    }
}
