/*
 * Lets a subclass supply a synchronous invoke and run it through the runtime's asynchronous
 * begin/end pattern. beginInvoke wraps the call to invoke in a DeferredOperation, which carries
 * this operation, the callback and the state, and passes it to AsyncCompletion.begin. endInvoke
 * hands the returned AsyncResult, together with this instance, to AsyncCompletion.end.
 */
package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.arrayutil.AsyncResult;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.async.DeferredOperation;

public abstract class AsyncOperation extends AsyncBase {

    public abstract void invoke(Object target, WrappedException action);

    public final AsyncResult beginInvoke(
            final Object target,
            final WrappedException action,
            AsyncAction callback,
            Object state) {
        return AsyncCompletion.begin(new DeferredOperation(this, callback, state) {
            @Override
            public void execute() {
                AsyncOperation.this.invoke(target, action);
            }
        });
    }

    public final void endInvoke(final AsyncResult asyncResult) {
        AsyncCompletion.end(this, asyncResult);
    }
}
