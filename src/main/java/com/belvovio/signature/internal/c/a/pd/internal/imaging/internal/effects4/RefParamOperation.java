/*
 * Runs execute as a scheduled task and hands its single long out-value back to the caller.
 * executeAsync schedules execute, followed by pushOutRefParams with the same array. awaitResult
 * takes the AsyncResult from executeAsync, waits for the task, then copies element 0 of the stored
 * array into the caller's array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.async.ActionWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.async.AsyncTasks;
import com.belvovio.signature.internal.c.a.pd.internal.system.Action;
import com.belvovio.signature.internal.c.a.pd.internal.system.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.system.ExecutionContext;

public abstract class RefParamOperation extends Action {

    public abstract void execute(long[] refParam, long finish);

    public final AsyncResult executeAsync(final long[] refParam, final long finish, ExecutionContext executionContext, Object state) {
        return AsyncTasks.schedule(new ActionWrapper<Object>(this, executionContext, state) {
            @Override
            public void invoke() {
                RefParamOperation.this.execute(refParam, finish);
                // Stores the array so that awaitResult can read it once the task has finished.
                RefParamOperation.this.pushOutRefParams(new Object[]{refParam});
            }
        });
    }

    public final void awaitResult(long[] refParam, AsyncResult ar) {
        AsyncTasks.await(this, ar);

        // Only index 0 is carried back to the caller.
        refParam[0] = ((long[]) peekOutRefParam(0))[0];
    }
}
