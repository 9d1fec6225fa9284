/*
 * Extends WaitHandle2 with constructors that set the inherited signaled flag and waiting count, a
 * reset that clears the flag, and a set that raises it, wakes every waiter on syncRoot and counts
 * down the latch, all while holding syncRoot.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

public class WaitHandle3 extends WaitHandle2
{
    static boolean parseMode(int mode)
    {
        // Maps 0 to false and 1 to true. Any other value throws ArgumentException2.
        if (mode >= 0 && mode <= 1)
            return (mode == 1);
        throw new ArgumentException2("mode");
    }

    public WaitHandle3(boolean initialState, int count)
    {
        signaled = initialState;
        waitingCount = count;
    }

    public WaitHandle3(boolean initialState, int count, String name)
    {
        this(initialState, count);
    }

    public WaitHandle3(boolean initialState, int count, String name, boolean[] parameters)
    {
        this(initialState, count);
    }

    public boolean resetIfSignaled()
    {
        synchronized (syncRoot)
        {
            signaled = false;
        }
        // Returns true whether or not the handle was signaled before the call.
        return true;
    }

    public boolean set()
    {
        synchronized (syncRoot)
        {
            signaled = true;
            syncRoot.notifyAll();
            getLatch().countDown();
        }
        return true;
    }
}
