/*
 * Gives monitor-style enter, exit, wait and pulse on any object. A static table maps each object
 * to an entry that holds a ReentrantLock and a signal event. The table is only read or changed
 * while synchronized on it, and blocking lock calls happen outside that block. enter and tryEnter
 * create an entry on first use, and exit drops it once no thread holds, queues on or waits for its
 * lock. waitFor gives up the lock, blocks on the signal and then takes the lock again, and pulse
 * or pulseAll wakes waiters. Calls from a thread that does not hold the lock raise
 * SynchronizationException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TimeSpan;

import java.util.Hashtable;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Provides a mechanism that synchronizes access to objects
 *
 */
public final class MonitorLock {

    /**
     * Keyed by the objects' equals and hashCode, so equal objects share one lock. Hashtable
     * rejects null keys, which is why every method checks obj first.
     */
    private static final Hashtable<Object, LockEntry> entries;

    static {
        entries = new Hashtable<Object, LockEntry>(20);
    }

    // a class, which is bound to an .NET monitor and contains a .NET monitor state
    private static class LockEntry {

        private ReentrantLock lock;
        private SignalEvent signal;
        // Threads waiting on signal; exit keeps the entry while any are left.
        private int waiters;

        // a signaling event; supports Monitor.Pulse[All] semantic.
        private class SignalEvent extends ResetEvent {

            /**
             * Mode 1 is the value ResetEvent.isAutoReset treats as auto-reset.
             */
            SignalEvent(boolean isReady) {
                super(isReady, 1);
            }

            /**
             * Marks the event ready, wakes one thread waiting on syncObj and counts down the
             * latch; setAll does the same but wakes all of them.
             */
            @Override
            public boolean set() {
                synchronized (syncObj) {
                    isReady = true;
                    syncObj.notify();
                    getCountDownLatch().countDown();
                }
                return true;
            }

            public boolean setAll() {
                synchronized (syncObj) {
                    isReady = true;
                    syncObj.notifyAll();
                    getCountDownLatch().countDown();
                }
                return true;
            }

        }

        /**
         * The new entry starts unsignaled. enter and waitFor pass a lock the creating thread
         * already holds.
         */
        private LockEntry(ReentrantLock lock) {
            this.lock = lock;
            signal = new SignalEvent(false);
        }

        public ReentrantLock getLock() {
            return lock;
        }

        public SignalEvent getSignal() {
            return signal;
        }
    }

    /**
     * When obj has no entry, the new lock is taken before it is put in the table, so no other
     * thread can ever see it free. An existing entry is locked through lockEntry outside the table
     * monitor, so a thread blocked there does not stall other table users. Entering again on the
     * same thread adds one hold to the ReentrantLock.
     */
    public static void enter(Object obj) {
        if (obj == null)
            throw new ArgumentNullException("obj");
        try {
            LockEntry entry = null;
            synchronized (entries) {
                if (entries.containsKey(obj))
                    entry = entries.get(obj);
                else {
                    ReentrantLock lock = new ReentrantLock();
                    lock.lock();
                    entries.put(obj, new LockEntry(lock));
                }
            }
            if (entry != null)
                lockEntry(obj, entry, false, 0);
        } catch (IllegalMonitorStateException e) {
            throwUnsynchronized();
        }
    }

    /**
     * Releases one hold. Example: a thread that entered twice and exits once leaves isLocked true,
     * so the entry stays; its second exit can remove it. Throws when obj has no entry or the
     * caller does not hold the lock.
     */
    public static void exit(Object obj) {
        if (obj == null)
            throw new ArgumentNullException("obj");
        try {
            synchronized (entries) {
                if (entries.containsKey(obj)) {
                    ReentrantLock lock = entries.get(obj).getLock();
                    if (lock.isHeldByCurrentThread()) {
                        lock.unlock();
                        if (!lock.hasQueuedThreads() && !lock.isLocked() && entries.get(obj).waiters == 0) {
                            entries.remove(obj);
                        }
                    } else {
                        throwUnsynchronized();
                    }
                } else {
                    throwUnsynchronized();
                }
            }
        } catch (IllegalMonitorStateException e) {
            throwUnsynchronized();
        }
    }

    // Monitor methods throw SynchronizationException if the method is called from an unsynchronized block of code.
    private static void throwUnsynchronized() {
        throw new SynchronizationException("Object synchronization method was called from an unsynchronized block of code.");
    }

    // Locks the entry outside the table monitor, then checks under it that the entry is still the
    // one mapped to obj: a removed entry is mapped again, a replaced one is followed.
    private static boolean lockEntry(Object obj, LockEntry entry, boolean timed, int timeout) {
        while (true) {
            // Before it moves on to a replacing entry the lock is released, so the thread never
            // holds two entries' locks for the same object. If exit removed this entry after the
            // lock was taken, current is null, the entry is put back and the call succeeds.
            ReentrantLock lock = entry.getLock();
            try {
                if (!timed)
                    lock.lock();
                else if (!lock.tryLock(timeout, java.util.concurrent.TimeUnit.MILLISECONDS))
                    return false;
            } catch (InterruptedException e) {
                // Interruption while blocking is reported as ThreadInterruptedException2.
                throw new ThreadInterruptedException2(e.getMessage());
            }
            synchronized (entries) {
                LockEntry current = entries.get(obj);
                if (current == null)
                    entries.put(obj, entry);
                if (current == null || current == entry)
                    return true;
                lock.unlock();
                entry = current;
            }
        }
    }

    /**
     * The caller must hold obj's lock; the signal then wakes one thread blocked in waitFor.
     */
    public static void pulse(Object obj) {
        if (obj == null)
            throw new ArgumentNullException("obj");
        try {
            synchronized (entries) {
                if (entries.containsKey(obj)) {
                    LockEntry entry = entries.get(obj);
                    if (entry.getLock().isHeldByCurrentThread())
                        entry.getSignal().set();
                    else
                        throwUnsynchronized();
                } else
                    throwUnsynchronized();
            }
        } catch (IllegalMonitorStateException e) {
            throw new SynchronizationException(e.getMessage());
        }
    }

    public static void pulseAll(Object obj) {
        if (obj == null)
            throw new ArgumentNullException("obj");
        try {
            synchronized (entries) {
                if (entries.containsKey(obj)) {
                    LockEntry entry = entries.get(obj);
                    if (entry.getLock().isHeldByCurrentThread())
                        entry.getSignal().setAll();
                    else
                        throwUnsynchronized();
                } else
                    throwUnsynchronized();
            }
        } catch (IllegalMonitorStateException e) {
            throw new SynchronizationException(e.getMessage());
        }
    }

    /**
     * Passes -1, the only negative timeout the range checks accept.
     */
    public static boolean wait(Object obj) {
        return waitFor(obj, -1, false);
    }

    public static boolean waitFor(Object obj, int timeout) {
        return waitFor(obj, timeout, false);
    }

    /**
     * The TimeSpan is cast to whole milliseconds and must fall in -1 to Integer.MAX_VALUE before
     * it is narrowed to int.
     */
    public static boolean waitFor(Object obj, TimeSpan timeout) {
        long ms = (long) timeout.totalMilliseconds();
        if (ms < -1 || ms > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("timeout");
        return waitFor(obj, (int) ms, false);
    }

    /**
     * Under the table monitor it releases one hold and counts itself as a waiter, so a concurrent
     * exit keeps the entry. It then waits on the signal outside the monitor. When obj has no
     * entry, it creates one locked by the caller and returns true without waiting. Otherwise it
     * returns what the signal's waitOne reported.
     */
    public static boolean waitFor(Object obj, int timeout, boolean flag) {
        if (obj == null)
            throw new ArgumentNullException("obj");
        if (timeout < -1)
            throw new ArgumentOutOfRangeException("timeout");
        boolean res = true;
        try {
            LockEntry waited = null;
            synchronized (entries) {
                if (entries.containsKey(obj)) {
                    LockEntry entry = entries.get(obj);
                    ReentrantLock lock = entry.getLock();
                    if (lock.isHeldByCurrentThread()) {
                        lock.unlock();
                        waited = entry;
                        entry.waiters++;
                    } else {
                        throwUnsynchronized();
                    }
                } else {
                    ReentrantLock lock = new ReentrantLock();
                    lock.lock();
                    entries.put(obj, new LockEntry(lock));
                }
            }
            if (waited != null) {
                res = waited.getSignal().waitOne(timeout);
                // The lock is taken back whether the signal arrived or the wait ended, before the
                // waiter count is lowered.
                lockEntry(obj, waited, false, 0);
                synchronized (entries) {
                    waited.waiters--;
                }
            }
        } catch (IllegalMonitorStateException e) {
            throw new SynchronizationException(e.getMessage());
        }
        return res;
    }

    public static boolean waitFor(Object obj, TimeSpan timeout, boolean flag) {
        long ms = (long) timeout.totalMilliseconds();
        if (ms < -1 || ms > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("timeout");
        return waitFor(obj, (int) ms, flag);
    }

    public static boolean tryEnter(Object obj) {
        return tryEnter(obj, 0);
    }

    public static boolean tryEnter(Object obj, TimeSpan timeout) {
        long ms = (long) timeout.totalMilliseconds();
        if (ms < -1 || ms > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("timeout");
        return tryEnter(obj, (int) ms);
    }

    /**
     * The one-argument form passes 0, which makes a single attempt. For an object with no entry,
     * the fresh lock is seen only by this thread when tryLock runs, and the entry is stored either
     * way.
     */
    public static boolean tryEnter(Object obj, int timeout) {
        if (obj == null)
            throw new ArgumentNullException("obj");
        if (timeout < -1)
            throw new ArgumentOutOfRangeException("timeout");
        boolean res = true;
        try {
            LockEntry entry = null;
            synchronized (entries) {
                if (entries.containsKey(obj))
                    entry = entries.get(obj);
                else {

                    ReentrantLock lock = new ReentrantLock();
                    res = lock.tryLock(timeout, java.util.concurrent.TimeUnit.MILLISECONDS);
                    entries.put(obj, new LockEntry(lock));
                }
            }
            if (entry != null)
                res = lockEntry(obj, entry, true, timeout);
        } catch (IllegalMonitorStateException e) {
            throw new SynchronizationException(e.getMessage());
        } catch (InterruptedException e) {
            throw new ThreadInterruptedException2(e.getMessage());
        }
        return res;
    }

    /**
     * Only static members are used, so no instance is made.
     */
    private MonitorLock() {}

}
