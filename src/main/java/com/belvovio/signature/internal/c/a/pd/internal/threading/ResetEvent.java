/*
 * A settable event whose ready flag is guarded by syncObj: set marks it ready, wakes every thread
 * waiting on syncObj and counts down the latch, while reset only clears the flag. The mode is
 * stored unchanged, and the name and createdNew arguments are ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;

/**
 * Represents a thread synchronization event.
 *
 */
public class ResetEvent extends WaitHandle2 {

    /**
     * Accepts only 0 or 1; 1 means auto-reset.
     */
    static boolean isAutoReset(int mode) {
        if (mode < 0 || mode > 1)
            throw new ArgumentException("mode");
        return mode == 1;
    }

    public ResetEvent(boolean initialState, int mode) {
        isReady = initialState;
        eventResetMode = mode;
    }

    public ResetEvent(boolean initialState, int mode, String name) {
        this(initialState, mode);
    }

    public ResetEvent(boolean initialState, int mode, String name, boolean[] createdNew) {
        this(initialState, mode);
    }

    public boolean reset() {
        synchronized (syncObj) {
            isReady = false;
        }
        return true;
    }

    public boolean set() {
        synchronized (syncObj) {
            isReady = true;
            syncObj.notifyAll();
            getCountDownLatch().countDown();
        }
        return true;
    }
}
