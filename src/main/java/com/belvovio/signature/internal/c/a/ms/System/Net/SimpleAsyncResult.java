/*
 * Tracks one asynchronous operation: a completion flag and a lazily made wait handle kept
 * consistent under a private lock, the exception it ended with, whether it finished synchronously,
 * and a callback fired once per completion. run drives a SimpleAsyncFunc and completes the result
 * itself when the func returns false or throws. runWithLock adds a ReentrantLock that the caller
 * holds on entry and that is released either when the operation goes asynchronous or after the
 * callback. Subclasses use the _internal methods to complete without firing the callback and to
 * fire it later.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net;

import com.belvovio.signature.internal.c.a.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.ms.System.Exception;
import com.belvovio.signature.internal.c.a.ms.System.IAsyncResult;
import com.belvovio.signature.internal.c.a.ms.System.Threading.ManualResetEvent;
import com.belvovio.signature.internal.c.a.ms.System.Threading.WaitHandle;

import java.util.concurrent.locks.ReentrantLock;

class SimpleAsyncResult implements IAsyncResult {
    private SimpleAsyncCallback cb;
    private Object state;
    private ManualResetEvent handle;
    private boolean synch;
    private boolean isCompleted;
    private boolean callbackDone;
    private Exception exc;
    private Object locker = new Object();

    private SimpleAsyncResult(SimpleAsyncCallback cb) {
        this.cb = cb;
    }

    /**
     * The caller's callback is wrapped so that it receives this result; a null callback is allowed
     * and then completion calls nothing.
     */
    protected SimpleAsyncResult(final AsyncCallback cb, Object state) {
        this.state = state;
        this.cb = new SimpleAsyncCallback() {
            @Override
            public void invoke(SimpleAsyncResult result) {
                if (cb != null) {
                    cb.invoke(SimpleAsyncResult.this);
                }
            }
        };
    }

    /**
     * Completes the result synchronously when the func returns false, or when it throws the
     * imported System Exception, which is then stored; a func that returns true must complete the
     * result itself.
     */
    public static void run(SimpleAsyncFunc func, SimpleAsyncCallback callback) {
        SimpleAsyncResult result = new SimpleAsyncResult(callback);
        try {
            if (!func.invoke(result)) {
                result.setCompleted(true);
            }
        } catch (Exception e) {
            result.setCompleted(true, e);
        }
    }

    /**
     * The caller must hold locker on entry. On success, a func that goes asynchronous (returns
     * true) releases the lock at once and it is re-taken before the callback, while a synchronous
     * one keeps it; either way it is released after the callback. With an exception, the lock is
     * released only on the synchronous path where it is still held, and the callback runs without
     * it.
     */
    public static void runWithLock(final ReentrantLock locker, final SimpleAsyncFunc func, final SimpleAsyncCallback callback) {
        run(new SimpleAsyncFunc() {
            @Override
            public boolean invoke(SimpleAsyncResult result) {
                boolean invoke = func.invoke(result);
                if (invoke) {
                    locker.unlock();
                }
                return invoke;
            }
        }, new SimpleAsyncCallback() {
            @Override
            public void invoke(SimpleAsyncResult result) {
                if (result.getGotException()) {
                    if (result.getCompletedSynchronously()) {
                        locker.unlock();
                    }
                    callback.invoke(result);
                } else {
                    try {
                        if (!result.getCompletedSynchronously()) {
                            locker.lock();
                        }
                        callback.invoke(result);
                    } finally {
                        locker.unlock();
                    }
                }
            }
        });
    }

    /**
     * Clearing callbackDone and exc lets the next completion fire the callback again; the flag and
     * the handle are reset under the same lock that getAsyncWaitHandle uses.
     */
    protected void reset_internal() {
        callbackDone = false;
        exc = null;
        synchronized (locker) {
            isCompleted = false;
            if (handle != null) {
                handle.reset();
            }
        }
    }

    void setCompleted(boolean synch, Exception e) {
        setCompleted_internal(synch, e);
        doCallback_private();
    }

    void setCompleted(boolean synch) {
        setCompleted_internal(synch);
        doCallback_private();
    }

    /**
     * Stores the outcome and signals the handle if one exists, but does not fire the callback;
     * isCompleted and handle.set change together under locker, so a handle created at the same
     * time starts in the right state.
     */
    protected void setCompleted_internal(boolean synch, Exception exc) {
        this.synch = synch;
        this.exc = exc;
        synchronized (locker) {
            isCompleted = true;
            if (handle != null) {
                handle.set();
            }
        }
    }

    protected void setCompleted_internal(boolean synch) {
        this.synch = synch;
        this.exc = null;
        synchronized (locker) {
            isCompleted = true;
            if (handle != null) {
                handle.set();
            }
        }
    }

    /**
     * Sets callbackDone before calling cb, and sets it even when cb is null, so a second call does
     * nothing.
     */
    private void doCallback_private() {
        if (callbackDone) {
            return;
        }
        callbackDone = true;
        if (cb == null) {
            return;
        }
        cb.invoke(this);
    }

    /**
     * Unlike doCallback_private, this leaves callbackDone false when cb is null.
     */
    protected void doCallback_internal() {
        if (callbackDone) {
            return;
        }
        if (cb != null) {
            callbackDone = true;
            cb.invoke(this);
        }
    }

    /**
     * Returns without creating a wait handle when the operation is already complete.
     */
    void waitUntilComplete() {
        if (isCompleted()) {
            return;
        }
        getAsyncWaitHandle().waitOne();
    }

    /**
     * Returns true at once if complete; otherwise it returns the handle's waitOne result, where
     * false means the timeout passed.
     */
    boolean waitUntilComplete(int millisecondsTimeout, boolean exitContext) {
        if (isCompleted()) {
            return true;
        }
        return getAsyncWaitHandle().waitOne(millisecondsTimeout, exitContext);
   }

    public Object getAsyncState() {
        return state;
    }

    /**
     * The handle is made on first request and starts signaled if the operation is already
     * complete, so a caller arriving after completion does not block.
     */
    public WaitHandle getAsyncWaitHandle() {
        synchronized (locker) {
            if (handle == null) {
                handle = new ManualResetEvent(isCompleted);
            }
        }
        return (WaitHandle)handle;
    }

    public boolean getCompletedSynchronously() {
        return synch;
    }

    public boolean isCompleted() {
        synchronized (locker) {
            return isCompleted;
        }
    }

    boolean getGotException() {
        return exc != null;
    }

    Exception getException() {
        return exc;
    }
}
