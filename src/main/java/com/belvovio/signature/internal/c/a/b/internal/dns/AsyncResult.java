/*
 * Tracks one asynchronous step and hands its outcome to a continuation. run creates a result and
 * lets an Attempt start the work. It completes the result itself when the attempt returns false or
 * throws; otherwise the started work is expected to call complete or completeWithError later.
 * Completion records the error and the succeeded flag, sets cancelled under stateLock, sets any
 * existing waiter, and fires the callback once until reset. runLocked adds lock handling on top of
 * run so the continuation runs while the lock is held, whether the attempt finished at once or
 * later.
 */
package com.belvovio.signature.internal.c.a.b.internal.dns;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.threading.ManualResetEvent2;
import com.belvovio.signature.internal.c.a.b.internal.threading.WaitHandle2;

import java.util.concurrent.locks.ReentrantLock;

class AsyncResult implements AsyncOperation {
    /**
     * Guards cancelled and the lazy creation of waiter; the other fields are read and written
     * without it.
     */
    private final Object stateLock;
    private ManualResetEvent2 waiter;
    private boolean succeeded;
    /**
     * Set true by both markFailed and markSucceeded, so here it marks that the step has finished,
     * with or without error.
     */
    private boolean cancelled;
    private Continuation callback;
    private Object state;
    /**
     * Limits the callback to one call per completion; reset clears it.
     */
    private boolean invoked;
    private SystemException3 error;

    private AsyncResult(Continuation callback) {
        this.stateLock = new Object();
        this.callback = callback;
    }

    protected AsyncResult(AsyncAction action, Object state) {
        this.stateLock = new Object();
        this.state = state;
        this.callback = new Continuation() {
            @Override
            public void accept(AsyncResult result) {
                if (action != null) {
                    action.invoke(AsyncResult.this);
                }
            }
        };
    }

    public static void run(Attempt attempt, Continuation continuation) {
        AsyncResult result = new AsyncResult(continuation);

        try {
            // A false return means the attempt finished synchronously, so the result is completed
            // here with succeeded true; a true return leaves completion to the work that was
            // started.
            if (!attempt.attempt(result)) {
                result.complete(true);
            }
        } catch (SystemException3 error) {
            result.completeWithError(true, error);
        }

    }

    /**
     * Expects lock to be held on entry. If the attempt finishes at once, the lock stays held
     * through the continuation and is released in the finally. If the attempt returns true, the
     * wrapper releases the lock immediately, and the continuation reacquires it whenever succeeded
     * is false. On error, a synchronous failure releases the lock before the continuation runs,
     * while an asynchronous one runs the continuation without it.
     */
    public static void runLocked(final ReentrantLock lock, Attempt attempt, final Continuation continuation) {
        run(new Attempt() {
            @Override
            public boolean attempt(AsyncResult result) {
                boolean completed = attempt.attempt(result);
                if (completed) {
                    lock.unlock();
                }

                return completed;
            }
        }, new Continuation() {
            @Override
            public void accept(AsyncResult result) {
                if (result.hasError()) {
                    if (result.getSucceeded()) {
                        lock.unlock();
                    }

                    continuation.accept(result);
                } else {
                    try {
                        if (!result.getSucceeded()) {
                            lock.lock();
                        }

                        continuation.accept(result);
                    } finally {
                        lock.unlock();
                    }
                }

            }
        });
    }

    protected void reset() {
        this.invoked = false;
        this.error = null;
        synchronized(this.stateLock) {
            this.cancelled = false;
            if (this.waiter != null) {
                this.waiter.resetIfSignaled();
            }

        }
    }

    void completeWithError(boolean succeeded, SystemException3 error) {
        this.markFailed(succeeded, error);
        this.notifyCallback();
    }

    void complete(boolean succeeded) {
        this.markSucceeded(succeeded);
        this.notifyCallback();
    }

    protected void markFailed(boolean succeeded, SystemException3 error) {
        this.succeeded = succeeded;
        this.error = error;
        synchronized(this.stateLock) {
            this.cancelled = true;
            if (this.waiter != null) {
                this.waiter.set();
            }

        }
    }

    protected void markSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
        this.error = null;
        synchronized(this.stateLock) {
            this.cancelled = true;
            if (this.waiter != null) {
                this.waiter.set();
            }

        }
    }

    protected void notifyIfPending() {
        // Unlike notifyCallback, this leaves invoked false when there is no callback.
        if (!this.invoked && this.callback != null) {
            this.invoked = true;
            this.callback.accept(this);
        }

    }

    void signal() {
        if (!this.isCancelled()) {
            this.getWaiter().waitOne();
        }
    }

    boolean tryWait(int timeout, boolean exitContext) {
        return this.isCancelled() ? true : this.getWaiter().waitOne(timeout, exitContext);
    }

    public Object getState() {
        return this.state;
    }

    public WaitHandle2 getWaiter() {
        synchronized(this.stateLock) {
            // The waiter is built from the current cancelled flag because markFailed and
            // markSucceeded only set a waiter that already exists; the flag is what carries an
            // earlier completion into a waiter requested afterwards.
            if (this.waiter == null) {
                this.waiter = new ManualResetEvent2(this.cancelled);
            }
        }

        return this.waiter;
    }

    public boolean getSucceeded() {
        return this.succeeded;
    }

    public boolean isCancelled() {
        synchronized(this.stateLock) {
            return this.cancelled;
        }
    }

    boolean hasError() {
        return this.error != null;
    }

    SystemException3 getError() {
        return this.error;
    }

    private void notifyCallback() {
        if (!this.invoked) {
            this.invoked = true;
            if (this.callback != null) {
                this.callback.accept(this);
            }

        }
    }

}
