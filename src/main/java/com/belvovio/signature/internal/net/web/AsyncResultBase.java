/*
 * Tracks one asynchronous operation through a completed flag, an optional lazily created
 * ManualResetEvent2 for waiters, an optional exception, and a callback that runs at most once
 * between resets. Completion takes two steps: setResult or setResultWithException records the
 * outcome and signals waiters, then runCallback or invokeCallback notifies. The complete and
 * completeWithException methods do both steps. The static execute helpers start a CffInputStream
 * action against a fresh result. executeWithLock also releases and retakes a ReentrantLock that
 * the caller holds.
 */
package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.common.platform.dotnet.lang.AsyncCallback;
import com.belvovio.signature.internal.common.platform.dotnet.lang.AsyncResult;
import com.belvovio.signature.internal.common.platform.dotnet.lang.threading.ManualResetEvent2;
import com.belvovio.signature.internal.common.platform.dotnet.lang.threading.WaitHandle;
import com.belvovio.signature.internal.common.platform.dotnet.system.exceptions.PclInvalidCharException;

import java.util.concurrent.locks.ReentrantLock;

class AsyncResultBase implements AsyncResult {
    /**
     * Guards completed and the creation of waitHandle together, so a waiter that arrives just as
     * completion happens still sees the signal.
     */
    private final Object stateLock;
    private Object asyncState;
    private boolean completedSynchronously;
    private boolean completed;
    private boolean callbackInvoked;
    private ManualResetEvent2 waitHandle;
    private PclInvalidCharException exception;
    /**
     * Invoked with this result on completion. The public constructor wraps the user callback in
     * it.
     */
    private GradientFormatEffectiveData callback;

    private AsyncResultBase(GradientFormatEffectiveData callback) {
        this.stateLock = new Object();
        this.callback = callback;
    }

    protected AsyncResultBase(AsyncCallback userCallback, Object asyncState) {
        this.stateLock = new Object();
        this.asyncState = asyncState;
        // A null userCallback makes this a no-op, so completion still works without a user
        // callback.
        this.callback = result -> {
            if (userCallback != null) {
                userCallback.invoke(AsyncResultBase.this);
            }

        };
    }

    public static void execute(CffInputStream action, GradientFormatEffectiveData callback) {
        AsyncResultBase asyncResult = new AsyncResultBase(callback);

        try {
            // When start returns false, the result is completed here at once, marked synchronous,
            // and the callback runs. When start returns true, nothing in this method completes the
            // result.
            boolean completedSync = action.start(asyncResult);
            if (!completedSync) {
                asyncResult.complete(true);
            }
        } catch (PclInvalidCharException ex) {
            // A PclInvalidCharException from start is recorded as the result's exception and the
            // callback still runs, so it does not escape execute.
            asyncResult.completeWithException(true, ex);
        }

    }

    public static void executeWithLock(final ReentrantLock lock, final CffInputStream action, final GradientFormatEffectiveData callback) {
        // The caller must hold lock on entry. The wrapper unlocks it when start returns true, and
        // ReentrantLock.unlock throws if the current thread does not hold the lock.
        execute(new CffInputStream() {
                    @Override
                    public boolean start(AsyncResultBase asyncResult) {
                        boolean completedSync = action.start(asyncResult);
                        if (completedSync) {
                            lock.unlock();
                        }

                        return completedSync;
                    }
                },
                result -> {
                    if (!result.hasException()) {
                        try {
                            // Results not completed synchronously take the lock before the user
                            // callback, and the finally releases it even if the callback throws.
                            if (!result.getCompletedSynchronously()) {
                                lock.lock();
                            }

                            callback.invoke(result);
                        } finally {
                            lock.unlock();
                        }

                    } else {
                        // On failure the lock is released only for synchronously completed
                        // results, and the callback then runs without this method taking the lock.
                        if (result.getCompletedSynchronously()) {
                            lock.unlock();
                        }

                        callback.invoke(result);
                    }
                });
    }

    /**
     * Clears the outcome and the callback flag so the object can be reused. An existing wait
     * handle is kept but reset to unsignaled.
     */
    protected void reset() {
        this.callbackInvoked = false;
        this.exception = null;
        synchronized (stateLock) {
            this.completed = false;
            if (this.waitHandle != null) {
                this.waitHandle.reset();
            }
        }
    }

    void completeWithException(boolean completedSynchronously, PclInvalidCharException exception) {
        this.setResultWithException(completedSynchronously, exception);
        this.runCallback();
    }

    void complete(boolean completedSynchronously) {
        this.setResult(completedSynchronously);
        this.runCallback();
    }

    protected void setResultWithException(boolean completedSynchronously, PclInvalidCharException exception) {
        // completedSynchronously and exception are written before the locked block signals, so
        // they are set before any waiter is released.
        this.completedSynchronously = completedSynchronously;
        this.exception = exception;
        synchronized (stateLock) {
            this.completed = true;
            if (this.waitHandle != null) {
                this.waitHandle.set();
            }
        }
    }

    protected void setResult(boolean completedSynchronously) {
        // Clears any earlier exception, so hasException reports success after a reused result
        // completes normally.
        this.completedSynchronously = completedSynchronously;
        this.exception = null;
        synchronized (stateLock) {
            this.completed = true;
            if (this.waitHandle != null) {
                this.waitHandle.set();
            }
        }
    }

    private void runCallback() {
        // Marks the callback as run even when no callback exists.
        if (!this.callbackInvoked) {
            this.callbackInvoked = true;
            if (this.callback != null) {
                this.callback.invoke(this);
            }

        }
    }

    protected void invokeCallback() {
        // Unlike runCallback, the flag is set only when a callback exists.
        if (!this.callbackInvoked && this.callback != null) {
            this.callbackInvoked = true;
            this.callback.invoke(this);
        }

    }

    void waitForCompletion() {
        if (!this.isCompleted()) {
            // The handle is created under stateLock already signaled if completion slipped in
            // after the check, so this does not block forever.
            WaitHandle waitHandle = this.getAsyncWaitHandle();
            waitHandle.waitOne();
        }

    }

    boolean waitForCompletionTimeout(int timeout, boolean exitContext) {
        // Returns true at once if already complete. Otherwise it returns whatever waitOne reports
        // for the timeout.
        return this.isCompleted() ? true : this.getAsyncWaitHandle().waitOne(timeout, exitContext);
    }

    @Override
    public Object getAsyncState() {
        return this.asyncState;
    }

    @Override
    public WaitHandle getAsyncWaitHandle() {
        synchronized (stateLock) {
            if (this.waitHandle == null) {
                // Starting signaled when already completed lets a late waiter return immediately.
                this.waitHandle = new ManualResetEvent2(this.completed);
            }

            return this.waitHandle;
        }
    }

    public boolean getCompletedSynchronously() {
        return this.completedSynchronously;
    }

    @Override
    public boolean isCompleted() {
        synchronized (stateLock) {
            return this.completed;
        }
    }

    boolean hasException() {
        // Failure means exactly that an exception was recorded. setResult and reset clear it.
        return this.exception != null;
    }

    PclInvalidCharException getException() {
        return this.exception;
    }
}
