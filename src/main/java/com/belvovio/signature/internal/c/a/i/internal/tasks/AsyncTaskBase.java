/*
 * Runs the subclass's execute on a new thread and exposes the outcome through flags, a wait handle
 * and an optional completion callback. runAsync checks the state and marks the task busy.
 * startWorker then creates a fresh interrupt monitor, resets the wait handle, captures an
 * operation tracker and starts the thread. runWorker calls execute with a TaskState and turns
 * exceptions into the error. finish then updates the flags under a lock, signals the handle,
 * raises the Finalization event and delivers the callback. A task runs once: after it completes or
 * is cancelled, runAsync throws, and getResult returns computeResult only after a completion that
 * was neither cancelled nor faulted.
 */
package com.belvovio.signature.internal.c.a.i.internal.tasks;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.ProgressEventHandler;
import com.belvovio.signature.internal.c.a.i.asynctask.AsyncTaskException;
import com.belvovio.signature.internal.c.a.i.asynctask.CompleteCallback;
import com.belvovio.signature.internal.c.a.i.asynctask.IAsyncTask;
import com.belvovio.signature.internal.c.a.i.asynctask.IAsyncTaskState;
import com.belvovio.signature.internal.c.a.i.internal.asyncdelegates.OperationManager;
import com.belvovio.signature.internal.asyncdelegates.OperationTracker;
import com.belvovio.signature.internal.c.a.i.internal.hashing.Annotation2;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressEventHandlerSource;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressProvider;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.progressmanagement.ProgressEventHandlerInfo;
import com.belvovio.signature.internal.c.a.i.system.Threading.ManualResetEvent;
import com.belvovio.signature.internal.c.a.i.system.Threading.SendOrPostCallback;
import com.belvovio.signature.internal.c.a.i.system.Threading.ThreadInterruptedException;
import com.belvovio.signature.internal.c.a.i.system.Threading.WaitHandle;

public abstract class AsyncTaskBase extends DisposableObject implements IAsyncTask, ProgressEventHandlerSource, ProgressProvider {
    /**
     * Stays unsignalled while a run is in progress and is set by finish.
     */
    private final ManualResetEvent waitHandle = new ManualResetEvent(false);
    /**
     * The same callback is used whether finish posts through the tracker or calls it directly.
     */
    private final SendOrPostCallback postCallback = new SendOrPostCallback() {
        @Override
        public void invoke(Object state) {
            AsyncTaskBase.this.raiseCompleteCallback(state);
        }
    };
    private OperationTracker syncContext;
    private CompleteCallback completeCallback;
    /**
     * Set by runAsync and cleared only by finish; completed, canceled and error are written
     * together in finish.
     */
    private boolean busy;
    private boolean completed;
    private boolean canceled;
    private Throwable error;
    private InterruptMonitor interruptMonitor;
    private IAsyncTaskState taskState;
    private Thread worker;
    private ProgressEventHandlerInfo progressInfo;
    private ProgressEventHandler progressHandler;

    @Override
    public final ProgressEventHandler getIProgressEventHandler() {
        // Returns null until runAsync has been called while a progress handler was set.
        return this.progressInfo == null ? null : this.progressInfo.getLastHandler();
    }

    @Override
    @Annotation2
    public final ProgressEventHandlerInfo getProgressEventHandlerInfo() {
        return this.progressInfo;
    }

    protected AsyncTaskBase() {
    }

    @Override
    public final boolean isCompleted() {
        return this.completed;
    }

    @Override
    public final WaitHandle getAsyncWaitHandle() {
        // When not busy, a new signalled event is returned, so waiting on it returns at once, both
        // before the start and after completion.
        return this.busy ? this.waitHandle : new ManualResetEvent(true);
    }

    @Override
    public Object getAsyncState() {
        return null;
    }

    @Override
    public boolean getCompletedSynchronously() {
        return false;
    }

    @Override
    public final Object getResult() {
        // The checks run in this order, so a run that was both cancelled and faulted, as after
        // abort, reports "cancelled".
        if (this.busy) {
            throw new AsyncTaskException("Asynchronous operation is in progress.");
        } else if (!this.completed) {
            throw new AsyncTaskException("Asynchronous operation has not been started.");
        } else if (this.canceled) {
            throw new AsyncTaskException("Asynchronous operation was cancelled.");
        } else if (isFaulted()) {
            throw new AsyncTaskException("Asynchronous operation was faulted.");
        } else {
            return computeResult();
        }
    }

    @Override
    public final ProgressEventHandler getProgressEventHandler() {
        return this.progressHandler;
    }

    @Override
    public final void setProgressEventHandler(ProgressEventHandler value) {
        this.progressHandler = value;
    }

    @Override
    public final boolean isCanceled() {
        return this.canceled;
    }

    @Override
    public final boolean isFaulted() {
        return this.error != null;
    }

    @Override
    public final Throwable getError() {
        return this.error;
    }

    @Override
    public final boolean isBusy() {
        return this.busy;
    }

    @Override
    public final void runAsync() {
        // Uses priority 2, which startWorker clamps into the thread priority range.
        runAsync(2);
    }

    @Override
    public final void runAsync(int priority) {
        // This happens before the state checks, so even a call that then throws replaces
        // progressInfo and raises Initialization.
        if (this.progressHandler != null) {
            this.progressInfo = ProgressEventHandlerInfo.create(3);
            this.progressInfo.addHandler(this.progressHandler);
        }
        ProgressHelper.raiseEvent(this, EventType.Initialization);
        if (this.busy) {
            throw new AsyncTaskException("Asynchronous operation is in progress.");
        } else if (this.canceled) {
            throw new AsyncTaskException("Asynchronous operation was canceled. Restart is impossible");
        } else if (this.completed) {
            throw new AsyncTaskException("Asynchronous operation already completed.");
        } else {
            this.busy = true;
            // The checks above already ensure that completed and canceled are false; only error
            // needs resetting.
            this.completed = false;
            this.canceled = false;
            this.error = null;
            startWorker(priority);
        }
    }

    @Override
    public final void cancel() {
        // Cancellation is cooperative: it only flags the monitor, and the work stops only if
        // execute polls its state. runWorker then reports the run as cancelled through
        // state.isCanceled().
        if (this.busy) {
            this.interruptMonitor.interrupt();
        }
    }

    @Override
    public final void abort() {
        // Finishes at once as cancelled with an error, without waiting for the thread. When the
        // worker later calls finish, that call returns early because busy is already false.
        if (this.busy) {
            this.worker.interrupt();
            finish(true, new AsyncTaskException("Operation was aborted."));
        }
    }

    @Override
    public final void setCompleteCallback(CompleteCallback value) {
        this.completeCallback = value;
    }

    protected abstract Object computeResult();

    protected abstract void execute(IAsyncTaskState iAsyncTaskState);

    @Override
    protected void releaseManagedResources() {
        // Only interrupts the thread; the task's flags and wait handle are left unchanged.
        if (this.worker != null && this.worker.isAlive()) {
            this.worker.interrupt();
        }
        super.releaseManagedResources();
    }

    private void startWorker(int priority) {
        this.interruptMonitor = new InterruptMonitor();
        this.waitHandle.reset();
        this.syncContext = OperationManager.createTracker((Object) null);
        this.worker = new Thread(new Runnable() {
            @Override
            public void run() {
                AsyncTaskBase.this.runWorker();
            }
        });
        // The priority is clamped to Thread.MIN_PRIORITY..Thread.MAX_PRIORITY, so 0 becomes 1 and
        // 15 becomes 10.
        this.worker.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
        this.worker.start();
        Thread.yield();
    }

    /**
     * Being synchronized and returning early when not busy, finish takes effect only once per run,
     * and the first caller (abort or the worker) decides the outcome.
     */
    private synchronized void finish(boolean canceled, Throwable error) {
        if (!this.busy) {
            return;
        }
        this.busy = false;
        this.completed = true;
        this.canceled = canceled;
        this.error = error;
        this.taskState = null;
        // The handle is set before the callback is delivered, so a waiting thread can resume
        // before the callback has run.
        this.waitHandle.set();
        ProgressHelper.raiseEvent(this, EventType.Finalization);
        if (this.completeCallback != null) {
            CompletionArgs comlitionArgs = new CompletionArgs();
            comlitionArgs.setCanceled(canceled);
            comlitionArgs.setError(error);
            // the callback goes through the captured context when there is one
            if (this.syncContext != null) {
                this.syncContext.post(this.postCallback, comlitionArgs);
            } else {
                this.postCallback.invoke(comlitionArgs);
            }
        }
    }

    private void runWorker() {
        // The state shares this run's interrupt monitor, so cancel reaches execute through it;
        // finish clears the stored reference.
        IAsyncTaskState state = new TaskState(this.interruptMonitor, this);
        this.taskState = state;
        RuntimeException error = null;
        ProgressHelper.raiseEvent(this, EventType.Processing);
        try {
            execute(state);
        } catch (ThreadInterruptedException e) {
            error = new AsyncTaskException(e.getMessage());
        } catch (RuntimeException ex) {
            error = ex;
        }
        // A run counts as cancelled if the flag was already set or the monitor was interrupted,
        // and it can be both cancelled and faulted.
        finish(this.canceled || state.isCanceled(), error);
    }

    private void raiseCompleteCallback(Object state) {
        CompletionArgs comlitionArgs = (CompletionArgs) state;
        // The callback is read at delivery time, so when delivery is posted, a callback set
        // between finish and delivery is the one that runs.
        CompleteCallback callback = this.completeCallback;
        if (callback != null) {
            callback.run(this, comlitionArgs.isCanceled(), comlitionArgs.getError());
        }
    }

    /**
     * Holds the outcome of one run so that it can pass through the tracker's post as a single
     * state object.
     */
    private static class CompletionArgs {
        private boolean canceled;
        private Throwable error;

        public final boolean isCanceled() {
            return canceled;
        }

        public final void setCanceled(boolean canceled) {
            this.canceled = canceled;
        }

        public final Throwable getError() {
            return error;
        }

        public final void setError(Throwable error) {
            this.error = error;
        }
    }
}
