/*
 * Base class for do-work handlers: a subclass supplies invoke with a sender and args. beginInvoke
 * captures both in a DeferredOperation together with the callback and state, and hands it to
 * AsyncCompletion.begin. endInvoke takes the AsyncOperation that beginInvoke returned and passes
 * it to AsyncCompletion.end to finish the call.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.core.runtime.base.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.core.runtime.base.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.core.runtime.base.internal.delegates.AsyncCompletion;
import com.belvovio.signature.internal.core.runtime.base.internal.delegates.DeferredOperation;

public abstract class DoWorkDelegate extends AsyncBase {
    public abstract void invoke(Object sender, DoWorkEventArgs e);

    public final AsyncOperation beginInvoke(final Object sender, final DoWorkEventArgs e, AsyncAction callback, Object state) {
        return AsyncCompletion.begin(new DeferredOperation(this, callback, state) {
            @Override
            public void run() {
                DoWorkDelegate.this.invoke(sender, e);
            }
        });
    }

    public final void endInvoke(AsyncOperation op) {
        AsyncCompletion.end(this, op);
    }
}
