/*
 * Base for an int-producing computation run in begin/end style: beginCompute passes
 * AsyncCompletion a DeferredOperation whose execute runs compute with the captured args and stores
 * the boxed result, and endCompute hands the operation to AsyncCompletion.end and then reads that
 * result back.
 */
package com.belvovio.signature.internal.c.a.b.internal.dns;

import com.belvovio.signature.internal.compat.runtime.system.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.compat.runtime.system.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.compat.runtime.system.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.compat.runtime.system.internal.async.DeferredOperation;

public abstract class AsyncFunction extends AsyncBase {
    public abstract int compute(ComputeArgs args);


    public final AsyncOperation beginCompute(final ComputeArgs args, AsyncAction asyncCallback, Object asyncState) {
            return AsyncCompletion.begin(new DeferredOperation(this, asyncCallback, asyncState) {
                @Override
                public void execute() {
                    AsyncFunction.this.setResult(Integer.valueOf(AsyncFunction.this.compute(args)));
                }
        });
    }

    public final int endCompute(AsyncOperation asyncResult) {
        AsyncCompletion.end(this, asyncResult);
        // The cast unboxes the stored Integer, so it throws if getResult returns null because no
        // value was ever stored.
        return (int) getResult();
    }
}
