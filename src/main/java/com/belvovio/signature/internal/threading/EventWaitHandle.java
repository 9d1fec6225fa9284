/*
 * Wait handle built on a Java monitor: waiters block on syncLock, and subclasses set the signaled
 * flag and notify under that same lock. waitTimeout returns at once if the flag is already set;
 * otherwise it waits once, with no loop, and on waking reports the outcome. Each normal return
 * then calls resetIfIdle, which clears the flag and installs a fresh one-shot CountDownLatch only
 * when waitCount is zero. The latch is kept beside the flag for subclasses that count it down when
 * signalling.
 */
package com.belvovio.signature.internal.threading;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;

import java.util.concurrent.CountDownLatch;

public abstract class EventWaitHandle implements IDisposable {
    protected final Object syncLock = new Object();
    protected boolean signaled = false;
    /**
     * Zero makes a finished wait clear the signal (see resetIfIdle); any other value leaves the
     * signal set.
     */
    protected int waitCount = 0;
    private CountDownLatch latch = null;
    protected static final IntPtr INFINITE_TIMEOUT = new IntPtr(-1L);
    private boolean disposed = false;

    protected EventWaitHandle() {
        this.latch = new CountDownLatch(1);
    }

    CountDownLatch getLatch() {
        return latch;
    }

    void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    public void close() {
        this.dispose();
    }

    @Override
    public void dispose() {
        this.disposed = true;
    }

    public boolean waitOne() {
        return this.waitTimeout(-1, false);
    }

    public boolean waitTimeout(int timeout, boolean exitContext) {
        // Only -1 (wait forever) and non-negative millisecond values are accepted.
        if (timeout < -1) throw new ArgumentOutOfRangeException("timeout");
        synchronized (syncLock) {
            int count = 0;
            if (!signaled) {
                try {
                    // An infinite wait reports true once woken and does not recheck the flag.
                    if (timeout == -1) {
                        syncLock.wait();
                        this.resetIfIdle();
                        return true;
                    } else {
                        // Object.wait(0) would block forever, so a zero timeout waits 1 ms
                        // instead; e.g. waitTimeout(0, false) on an unsignaled event waits about 1
                        // ms and returns false unless it is signaled in that window.
                        syncLock.wait(timeout == 0 ? 1L : timeout);
                        // Read before resetIfIdle, which may clear the flag.
                        boolean wasSignaled = this.signaled;
                        this.resetIfIdle();
                        return wasSignaled;
                    }
                } catch (InterruptedException e) {
                    // The checked InterruptedException is turned into an unchecked exception that
                    // keeps its message.
                    throw new ThreadInterruptedException2(e.getMessage());
                }
            } else {
                this.resetIfIdle();
                return true;
            }
        }
    }

    /**
     * Callers already hold syncLock; taking it again is allowed because Java monitors are
     * reentrant.
     */
    private void resetIfIdle() {
        synchronized (syncLock) {
            if (this.waitCount == 0 && this.signaled) {
                this.signaled = false;
                // A CountDownLatch that has reached zero cannot be reset, so a new one is created
                // for the next signal.
                this.setLatch(new CountDownLatch(1));
            }
        }
    }
}
