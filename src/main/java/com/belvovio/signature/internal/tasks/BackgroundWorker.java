/*
 * Runs one piece of work at a time through an asynchronous delegate and raises three events around
 * it: do work, progress changed and completed. runWorkerAsync creates an operation token and hands
 * the argument to doWorkInternal through WorkerDelegate. That method packs the outcome with the
 * token for workerCompleted, which posts the completed event through the token. Progress reports
 * are posted through the same token while one is held, or raised directly when none is. The runner
 * field serves as the busy flag, and workerEnded blocks progress reports from the end of a run
 * until the next start.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.core.runtime.base.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.core.runtime.base.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.core.runtime.base.internal.delegates.AsyncCompletion;
import com.belvovio.signature.internal.core.runtime.base.internal.delegates.DeferredOperation;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.threading.AsyncObjectInvoker;

public class BackgroundWorker {
    /**
     * Token of the current run; it is non-null from runWorkerAsync until the posted completion
     * code clears it, and isBusy reads only this field.
     */
    private OperationToken runner;
    /**
     * Set only by cancelAsync and reset after completion is posted; doWorkInternal never reads it,
     * so the work handler has to poll getCancellationPending itself.
     */
    private boolean cancellationPending;
    private boolean reportsProgress = false;
    private boolean supportsCancellation = false;
    /**
     * Becomes true once a run's completion code has run and is reset by runWorkerAsync, so
     * progress is refused between runs but not before the first run.
     */
    private boolean workerEnded = false;

    public boolean getCancellationPending() {
        return this.cancellationPending;
    }

    public boolean isBusy() {
        return !(this.runner == null);
    }

    public boolean getReportsProgress() {
        return this.reportsProgress;
    }

    public void setReportsProgress(boolean value) {
        this.reportsProgress = value;
    }

    public boolean getSupportsCancellation() {
        return this.supportsCancellation;
    }

    public void setSupportsCancellation(boolean value) {
        this.supportsCancellation = value;
    }

    /**
     * Support is checked before busy state, so a worker without cancellation support throws even
     * when idle, while an idle worker that supports cancellation ignores the call.
     */
    public void cancelAsync() {
        if (!this.supportsCancellation) {
            throw new InvalidOperationException2("This background worker does not support cancellation.");
        } else if (!this.isBusy()) {
            return;
        } else {
            this.cancellationPending = true;
        }
    }

    public final EventSource<DoWorkDelegate> doWork = new DoWorkSource(this);
    /**
     * This field has no initializer because field initializers run in textual order: the
     * DoWorkSource built on the line above assigns it, and an initializer here would overwrite
     * that value. The same holds for progressHandler and completedHandler.
     */
    DoWorkDelegate doWorkHandler;

    public final EventSource<AsyncArgsAction> progressChanged = new ProgressChangedSource(this);
    AsyncArgsAction progressHandler;

    public final EventSource<WorkerCompletedAction> runWorkerCompleted = new RunWorkerCompletedSource(this);
    WorkerCompletedAction completedHandler;

    public void reportProgress(int percentProgress) {
        this.reportProgress(percentProgress, null);
    }

    /**
     * Checks run in order, progress support first and then whether a run has ended;
     * percentProgress is passed on without any range check.
     */
    public void reportProgress(int percentProgress, Object userState) {
        if (!this.getReportsProgress()) {
            throw new InvalidOperationException2("This background worker does not report progress.");
        } else if (this.workerEnded) {
            throw new InvalidOperationException2("The background worker has ended.");
        } else {
            final OperationArgs args = new OperationArgs(percentProgress, userState);
            // With no token held, the handler runs at once on the caller's path; during a run the
            // args go through runner.post and are cast back inside the invoker.
            if (this.runner == null) {
                this.onProgressChanged(args);
            } else {
                this.runner.post(new AsyncObjectInvoker() {
                    @Override
                    public void invoke(Object date) {
                        OperationArgs args = TypeHelper.as(date, OperationArgs.class);
                        BackgroundWorker.this.onProgressChanged(args);
                    }
                }, args);
            }

        }
    }

    public void runWorkerAsync() {
        this.runWorkerAsync(null);
    }

    /**
     * Runs the do-work handler and catches any Exception so that completion still fires. The
     * result, the caught exception and the args' enabled flag, which is cleared on failure, become
     * the completion args. These are paired with the token in the two-element array that
     * workerCompleted unpacks.
     */
    private void doWorkInternal(Object argument, OperationToken token, final AsyncObjectInvoker completion) {
        Exception ex = null;
        final DoWorkEventArgs e = new DoWorkEventArgs(argument);

        try {
            this.onDoWork(e);
        } catch (Exception caught) {
            ex = caught;
            e.setEnabled(false);
        }

        completion.invoke(new Object[]{new RunWorkerCompletedEventArgs(e.getResult(), ex, e.getEnabled()), token});
    }

    // data holds the completion arguments and the token of the finished operation
    private void workerCompleted(Object data) {
        Object[] arr = TypeHelper.cast(data, Object[].class);
        RunWorkerCompletedEventArgs res = TypeHelper.as(arr[0], RunWorkerCompletedEventArgs.class);
        OperationToken token = TypeHelper.as(arr[1], OperationToken.class);
        // runner is cleared and workerEnded is set only inside the posted code, so isBusy stays
        // true and a new run is refused until that code runs; cancellationPending is reset below
        // on this path.
        token.postAndComplete(new AsyncObjectInvoker() {
            @Override
            public void invoke(Object completed) {
                BackgroundWorker.this.runner = null;
                BackgroundWorker.this.workerEnded = true;
                BackgroundWorker.this.onRunWorkerCompleted(TypeHelper.as(completed, RunWorkerCompletedEventArgs.class));
            }
        }, res);
        this.cancellationPending = false;
    }

    /**
     * runner is assigned before beginInvoke, so a second call made while work is pending throws;
     * workerEnded is reset so that progress reports are accepted again for this run.
     */
    public void runWorkerAsync(Object argument) {
        if (this.isBusy()) {
            throw new InvalidOperationException2("The background worker is busy.");
        } else {
            this.runner = OperationContext.create(this);
            this.workerEnded = false;
            (new BackgroundWorker.WorkerDelegate() {
                @Override
                public void invoke(Object arg, OperationToken token, AsyncObjectInvoker completion) {
                    BackgroundWorker.this.doWorkInternal(arg, token, completion);
                }
            }).beginInvoke(argument, this.runner, new AsyncObjectInvoker() {
                @Override
                public void invoke(Object data) {
                    BackgroundWorker.this.workerCompleted(data);
                }
            }, null, null);
        }
    }

    /**
     * When no handler is attached nothing runs, and the completion args then carry a null result.
     */
    protected void onDoWork(DoWorkEventArgs e) {
        if (this.doWorkHandler != null) {
            this.doWorkHandler.invoke(this, e);
        }

    }

    protected void onProgressChanged(OperationArgs e) {
        if (this.progressHandler != null) {
            this.progressHandler.execute(this, e);
        }

    }

    protected void onRunWorkerCompleted(RunWorkerCompletedEventArgs e) {
        if (this.completedHandler != null) {
            this.completedHandler.execute(this, e);
        }

    }

    /**
     * Adapts a three-argument call to the begin/end pattern: beginInvoke wraps invoke in a
     * DeferredOperation for AsyncCompletion.begin, and endInvoke passes the operation back to
     * AsyncCompletion.end.
     */
    abstract static class WorkerDelegate extends AsyncBase {
        public abstract void invoke(Object argument, OperationToken token, AsyncObjectInvoker completion);

        public final AsyncOperation beginInvoke(final Object argument, final OperationToken token, final AsyncObjectInvoker completion, AsyncAction callback, Object state) {
            return AsyncCompletion.begin(new DeferredOperation(this, callback, state) {
                @Override
                public void run() {
                    WorkerDelegate.this.invoke(argument, token, completion);
                }
            });
        }

        public final void endInvoke(AsyncOperation op) {
            AsyncCompletion.end(this, op);
        }
    }
}
