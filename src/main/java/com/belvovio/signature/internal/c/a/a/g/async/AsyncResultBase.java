/*
 * Runs one task on its own thread and tracks its state in the running, completed, cancelled and
 * exception fields. begin checks the state, resets the fields and starts the worker. The worker
 * passes an AsyncTaskContext to the subclass's execute, and then setCompleted records the outcome,
 * sets the event and forwards completion to the callback. Progress and completion go through the
 * SyncContext captured in startWorker, or run directly on the worker thread when there is none. At
 * most one begin can succeed, because every later call finds running or completed set and throws.
 */
package com.belvovio.signature.internal.c.a.a.g.async;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.imaging.codec.callbacks.Callback;
import com.belvovio.signature.internal.imaging.codec.callbacks.ParseException2;
import com.belvovio.signature.internal.imaging.codec.callbacks.ProgressListener;
import com.belvovio.signature.internal.imaging.codec.callbacks.Readable;
import com.belvovio.signature.internal.imaging.codec.callbacks.Task;
import com.belvovio.signature.internal.core.shared.system.common.concurrent.ThreadStateFlag;
import com.belvovio.signature.internal.core.shared.system.common.context.SyncContext;
import com.belvovio.signature.internal.core.shared.system.common.context.SyncContexts;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.shared.system.threading.primitives.AbortedException;
import com.belvovio.signature.internal.core.shared.system.threading.primitives.Invoker;
import com.belvovio.signature.internal.core.shared.system.threading.primitives.ManualResetEvent2;
import com.belvovio.signature.internal.core.shared.system.threading.primitives.WaitHandle;

public abstract class AsyncResultBase extends DisposableBase implements Task {

    /**
     * Starts unset. startWorker resets it and setCompleted sets it, so waiters on it wake when the
     * run ends.
     */
    private final ManualResetEvent2 completedEvent = new ManualResetEvent2(false);
    /**
     * Built once so the same Invoker can be posted for every completion. It receives the
     * CompletionArgs bundle.
     */
    private final Invoker completionDispatcher = new Invoker() {
        @Override
        public void invoke(Object arg) {
            invokeCompletion(arg);
        }
    };
    private final Invoker progressDispatcher = new Invoker() {
        @Override
        public void invoke(Object arg) {
            raiseProgress(arg);
        }
    };

    /**
     * Captured on the thread that called begin. When it is null, callbacks run on the worker
     * thread.
     */
    private SyncContext syncContext;
    private ProgressListener progressCallback;
    private Callback completionCallback;
    private boolean running;
    private boolean completed;
    private boolean cancelled;
    private Throwable exception;
    private ThreadStateFlag cancellationToken;
    private Readable taskContext;
    private Thread worker;

    protected AsyncResultBase() {
    }

    @Override
    public final boolean isCompleted() {
        return this.completed;
    }

    @Override
    public final WaitHandle getWaitHandle() {
        // While the task runs, this returns the shared event. In every other state it returns a
        // new event that is already set, so a wait on it returns at once.
        if (this.running) {
            return this.completedEvent;
        }
        return new ManualResetEvent2(true);
    }

    @Override
    public Object getAsyncState() {
        return null;
    }

    @Override
    public final Object getResult() {
        if (this.running) {
            throw new ParseException2("Asynchronous operation is in progress.");
        }
        if (!this.completed) {
            throw new ParseException2("Asynchronous operation has not been started.");
        }
        if (this.cancelled) {
            throw new ParseException2("Asynchronous operation was cancelled.");
        }
        if (hasException()) {
            throw new ParseException2("Asynchronous operation was faulted.");
        }
        return computeResult();
    }

    public final boolean hasException() {
        return this.exception != null;
    }

    @Override
    public final boolean isDone() {
        return this.running;
    }

    @Override
    public final void cancel() {
        begin(2);
    }

    public final void begin(int priority) {
        if (this.running) {
            throw new ParseException2("Asynchronous operation is in progress.");
        }
        if (this.cancelled) {
            throw new ParseException2("Asynchronous operation was canceled. Restart is impossible");
        }
        if (this.completed) {
            throw new ParseException2("Asynchronous operation already completed.");
        }
        // The flags are reset before the thread starts, so the worker never sees a previous
        // outcome.
        this.running = true;
        this.completed = false;
        this.cancelled = false;
        this.exception = null;
        startWorker(priority);
    }

    protected abstract Object computeResult();

    protected abstract void execute(Readable context);

    @Override
    protected void releaseManagedResources() {
        if ((this.worker != null) && (this.worker.isAlive())) {
            try {
                // Interrupting lets the interrupt checks in runWorker stop a worker that has not
                // yet reached execute. A SecurityException is ignored so that disposal still
                // continues.
                this.worker.interrupt();
            } catch (SecurityException ex) {
                // ignore
            }
        }
        super.releaseManagedResources();
    }

    private void startWorker(int priority) {
        // Each run gets a new flag. AsyncTaskContext.isReady reads this flag, and its value
        // becomes the cancelled outcome.
        this.cancellationToken = new ThreadStateFlag();
        this.completedEvent.reset();
        this.syncContext = SyncContexts.current(null);
        this.worker = new Thread(new Runnable() {
            @Override
            public void run() {
                runWorker();
            }
        });
        // Maps the priority into the 1 to 10 range that Thread accepts. For example, 2 becomes 6,
        // so only the values 0 to 4 are accepted.
        this.worker.setPriority(priority * 2 + 2);
        this.worker.start();
    }

    private void reportProgress(int completed) {
        if (this.progressCallback == null) {
            return;
        }

        if (this.syncContext != null) {
            this.syncContext.post(this.progressDispatcher, completed);
        } else {
            this.progressDispatcher.invoke(completed);
        }
    }

    private void setCompleted(boolean isCancelled, Throwable ex) {
        // State is stored before the event is set and the callback runs, so anyone woken sees
        // completed already true.
        this.running = false;
        this.completed = true;
        this.cancelled = isCancelled;
        this.exception = ex;
        this.taskContext = null;
        this.completedEvent.set();

        if (this.completionCallback == null) {
            return;
        }

        // Invoker takes a single argument, so the cancelled flag and the exception travel together
        // in one object.
        CompletionArgs args = new CompletionArgs();
        args.setCancelled(isCancelled);
        args.setException(ex);

        if (this.syncContext != null) {
            this.syncContext.post(this.completionDispatcher, args);
        } else {
            this.completionDispatcher.invoke(args);
        }
    }

    private void runWorker() {
        if ((this.worker.isInterrupted()) || (!this.worker.isAlive()) || (this.cancelled)) {
            return;
        }

        this.taskContext = new AsyncTaskContext(this.cancellationToken, new ProgressListener() {
            @Override
            public void onProgress(int completed) {
                reportProgress(completed);
            }
        });


        Throwable ex = null;

        // someone wants to interrupt us while we were starting.
        if ((this.worker.isInterrupted()) || (!this.worker.isAlive()) || (this.cancelled)) {
            this.taskContext = null;
            return;

        }

        try {
            execute(this.taskContext);
        } catch (AbortedException abortEx) {
            return;
        } catch (Throwable invokeException) {
            ex = invokeException;
        }
        // isReady is evaluated as an argument before setCompleted clears taskContext.
        setCompleted(this.taskContext.isReady(), ex);
    }

    private void invokeCompletion(Object arg) {
        CompletionArgs args = (CompletionArgs) arg;

        Callback callback = this.completionCallback;
        if (callback != null) {
            // Locking the callback serialises its calls when several results share one callback.
            synchronized (callback) {
                callback.onComplete(this, args.isCancelled(), args.getException());
            }
        }
    }

    private void raiseProgress(Object arg) {
        ProgressListener callback = this.progressCallback;
        if (callback != null) {
            synchronized (callback) {
                // The progress value arrives as a boxed Integer from reportProgress and is unboxed
                // here.
                callback.onProgress(TypeUtils.cast(arg, int.class).intValue());
            }
        }
    }

    private static class CompletionArgs {

        private boolean cancelled;
        private Throwable exception;

        public final boolean isCancelled() {
            return this.cancelled;
        }

        public final void setCancelled(boolean value) {
            this.cancelled = value;
        }

        public final Throwable getException() {
            return this.exception;
        }

        public final void setException(Throwable value) {
            this.exception = value;
        }
    }
}
