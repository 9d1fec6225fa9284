/*
 * A wait handle whose signaled flag is changed by set and reset while holding the safeWaitHandle
 * lock; set also calls notifyAll on that object and counts down the latch from getLatch.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;

public class EventWaitHandle  extends WaitHandle {

    /**
     * Accepts only 0 or 1: 1 gives true, 0 false, and 2 throws ArgumentException.
     */
    static boolean toManualReset(int mode) {
        if (mode < EventResetMode.AutoReset || mode > EventResetMode.ManualReset) {
            throw new ArgumentException("mode");
        }

        return mode == EventResetMode.ManualReset;
    }

    public EventWaitHandle(boolean initialState, int mode) {
        this.signaled = initialState;
        this.resetMode = mode;
    }

    /**
     * The name is ignored, so this builds the same handle as the two-argument constructor.
     */
    public EventWaitHandle(boolean initialState, int mode, String name) {
        this(initialState, mode);
    }

    /**
     * Both name and createdNew are ignored.
     */
    public EventWaitHandle(boolean initialState, int mode, String name, boolean[] createdNew) {
        this(initialState, mode);
    }

    public boolean reset() {
        synchronized (safeWaitHandle) {
            signaled = false;
        }
        return true;
    }

    public boolean set() {
        synchronized (safeWaitHandle) {
            signaled = true;
            safeWaitHandle.notifyAll();
            getLatch().countDown();
        }
        return true;
    }
}
