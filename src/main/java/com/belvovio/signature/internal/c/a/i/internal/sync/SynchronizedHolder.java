/*
 * Wraps one value with its own PathExecutor monitor and runs callbacks against it. The
 * runExclusive overloads bracket the call with enterWriteLock and exitWriteLock; the runShared
 * overloads use enterReadLock and exitReadLock. Each overload passes the held value first, then up
 * to five extra arguments for exclusive runs and up to three for shared runs. The finally block
 * releases the monitor even when the callback throws, so callers must not release it themselves.
 */
package com.belvovio.signature.internal.c.a.i.internal.sync;

import com.belvovio.signature.internal.array.ActionDelegate2;

public class SynchronizedHolder<T> {
    /**
     * Only the reference is final. Callbacks receive the same object each time, so any change one
     * makes is seen by later callbacks.
     */
    private final T value;
    /**
     * Each holder creates its own monitor instance at construction.
     */
    private final PathExecutor monitor = new PathExecutor();

    public SynchronizedHolder(T value) {
        this.value = value;
    }


    public final void runExclusive(ActionDelegate2<T> action) {
        // Entered before the try, so if acquiring throws, the finally block does not run and no
        // exit is attempted.
        this.monitor.enterWriteLock();
        try {
            action.invoke(this.value);
        } finally {
            this.monitor.exitWriteLock();
        }
    }

    /**
     * T stays the held value's type; T1 is the extra argument passed after it.
     */
    public final <T1> void runExclusive(com.belvovio.signature.internal.core.base.runtime.internal.delegates.actions.Action2<T, T1> action, T1 t1) {
        this.monitor.enterWriteLock();
        try {
            action.invoke(this.value, t1);
        } finally {
            this.monitor.exitWriteLock();
        }
    }

    public final <T1, T2> void runExclusive(com.belvovio.signature.internal.core.base.runtime.internal.delegates.actions.Action3<T, T1, T2> action, T1 t1, T2 t2) {
        this.monitor.enterWriteLock();
        try {
            action.invoke(this.value, t1, t2);
        } finally {
            this.monitor.exitWriteLock();
        }
    }

    public final <T1, T2, T3> void runExclusive(com.belvovio.signature.internal.core.base.runtime.internal.delegates.actions.Action4<T, T1, T2, T3> action, T1 t1, T2 t2, T3 t3) {
        this.monitor.enterWriteLock();
        try {
            action.invoke(this.value, t1, t2, t3);
        } finally {
            this.monitor.exitWriteLock();
        }
    }

    public final <T1, T2, T3, T4> void runExclusive(com.belvovio.signature.internal.core.base.runtime.internal.delegates.actions.Action5<T, T1, T2, T3, T4> action, T1 t1, T2 t2, T3 t3, T4 t4) {
        this.monitor.enterWriteLock();
        try {
            action.invoke(this.value, t1, t2, t3, t4);
        } finally {
            this.monitor.exitWriteLock();
        }
    }

    public final <T1, T2, T3, T4, T5> void runExclusive(com.belvovio.signature.internal.core.base.runtime.internal.delegates.actions.Action6<T, T1, T2, T3, T4, T5> action, T1 t1, T2 t2, T3 t3, T4 t4, T5 t5) {
        this.monitor.enterWriteLock();
        try {
            action.invoke(this.value, t1, t2, t3, t4, t5);
        } finally {
            this.monitor.exitWriteLock();
        }
    }


    /**
     * Same bracket as runExclusive, but through the monitor's read-lock calls.
     */
    public final void runShared(ActionDelegate2<T> action) {
        this.monitor.enterReadLock();
        try {
            action.invoke(this.value);
        } finally {
            this.monitor.exitReadLock();
        }
    }

    public final <T1> void runShared(com.belvovio.signature.internal.core.base.runtime.internal.delegates.actions.Action2<T, T1> action, T1 t1) {
        this.monitor.enterReadLock();
        try {
            action.invoke(this.value, t1);
        } finally {
            this.monitor.exitReadLock();
        }
    }

    public final <T1, T2> void runShared(com.belvovio.signature.internal.core.base.runtime.internal.delegates.actions.Action3<T, T1, T2> action, T1 t1, T2 t2) {
        this.monitor.enterReadLock();
        try {
            action.invoke(this.value, t1, t2);
        } finally {
            this.monitor.exitReadLock();
        }
    }

    /**
     * The largest shared overload takes three extra arguments, two fewer than the largest
     * runExclusive.
     */
    public final <T1, T2, T3> void runShared(com.belvovio.signature.internal.core.base.runtime.internal.delegates.actions.Action4<T, T1, T2, T3> action, T1 t1, T2 t2, T3 t3) {
        this.monitor.enterReadLock();
        try {
            action.invoke(this.value, t1, t2, t3);
        } finally {
            this.monitor.exitReadLock();
        }
    }

}
