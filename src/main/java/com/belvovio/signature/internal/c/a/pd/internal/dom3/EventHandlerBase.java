/*
 * Provides asynchronous dispatch for handlers. scheduleEvent wraps a call to the subclass's
 * dispatch in an AsyncAction that AsyncRunner starts, and queueTask waits on the returned result
 * and rethrows any failure.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;

public abstract class EventHandlerBase extends ResultStackBase {

    public abstract void dispatch(final Object source, EventInfo info);

    public final AsyncResult scheduleEvent(final Object source,
                                           final EventInfo info, FileMode fileError, Object asyncState) {
        return AsyncRunner.startAsync(new AsyncAction(this, fileError,
                asyncState) {
            @Override
            public void execute() {
                EventHandlerBase.this.dispatch(source, info);
            }
        });
    }

    /**
     * Pass the AsyncResult that scheduleEvent returned; this blocks until that action completes
     * and rethrows its error through this handler.
     */
    public final void queueTask(AsyncResult result) {
        AsyncRunner.waitAndRethrow(this, result);
    }
}
