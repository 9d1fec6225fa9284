/*
 * A reentrant mutex with a per-thread hold count. When it has a name it is kept in a static
 * registry, so create and open with the same name return the same instance. waitOne blocks on the
 * instance's monitor while another thread owns it and counts each acquisition. release lowers the
 * calling thread's count and notifies one waiter once the mutex is no longer locked. The registry
 * is guarded by the class monitor, and each instance's state by its own monitor object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ApplicationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedMutex extends WaitHandle2 {

    private boolean initiallyOwned = false;
    private String name = null;
    /**
     * Every access goes through the NamedMutex class monitor: find and register are static
     * synchronized, and create synchronizes on NamedMutex.class, which is the same lock.
     */
    private static HashMap<String, NamedMutex> namedMutexes =
            new HashMap<String, NamedMutex>();
    private boolean locked = false;
    /**
     * Guards locked, owner and holdCounts.
     */
    private Object monitor = new Object();
    /**
     * Set to the constructing thread even when the mutex does not start owned.
     */
    private Thread owner;
    private HashMap<Thread, AtomicInteger> holdCounts =
            new HashMap<Thread, AtomicInteger>();

    public NamedMutex() {
        this(false);
    }

    /**
     * An initially owned mutex starts locked, with a hold count of 1 for the constructing thread.
     */
    public NamedMutex(boolean initiallyOwned) {
        this.initiallyOwned = initiallyOwned;
        owner = Thread.currentThread();
        if (initiallyOwned) {
            locked = true;
            holdCounts.put(owner, new AtomicInteger(1));
        }
    }

    public static NamedMutex create(boolean initiallyOwned, String name) {
        return create(initiallyOwned, name, new boolean[1]);
    }

    /**
     * createdNew[0] reports whether a new instance was made, so the array needs at least one slot.
     * A null or empty name gives a new unregistered mutex on each call. An existing named mutex is
     * returned unchanged and initiallyOwned is ignored. Example: create(true, "a"), then
     * create(false, "a") from another thread, returns the first instance with createdNew false,
     * still locked.
     */
    public static NamedMutex create(boolean initiallyOwned,
                                    String name, boolean[] createdNew) {
        NamedMutex result = null;

        if (name != null && name.length() > 260) {
            throw new ArgumentException("Name is longer than 260 characters.");
        }
        if (!StringUtils.isNullOrEmpty(name)) {
            // Lookup and registration share one class lock, so two concurrent creates with the
            // same name cannot make two instances.
            synchronized (NamedMutex.class) {
                result = find(name);
                if (result != null) {
                    createdNew[0] = false;
                    return result;
                }
                result = new NamedMutex(initiallyOwned);
                result.name = name;
                register(result);
                createdNew[0] = true;
            }
        } else {
            result = new NamedMutex(initiallyOwned);
            createdNew[0] = true;
        }
        return result;
    }

    /**
     * Skips null, unnamed and already registered mutexes, so the first registration of a name
     * wins.
     */
    synchronized private static void register(NamedMutex mutex) {
        if (mutex == null) {
            return;
        }
        if (!StringUtils.isNullOrEmpty(mutex.name)) {
            if (!namedMutexes.containsKey(mutex.name)) {
                namedMutexes.put(mutex.name, mutex);
            }
        }
    }

    synchronized private static NamedMutex find(String name) {
        if (StringUtils.isNullOrEmpty(name)) {
            return null;
        }
        return namedMutexes.get(name);
    }

    /**
     * Throws ApplicationException when the caller has no hold count, the mutex is unlocked, or the
     * count is not positive. Example: a thread that acquired twice has count 2; its first release
     * leaves 1 and stays locked, and its second removes the entry, unlocks and notifies one
     * waiter.
     */
    public void release() {
        synchronized (monitor) {
            Thread currentThread = Thread.currentThread();
            if (!holdCounts.containsKey(currentThread)) {
                throw new ApplicationException();
            }
            AtomicInteger holdCount = holdCounts.get(currentThread);
            if (!locked) {
                throw new ApplicationException();
            }
            if (holdCount.get() <= 0) {
                throw new ApplicationException();
            }
            holdCount.decrementAndGet();
            if (holdCount.get() == 0) {
                holdCounts.remove(currentThread);
            }
            // Recomputed only from the releasing thread's own count.
            locked = holdCount.get() > 0;
            if (!locked) {
                monitor.notify();
            }
        }
    }

    /**
     * A null name gives ArgumentNullException, an empty or over-260-character name gives
     * ArgumentException, and an unregistered name throws ResourceTypes.
     */
    public static NamedMutex open(String name) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        if (name.length() == 0 || name.length() > 260) {
            throw new ArgumentException("name");
        }

        NamedMutex m = find(name);
        if (m == null) {
            throw new ResourceTypes();
        }
        return m;
    }

    public boolean isLocked() {
        synchronized (monitor) {
            return locked;
        }
    }

    @Override
    public boolean waitOne() {
        synchronized (monitor) {
            Thread currentThread = Thread.currentThread();
            boolean success = true;
            if (holdCounts.containsKey(currentThread)) {
                holdCounts.get(currentThread).incrementAndGet();
                if (locked) {
                    if (owner != currentThread) {
                        try {
                            monitor.wait();
                            locked = true;
                            owner = currentThread;
                        } catch (InterruptedException ex) {
                            throw new ThreadInterruptedException2(ex.getMessage());
                        }
                    }
                } else {
                    locked = true;
                    owner = currentThread;
                }
            } else {
                holdCounts.put(currentThread, new AtomicInteger(1));
                if (locked) {
                    try {
                        while (locked) {
                            monitor.wait();
                        }
                        locked = true;
                        owner = currentThread;
                    } catch (InterruptedException ex) {
                        holdCounts.remove(currentThread);
                        throw new ThreadInterruptedException2(ex.getMessage());
                    }
                } else {
                    locked = true;
                    owner = currentThread;
                }
            }
            return success;
        }
    }
}
