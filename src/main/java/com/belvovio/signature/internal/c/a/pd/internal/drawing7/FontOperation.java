/*
 * Runs a subclass's boolean evaluate() on AsyncRunner and returns the answer through the
 * ResultStackBase result stack. enqueue wraps evaluate in an AsyncAction that carries the callback
 * and state. waitFor, given that same AsyncResult, then reads the answer back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

public abstract class FontOperation extends ResultStackBase {
    public abstract boolean evaluate();

    public final AsyncResult enqueue(final FileMode callback, final Object state) {
        return AsyncRunner.startAsync(new AsyncAction(this, callback, state) {

            // Pushes the answer instead of returning it, so waitFor can pick it up later.
            @Override
            public void run() {
                FontOperation.this.pushResult(FontOperation.this.evaluate());
            }

        });
    }

    public final boolean waitFor(AsyncResult asyncResult) {
        AsyncRunner.waitAndRethrow(this, asyncResult);
        // The cast assumes the top of the stack is the Boolean that run pushed.
        return ((Boolean) peekResult()).booleanValue();
    }

}
