/*
 * Base for handlers that receive page numbers through onPageProgress, with two final methods to
 * run that callback asynchronously: createTask hands AsyncRunner.startAsync an action whose
 * execute calls onPageProgress with the captured page, and post passes the returned AsyncResult,
 * together with this handler, to AsyncRunner.waitAndRethrow.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageprogress;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

public abstract class PageEventHandler extends ResultStackBase {
    public abstract void onPageProgress(int pageNumber);

    public final AsyncResult createTask(int page, FileMode inProgress, Object state) {
        return AsyncRunner.startAsync(new AsyncAction(this, inProgress, state) {
            @Override
            public void execute() {
                onPageProgress(page);
            }
        });
    }

    public final void post(AsyncResult inProgress) {
        AsyncRunner.waitAndRethrow(this, inProgress);
    }
}
