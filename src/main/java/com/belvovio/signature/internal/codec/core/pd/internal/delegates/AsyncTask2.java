/*
 * Runs invoke(ShapeContext) asynchronously through AsyncTasks and hands its result back later;
 * subclasses supply invoke.
 */
package com.belvovio.signature.internal.codec.core.pd.internal.delegates;

import com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.tasks.ActionWrapper;
import com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.tasks.AsyncTasks;
import com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.system.Action;
import com.belvovio.signature.internal.codec.core.pd.internal.system.AsyncResult;
import com.belvovio.signature.internal.codec.core.pd.internal.system.ExecutionContext;

public abstract class AsyncTask2 extends Action {
    public abstract Object invoke(ShapeContext p0);

    public final AsyncResult beginInvoke(final ShapeContext shapeContext, ExecutionContext context, Object callback) {
        return AsyncTasks.start(new ActionWrapper<Object>(this, context, callback) {
            @Override
            public void run() {
                // The result is pushed onto this task object, not carried by the AsyncResult,
                // which is why endInvoke reads it with peekResult.
                AsyncTask2.this.pushResult(AsyncTask2.this.invoke(shapeContext));
            }
        });
    }

    public final Object endInvoke(AsyncResult asyncResult) {
        // Waits on the AsyncResult from beginInvoke before it reads the pushed result.
        AsyncTasks.waitFor(this, asyncResult);
        return TypeHelper.asType(peekResult(), Object.class);
    }
}
