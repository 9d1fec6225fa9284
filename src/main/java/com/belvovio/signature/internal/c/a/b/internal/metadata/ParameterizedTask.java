/*
 * Runs apply(value, elementInfo) through a begin/end asynchronous pattern. scheduleApply captures
 * both arguments in a deferred operation started by AsyncCompletion.begin, and its execute passes
 * them to apply unchanged. start hands that operation to AsyncCompletion.end for this task, so
 * subclasses implement only apply.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.c.a.b.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.c.a.b.internal.async.DeferredOperation;

public abstract class ParameterizedTask extends AsyncBase {

    public abstract void apply(Object obj, ElementInfo elementInfo);


    public final AsyncOperation scheduleApply(final Object value, final ElementInfo elementInfo, AsyncAction completion, Object state) {
        return AsyncCompletion.begin(new DeferredOperation(this, completion, state) {
            @Override
            public void execute() {
                ParameterizedTask.this.apply(value, elementInfo);
            }
        });
    }


    public final void start(AsyncOperation operation) {
        AsyncCompletion.end(this, operation);
    }


}
