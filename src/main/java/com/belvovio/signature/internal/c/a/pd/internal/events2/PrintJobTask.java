/*
 * Runs a job on a GraphemeString asynchronously. schedule wraps the subclass's execute in an
 * AsyncAction and starts it through AsyncRunner.startAsync, returning an AsyncResult. Passing that
 * result to submit hands it to AsyncRunner.waitAndRethrow, so callers schedule first and then
 * submit the same result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.events2;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.core.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

public abstract class PrintJobTask extends ResultStackBase {

    public abstract void execute(Object userData, GraphemeString job);

    /**
     * userData and job are final so the anonymous action can capture them and pass them to execute
     * when run is invoked later. The mode and asyncState arguments go only to the AsyncAction
     * constructor.
     */
    public final AsyncResult schedule(final Object userData, final GraphemeString job, FileMode mode, Object asyncState) {
        return AsyncRunner.startAsync(new AsyncAction(this, mode, asyncState) {
            @Override
            public void run() {
                PrintJobTask.this.execute(userData, job);
            }
        });
    }

    public final void submit(final AsyncResult asyncResult) {
        AsyncRunner.waitAndRethrow(this, asyncResult);
    }
}
