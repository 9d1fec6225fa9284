/*
 * Wraps a synchronous handle(Object) call in a begin/end asynchronous pattern. scheduleHandle
 * captures the value in a deferred operation and passes it to AsyncCompletion.begin; that
 * operation's execute later calls handle with the same value. start passes the returned operation
 * back to AsyncCompletion.end for this task, so subclasses only have to implement handle.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.c.a.b.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.c.a.b.internal.async.DeferredOperation;

public abstract class AsyncTask2 extends AsyncBase {

    public abstract void handle(Object obj);


    public final AsyncOperation scheduleHandle(final Object value, AsyncAction completion, Object state) {
        return AsyncCompletion.begin(new DeferredOperation(this, completion, state) {
            @Override
            public void execute() {
                AsyncTask2.this.handle((Object) value);
            }
        });
    }


    public final void start(AsyncOperation operation) {
        AsyncCompletion.end(this, operation);
    }


}
