// Stand-in for the embedded .NET-style runtime's core.System.Remoting.DelegatingProxy (one asynchronous delegate call).
package com.belvovio.signature.internal.c.a.ms.core.System.Remoting;

import com.belvovio.signature.internal.c.a.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.ms.System.IAsyncResult;
import com.belvovio.signature.internal.c.a.ms.System.MulticastDelegate;

/**
 * One asynchronous call of a delegate: {@link #beginInvoke()} holds the call itself (subclasses forward to
 * the delegate's invoke); the object is the call's IAsyncResult. {@link DelegateHelper} runs it
 * and waits for it.
 */
public abstract class DelegatingProxy implements IAsyncResult {
    private final MulticastDelegate target;
    private final AsyncCallback callback;
    private final Object asyncState;
    private final Object lock = new Object();
    private boolean completed;
    private boolean ended;
    private Throwable failure;

    protected DelegatingProxy(MulticastDelegate target, AsyncCallback callback, Object asyncState) {
        this.target = target;
        this.callback = callback;
        this.asyncState = asyncState;
    }

    /**
     * The delegate call to make.
     */
    public abstract void beginInvoke();

    MulticastDelegate getTarget() {
        return target;
    }

    /**
     * Makes the call, records its outcome, then calls the callback (if any) with this result.
     */
    void run() {
        Throwable t = null;
        try {
            beginInvoke();
        } catch (Throwable e) {
            t = e;
        }
        synchronized (lock) {
            failure = t;
            completed = true;
            lock.notifyAll();
        }
        if (callback != null) {
            callback.invoke(this);
        }
    }

    /**
     * Waits for the call to finish; rethrows what it threw. A call can be ended only once.
     */
    void end() {
        Throwable t;
        synchronized (lock) {
            if (ended) {
                throw new IllegalStateException("EndInvoke can only be called once for each asynchronous operation.");
            }
            ended = true;
            boolean interrupted = false;
            while (!completed) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            t = failure;
        }
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        if (t != null) {
            throw new RuntimeException(t);
        }
    }

    @Override
    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    @Override
    public Object getAsyncState() {
        return asyncState;
    }
}
