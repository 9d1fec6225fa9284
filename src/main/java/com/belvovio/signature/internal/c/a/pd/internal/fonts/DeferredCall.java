/*
 * Holds a task with fixed arguments so it can be run later. invoke calls execute directly, while
 * schedule runs it through AsyncRunner and pushes the returned array onto the task's own result
 * stack. runSync then waits on the AsyncResult from that schedule call, rethrows any failure and
 * reads the pushed array back, so it needs a prior schedule on the same task.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontTableSource;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

public class DeferredCall {
    private final CallTaskBase task;
    private final Object[] arguments;

    public DeferredCall(CallTaskBase task, Object ... arguments) {
        this.task = task;
        this.arguments = arguments;
    }

    public FontTableSource[] invoke() {
        return task.execute(arguments);
    }

    public static abstract class CallTaskBase extends ResultStackBase {
        public abstract FontTableSource[] execute(Object ... arguments);

        public final AsyncResult schedule(FileMode asyncCallback, Object asyncParams, final Object ... arguments) {
            return AsyncRunner.startAsync(new AsyncAction(this, asyncCallback, asyncParams) {
                @Override
                public void run() {
                    // The array is stored on the task object rather than returned, because runSync
                    // reads it afterwards through peekResult.
                    CallTaskBase.this.pushResult(CallTaskBase.this.execute(arguments));
                }
            });
        }

        public final FontTableSource[] runSync(AsyncResult result) {
            AsyncRunner.waitAndRethrow(this, result);
            return (FontTableSource[]) peekResult();
        }
    }
}
