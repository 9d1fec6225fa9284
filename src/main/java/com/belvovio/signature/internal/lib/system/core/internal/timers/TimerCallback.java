/*
 * Base for listeners that receive a sender and a PointHolder. schedule wraps a call to invoke in a
 * DeferredOperation carrying callback and asyncState, submits it through AsyncCompletion and
 * returns the resulting operation. attach hands such an operation back to AsyncCompletion.complete
 * together with this callback.
 */
package com.belvovio.signature.internal.lib.system.core.internal.timers;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.lib.system.core.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.lib.system.core.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.lib.system.core.internal.async.DeferredOperation;

public abstract class TimerCallback extends AsyncBase {
    public abstract void invoke(Object sender, PointHolder e);

    public final AsyncOperation schedule(final Object state, final PointHolder point, AsyncAction callback, Object asyncState) {
        return AsyncCompletion.submit(new DeferredOperation(this, callback, asyncState) {
            @Override
            public void execute() {
                // The state argument is passed on as the sender.
                TimerCallback.this.invoke(state, point);
            }
        });
    }

    public final void attach(AsyncOperation asyncResult) {
        AsyncCompletion.complete(this, asyncResult);
    }
}
