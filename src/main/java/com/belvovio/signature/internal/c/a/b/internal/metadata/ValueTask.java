/*
 * Runs compute() through a begin/end asynchronous pattern and hands back its value. scheduleResult
 * starts a deferred operation whose execute stores compute's return value as this task's result.
 * await then passes the operation to AsyncCompletion.end and reads that stored result, so
 * subclasses implement only compute.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.c.a.b.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.c.a.b.internal.async.DeferredOperation;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public abstract class ValueTask extends AsyncBase {

    public abstract Object compute();


    public final AsyncOperation scheduleResult(AsyncAction completion, Object state) {
        return AsyncCompletion.begin(new DeferredOperation(this, completion, state) {
            @Override
            public void execute() {
                // Stores the computed value as this task's result.
                ValueTask.this.setResult(ValueTask.this.compute());
            }
        });
    }


    public final Object await(AsyncOperation operation) {
        AsyncCompletion.end(this, operation);
        // The result is read only after end has been called, so it is whatever execute stored
        // through setResult.
        return TypeHelper.cast(getResult(), Object.class);
    }


}
