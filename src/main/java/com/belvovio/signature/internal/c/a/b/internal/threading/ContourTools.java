/*
 * Provides the base for the package's wait handles: one monitor, syncRoot, guards a signaled flag,
 * a waitingCount and a CountDownLatch. waitOne blocks on syncRoot's monitor, while waitAll and
 * waitAny install one shared latch into every handle and await that. Code that sets signaled
 * therefore has to both notify syncRoot and count down getLatch() for both kinds of wait to wake.
 * A successful wait consumes the signal through resetIfSignaled. TimeSpan overloads truncate to
 * whole milliseconds and accept -1 (no limit) up to Integer.MAX_VALUE.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.Handle;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.TimeSpan;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ThreadInterruptedException2;
import com.belvovio.signature.internal.c.a.b.internal.runtime.ReliabilityContract;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class ContourTools implements Releasable
{
    /**
     * Signals are set under this monitor, waitOne waits on it and is notified through it, and
     * every latch swap here also happens while holding it.
     */
    protected final Object syncRoot = new Object();
    protected boolean signaled = false;
    /**
     * While this is nonzero, resetIfSignaled leaves signaled set instead of consuming it.
     */
    protected int waitingCount = 0;
    /**
     * Starts with count 1, and resetIfSignaled installs a fresh count-1 latch.
     */
    private CountDownLatch latch = null;

    protected ContourTools()
    {
        latch = new CountDownLatch(1);
    }

    /**
     * Package-private so that the static waits and subclasses in this package can read and swap
     * the latch; each caller in this document holds syncRoot when it does.
     */
    CountDownLatch getLatch()
    {
        return latch;
    }

    void setLatch(CountDownLatch latch)
    {
        this.latch = latch;
    }

    /**
     * A Handle wrapping -1, the value these methods use for an unlimited wait.
     */
    protected static final Handle infiniteTimeout = new Handle(-1);

    private Handle timeoutHandle;

    /**
     * waitAny returns this when no handle ended up signaled; 0x102 is 258.
     */
    public static final int WAIT_TIMEOUT = 0x102;

    private boolean disposed = false;

    public void dispose()
    {
        release();
    }


    public void release()
    {
        disposed = true;
    }

    public static boolean signalAndWait(ContourTools toSignal, ContourTools toWaitOn)
    {
        // Waits without a limit; exitContext is passed along, but no wait in this class reads it.
        return signalAndWait(toSignal, toWaitOn, -1, false);
    }

    public static boolean signalAndWait(ContourTools toSignal, ContourTools toWaitOn, TimeSpan timeout, boolean exitContext)
    {
        // The cast truncates fractional milliseconds, so 1.9 ms becomes 1 and -0.5 ms becomes 0.
        long millis = (long) timeout.getTotalMilliseconds();
        if (-1 <= millis && Integer.MAX_VALUE >= millis)
        {
            return signalAndWait(toSignal, toWaitOn, (int) millis, exitContext);
        }
        throw new ArgumentOutOfRangeException2("timeout",
                "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
    }

    /**
     * Signals toSignal and then waits on toWaitOn. The two steps are not atomic, so a thread woken
     * by the signal can act before this thread starts waiting. toSignal must be a WaitHandle3 at
     * runtime, because it is cast to one.
     */
    public static boolean signalAndWait(ContourTools toSignal, ContourTools toWaitOn, int millisecondsTimeout, boolean exitContext)
    {
        if (toSignal == null)
        {
            throw new ArgumentNullException2("toSignal");
        }
        if (toWaitOn == null)
        {
            throw new ArgumentNullException2("toWaitOn");
        }
        // Only the lower bound needs checking, because an int cannot exceed Integer.MAX_VALUE.
        if (-1 > millisecondsTimeout)
        {
            throw new ArgumentOutOfRangeException2("millisecondsTimeout",
                    "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }
        ((WaitHandle3) toSignal).set();
        return toWaitOn.waitOne(millisecondsTimeout, exitContext);
    }

    public static boolean waitAll(ContourTools[] waitHandles)
    {
        // Defaults to an unlimited wait with exitContext true.
        return waitAll(waitHandles, -1, true);
    }

    public static boolean waitAll(ContourTools[] waitHandles, int millisecondsTimeout)
    {
        return waitAll(waitHandles, millisecondsTimeout, true);
    }

    public static boolean waitAll(ContourTools[] waitHandles, TimeSpan timeout)
    {
        return waitAll(waitHandles, timeout, true);
    }

    public static boolean waitAll(ContourTools[] waitHandles, TimeSpan timeout, boolean exitContext)
    {
        long millis = (long) timeout.getTotalMilliseconds();
        if (-1 <= millis && Integer.MAX_VALUE >= millis)
        {
            return waitAll(waitHandles, (int) millis, exitContext);
        }
        throw new ArgumentOutOfRangeException2("timeout",
                "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
    }

    /**
     * All handles share one latch of count n. Handles already signaled are counted down at
     * once. Returns true only if all n count down in time, and then resets each handle. An
     * empty array gives a zero-count latch and returns true at once.
     */
    public static boolean waitAll(ContourTools[] waitHandles, int millisecondsTimeout, boolean exitContext)
    {
        // Every argument check runs before any handle's latch is touched, so bad input leaves all
        // handles unchanged.
        if (waitHandles == null)
        {
            throw new ArgumentNullException2("waitHandles");
        }
        for (int i = 0; i < waitHandles.length; i++)
        {
            if (waitHandles[i] == null)
            {
                throw new ArgumentNullException2("waitHandle");
            }
        }
        if (-1 <= millisecondsTimeout && Integer.MAX_VALUE >= millisecondsTimeout)
        {
            // Example: three handles with one already signaled give a latch of 3 that setup counts
            // down to 2, so two more countdowns must arrive before the timeout.
            CountDownLatch latch = new CountDownLatch(waitHandles.length);
            for (int i = 0; i < waitHandles.length; i++)
            {
                // An unsignaled handle only gets the shared latch; a signaled one also counts it
                // down.
                synchronized (waitHandles[i].syncRoot)
                {
                    if (!waitHandles[i].signaled)
                    {
                        waitHandles[i].setLatch(latch);
                    }
                    else
                    {
                        latch.countDown();
                        waitHandles[i].setLatch(latch);
                    }
                }
            }
            try
            {
                // -1 awaits without limit, 0 polls with a one-nanosecond await, and any other
                // value waits that many milliseconds.
                if (millisecondsTimeout == -1)
                {
                    latch.await();
                }
                else if (millisecondsTimeout == 0)
                {
                    latch.await(1, TimeUnit.NANOSECONDS);
                }
                else
                {
                    latch.await(millisecondsTimeout, TimeUnit.MILLISECONDS);
                }
            }
            catch (InterruptedException e)
            {
                // Interruption surfaces as InvalidOperationException2 carrying the interrupt's
                // message.
                throw new InvalidOperationException2(e.getMessage());
            }
            // On timeout the result is false, the signaled flags are left as they are, and each
            // handle keeps the shared latch until a reset or a later wait replaces it.
            boolean allSignaled = latch.getCount() == 0;
            if (allSignaled)
            {
                // resetIfSignaled skips any handle whose waitingCount is nonzero, so that handle
                // stays signaled.
                for (int i = 0; i < waitHandles.length; i++)
                {
                    waitHandles[i].resetIfSignaled();
                }
            }
            return allSignaled;
        }
        else
        {
            throw new ArgumentOutOfRangeException2("timeout",
                    "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }
    }

    @ReliabilityContract(corruptionState = 3, cerType = 1)
    public static int waitAny(ContourTools[] waitHandles)
    {
        return waitAny(waitHandles, -1, true);
    }

    @ReliabilityContract(corruptionState = 3, cerType = 1)
    public static int waitAny(ContourTools[] waitHandles, int millisecondsTimeout)
    {
        return waitAny(waitHandles, millisecondsTimeout, true);
    }

    @ReliabilityContract(corruptionState = 3, cerType = 1)
    public static int waitAny(ContourTools[] waitHandles, TimeSpan timeout)
    {
        return waitAny(waitHandles, timeout, true);
    }

    @ReliabilityContract(corruptionState = 3, cerType = 1)
    public static int waitAny(ContourTools[] waitHandles, TimeSpan timeout, boolean exitContext)
    {
        // Truncates to whole milliseconds and casts to int; the int overload does the range check.
        return waitAny(waitHandles, (int) ((long) timeout.getTotalMilliseconds()), exitContext);
    }

    /**
     * Returns the index of the first signaled handle in array order, or WAIT_TIMEOUT. A handle
     * already signaled returns at once, before later handles get the shared latch.
     */
    @ReliabilityContract(corruptionState = 3, cerType = 1)
    public static int waitAny(ContourTools[] waitHandles, int millisecondsTimeout, boolean exitContext)
    {
        if (waitHandles == null)
        {
            throw new ArgumentNullException2("waitHandles");
        }
        for (int i = 0; i < waitHandles.length; i++)
        {
            if (waitHandles[i] == null)
            {
                throw new ArgumentNullException2("waitHandle");
            }
        }
        if (-1 <= millisecondsTimeout && Integer.MAX_VALUE >= millisecondsTimeout)
        {
            // With a count of 1, the first countdown from any handle wakes the wait.
            CountDownLatch latch = new CountDownLatch(1);
            for (int i = 0; i < waitHandles.length; i++)
            {
                synchronized (waitHandles[i].syncRoot)
                {
                    if (waitHandles[i].signaled)
                    {
                        // Returning here leaves the handles before i holding this latch. Example:
                        // with [A, B] and only B signaled, A gets the latch and the call returns 1
                        // without waiting.
                        waitHandles[i].resetIfSignaled();
                        return i;
                    }
                    else
                    {
                        waitHandles[i].setLatch(latch);
                    }
                }
            }
            try
            {
                if (millisecondsTimeout == -1)
                {
                    latch.await();
                }
                else if (millisecondsTimeout == 0)
                {
                    latch.await(1, TimeUnit.NANOSECONDS);
                }
                else
                {
                    latch.await(millisecondsTimeout, TimeUnit.MILLISECONDS);
                }
            }
            catch (InterruptedException e)
            {
                throw new InvalidOperationException2(e.getMessage());
            }
            // Both a wake-up and a timeout end in this rescan. If several handles became signaled,
            // the lowest index is returned and only that handle is reset.
            for (int i = 0; i < waitHandles.length; i++)
            {
                synchronized (waitHandles[i].syncRoot)
                {
                    if (waitHandles[i].signaled)
                    {
                        waitHandles[i].resetIfSignaled();
                        return i;
                    }
                }
            }
            return WAIT_TIMEOUT;
        }
        else
        {
            throw new ArgumentOutOfRangeException2("timeout",
                    "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }
    }

    public boolean waitOne()
    {
        return waitOne(-1, false);
    }

    public boolean waitOne(int millisecondsTimeout)
    {
        return waitOne(millisecondsTimeout, false);
    }

    public boolean waitOne(TimeSpan timeout)
    {
        return waitOne(timeout, false);
    }

    public boolean waitOne(TimeSpan timeout, boolean exitContext)
    {
        long millis = (long) timeout.getTotalMilliseconds();
        if (-1 <= millis && Integer.MAX_VALUE >= millis)
        {
            return waitOne((int) millis, exitContext);
        }
        throw new ArgumentOutOfRangeException2("timeout",
                "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
    }

    public boolean waitOne(int millisecondsTimeout, boolean exitContext)
    {
        // Values below -1 are rejected; -1 means no limit.
        if (millisecondsTimeout < -1)
        {
            throw new ArgumentOutOfRangeException2("timeout");
        }

        synchronized (syncRoot)
        {
            int count = 0;

            // A handle that is already signaled skips waiting: the signal is consumed and the call
            // returns true.
            if (!this.signaled)
            {
                try
                {
                    if (millisecondsTimeout == -1)
                    {
                        // The loop rechecks after every wake, so spurious wake-ups and notifies
                        // meant for other waiters send the thread back to waiting.
                        while (!this.signaled)
                        {
                            syncRoot.wait();
                        }
                        resetIfSignaled();
                        return true;
                    }
                    // a zero timeout still waits for one millisecond
                    syncRoot.wait(millisecondsTimeout == 0 ? 1L : millisecondsTimeout);
                    // A timed wait runs once, without a loop, so the result is whatever signaled
                    // holds when the thread wakes, whether by notify, timeout or a spurious
                    // wake-up.
                    boolean wasSignaled = this.signaled;
                    resetIfSignaled();
                    return wasSignaled;
                }
                catch (InterruptedException e1)
                {
                    // Interruption surfaces as ThreadInterruptedException2.
                    throw new ThreadInterruptedException2(e1.getMessage());
                }
            }
            resetIfSignaled();
            return true;
        }
    }

    /**
     * Consumes a signal the way an auto-reset event does: it clears signaled and installs a fresh
     * count-1 latch, so later countdowns from this handle no longer reach the latch a finished
     * waitAll or waitAny shared. It does nothing when the handle is unsignaled or waitingCount is
     * nonzero.
     */
    private void resetIfSignaled()
    {
        synchronized (syncRoot)
        {
            if (waitingCount == 0)
            {
                if (signaled)
                {
                    this.signaled = false;
                    this.setLatch(new CountDownLatch(1));
                }
            }
        }
    }
}
