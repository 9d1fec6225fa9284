/*
 * Concrete event: reset clears the signaled flag, and signal sets it, wakes every waiter on
 * syncLock and counts down the current latch. The waitCount passed to the constructor decides
 * whether a finished wait clears the signal again.
 */
package com.belvovio.signature.internal.threading;

public class ResetEvent extends EventWaitHandle {

    public ResetEvent(boolean signaled, int waitCount) {
        this.signaled = signaled;
        this.waitCount = waitCount;
    }

    public boolean reset() {
        synchronized (syncLock) {
            this.signaled = false;
        }
        return true;
    }

    public boolean signal() {
        synchronized (syncLock) {
            this.signaled = true;
            syncLock.notifyAll();
            this.getLatch().countDown();
        }
        return true;
    }
}
