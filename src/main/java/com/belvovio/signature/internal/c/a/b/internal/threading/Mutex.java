/*
 * Implements a mutual-exclusion lock on lockObject's monitor. held says whether a thread owns it,
 * owner names that thread, and holdCounts keeps a count for each thread that has taken it. waitOne
 * blocks until held is false and then takes ownership, counting repeat acquisitions. releaseMutex
 * decrements the calling thread's count and, when it reaches zero, clears held and wakes one
 * waiter. Named instances live in a static map, so create and openExisting with the same name
 * return the same object. These methods do not use the inherited signaled flag or latch.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ApplicationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NoSuchHandleException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ThreadInterruptedException2;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Mutex
        extends ContourTools
{
    private boolean initiallyOwned = false;
    private String name = null;
    private Thread owner;
    /**
     * Shared across all instances; reads and writes go through static synchronized methods or a
     * Mutex.class block, which use the same monitor.
     */
    private static HashMap<String, Mutex> namedMutexes = new HashMap<String, Mutex>();
    private boolean held = false;

    private Object lockObject = new Object();
    /**
     * releaseMutex removes a thread's entry once its count reaches 0.
     */
    private java.util.HashMap<Thread, AtomicInteger> holdCounts = new HashMap<Thread, AtomicInteger>();

    public Mutex()
    {
        this(false);
    }

    public Mutex(boolean initiallyOwned)
    {
        super();
        this.initiallyOwned = initiallyOwned;
        // owner starts as the creating thread; held is true only when initiallyOwned.
        this.owner = Thread.currentThread();
        if (initiallyOwned)
        {
            held = true;
            holdCounts.put(owner, new AtomicInteger(1));
        }
    }

    public static Mutex create(boolean initiallyOwned, String name)
    {
        // Discards the createdNew flag.
        return create(initiallyOwned, name, new boolean[1]);
    }

    public static Mutex create(boolean initiallyOwned, String name, boolean[] createdNew)
    {
        Mutex mutex = null;
        // Names over 260 characters are rejected first. Null or empty names give an unnamed mutex
        // that is never registered.
        if (name != null && name.length() > 260)
        {
            throw new ArgumentException2("Name is longer than 260 characters.");
        }

        if (!StringHelper.isNullOrEmpty(name))
        {
            // Lookup and registration share the Mutex.class lock, so two threads creating the same
            // name get one instance. An existing instance comes back unchanged, ignoring
            // initiallyOwned, and createdNew[0] becomes false. createdNew needs at least one
            // element.
            synchronized (Mutex.class)
            {
                mutex = lookupNamed(name);
                if (mutex != null)
                {
                    createdNew[0] = false;
                    return mutex;
                }
                mutex = new Mutex(initiallyOwned);
                mutex.name = name;
                registerNamed(mutex);
                createdNew[0] = true;
            }
        }
        else
        {
            mutex = new Mutex(initiallyOwned);
            createdNew[0] = true;
        }

        return mutex;
    }

    private static synchronized void registerNamed(Mutex mutex)
    {
        // The first mutex registered under a name wins; a later one with that name is not stored.
        if (mutex != null && !StringHelper.isNullOrEmpty(mutex.name) && !namedMutexes.containsKey(mutex.name))
        {
            namedMutexes.put(mutex.name, mutex);
        }
    }

    private static synchronized Mutex lookupNamed(String name)
    {
        if (!StringHelper.isNullOrEmpty(name))
        {
            return namedMutexes.get(name);
        }
        return null;
    }

    public void releaseMutex()
    {
        synchronized (lockObject)
        {
            Thread waitThread = Thread.currentThread();
            AtomicInteger holdCount = null;
            // ApplicationException2 is raised for a thread with no hold entry, for an unheld mutex
            // and for a non-positive count.
            if (!holdCounts.containsKey(waitThread))
                throw new ApplicationException2();

            holdCount = holdCounts.get(waitThread);
            if (!held)
                throw new ApplicationException2();
            if (holdCount.get() <= 0)
                throw new ApplicationException2();

            // Example: a count of 2 drops to 1 and the mutex stays held. From 1 it drops to 0, the
            // entry is removed, held turns false and one waiter is notified.
            holdCount.decrementAndGet();
            if (holdCount.get() == 0)
            {
                holdCounts.remove(waitThread);
            }
            held = holdCount.get() > 0;
            if (!held)
                lockObject.notify();
        }
    }

    public static Mutex openExisting(String name)
    {
        // A null name raises ArgumentNullException2, an empty or over-260-character name raises
        // ArgumentException2, and an unregistered name raises NoSuchHandleException.
        if (name == null)
            throw new ArgumentNullException2("name");
        if (name.length() == 0 || name.length() > 260)
            throw new ArgumentException2("name");
        Mutex mutex = lookupNamed(name);
        if (mutex == null)
            throw new NoSuchHandleException();
        return mutex;
    }

    public boolean isHeld()
    {
        synchronized (lockObject)
        {
            return held;
        }
    }

    @Override
    public boolean waitOne()
    {
        synchronized (lockObject)
        {
            Thread waitThread = Thread.currentThread();
            AtomicInteger holdCount = null;
            // A thread that already has an entry gets its count raised first. If that thread is
            // the owner and the mutex is held, nothing else happens, so each repeat needs its own
            // releaseMutex.
            if (holdCounts.containsKey(waitThread))
            {
                holdCount = holdCounts.get(waitThread);
                holdCount.incrementAndGet();
                if (held)
                {
                    if (owner != waitThread)
                    {
                        try
                        {
                            // Another thread owns the mutex: wait until releaseMutex clears held,
                            // then take ownership.
                            while (held)
                            {
                                lockObject.wait();
                            }
                            held = true;
                            owner = waitThread;
                        }
                        catch (InterruptedException e)
                        {
                            throw new ThreadInterruptedException2(e.getMessage());
                        }
                    }
                }
                else
                {
                    held = true;
                    owner = waitThread;
                }
            }
            else
            {
                // The entry is created before waiting and removed again on interruption, so the
                // thread is not left with a count for a lock it never got.
                holdCount = new AtomicInteger(1);
                holdCounts.put(waitThread, holdCount);
                if (held)
                {
                    try
                    {
                        while (held)
                        {
                            lockObject.wait();
                        }
                        held = true;
                        owner = waitThread;
                    }
                    catch (InterruptedException e)
                    {
                        holdCounts.remove(waitThread);
                        throw new ThreadInterruptedException2(e.getMessage());
                    }
                }
                else
                {
                    held = true;
                    owner = waitThread;
                }
            }
        }
        // This overload has no timeout; it either ends owning the mutex or throws.
        return true;
    }
}
