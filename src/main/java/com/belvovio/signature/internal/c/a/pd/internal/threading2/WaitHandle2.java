/*
 * Base for waitable handles whose signal is a boolean guarded by a shared monitor, plus a
 * CountDownLatch that lets one multi-handle wait hear about signals on many handles. waitOne
 * blocks on the monitor, while waitAll and waitAny give every handle one shared latch and await
 * it, then scan the signaled flags to decide the result. A successful wait calls autoReset, which
 * clears the flag and installs a fresh single-count latch. Signalling is done by subclasses;
 * signalAndWait casts its first argument to ResettableEvent to call set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.common.PortInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TimeSpan;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Signal state is kept in two forms: the signaled flag, guarded by lock and used by waitOne,
 * waitAll and waitAny, and a CountDownLatch used by waitAll and waitAny.
 */
public abstract class WaitHandle2 implements Disposable {

    /**
     * Set only by dispose; no wait method here reads it.
     */
    private boolean disposed;
    /**
     * Replaced by waitAll and waitAny with a latch shared across all handles in the call, and by
     * autoReset with a new latch of count 1.
     */
    private CountDownLatch latch = null;

    /**
     * Guards signaled and the latch swap, and is the monitor that waitOne waits on, so signalling
     * code must notify on this same object.
     */
    protected final Object lock = new Object();
    protected static final NativeHandle infiniteTimeout = new NativeHandle(-1L);
    /**
     * autoReset clears this only while waiterCount is zero.
     */
    protected boolean signaled = false;
    protected int waiterCount = 0;
    private NativeHandle timeout;

    /**
     * Returned by waitAny when the wait ends with no handle signaled.
     */
    public static final int WaitTimeout = 0x102;

    // Constructors
    protected WaitHandle2() {
        // A new handle starts unsignaled with a latch that one countDown will release.
        latch = new CountDownLatch(1);
    }

    CountDownLatch getLatch() {
        return latch;
    }

    void setLatch(CountDownLatch handle) {
        latch = handle;
    }

    public void close6() {
        this.dispose();
    }

    // Methods
    @Override
    public void dispose() {
        disposed = true;
    }

    /**
     * -1 means wait without a time limit.
     */
    public static boolean signalAndWait(WaitHandle2 toSignal, WaitHandle2 toWaitOn) {
        return signalAndWait(toSignal, toWaitOn, -1, false);
    }

    public static boolean signalAndWait(WaitHandle2 toSignal, WaitHandle2 toWaitOn, TimeSpan timeout,
                                        boolean exitContext) {
        long milliseconds = (long) timeout.getTotalMilliseconds();
        // The TimeSpan is truncated to whole milliseconds first; for example 1.9 ms becomes 1 and
        // passes, while -2 ms is rejected here.
        if (-1L <= milliseconds && Integer.MAX_VALUE >= milliseconds) {
            return signalAndWait(toSignal, toWaitOn, (int) milliseconds, exitContext);
        } else {
            throw new ArgumentOutOfRangeException2("timeout",
                    "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }
    }

    public static boolean signalAndWait(WaitHandle2 toSignal, WaitHandle2 toWaitOn,
                                        int millisecondsTimeout, boolean exitContext) {
        if (null == toSignal) {
            throw new ArgumentNullException2("toSignal");
        }
        if (null == toWaitOn) {
            throw new ArgumentNullException2("toWaitOn");
        }
        if (-1 > millisecondsTimeout) {
            throw new ArgumentOutOfRangeException2("millisecondsTimeout",
                    "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }
        // toSignal must be a ResettableEvent; any other subclass fails this cast before anything
        // is signaled or waited on.
        ResettableEvent e = (ResettableEvent) toSignal;
        e.set();
        return toWaitOn.waitOne(millisecondsTimeout, exitContext);
    }

    /**
     * These overloads all pass exitContext as true, which the int overload accepts but does not
     * use.
     */
    public static boolean waitAll(WaitHandle2[] waitHandles) {
        return waitAll(waitHandles, -1, true);
    }

    public static boolean waitAll(WaitHandle2[] waitHandles, int millisecondsTimeout) {
        return waitAll(waitHandles, millisecondsTimeout, true);
    }

    public static boolean waitAll(WaitHandle2[] waitHandles, TimeSpan timeout) {
        return waitAll(waitHandles, timeout, true);
    }

    public static boolean waitAll(WaitHandle2[] waitHandles, TimeSpan timeout,
                                  boolean exitContext) {
        long milliseconds = (long) timeout.getTotalMilliseconds();
        if (-1L <= milliseconds && Integer.MAX_VALUE >= milliseconds) {
            return waitAll(waitHandles, (int) milliseconds, exitContext);
        } else {
            throw new ArgumentOutOfRangeException2("timeout",
                    "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }
    }

    public static boolean waitAll(WaitHandle2[] waitHandles, int millisecondsTimeout,
                                  boolean exitContext) {
        if (null == waitHandles) {
            throw new ArgumentNullException2("waitHandles");
        }
        for (int i = 0; i < waitHandles.length; i++) {
            if (null == waitHandles[i]) {
                throw new ArgumentNullException2("waitHandle");
            }
        }
        final long maxValue = Integer.MAX_VALUE;
        if (-1 <= millisecondsTimeout && maxValue >= millisecondsTimeout) {
            // The latch needs one countDown per handle. With three handles of which one is already
            // signaled, the count drops to 2 during setup and two more signals must arrive; an
            // empty array gives count 0, so the wait returns true at once.
            CountDownLatch handle = new CountDownLatch(waitHandles.length);
            for (int i = 0; i < waitHandles.length; i++) {
                // Each flag is checked and the latch attached under that handle's lock, so a
                // signal cannot land between the check and the attach and be missed.
                synchronized (waitHandles[i].lock) {
                    if (!waitHandles[i].signaled) {
                        waitHandles[i].setLatch(handle);
                    } else {
                        handle.countDown();
                        waitHandles[i].setLatch(handle);
                    }
                }
            }
            boolean status = true;

            try {
                if (millisecondsTimeout == -1) {
                    handle.await();
                } else if (millisecondsTimeout == 0) {
                    // A zero timeout becomes a one-nanosecond wait, which in effect only polls the
                    // current count.
                    handle.await(1, TimeUnit.NANOSECONDS);
                } else {
                    handle.await(millisecondsTimeout, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                // An interrupt while waiting is reported as InvalidOperationException2 rather than
                // a false result.
                throw new InvalidOperationException2(e.getMessage());
            }

            // verify if object was signaled
            status = handle.getCount() == 0L;

            // Flags are cleared only when every handle was signaled; on timeout all flags are left
            // as they were.
            if (status) {
                for (int i = 0; i < waitHandles.length; i++) {
                    waitHandles[i].autoReset();
                }
            }
            return status;
        } else {
            throw new ArgumentOutOfRangeException2("timeout",
                    "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }
    }

    @PortInfo(level = 3, kind = 1)
    public static int waitAny(WaitHandle2[] waitHandles) {
        return waitAny(waitHandles, -1, true);
    }

    @PortInfo(level = 3, kind = 1)
    public static int waitAny(WaitHandle2[] waitHandles, int millisecondsTimeout) {
        return waitAny(waitHandles, millisecondsTimeout, true);
    }

    @PortInfo(level = 3, kind = 1)
    public static int waitAny(WaitHandle2[] waitHandles, TimeSpan timeout) {
        return waitAny(waitHandles, timeout, true);
    }

    @PortInfo(level = 3, kind = 1)
    public static int waitAny(WaitHandle2[] waitHandles, TimeSpan timeout,
                              boolean exitContext) {
        // No range check happens here; the value is cast to int and checked by the int overload.
        return waitAny(waitHandles, (int) (long) timeout.getTotalMilliseconds(), exitContext);
    }

    @PortInfo(level = 3, kind = 1)
    public static int waitAny(WaitHandle2[] waitHandles, int millisecondsTimeout,
                              boolean exitContext) {
        if (null == waitHandles) {
            throw new ArgumentNullException2("waitHandles");
        }
        for (int i = 0; i < waitHandles.length; i++) {
            if (null == waitHandles[i]) {
                throw new ArgumentNullException2("waitHandle");
            }
        }
        final long maxValue = Integer.MAX_VALUE;
        if (-1 <= millisecondsTimeout && maxValue >= millisecondsTimeout) {
            // Lowest index wins. A handle already signaled returns immediately, and the
            // rest share one latch of count 1, so any signal wakes the wait. With an empty array
            // nothing can count that latch down.
            CountDownLatch handle = new CountDownLatch(1);
            for (int i = 0; i < waitHandles.length; i++) {
                synchronized (waitHandles[i].lock) {
                    if (waitHandles[i].signaled) {
                        waitHandles[i].autoReset();
                        return i;
                    } else {
                        // Each unsignaled handle before the first signaled one gets the shared
                        // latch; the scan stops at a signaled handle, so later handles keep their
                        // old latch.
                        waitHandles[i].setLatch(handle);
                    }
                }
            }

            try {
                if (millisecondsTimeout == -1) {
                    handle.await();
                } else if (millisecondsTimeout == 0) {
                    handle.await(1, TimeUnit.NANOSECONDS);
                } else {
                    handle.await(millisecondsTimeout, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                throw new InvalidOperationException2(e.getMessage());
            }

            // After waking, the flags are scanned again from index 0, so the result is the lowest
            // signaled index, not necessarily the handle whose signal released the latch.
            for (int i = 0; i < waitHandles.length; i++) {
                synchronized (waitHandles[i].lock) {
                    if (waitHandles[i].signaled) {
                        waitHandles[i].autoReset();
                        return i;
                    }
                }
            }

            // A timeout, or a latch release with no flag still set, ends here.
            return WaitTimeout;
        } else {
            throw new ArgumentOutOfRangeException2("timeout",
                    "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }
    }

    /**
     * The waitOne overloads without exitContext pass false; the parameter is not used.
     */
    public boolean waitOne() {
        return waitOne(-1, false);
    }

    public boolean waitOne(int millisecondsTimeout) {
        return waitOne(millisecondsTimeout, false);
    }

    public boolean waitOne(TimeSpan timeout) {
        return waitOne(timeout, false);
    }

    public boolean waitOne(TimeSpan timeout, boolean exitContext) {
        long milliseconds = (long) timeout.getTotalMilliseconds();
        if (-1L <= milliseconds && Integer.MAX_VALUE >= milliseconds) {
            return waitOne((int) milliseconds, exitContext);
        } else {
            throw new ArgumentOutOfRangeException2("timeout",
                    "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }
    }

    /**
     * Waits on the lock monitor, not the latch, so it relies on the signalling code calling notify
     * on lock.
     */
    public boolean waitOne(int millisecondsTimeout, boolean exitContext) {
        if (millisecondsTimeout < -1) {
            throw new ArgumentOutOfRangeException2("timeout");
        }

        synchronized (this.lock) {
            boolean ret = false;
            if (!this.signaled) {
                try {
                    if (millisecondsTimeout == -1) {
                        // With -1 the result is true after any return from wait, and the flag is
                        // not checked again before returning.
                        this.lock.wait();
                        ret = true;
                        autoReset();
                        return ret;
                    } else if (millisecondsTimeout >= 0) {
                        // Object.wait(0) would block forever, so a zero timeout is turned into a 1
                        // ms wait.
                        this.lock.wait(millisecondsTimeout == 0 ? 1 : millisecondsTimeout);
                        // After a timed wait the flag decides the result; a timeout that expires
                        // with no signal leaves false.
                        ret = this.signaled;
                    }
                } catch (InterruptedException e) {
                    throw new SuspendException(e.getMessage());
                }
            } else {
                ret = true;
            }
            // Reached both after a timed wait and when the handle was already signaled, so a
            // successful wait consumes the signal.
            autoReset();
            return ret;
        }
    }

    /**
     * Called from inside waitOne's synchronized block; Java monitors are reentrant, so taking the
     * lock again does not block.
     */
    private void autoReset() {
        synchronized (this.lock) {
            if (this.waiterCount == 0 && this.signaled) {
                this.signaled = false;
                // The old latch may already be counted down or shared with a multi-handle wait, so
                // a fresh count-1 latch is installed for the next signal.
                setLatch(new CountDownLatch(1));
            }
        }
    }
}
