/*
 * Base for operations whose work is written in execute: scheduleExecute wraps a call to execute in
 * a DeferredOperation holding the callback and the extra object, starts it with
 * AsyncCompletion.begin and returns that AsyncResult, and setResult passes a result to
 * AsyncCompletion.end for this operation.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.vendor.graphics.core.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.vendor.graphics.core.internal.arrayutil.AsyncResult;
import com.belvovio.signature.internal.vendor.graphics.core.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.vendor.graphics.core.internal.async.DeferredOperation;

public abstract class AsyncOperation extends AsyncBase
{
    public abstract void execute(final Object state, final ExceptionHolder exception);

    public final AsyncResult scheduleExecute(final Object state, final ExceptionHolder exception, AsyncAction callback, Object you)
    {
        return AsyncCompletion.begin(new DeferredOperation(this, callback, you)
        {
            @Override
            public void run()
            {
                // The state and exception passed to scheduleExecute are captured here and handed
                // to execute when the operation runs.
                execute(state, exception);
            }
        });
    }

    public final void setResult(AsyncResult result)
    {
        AsyncCompletion.end(this, result);
    }
}
