/*
 * Base class for print event callbacks. beginInvoke wraps firePrintPage in a DeferredOperation
 * started through AsyncCompletion.begin, and endInvoke passes that operation's result to
 * AsyncCompletion.end.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.codec.core.base.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.codec.core.base.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.codec.core.base.internal.async.DeferredOperation;

public abstract class PrintPageHandler extends AsyncBase {
    public abstract void firePrintPage(final Object sender, final PrintPageEvent e);

    public final AsyncOperation beginInvoke(final Object sender, final PrintPageEvent e, AsyncAction callback, Object asyncState) {
        // sender and e are final so the anonymous run() can capture them and call firePrintPage
        // later with the same objects.
        return AsyncCompletion.begin(new DeferredOperation(this, callback, asyncState) {

            @Override
            public void run() {
                PrintPageHandler.this.firePrintPage(sender, e);
            }

        });
    }

    public final void endInvoke(AsyncOperation result) {
        AsyncCompletion.end(this, result);
    }
}
