package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

/**
 * Runs compute asynchronously and passes the result back through the inherited result stack.
 */
public abstract class FunctionTask<T, TResult> extends ResultStackBase {
    public abstract TResult compute(T value);

    public AsyncResult schedule(final T value, FileMode e
            , java.lang.Object state) {
        return AsyncRunner.startAsync(new AsyncAction(this, e, state) {

            @Override
            public void run() {
                // The result is pushed on the worker, and awaitResult reads it back after the
                // wait.
                FunctionTask.this.pushResult(FunctionTask.this.compute(value));
            }
        });
    }

    public TResult awaitResult(AsyncResult result) {
        // Any failure raised during compute is rethrown here before the result is read.
        AsyncRunner.waitAndRethrow(this, result);
        return (TResult) this.peekResult();
    }
}
