/*
 * set marks the inherited state signalled, wakes every thread waiting on the inherited lock and
 * counts down its latch; autoReset only clears the flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

public class ResettableEvent extends WaitHandle2
{
    /**
     * Maps 0 to false and 1 to true; any other value throws.
     */
    static boolean parseMode(int mode)
    {

        if (mode >= 0 && mode <= 1) {
            return mode == 1;
        } else {
            throw new ArgumentException3("mode");
        }
    }

    public ResettableEvent(boolean initialState, int autoOrManual)
    {
        signaled = initialState;
        // The mode number is stored unchanged in the inherited waiterCount field.
        waiterCount = autoOrManual;
    }

    // The name is ignored.
    public ResettableEvent(boolean initialState, int autoOrManual, String name)
    {
        this(initialState, autoOrManual);
    }

    // The name and createdNew are ignored.
    public ResettableEvent(boolean initialState, int autoOrManual, String name, boolean[] createdNew)
    {
        this(initialState, autoOrManual);
    }

    /**
     * Clears the flag under the lock but leaves the latch as it is; always returns true.
     */
    public boolean autoReset()
    {
        synchronized (lock)
        {
            signaled = false;
        }
        return true;
    }

    /**
     * The flag, the notifyAll and the countdown all happen under the lock, so a waiter woken here
     * sees signaled already true.
     */
    public boolean set()
    {
        synchronized (lock)
        {
            signaled = true;
            lock.notifyAll();
            getLatch().countDown();
        }

        return true;
    }
}
