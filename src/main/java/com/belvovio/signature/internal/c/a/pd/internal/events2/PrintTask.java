/*
 * Runs a job on a PrintJob asynchronously. schedule starts an AsyncAction whose run calls the
 * subclass's execute, and returns the AsyncResult from AsyncRunner.startAsync. submit takes that
 * same result and gives it to AsyncRunner.waitAndRethrow, so submit is meant to follow schedule.
 */
package com.belvovio.signature.internal.c.a.pd.internal.events2;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

public abstract class PrintTask extends ResultStackBase {

    public abstract void execute(Object userData, PrintJob job);

    /**
     * The captured userData and job are the values execute receives, and this task is passed to
     * the action.
     */
    public final AsyncResult schedule(final Object userData, final PrintJob job, FileMode mode, Object asyncState) {
        return AsyncRunner.startAsync(new AsyncAction(this, mode, asyncState) {
            @Override
            public void run() {
                PrintTask.this.execute(userData, job);
            }
        });
    }

    public final void submit(final AsyncResult asyncResult) {
        AsyncRunner.waitAndRethrow(this, asyncResult);
    }
}
