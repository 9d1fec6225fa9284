/*
 * Keeps a per-thread current ExecutionFlow and runs delegates either on the thread pool through
 * ThreadPoolQueue or directly on the caller. copy() returns a new instance whose suppressed flag
 * is false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NativeMemoryPointer;

public class ExecutionFlow {
    private boolean suppressed;

    public ExecutionFlow() {
    }

    /**
     * Makes the given flow, not the new instance, current on the calling thread.
     */
    ExecutionFlow(ExecutionFlow flow) {
        current.set(flow);
    }

    static ThreadLocal<ExecutionFlow> current = new ThreadLocal<ExecutionFlow>();

    public static ExecutionFlow current() {
        return current.get();
    }

    public ExecutionFlow copy() {
        return new ExecutionFlow(this);
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public void suppress() {
    }

    public void restore() {
    }

    /**
     * Queues a Callback that forwards to action.invoke(state) on a pool thread, so the call
     * returns before the action runs.
     */
    public void run(final AsyncDelegate action, Object state) {
        ThreadPoolQueue.queueUserWorkItem(new Callback() {
            @Override
            public void invoke(Object state) {
                action.invoke(state);
            }
        }, state);
    }

    /**
     * Runs synchronously on the calling thread.
     */
    public void runInContext(AsyncDelegate action, Object state) {
        action.invoke(state);
    }

    public static void setCurrent(ExecutionFlow flow) {
        current.set(flow);
    }

    protected void setSuppressed() {
        suppressed = true;
    }

    public int waitAny(NativeMemoryPointer[] waitHandles, boolean waitAll, int millisecondsTimeout) {
        return waitAnyCore(waitHandles, waitAll, millisecondsTimeout);
    }

    protected static int waitAnyCore(NativeMemoryPointer[] waitHandles, boolean waitAll, int millisecondsTimeout) {
        throw new NotImplementedException();
    }

}
